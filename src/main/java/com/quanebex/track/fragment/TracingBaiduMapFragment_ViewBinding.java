/*
 * Binds the tracing fragment's five annotated public view fields to views in an inflated layout.
 * The constructor looks up each required view in source by id, checks its type and assigns it to
 * the target; unbind sets the same fields back to null. An instance binds one target once, and
 * after unbind it cannot be used again.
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

public class TracingBaiduMapFragment_ViewBinding implements Unbinder {
  private TracingBaiduMapFragment target;

  @UiThread
  public TracingBaiduMapFragment_ViewBinding(TracingBaiduMapFragment target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type; the quoted field name is used to describe a
    // view that cannot be found.
    target.ib_trace_location = Utils.findRequiredViewAsType(source, R.id.ib_trace_location, "field 'ib_trace_location'", ImageButton.class);
    target.tv_trace_status = Utils.findRequiredViewAsType(source, R.id.tv_trace_status, "field 'tv_trace_status'", TextView.class);
    target.tv_trace_distance = Utils.findRequiredViewAsType(source, R.id.tv_trace_distance, "field 'tv_trace_distance'", TextView.class);
    target.tv_trace_address = Utils.findRequiredViewAsType(source, R.id.tv_trace_address, "field 'tv_trace_address'", TextView.class);
    target.tv_trace_time = Utils.findRequiredViewAsType(source, R.id.tv_trace_time, "field 'tv_trace_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TracingBaiduMapFragment target = this.target;
    // target is set to null below, so a second call to unbind fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ib_trace_location = null;
    target.tv_trace_status = null;
    target.tv_trace_distance = null;
    target.tv_trace_address = null;
    target.tv_trace_time = null;
  }
}
