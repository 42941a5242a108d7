/*
 * Lists the instructions a device accepts and routes the user either to the parameter page of one
 * instruction or to the instruction history. initView registers with EventBus first so the sticky
 * event sets imei and isSend, builds the list, and loads it only when an imei arrived. Both
 * outgoing pages get their data as sticky IEvents posted just before moveTo.
 */
package com.quanebex.track.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.InstructionsBean;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.utils.adapter.recyclerview.CommonAdapter;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描 述：设备可下发的指令列表；imei 与下发权限由粘性 IEvent(3) {imei, isSend} 传入，
 * 点击指令进入 InstructionOptActivity，右上角进入历史指令
 */
public class InstructionsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Stays empty when no matching event arrived, in which case request() is never called and the
     * list stays blank.
     */
    private String imei = "";
    //用户是否有下发指令权限
    private boolean isSend = false;
    /**
     * The adapter holds this same list object, so updates must clear and refill it in place and
     * then notify.
     */
    private List<InstructionsBean.BeanListBean> beanList = new ArrayList<>();

    @Override
    public void initView() {
        // 先注册，粘性事件立即送达 imei
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.instructions_issued));
        TextView rightTextView = manager.getRightTextView();
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getStringRes(R.string.instruction_history));
        rightTextView.setTextColor(Color.parseColor("#4286FF"));
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> ext = new HashMap<>();
                ext.put("imei", imei);
                // The history page receives only the imei; the send permission is not passed on.
                EventBus.getDefault().postSticky(new IEvent(EventTable.INSTRUCTION_2_HISTORY, ext));
                moveTo(QueryHistoryActivity.class);
            }
        });

        initRecyclerView();
        // Reached after register, whose sticky delivery has already filled imei; moving register
        // below this check would leave the list unloaded.
        if (!TextUtils.isEmpty(imei)) {
            request();
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new CommonAdapter<InstructionsBean.BeanListBean>(this, R.layout.layout_instructions_item, beanList) {
            @Override
            public void convert(ViewHolder holder, final InstructionsBean.BeanListBean bean, int position) {
                holder.setText(R.id.title_tv, bean.getName());
                // Divider on every row but the last, e.g. with 3 instructions rows 0 and 1 show it
                // and row 2 hides it.
                holder.setVisible(R.id.line, position != beanList.size() - 1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Permission is checked at tap time from the flag set by the event, so
                        // without it the list is still readable but no instruction opens.
                        if (!isSend) {
                            Toasting(getStringRes(R.string.no_send_permission));
                            return;
                        }
                        Map<String, Object> ext = new HashMap<>();
                        ext.put("data", bean);
                        ext.put("imei", imei);
                        EventBus.getDefault().postSticky(new IEvent(EventTable.INS_2_SET, ext));
                        moveTo(InstructionOptActivity.class);
                    }
                });
            }
        });
    }

    //获取指令列表
    private void request() {
        String lang = Acache.get().getString("language");
        // The language cached under "language" is sent with the request; a missing or empty value
        // falls back to "en".
        RetrofitUtil.getNetSrvice().getInstructionList(imei, TextUtils.isEmpty(lang) ? "en" : lang)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<InstructionsBean>(this) {
                    @Override
                    public void onSuccess(InstructionsBean bean) {
                        // A null reply or list keeps the current rows.
                        if (bean != null && bean.getBeanList() != null) {
                            beanList.clear();
                            beanList.addAll(bean.getBeanList());
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Failures are only logged, so the list stays as it was with no message to
                        // the user.
                        LogUtils.e("getInstructionList ==>" + message);
                    }
                });
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // This activity stays registered while the pages it opens are shown, so the IEvents it
        // posts itself also arrive here; the type check leaves imei and isSend unchanged for
        // those.
        if (event != null && event.getType() == EventTable.VEHICLE_SETTING_2_INSTRUCTION_LIST) {
            imei = event.getString("imei");
            isSend = event.getBoolean("isSend");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_instructions;
    }
}
