/*
 * Shows a dealer's remaining month, year and lifetime card counts and total device count, and
 * hands the current counts to the add page. initView creates the view model and observes its two
 * LiveData values, onResume fires both queries for the cached account id, and the observers write
 * the replies into the four text views. add() reads the latest card reply straight from the
 * LiveData, so it depends on a query started in onResume having succeeded.
 */
package com.quanebex.track.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.widget.TextView;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.CardInfoBean;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.viewmodel.CardInfoViewModel;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描 述：业务权限（经销商）。显示月卡、年卡、终身卡余量和设备总数，“添加”把余量作为粘性事件 255 交给 CompanyAddActivity
 */
public class CompanyPermissionActivity extends BaseActivity {

    private TextView tvMonthNum;
    private TextView tvYearNum;
    private TextView tvLifeNum;
    private TextView tvDevCount;
    private CardInfoViewModel cardInfoViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_permission;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, findViewById(R.id.toolbar));
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.company_permission_title));
        tvMonthNum = findViewById(R.id.tv_month_num);
        tvYearNum = findViewById(R.id.tv_year_num);
        tvLifeNum = findViewById(R.id.tv_life_num);
        tvDevCount = findViewById(R.id.tv_dev_count);
        // ViewModelProviders keeps one CardInfoViewModel per activity across configuration
        // changes, and the observers, tied to this activity's lifecycle, receive the last value
        // again when they become active.
        cardInfoViewModel = ViewModelProviders.of(this).get(CardInfoViewModel.class);
        cardInfoViewModel.cardInfoLiveData.observe(this, cardInfoBean -> {
            CardInfoBean.DataBean data = cardInfoBean.getData();
            // A reply without data leaves the previous counts on screen.
            if (data != null) {
                tvMonthNum.setText(data.getMonthNum());
                tvYearNum.setText(data.getYearNum());
                tvLifeNum.setText(data.getLifeNum());
            }
        });
        cardInfoViewModel.devAllLiveData.observe(this, devAllBean -> {
            if (devAllBean.getPage() != null) {
                tvDevCount.setText(String.valueOf(devAllBean.getPage().getCount()));
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(v -> add());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从添加页返回时余量和设备数已变，每次回到本页都重新查询
        String accountId = String.valueOf(Acache.get().getInt("accountId"));
        cardInfoViewModel.getCardInfo(accountId);
        cardInfoViewModel.getDevAll(accountId);
    }

    private void add() {
        CardInfoBean cardInfoBean = cardInfoViewModel.cardInfoLiveData.getValue();
        // Tapping add before a card reply has arrived, or after one without data, does nothing.
        if (cardInfoBean == null || cardInfoBean.getData() == null) {
            return;
        }
        CardInfoBean.DataBean data = cardInfoBean.getData();
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", data.getAccountId());
        map.put("monthNum", data.getMonthNum());
        map.put("yearNum", data.getYearNum());
        map.put("lifeNum", data.getLifeNum());
        // Posted sticky so CompanyAddActivity, created after this call, still receives the map
        // when it registers; the accountId here comes from the server reply, not from the cache.
        EventBus.getDefault().postSticky(new IEvent(255, map));
        moveTo(CompanyAddActivity.class);
    }
}
