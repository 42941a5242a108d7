/*
 * Connects ShareLocationTimeDialog to its inflated layout. The constructor looks up seven views by
 * id, stores five of them in the dialog's TextView fields and routes clicks from all seven to
 * handleEvent. Each view is also kept in a field of its own so unbind can remove its listener.
 * ButterKnife.bind in the dialog's init creates this object. unbind may run only once, and
 * afterwards the dialog's view fields are null.
 */
package com.quanebex.track.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanebex.track.R;

public class ShareLocationTimeDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ShareLocationTimeDialog target;

    /**
     * Held only so unbind can clear each click listener, including the cancel and share-line
     * views, which have no field in the dialog.
     */
    private View viewTime1;
    private View viewTime2;
    private View viewTime3;
    private View viewShareWx;
    private View viewShareQq;
    private View viewCancel;
    private View viewShareLine;

    @UiThread
    public ShareLocationTimeDialog_ViewBinding(final ShareLocationTimeDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.time1_tv, "field 'time1Tv' and method 'handleEvent'");
        target.time1Tv = Utils.castView(view, R.id.time1_tv, "field 'time1Tv'", TextView.class);
        viewTime1 = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself after the
        // current event, so a quick double tap calls handleEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.time2_tv, "field 'time2Tv' and method 'handleEvent'");
        target.time2Tv = Utils.castView(view, R.id.time2_tv, "field 'time2Tv'", TextView.class);
        viewTime2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.time3_tv, "field 'time3Tv' and method 'handleEvent'");
        target.time3Tv = Utils.castView(view, R.id.time3_tv, "field 'time3Tv'", TextView.class);
        viewTime3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wx_tv, "field 'shareWxTv' and method 'handleEvent'");
        target.shareWxTv = Utils.castView(view, R.id.share_wx_tv, "field 'shareWxTv'", TextView.class);
        viewShareWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq_tv, "field 'shareQQTv' and method 'handleEvent'");
        target.shareQQTv = Utils.castView(view, R.id.share_qq_tv, "field 'shareQQTv'", TextView.class);
        viewShareQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleEvent(p0);
            }
        });
        // The cancel and share-line views are found only for their clicks and are not cast, since
        // no dialog field receives them.
        view = Utils.findRequiredView(source, R.id.cancle_btn, "method 'handleEvent'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_line_tv, "method 'handleEvent'");
        viewShareLine = view;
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
        // Reads target and nulls it first, so a second call fails the check and throws instead of
        // clearing twice.
        ShareLocationTimeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.time1Tv = null;
        target.time2Tv = null;
        target.time3Tv = null;
        target.shareWxTv = null;
        target.shareQQTv = null;

        // Removing the listeners stops the views from calling back into the dialog after
        // unbinding.
        viewTime1.setOnClickListener(null);
        viewTime1 = null;
        viewTime2.setOnClickListener(null);
        viewTime2 = null;
        viewTime3.setOnClickListener(null);
        viewTime3 = null;
        viewShareWx.setOnClickListener(null);
        viewShareWx = null;
        viewShareQq.setOnClickListener(null);
        viewShareQq = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewShareLine.setOnClickListener(null);
        viewShareLine = null;
    }
}
