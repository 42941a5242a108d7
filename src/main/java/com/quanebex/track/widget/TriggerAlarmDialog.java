/*
 * Shows a bottom dialog for naming a fence, choosing one of three alarm types and setting a
 * one-time switch, then hands the values to a SubmitListener. The radio group and switch listeners
 * update alarmType and oneTime as the user changes them. handleEvent checks both values when the
 * confirm button is pressed. ButterKnife.bind in init fills the view fields and must run before
 * initView attaches those listeners.
 */
package com.quanebex.track.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanebex.track.R;
import com.zalvoza.utils.common.ToastUtils;

public class TriggerAlarmDialog {


    private SubmitListener submitListener;
    private Dialog dialog;
    private Context context;

    @BindView(R.id.fence_name_et)
    EditText fenceNameEt;
    @BindView(R.id.switch_btn)
    SwitchButton switchButton;
    @BindView(R.id.alarm_type_group)
    RadioGroup alarmTypeGroup;
    @BindView(R.id.alarm_type_1)
    RadioButton alarmType1;
    @BindView(R.id.alarm_type_2)
    RadioButton alarmType2;
    @BindView(R.id.alarm_type_3)
    RadioButton alarmType3;

    /**
     * Confirm succeeds only with a name that is not blank after trimming and an alarm type other
     * than 0. Each failure shows its own toast and leaves the dialog open. On success the dialog
     * is dismissed before the listener runs, and the name is passed untrimmed.
     */
    @OnClick({R.id.cancle_btn,R.id.sure_btn})
    public void handleEvent(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                String fenceName = fenceNameEt.getText().toString();
                if (TextUtils.isEmpty(fenceName) || TextUtils.isEmpty(fenceName.trim())) {
                    ToastUtils.show(context, context.getResources().getString(R.string.rs10143));
                } else if(alarmType == 0){
                    ToastUtils.show(context, context.getResources().getString(R.string.rs10067));
                }else {
                    dismiss();
                    if(submitListener != null) {
                        submitListener.onClick(alarmType, oneTime, fenceName);
                    }
                }
                break;
            // Reached by cancle_btn, which closes the dialog without calling the listener.
            default:
                dismiss();
        }
    }

    /**
     * 0 means the switch is off. The switch click sets 1 when it turns on (its state was false).
     */
    private int oneTime = 0;
    /**
     * 0 until a radio button is checked, and 0 blocks submission; after a check it is 1, 2 or 3.
     */
    private int alarmType = 0;

    public TriggerAlarmDialog(@NonNull Context context) {
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_trigger_alarm_dialog, null);
        ButterKnife.bind(this, view);
        initView();

        // No cancel flags are set here, so the Dialog defaults decide what back press and outside
        // taps do.
        dialog = new Dialog(context, R.style.share_bottom_dialog_style);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.replay_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

    }

    private void initView() {
        alarmTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first button maps to 2 and the second to 1; any other id leaves alarmType
                // unchanged.
                switch (checkedId){
                    case R.id.alarm_type_1:
                        alarmType = 2;
                        break;
                    case R.id.alarm_type_2:
                        alarmType = 1;
                        break;
                    case R.id.alarm_type_3:
                        alarmType = 3;
                        break;
                }
            }
        });
        switchButton.setOnClickListener(new SwitchButton.OnClickListener() {
            @Override
            public void onClick(SwitchButton button, boolean state) {
                // Uses the state passed to the click, read before toggle runs, so true (on before
                // the click) gives 0.
                oneTime = state?0:1;
                button.toggle(true);
            }
        });
    }

    /**
     * Receives alarmType (1 to 3), oneTime (0 or 1) and the fence name as typed.
     */
    public interface SubmitListener {
        public void onClick(int type, int oneTime, String fenceName);
    }

    /**
     * Without a listener, a valid submit only dismisses the dialog.
     */
    public void setOnSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void show(){
        dialog.show();
    }
    public void dismiss() {
        dialog.dismiss();
    }
}
