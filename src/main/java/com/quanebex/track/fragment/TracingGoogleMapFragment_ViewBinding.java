/*
 * Binds the five views of a TracingGoogleMapFragment from its layout and releases them again. The
 * constructor looks each view up by id in the given root and assigns it to the matching target
 * field, and Utils.findRequiredViewAsType fails when a view is absent or has another type. unbind
 * nulls the same five fields and drops the target reference.
 */
package com.quanebex.track.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanebex.track.R;

/**
 * GoogleMap版本
 */

public class TracingGoogleMapFragment_ViewBinding implements Unbinder {
  private TracingGoogleMapFragment target;

  @UiThread
  public TracingGoogleMapFragment_ViewBinding(TracingGoogleMapFragment target, View source) {
    this.target = target;

    target.ib_trace_location = Utils.findRequiredViewAsType(source, R.id.ib_trace_location, "field 'ib_trace_location'", ImageButton.class);
    target.tv_trace_status = Utils.findRequiredViewAsType(source, R.id.tv_trace_status, "field 'tv_trace_status'", TextView.class);
    target.tv_trace_distance = Utils.findRequiredViewAsType(source, R.id.tv_trace_distance, "field 'tv_trace_distance'", TextView.class);
    target.tv_trace_address = Utils.findRequiredViewAsType(source, R.id.tv_trace_address, "field 'tv_trace_address'", TextView.class);
    target.tv_trace_time = Utils.findRequiredViewAsType(source, R.id.tv_trace_time, "field 'tv_trace_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TracingGoogleMapFragment target = this.target;
    // The target field doubles as the bound flag, so a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ib_trace_location = null;
    target.tv_trace_status = null;
    target.tv_trace_distance = null;
    target.tv_trace_address = null;
    target.tv_trace_time = null;
  }
}
