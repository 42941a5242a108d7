/*
 * Connects AlarmInfoFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's matching field, and wires the traffic and satellite buttons to
 * deviceClick. unbind undoes this once by clearing the fields and the listeners, and a second call
 * throws.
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

import com.baidu.mapapi.map.MapView;
import com.quanebex.track.R;

public class AlarmInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses the null check to detect a second call.
   */
  private AlarmInfoFragment target;

  /**
   * The two clickable views, kept so their listeners can be removed.
   */
  private View trafficIvView;

  private View satelliteIvView;

  @UiThread
  public AlarmInfoFragment_ViewBinding(final AlarmInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and names the field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distanceTv'", TextView.class);
    target.loactionTv = Utils.findRequiredViewAsType(source, R.id.loaction, "field 'loactionTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    target.tv_over_speed = Utils.findRequiredViewAsType(source, R.id.tv_over_speed, "field 'tv_over_speed'", TextView.class);
    target.fenceNameTv = Utils.findRequiredViewAsType(source, R.id.fence_name_tv, "field 'fenceNameTv'", TextView.class);
    // Both buttons share one handler, and deviceClick tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.device_traffic_iv, "method 'deviceClick'");
    trafficIvView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap flips the
    // traffic state only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_satellite_iv, "method 'deviceClick'");
    satelliteIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmInfoFragment target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mapView = null;
    target.titleTv = null;
    target.typeTv = null;
    target.distanceTv = null;
    target.loactionTv = null;
    target.timeTv = null;
    target.tv_over_speed = null;
    target.fenceNameTv = null;

    // Removing the listeners drops the anonymous classes that captured target, so the views no
    // longer reach the fragment.
    trafficIvView.setOnClickListener(null);
    trafficIvView = null;
    satelliteIvView.setOnClickListener(null);
    satelliteIvView = null;
  }
}
