/*
 * Connects HomeFragment's three header views to its fields and routes their clicks to divOnClick.
 * It also reverses both of these in unbind. The constructor looks up each required view in source,
 * casts it, stores it in the target and keeps its own reference to it. That reference lets unbind
 * remove the listener after the target's fields have been cleared. unbind may run only once.
 */
package com.quanebex.track.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanebex.track.R;

/**
 * Provides unbinding from {@link HomeFragment}.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These references outlive the target's fields so that unbind can still reach the views to
   * detach their listeners.
   */
  private View homeHeaderView;

  private View llDevSumView;

  private View llOnlineSumView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife fails here if the layout lacks the id, and the quoted text names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.home_header, "field 'home_header' and method 'divOnClick'");
    target.home_header = Utils.castView(view, R.id.home_header, "field 'home_header'", RelativeLayout.class);
    homeHeaderView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call
    // divOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.divOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dev_sum, "field 'll_dev_sum' and method 'divOnClick'");
    target.ll_dev_sum = Utils.castView(view, R.id.ll_dev_sum, "field 'll_dev_sum'", LinearLayout.class);
    llDevSumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.divOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_online_sum, "field 'll_online_sum' and method 'divOnClick'");
    target.ll_online_sum = Utils.castView(view, R.id.ll_online_sum, "field 'll_online_sum'", LinearLayout.class);
    llOnlineSumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.divOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Nulling target first means a second call finds null and throws, so cleanup runs at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_header = null;
    target.ll_dev_sum = null;
    target.ll_online_sum = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the click
    // callbacks.
    homeHeaderView.setOnClickListener(null);
    homeHeaderView = null;
    llDevSumView.setOnClickListener(null);
    llDevSumView = null;
    llOnlineSumView.setOnClickListener(null);
    llOnlineSumView = null;
  }
}
