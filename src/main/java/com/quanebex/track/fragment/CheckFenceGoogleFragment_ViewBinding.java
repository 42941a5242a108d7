/*
 * Binds the fragment's toolbar and five text views by id, then gives each of the four buttons a
 * debounced click listener that passes the clicked view to the fragment's handleEvent. The
 * constructor must run after the fragment's layout is inflated, because every lookup is required
 * and fails on a missing id. unbind reverses the work: it clears the fragment's fields and removes
 * each listener. It can run only once per binding.
 */
package com.quanebex.track.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanebex.track.R;

/**
 * Binds CheckFenceGoogleFragment's annotated views and routes the four buttons' clicks to
 * handleEvent; the map is a SupportMapFragment found by GoogleMapManager, not a bound view.
 * Each button view is kept so unbind can detach its listener.
 */
public class CheckFenceGoogleFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the binding as already cleared.
   */
  private CheckFenceGoogleFragment target;

  /**
   * Held only so unbind can remove this button's listener.
   */
  private View deleteBtnView;
  private View fenceLeftBtnView;
  private View fenceRightBtnView;
  private View quitBtnView;

  @UiThread
  public CheckFenceGoogleFragment_ViewBinding(final CheckFenceGoogleFragment target, View source) {
    this.target = target;

    // Reused for each button lookup. The description string names the bound method, so a missing
    // id yields an error message that points at handleEvent.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.pagerMarkerTv = Utils.findRequiredViewAsType(source, R.id.pager_marker_tv, "field 'pagerMarkerTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.subTv = Utils.findRequiredViewAsType(source, R.id.sub_tv, "field 'subTv'", TextView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'messageTv'", TextView.class);
    target.radiusTv = Utils.findRequiredViewAsType(source, R.id.radius_tv, "field 'radiusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.quit_btn, "method 'handleEvent'");
    quitBtnView = view;
    // A DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a rapid double tap reaches handleEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'handleEvent'");
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fence_left_btn, "method 'handleEvent'");
    fenceLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fence_right_btn, "method 'handleEvent'");
    fenceRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEvent(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckFenceGoogleFragment target = this.target;
    // A second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so any later unbind call fails the guard above.
    this.target = null;

    target.mToolbar = null;
    target.pagerMarkerTv = null;
    target.titleTv = null;
    target.subTv = null;
    target.messageTv = null;
    target.radiusTv = null;

    // Removing the listener drops the anonymous listener, and with it that listener's reference to
    // the fragment, from the view.
    quitBtnView.setOnClickListener(null);
    quitBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    fenceLeftBtnView.setOnClickListener(null);
    fenceLeftBtnView = null;
    fenceRightBtnView.setOnClickListener(null);
    fenceRightBtnView = null;
  }
}
