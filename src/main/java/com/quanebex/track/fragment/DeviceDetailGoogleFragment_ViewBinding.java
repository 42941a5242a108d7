/*
 * Connects a DeviceDetailGoogleFragment to its inflated layout. The constructor finds each view by
 * resource id under a root view and stores it in the fragment's fields. It also gives fourteen
 * views a debouncing click listener that forwards to the fragment's deviceClick. The private View
 * fields keep those fourteen clickable views so that unbind can later detach their listeners.
 * unbind clears the fragment's view fields and every listener, and may succeed only once per
 * instance.
 */
package com.quanebex.track.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanebex.track.R;

public class DeviceDetailGoogleFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled in. unbind sets it to null, and that null is how a later unbind call
   * detects that bindings were already cleared.
   */
  private DeviceDetailGoogleFragment target;

  /**
   * This field and the thirteen like it hold the clickable views only so unbind can remove their
   * listeners. For satellite through inst they are the only references this class keeps, because
   * the fragment has no field for those views.
   */
  private View locationIvView;

  private View deviceAlarmView;

  private View deviceSettingView;

  private View trafficIvView;

  private View satelliteIvView;

  private View navIvView;

  private View trackView;

  private View playbackView;

  private View mileageView;

  private View modifyTitleIvView;

  private View panoramaIvView;

  private View refreshIvView;

  private View nameCopyView;

  private View instIvView;

  /**
   * Must run on the UI thread, as annotated. Fields are assigned in the order written. If a
   * required id is missing, construction stops at that point and the fragment keeps whatever
   * fields were already set, with no unbinder to clear them.
   */
  @UiThread
  public DeviceDetailGoogleFragment_ViewBinding(final DeviceDetailGoogleFragment target,
      View source) {
    this.target = target;

    View view;
    // Uses the description string in the exception message when the id is not found under source
    // or the view is not a Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Uses a separate lookup and cast because the same view is needed twice: typed as an ImageView
    // for the fragment field, and as a plain View for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.device_location_iv, "field 'locationIv' and method 'deviceClick'");
    target.locationIv = Utils.castView(view, R.id.device_location_iv, "field 'locationIv'", ImageView.class);
    locationIvView = view;
    // The library's debouncing listener drops further clicks until its posted re-enable runs on
    // the main thread. A quick double tap therefore reaches deviceClick only once, across all
    // these views and not per view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same method with the clicked view, so deviceClick must tell the
        // fourteen views apart by v, for example by its id.
        target.deviceClick(v);
      }
    });
    // The plain display fields below get no listener and are not tracked here. unbind only nulls
    // them on the fragment.
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
    target.deviceStatusTimeTv = Utils.findRequiredViewAsType(source, R.id.device_status_time_tv, "field 'deviceStatusTimeTv'", TextView.class);
    target.deviceLocationTv = Utils.findRequiredViewAsType(source, R.id.device_location_tv, "field 'deviceLocationTv'", TextView.class);
    target.deviceSignalTv = Utils.findRequiredViewAsType(source, R.id.device_signal_time_tv, "field 'deviceSignalTv'", TextView.class);
    target.deviceLocationTimeTv = Utils.findRequiredViewAsType(source, R.id.device_location_time_tv, "field 'deviceLocationTimeTv'", TextView.class);
    target.deviceTypeTv = Utils.findRequiredViewAsType(source, R.id.device_type_tv, "field 'deviceTypeTv'", TextView.class);
    target.deviceOtherTv = Utils.findRequiredViewAsType(source, R.id.device_other_tv, "field 'deviceOtherTv'", TextView.class);
    target.airConditionerTv = Utils.findRequiredViewAsType(source, R.id.air_conditioner_tv, "field 'airConditionerTv'", TextView.class);
    target.doorStatusTv = Utils.findRequiredViewAsType(source, R.id.door_status_tv, "field 'doorStatusTv'", TextView.class);
    // The alarm and setting rows are bound as RelativeLayouts, so the castView type check fails if
    // the layout uses another view class under these ids.
    view = Utils.findRequiredView(source, R.id.device_alarm, "field 'deviceAlarmRl' and method 'deviceClick'");
    target.deviceAlarmRl = Utils.castView(view, R.id.device_alarm, "field 'deviceAlarmRl'", RelativeLayout.class);
    deviceAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deviceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting, "field 'deviceSettingRl' and method 'deviceClick'");
    target.deviceSettingRl = Utils.castView(view, R.id.device_setting, "field 'deviceSettingRl'", RelativeLayout.class);
    deviceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deviceClick(v);
      }
    });
    target.deviceRecordNameTv = Utils.findRequiredViewAsType(source, R.id.device_record_name_tv, "field 'deviceRecordNameTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.deviceMileageTv = Utils.findRequiredViewAsType(source, R.id.device_mileage_tv, "field 'deviceMileageTv'", TextView.class);
    target.deviceCodeTv = Utils.findRequiredViewAsType(source, R.id.device_code_tv, "field 'deviceCodeTv'", TextView.class);
    target.deviceModeTv = Utils.findRequiredViewAsType(source, R.id.device_mode_tv, "field 'deviceModeTv'", TextView.class);
    target.deviceActiveTimeTv = Utils.findRequiredViewAsType(source, R.id.device_active_time_tv, "field 'deviceActiveTimeTv'", TextView.class);
    target.deviceExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.device_expire_time_tv, "field 'deviceExpireTimeTv'", TextView.class);
    // Each OBD value is bound as two views: the TextView and its LinearLayout. Both ids must exist
    // in the layout or construction throws.
    target.tv_obd_mileage = Utils.findRequiredViewAsType(source, R.id.tv_obd_mileage, "field 'tv_obd_mileage'", TextView.class);
    target.device_obd_mileage_ll = Utils.findRequiredViewAsType(source, R.id.device_obd_mileage_ll, "field 'device_obd_mileage_ll'", LinearLayout.class);
    target.tv_obd_spend = Utils.findRequiredViewAsType(source, R.id.tv_obd_spend, "field 'tv_obd_spend'", TextView.class);
    target.device_obd_spend_ll = Utils.findRequiredViewAsType(source, R.id.device_obd_spend_ll, "field 'device_obd_spend_ll'", LinearLayout.class);
    target.tv_obd_oil = Utils.findRequiredViewAsType(source, R.id.tv_obd_oil, "field 'tv_obd_oil'", TextView.class);
    target.device_obd_oil_ll = Utils.findRequiredViewAsType(source, R.id.device_obd_oil_ll, "field 'device_obd_oil_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.device_traffic_iv, "field 'deviceTrafficIv' and method 'deviceClick'");
    target.deviceTrafficIv = Utils.castView(view, R.id.device_traffic_iv, "field 'deviceTrafficIv'", ImageView.class);
    trafficIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deviceClick(v);
      }
    });
    // Binds a click listener only, with no fragment field. The fragment sees this view only as v
    // inside deviceClick.
    view = Utils.findRequiredView(source, R.id.device_satellite_iv, "method 'deviceClick'");
    satelliteIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deviceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_nav_iv, "method 'deviceClick'");
    navIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deviceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_track, "method 'deviceClick'");
    trackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deviceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_playback, "method 'deviceClick'");
    playbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deviceClick(v);
      }
    });
    // device_mileage is a different id from device_mileage_tv bound above. This one only receives
    // clicks, while the TextView is only a field.
    view = Utils.findRequiredView(source, R.id.device_mileage, "method 'deviceClick'");
    mileageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deviceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_title_iv, "method 'deviceClick'");
    modifyTitleIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deviceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_panorama_iv, "method 'deviceClick'");
    panoramaIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deviceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_iv, "method 'deviceClick'");
    refreshIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deviceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_name_copy, "method 'deviceClick'");
    nameCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deviceClick(v);
      }
    });
    // inst_iv is the last of the fourteen click bindings. unbind must clear the same fourteen
    // views, so a new clickable view needs a field here, a lookup here, and a matching clear in
    // unbind.
    view = Utils.findRequiredView(source, R.id.inst_iv, "method 'deviceClick'");
    instIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deviceClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before the null check, so the check and the clear happen before
    // any fragment field is touched.
    DeviceDetailGoogleFragment target = this.target;
    // A second unbind call fails here with IllegalStateException instead of reaching the null
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding on to a view hierarchy that may already
    // be destroyed. Views with no fragment field are handled by the listener block below.
    target.mToolbar = null;
    target.locationIv = null;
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
    target.deviceTrafficIv = null;

    // Each anonymous listener captured target, so removing it breaks the link from the view back
    // to the fragment. These calls assume every tracked view is non-null, which holds because the
    // constructor either sets all fourteen or throws.
    locationIvView.setOnClickListener(null);
    locationIvView = null;
    deviceAlarmView.setOnClickListener(null);
    deviceAlarmView = null;
    deviceSettingView.setOnClickListener(null);
    deviceSettingView = null;
    trafficIvView.setOnClickListener(null);
    trafficIvView = null;
    satelliteIvView.setOnClickListener(null);
    satelliteIvView = null;
    navIvView.setOnClickListener(null);
    navIvView = null;
    trackView.setOnClickListener(null);
    trackView = null;
    playbackView.setOnClickListener(null);
    playbackView = null;
    mileageView.setOnClickListener(null);
    mileageView = null;
    modifyTitleIvView.setOnClickListener(null);
    modifyTitleIvView = null;
    panoramaIvView.setOnClickListener(null);
    panoramaIvView = null;
    refreshIvView.setOnClickListener(null);
    refreshIvView = null;
    nameCopyView.setOnClickListener(null);
    nameCopyView = null;
    // After this line the instance has no fragment and no views, and any further unbind call fails
    // at the earlier target check.
    instIvView.setOnClickListener(null);
    instIvView = null;
  }
}
