/*
 * Connects MineFragment to its layout. The constructor looks up four required views by id into the
 * fragment's fields and wires the quit button to quitLogin through a debouncing click listener;
 * unbind reverses all of this.
 */
package com.quanebex.track.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanebex.track.R;
import com.quanebex.track.widget.NiceImageView;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    private View quitBtnView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        target.userName = Utils.findRequiredViewAsType(source, R.id.mine_user_acc_tv, "field 'userName'", TextView.class);
        target.userHead = Utils.findRequiredViewAsType(source, R.id.mine_user_head_iv, "field 'userHead'", NiceImageView.class);
        target.groupList1 = Utils.findRequiredViewAsType(source, R.id.list_group1, "field 'groupList1'", ListView.class);
        target.groupList2 = Utils.findRequiredViewAsType(source, R.id.list_group2, "field 'groupList2'", ListView.class);
        // The quit button is kept here so unbind can detach its listener, since the fragment
        // stores no field for it.
        view = Utils.findRequiredView(source, R.id.quit_btn, "method 'quitLogin'");
        quitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quitLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A second call throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userName = null;
        target.userHead = null;
        target.groupList1 = null;
        target.groupList2 = null;

        // Removing the listener drops its reference back to the fragment.
        quitBtnView.setOnClickListener(null);
        quitBtnView = null;
    }
}
