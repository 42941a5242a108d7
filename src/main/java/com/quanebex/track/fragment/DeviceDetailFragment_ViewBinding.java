/*
 * Binds DeviceDetailFragment's toolbar, map view, text labels and layout rows to its fields, and
 * sends taps on fourteen views to the fragment's single deviceClick method, passing the tapped
 * view along. The constructor performs every lookup against one root view and remembers each
 * clickable view in a private field. unbind later nulls all twenty-six fragment fields and
 * detaches those listeners. A binding is unbound once; a second unbind call throws.
 */
package com.quanebex.track.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quanebex.track.R;

public class DeviceDetailFragment_ViewBinding implements Unbinder {
  /**
   * Kept from construction until unbind; setting it to null is how a later unbind call detects
   * that the bindings were already cleared.
   */
  private DeviceDetailFragment target;

  /**
   * Every tapped view is stored here, including the two also exposed as fragment fields, because
   * unbind needs each one to remove its listener.
   */
  private View deviceAlarmView;
  private View deviceSettingView;
  private View deviceTrafficView;
  private View deviceSatelliteView;
  private View deviceLocationView;
  private View deviceNavView;
  private View deviceTrackView;
  private View devicePlaybackView;
  private View deviceMileageView;
  private View modifyTitleView;
  private View devicePanoramaView;
  private View refreshView;
  private View deviceNameCopyView;
  private View instView;

  /**
   * Must run on the UI thread with source already holding every id below; each required lookup
   * throws IllegalStateException quoting its field or method description when an id is absent.
   * Lookups run in order, so a failure leaves the fields and listeners set before it in place.
   */
  @UiThread
  public DeviceDetailFragment_ViewBinding(final DeviceDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the type, so the layout's toolbar must be the
    // support-library Toolbar or binding fails here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
    target.deviceStatusTimeTv = Utils.findRequiredViewAsType(source, R.id.device_status_time_tv, "field 'deviceStatusTimeTv'", TextView.class);
    target.deviceLocationTv = Utils.findRequiredViewAsType(source, R.id.device_location_tv, "field 'deviceLocationTv'", TextView.class);
    target.deviceSignalTv = Utils.findRequiredViewAsType(source, R.id.device_signal_time_tv, "field 'deviceSignalTv'", TextView.class);
    target.deviceLocationTimeTv = Utils.findRequiredViewAsType(source, R.id.device_location_time_tv, "field 'deviceLocationTimeTv'", TextView.class);
    target.deviceTypeTv = Utils.findRequiredViewAsType(source, R.id.device_type_tv, "field 'deviceTypeTv'", TextView.class);
    target.deviceOtherTv = Utils.findRequiredViewAsType(source, R.id.device_other_tv, "field 'deviceOtherTv'", TextView.class);
    target.airConditionerTv = Utils.findRequiredViewAsType(source, R.id.air_conditioner_tv, "field 'airConditionerTv'", TextView.class);
    target.doorStatusTv = Utils.findRequiredViewAsType(source, R.id.door_status_tv, "field 'doorStatusTv'", TextView.class);
    // The alarm and setting rows are both fields and click sources, so one findRequiredView result
    // is cast to RelativeLayout for the field and reused for the listener instead of looking the
    // id up twice.
    view = Utils.findRequiredView(source, R.id.device_alarm, "field 'deviceAlarmRl' and method 'deviceClick'");
    target.deviceAlarmRl = Utils.castView(view, R.id.device_alarm, "field 'deviceAlarmRl'", RelativeLayout.class);
    deviceAlarmView = view;
    // DebouncingOnClickListener ignores further taps until the current one has been handled, so a
    // double tap produces one deviceClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the tapped view, so deviceClick has to tell the fourteen sources
        // apart, for example by id: a tap on device_alarm and one on refresh_iv reach the same
        // method with different views.
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting, "field 'deviceSettingRl' and method 'deviceClick'");
    target.deviceSettingRl = Utils.castView(view, R.id.device_setting, "field 'deviceSettingRl'", RelativeLayout.class);
    deviceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    // Display-only fields with no handler; they are assigned here and nulled in unbind, nowhere
    // else in this class.
    target.deviceRecordNameTv = Utils.findRequiredViewAsType(source, R.id.device_record_name_tv, "field 'deviceRecordNameTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.deviceMileageTv = Utils.findRequiredViewAsType(source, R.id.device_mileage_tv, "field 'deviceMileageTv'", TextView.class);
    target.deviceCodeTv = Utils.findRequiredViewAsType(source, R.id.device_code_tv, "field 'deviceCodeTv'", TextView.class);
    target.deviceModeTv = Utils.findRequiredViewAsType(source, R.id.device_mode_tv, "field 'deviceModeTv'", TextView.class);
    target.deviceActiveTimeTv = Utils.findRequiredViewAsType(source, R.id.device_active_time_tv, "field 'deviceActiveTimeTv'", TextView.class);
    target.deviceExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.device_expire_time_tv, "field 'deviceExpireTimeTv'", TextView.class);
    // The OBD entries come in pairs, a TextView for the value and the LinearLayout row holding it;
    // both are required lookups, so the layout must contain them whether or not the row is shown.
    target.tv_obd_mileage = Utils.findRequiredViewAsType(source, R.id.tv_obd_mileage, "field 'tv_obd_mileage'", TextView.class);
    target.device_obd_mileage_ll = Utils.findRequiredViewAsType(source, R.id.device_obd_mileage_ll, "field 'device_obd_mileage_ll'", LinearLayout.class);
    target.tv_obd_spend = Utils.findRequiredViewAsType(source, R.id.tv_obd_spend, "field 'tv_obd_spend'", TextView.class);
    target.device_obd_spend_ll = Utils.findRequiredViewAsType(source, R.id.device_obd_spend_ll, "field 'device_obd_spend_ll'", LinearLayout.class);
    target.tv_obd_oil = Utils.findRequiredViewAsType(source, R.id.tv_obd_oil, "field 'tv_obd_oil'", TextView.class);
    target.device_obd_oil_ll = Utils.findRequiredViewAsType(source, R.id.device_obd_oil_ll, "field 'device_obd_oil_ll'", LinearLayout.class);
    // From here on the views get click handlers but no fragment field, so the only reference to
    // each is the private field in this class.
    view = Utils.findRequiredView(source, R.id.device_traffic_iv, "method 'deviceClick'");
    deviceTrafficView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_satellite_iv, "method 'deviceClick'");
    deviceSatelliteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_location_iv, "method 'deviceClick'");
    deviceLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_nav_iv, "method 'deviceClick'");
    deviceNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_track, "method 'deviceClick'");
    deviceTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_playback, "method 'deviceClick'");
    devicePlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_mileage, "method 'deviceClick'");
    deviceMileageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_title_iv, "method 'deviceClick'");
    modifyTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_panorama_iv, "method 'deviceClick'");
    devicePanoramaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_iv, "method 'deviceClick'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_name_copy, "method 'deviceClick'");
    deviceNameCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inst_iv, "method 'deviceClick'");
    instView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
  }

  /**
   * Clears in two passes: first the fragment's view fields, then the click listeners and the
   * stored views. This drops both this class's and the listeners' references to the fragment and
   * its layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailFragment target = this.target;
    // Any call after the first throws here instead of failing on a null view further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same twenty-six fields the constructor set; a bound field added there needs a
    // matching line here, or the fragment keeps that view after unbind.
    target.mToolbar = null;
    target.mapView = null;
    target.deviceNameTv = null;
    target.deviceStatusTimeTv = null;
    target.deviceLocationTv = null;
    target.deviceSignalTv = null;
    target.deviceLocationTimeTv = null;
    target.deviceTypeTv = null;
    target.deviceOtherTv = null;
    target.airConditionerTv = null;
    target.doorStatusTv = null;
    target.deviceAlarmRl = null;
    target.deviceSettingRl = null;
    target.deviceRecordNameTv = null;
    target.userNameTv = null;
    target.deviceMileageTv = null;
    target.deviceCodeTv = null;
    target.deviceModeTv = null;
    target.deviceActiveTimeTv = null;
    target.deviceExpireTimeTv = null;
    target.tv_obd_mileage = null;
    target.device_obd_mileage_ll = null;
    target.tv_obd_spend = null;
    target.device_obd_spend_ll = null;
    target.tv_obd_oil = null;
    target.device_obd_oil_ll = null;

    // Each anonymous listener captured target, so setting the listener to null ends the view's
    // reference to the fragment.
    deviceAlarmView.setOnClickListener(null);
    deviceAlarmView = null;
    deviceSettingView.setOnClickListener(null);
    deviceSettingView = null;
    deviceTrafficView.setOnClickListener(null);
    deviceTrafficView = null;
    deviceSatelliteView.setOnClickListener(null);
    deviceSatelliteView = null;
    deviceLocationView.setOnClickListener(null);
    deviceLocationView = null;
    deviceNavView.setOnClickListener(null);
    deviceNavView = null;
    deviceTrackView.setOnClickListener(null);
    deviceTrackView = null;
    devicePlaybackView.setOnClickListener(null);
    devicePlaybackView = null;
    deviceMileageView.setOnClickListener(null);
    deviceMileageView = null;
    modifyTitleView.setOnClickListener(null);
    modifyTitleView = null;
    devicePanoramaView.setOnClickListener(null);
    devicePanoramaView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    deviceNameCopyView.setOnClickListener(null);
    deviceNameCopyView = null;
    // The last of fourteen removals, matching the fourteen setOnClickListener calls in the
    // constructor one for one.
    instView.setOnClickListener(null);
    instView = null;
  }
}
