/*
 * A full-screen DialogFragment that shows one alarm parsed from a JSON string passed in its
 * arguments. The back key cannot close it; only the confirm button closes it, and that button then
 * calls the listener that was set.
 */
package com.quanebex.track.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanebex.track.R;
import com.quanebex.track.bean.AlarmInfo;
import com.quanebex.track.utils.AlarmUtils;
import com.quanebex.track.utils.CommonUtils;
import com.quanebex.track.utils.TimeUtils;

/**
 * 描 述：长报警全屏弹窗，显示推送来的报警（参数 "alarmInfo" 为推送 JSON）；
 * 点"知道了"关闭，并回调调用方停止报警铃声，所以不能用返回键取消
 */
public class AlarmInfoDialog extends DialogFragment {

    private OnClickListerner onClickListerner;

    public static AlarmInfoDialog newInstance() {
        return new AlarmInfoDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen theme makes the dialog cover the whole screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alarm_info, container, false);
        // The arguments must hold the JSON under "alarmInfo" before the view is created;
        // newInstance sets no arguments, so the caller has to. If the JSON cannot be parsed, every
        // text view keeps its layout default.
        AlarmInfo alarmInfo = CommonUtils.getObjFromJsonStr(getArguments().getString("alarmInfo"), AlarmInfo.class);
        if (alarmInfo != null) {
            ((TextView) view.findViewById(R.id.alarm_device_tv)).setText(alarmInfo.getDeviceName());
            if (alarmInfo.getAlarmTypeBean() != null) {
                // 没有本地文字的类型用推送里的类型名
                int typeRes = AlarmUtils.getAlarmStr(alarmInfo.getAlarmTypeBean().getAlarmTypeId());
                ((TextView) view.findViewById(R.id.alarm_type_tv)).setText(typeRes != 0 ? getString(typeRes) : alarmInfo.getAlarmTypeBean().getName());
            }
            // A time of 0 or less is treated as absent, and the time view keeps its layout text.
            if (alarmInfo.getAlarmTime() > 0) {
                ((TextView) view.findViewById(R.id.alarm_time_tv)).setText(TimeUtils.getSimpleTime(alarmInfo.getAlarmTime()));
            }
            ((TextView) view.findViewById(R.id.alarm_address_tv)).setText(alarmInfo.getAddress());
        }
        view.findViewById(R.id.alarm_know_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the listener runs.
                dismiss();
                if (onClickListerner != null) {
                    onClickListerner.click();
                }
            }
        });
        return view;
    }

    /**
     * The listener is only held in a field, so it must be set again on a fragment that was
     * recreated.
     */
    public void setOnClickListerer(OnClickListerner listener) {
        this.onClickListerner = listener;
    }

    public interface OnClickListerner {
        void click();
    }
}
