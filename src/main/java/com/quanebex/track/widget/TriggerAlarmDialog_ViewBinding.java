/*
 * Connects TriggerAlarmDialog to its inflated layout. The constructor fills the dialog's six view
 * fields and sends clicks from the cancel and confirm buttons to handleEvent. unbind reverses this
 * once, clearing the fields and both listeners; a second call throws.
 */
package com.quanebex.track.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanebex.track.R;

public class TriggerAlarmDialog_ViewBinding implements Unbinder {
    private TriggerAlarmDialog target;

    private View viewCancel;
    private View viewSure;

    @UiThread
    public TriggerAlarmDialog_ViewBinding(final TriggerAlarmDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is
        // not the requested class, so the layout must contain all six views with these types.
        target.alarmTypeGroup = Utils.findRequiredViewAsType(source, R.id.alarm_type_group, "field 'alarmTypeGroup'", RadioGroup.class);
        target.alarmType1 = Utils.findRequiredViewAsType(source, R.id.alarm_type_1, "field 'alarmType1'", RadioButton.class);
        target.alarmType2 = Utils.findRequiredViewAsType(source, R.id.alarm_type_2, "field 'alarmType2'", RadioButton.class);
        target.alarmType3 = Utils.findRequiredViewAsType(source, R.id.alarm_type_3, "field 'alarmType3'", RadioButton.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchButton'", SwitchButton.class);
        target.fenceNameEt = Utils.findRequiredViewAsType(source, R.id.fence_name_et, "field 'fenceNameEt'", EditText.class);
        // The two buttons are looked up only for their clicks; their views are kept so unbind can
        // remove the listeners.
        view = Utils.findRequiredView(source, R.id.cancle_btn, "method 'handleEvent'");
        viewCancel = view;
        // Debounced, so a quick double tap on confirm submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sure_btn, "method 'handleEvent'");
        viewSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleEvent(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled before the fields are cleared, so a repeated call fails at the check.
        TriggerAlarmDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.alarmTypeGroup = null;
        target.alarmType1 = null;
        target.alarmType2 = null;
        target.alarmType3 = null;
        target.switchButton = null;
        target.fenceNameEt = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewSure.setOnClickListener(null);
        viewSure = null;
    }
}
