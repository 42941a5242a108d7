/*
 * Lists the alarm types that can trigger a long alarm, each with a switch, and saves the full set
 * of enabled types whenever one switch is tapped. A tap flips the type's flag in mCommonList
 * first, the save sends every enabled id, and only a successful reply toggles the switch and
 * writes the local cache; any other outcome copies the switch state back into the flag. The
 * switch's checked state therefore stays the confirmed value while the request runs.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 描 述：超长报警提示音设置。开关决定哪些报警类型在前台弹出全屏长报警，保存成功后同步本地缓存 LongAlarm+类型id
 */
public class LongAlarmToneSettingActivity extends BaseActivity {

    private RecyclerView mCommonRv;
    /**
     * Shared with the adapter, so it is refilled in place; isNeedAlarm on each entry is what the
     * save request is built from.
     */
    private List<AlarmTypeBean.AlarmType> mCommonList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_alarm_type;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, findViewById(R.id.toolbar));
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.rs10150));
        mCommonRv = findViewById(R.id.common_rv);
        initRecyclerView();
        requestTypeList();
    }

    private void requestTypeList() {
        RetrofitUtil.getNetSrvice().getLongAlarmType()
            .compose(RxHelper.observableIO2Main(this))
            .subscribe(new ProgDiagObserver<AlarmTypeBean>(this) {
                @Override
                public void onSuccess(AlarmTypeBean alarmTypeBean) {
                    // A null reply or list leaves the rows unchanged; failures are only logged.
                    if (alarmTypeBean != null && alarmTypeBean.getBeanList() != null) {
                        mCommonList.clear();
                        mCommonList.addAll(alarmTypeBean.getBeanList());
                        mCommonRv.getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    LogUtils.e("getLongAlarmType ==>" + errorMsg);
                }
            });
    }

    /**
     * 与接收报警类型相同，提交全部已开启类型的 id；一个都没有时提交 [""]
     */
    private void saveLongAlarmTypes(int pos, SwitchButton switchBtn) {
        // Collects ids of all flagged types, including the one just flipped, e.g. flags on for ids
        // 2 and 5 give ["2","5"].
        List<String> targetList = new ArrayList<>();
        for (AlarmTypeBean.AlarmType alarmType : mCommonList) {
            if (alarmType.isNeedAlarm()) {
                targetList.add(alarmType.getAlarmTypeId() + "");
            }
        }
        // This is the body sent when the last enabled type is switched off.
        if (targetList.isEmpty()) targetList.add("");
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(targetList));
        RetrofitUtil.getNetSrvice().saveLongAlarmTypes(body)
            .compose(RxHelper.observableIO2Main(this))
            .subscribe(new ProgDiagObserver<MessageResult>(this, false) {
                @Override
                public void onSuccess(MessageResult messageResult) {
                    // pos is the adapter position captured when the row was bound.
                    AlarmTypeBean.AlarmType alarmType = mCommonList.get(pos);
                    MessageResult.ResultBean resultBean = messageResult == null ? null : messageResult.getResultBean();
                    if (resultBean != null && resultBean.getCode() == 0) {
                        // The switch is moved only now, so its checked state matches what the
                        // server accepted; the cache key is e.g. LongAlarm5 for type 5.
                        switchBtn.toggle();
                        Acache.get().setCache("LongAlarm" + alarmType.getAlarmTypeId(), alarmType.isNeedAlarm());
                    } else {
                        // 服务器未接受，恢复原状态
                        alarmType.setNeedAlarm(switchBtn.isChecked());
                        if (resultBean != null) {
                            Toasting(resultBean.getResult());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    // The switch was never moved, so its state is the old value and restores the
                    // flag.
                    mCommonList.get(pos).setNeedAlarm(switchBtn.isChecked());
                    LogUtils.e("saveLongAlarmTypes ==>" + errorMsg);
                }
            });
    }

    private void initRecyclerView() {
        mCommonRv.setLayoutManager(new LinearLayoutManager(this));
        mCommonRv.setAdapter(new CommonAdapter<AlarmTypeBean.AlarmType>(this, R.layout.layout_alarm_setting_item, mCommonList) {
            @Override
            public void convert(ViewHolder holder, AlarmTypeBean.AlarmType alarmType, int pos) {
                holder.setText(R.id.title_tv, alarmType.getName());
                holder.setVisible(R.id.content_tv, false);
                holder.setVisible(R.id.right_icon, false);
                holder.setVisible(R.id.line, pos != mCommonList.size() - 1);
                SwitchButton switchBtn = holder.getView(R.id.switchBtn);
                // Set from the stored flag on every bind, so recycled rows show the right state.
                switchBtn.setChecked(alarmType.isNeedAlarm());
                // 与其他开关一样，服务器返回成功后才切换
                switchBtn.setOnClickListener((view, isChecked) -> {
                    // isChecked is the state before the tap, e.g. an off switch gives false, so
                    // the flag becomes true before saving.
                    mCommonList.get(pos).setNeedAlarm(!isChecked);
                    saveLongAlarmTypes(pos, view);
                });
            }
        });
    }
}
