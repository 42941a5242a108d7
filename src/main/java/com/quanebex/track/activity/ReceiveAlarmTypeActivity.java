/*
 * Lets the user choose which alarm types to receive. It fetches the type list for the cached
 * language, shows each type as a row with a switch, and sends the full set of enabled type ids
 * whenever a switch is clicked. The adapter, the click handler and saveAlarmTypes all share
 * mCommonList. A click first sets the item's needAlarm to !isChecked, so getTargetList includes
 * that change in the request. The switch itself changes only when the server answers with code 0;
 * any other outcome sets needAlarm back to the switch's state.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.AlarmTypeBean;
import com.quanebex.track.bean.MessageResult;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.widget.SwitchButton;
import com.zalvoza.utils.adapter.recyclerview.CommonAdapter;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 接收报警类型
 *
 */
public class ReceiveAlarmTypeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.common_rv)
    RecyclerView mCommonRv;

    /**
     * Rows shown by the adapter. The needAlarm flag on each entry decides which ids are sent to
     * the server.
     */
    private List<AlarmTypeBean.AlarmType> mCommonList = new ArrayList<>();

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.alarm_setting_alarm_type));
        initRecyclerView();
        requestTypeList();
    }


    /**
     * Results are appended and never cleared, so the list is filled once per initView.
     */
    private void requestTypeList() {
        String lang = Acache.get().getString("language");
        String url = "/rest/app/company/alarmtypes?lang=" + lang;

        RetrofitUtil.getNetSrvice().getAlarmTypes(url)
            .compose(RxHelper.observableIO2Main(this))
            .subscribe(new ProgDiagObserver<AlarmTypeBean>(this) {
                @Override
                public void onSuccess(AlarmTypeBean alarmTypeBean) {
                    if (alarmTypeBean != null) {
                        List<AlarmTypeBean.AlarmType> beanList = alarmTypeBean.getBeanList();
                        if (beanList != null && !beanList.isEmpty()) {
                            // An empty or missing list leaves the screen unchanged.
                            mCommonList.addAll(beanList);
                            mCommonRv.getAdapter().notifyDataSetChanged();
                        }
                    }

                }

                @Override
                public void onFailure(String errorMsg) {
                    LogUtils.e("getAlarmTypes ==>" + errorMsg);
                    // A failure is logged and also shown to the user as a toast with the error
                    // text.
                    Toasting(errorMsg);
                }
            });
    }

    /**
     * Collects, as strings, the ids of the entries whose needAlarm is true; types 3 (on), 5 (off)
     * and 7 (on) give ["3","7"].
     */
    private List<String> getTargetList(List<AlarmTypeBean.AlarmType> alarmTypes) {
        List<String> targetList = new ArrayList<>();
        for (AlarmTypeBean.AlarmType alarmType : alarmTypes) {
            boolean needAlarm = alarmType.isNeedAlarm();
            if (needAlarm)
                targetList.add(alarmType.getAlarmTypeId() + "");
        }
        return targetList;
    }

    /**
     * Returns the distinct values of targetList by way of a HashSet, so the original order is not
     * kept.
     */
    private List<String> removeDuplicate(List<String> targetList) {
        List<String> list = new ArrayList<>();
        HashSet hashSet = new HashSet(targetList);
        list.clear();
        list.addAll(hashSet);
        return list;
    }


    /**
     * Sends the whole enabled set, not just the row that changed. When nothing is enabled, the
     * list is given a single empty string rather than being sent empty.
     */
    private void saveAlarmTypes(int pos, SwitchButton switchBtn) {
        List<String> targetList = getTargetList(mCommonList);
        if (targetList.isEmpty()) targetList.add("");
        String targetJsonString = new Gson().toJson(targetList);
        // The ids are sent as a JSON array body with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), targetJsonString);

        RetrofitUtil.getNetSrvice().saveAlarmTypes(body)
            .compose(RxHelper.observableIO2Main(this))
            .subscribe(new ProgDiagObserver<MessageResult>(this, false) {
                @Override
                public void onSuccess(MessageResult messageResult) {
                    if (messageResult == null) return;
                    MessageResult.ResultBean resultBean = messageResult.getResultBean();
                    if (resultBean != null && resultBean.getCode() == 0) {
                        // The switch is toggled only after the server returns code 0. Otherwise
                        // needAlarm is set back to the switch's state and the switch stays as it was.
                        switchBtn.toggle();
                    } else {
                        mCommonList.get(pos).setNeedAlarm(switchBtn.isChecked());
                        if (resultBean != null) {
                            Toasting(resultBean.getResult());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    // On network failure the flag is set back to the switch's state, without showing
                    // a message.
                    mCommonList.get(pos).setNeedAlarm(switchBtn.isChecked());
                    LogUtils.e("saveAlarmSetting ==>" + errorMsg);
                }
            });

    }


    private void initRecyclerView() {
        mCommonRv.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<AlarmTypeBean.AlarmType> adapter = new CommonAdapter<AlarmTypeBean.AlarmType>(this, R.layout.layout_alarm_setting_item, mCommonList) {
            @Override
            public void convert(ViewHolder holder, AlarmTypeBean.AlarmType alarmType, int pos) {
                alarmType.getAlarmTypeId();
                // Holders are marked not recyclable, so a switch is never reused for another row.
                // This matters because the code below only ever turns a switch on, never off.
                holder.setIsRecyclable(false);
                holder.setText(R.id.title_tv, alarmType.getName());
                holder.setTextColorRes(R.id.title_tv, R.color.black);
                holder.setVisible(R.id.switchBtn, true);

                // Hides the divider on the last row only; with 4 types, the row at pos 3 has no
                // line.
                if (pos == mCommonList.size() - 1) {
                    holder.setVisible(R.id.line, false);
                }
                holder.setVisible(R.id.right_icon, false);

                SwitchButton switchBtn = holder.getView(R.id.switchBtn);
                boolean checked = alarmType.isNeedAlarm();
                if (checked) {
                    switchBtn.setChecked(alarmType.isNeedAlarm());
                }
                // The listener captures pos from convert, so it updates and saves the row it was
                // bound to.
                switchBtn.setOnClickListener(new SwitchButton.OnClickListener() {
                    @Override
                    public void onClick(SwitchButton view, boolean isChecked) {
                        // Sets the flag to the requested state before saving, so that
                        // getTargetList sends it; clicking a switch that reports isChecked false
                        // marks its type true.
                        mCommonList.get(pos).setNeedAlarm(!isChecked);
                        saveAlarmTypes(pos, view);
                    }
                });

            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);

            }

        };
        mCommonRv.setAdapter(adapter);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_alarm_type;
    }

}
