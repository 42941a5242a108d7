/*
 * Shows one tracked device on a map screen, with its status, position, OBD readings and account
 * data, and launches the related screens (alarms, settings, playback, tracing, instructions,
 * travel, panorama, navigation). The device identity arrives as a sticky EventBus event, which
 * fills a provisional bean that is rendered at once. A 10-second polling loop, started in
 * onResume, then calls request(); each successful response goes through render(), which updates
 * the text views and moves the device marker through deviceLocation(). The user's own position is
 * taken once from the map's location listener. Most action buttons stay inactive until the first
 * device response sets shouldNext.
 */
package com.quanebex.track.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.activity.AlarmActivity;
import com.quanebex.track.activity.InstructionsActivity;
import com.quanebex.track.activity.PanoramaActivity;
import com.quanebex.track.activity.ReplayActivity;
import com.quanebex.track.activity.SettingActivity;
import com.quanebex.track.activity.TracingActivity;
import com.quanebex.track.activity.TravelActivity;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.bean.DeviceBriefBean;
import com.quanebex.track.bean.DeviceDetailBean;
import com.quanebex.track.bean.DevicePermission;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.MessageResult;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.constans.MapType;
import com.quanebex.track.constans.VehicleConfig;
import com.quanebex.track.nav.BaiduNavHelper;
import com.quanebex.track.net.utils.BaseObserver;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.BaiduMapHelper;
import com.quanebex.track.utils.BaiduTravelHelper;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.utils.PanoramaUtil;
import com.quanebex.track.utils.TimeUtils;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.utils.UShareHelper;
import com.quanebex.track.widget.ShareLocationTimeDialog;
import com.zalvoza.ui.dialog.AlertInputDialog;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.DensityUtils;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ToastUtils;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.device_name_tv)
    TextView deviceNameTv;

    @BindView(R.id.device_status_time_tv)
    TextView deviceStatusTimeTv;
    @BindView(R.id.device_signal_time_tv)
    TextView deviceSignalTv;
    @BindView(R.id.device_location_time_tv)
    TextView deviceLocationTimeTv;
    @BindView(R.id.device_mileage_tv)
    TextView deviceMileageTv;

    @BindView(R.id.device_mode_tv)
    TextView deviceModeTv;
    @BindView(R.id.device_type_tv)
    TextView deviceTypeTv;

    @BindView(R.id.device_record_name_tv)
    TextView deviceRecordNameTv;

    @BindView(R.id.device_active_time_tv)
    TextView deviceActiveTimeTv;
    @BindView(R.id.device_code_tv)
    TextView deviceCodeTv;

    @BindView(R.id.device_expire_time_tv)
    TextView deviceExpireTimeTv;

    @BindView(R.id.device_location_tv)
    TextView deviceLocationTv;

    /**
     * Cached by render() from the latest device response, then sent to the settings screen and
     * echoed back unchanged in the rename request.
     */
    private String vin, licenseNumber, deviceMobile;
    /**
     * Marker icon type from the last render; a server value of 0 becomes 1, so this is at least 1
     * after any render.
     */
    private int iconId;
    private Marker locationMarker;
    private BaiduMapHelper helper;
    private BaiduTravelHelper travelHelper;
    private BaiduNavHelper navHelper;
    private ImageView panoramaView;
    private ToolBarManager toolBarManager;
    private String gpsDevName;
    /**
     * Set true only after a device response with a non-empty body; the alarm, setting, playback,
     * track and instruction buttons do nothing until then.
     */
    private boolean shouldNext = false;
    /**
     * locationPoint is the phone's own position, set once by the location listener; devicePoint is
     * the device's latest position, set by render().
     */
    private LatLng locationPoint, devicePoint;
    private String deviceImei = "";

    /**
     * openPanorama starts true and is switched by panoThumbnailHandler, depending on whether a
     * panorama was found for the device point.
     */
    private boolean isFirstLocation = true, openPanorama = true;

    private String panoramaThumbnail = "", panoramaThumbnailTitle;
    /**
     * hasAccStatus is decided per response in request() before render() reads it;
     * hasSendInstruction comes from the account's roles and is passed to the instructions screen.
     */
    private boolean hasAccStatus = false, hasInstructionPermission = false, hasSendInstruction = false;
    private boolean singleDeviceLogin = false;
    /**
     * These three are kept only so that the track button can pass the last status text, address
     * and GPS time to the tracing screen.
     */
    private String devStatusStr = "", devAddress = "";
    private Long devGpsTime = 0L;


    /**
     * Receives the result of PanoramaUtil.checkPano(), which deviceLocation() starts for every new
     * device point; the Handler is created with no looper, so it uses the looper of the thread
     * that builds the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler panoThumbnailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A message with what 9090 carries a thumbnail url and title in its data bundle;
                // the thumbnail is then shown and the panorama button is enabled.
                case 9090:
                    openPanorama = true;
                    Bundle data = msg.getData();
                    panoramaThumbnail = data.getString("url");
                    panoramaThumbnailTitle = data.getString("title");
                    LogUtils.e("街景数据 title ：" + panoramaThumbnailTitle + "    url = " + panoramaThumbnail);
                    DeviceDetailFragment.this.loadPanoView(panoramaThumbnail);
                    break;
                // A message with what 9091 clears the thumbnail and disables the panorama button,
                // which will then show a toast instead.
                case 9091:
                    panoramaThumbnail = "";
                    openPanorama = false;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private Marker deviceMarker;

    /**
     * Provisional bean built in onEvent from the list screen's values, so initView can show
     * something before the first network response arrives.
     */
    private DeviceDetailBean preDevBean = null;

    /**
     * Heading and status code from the last render; used for the marker icon and passed to the
     * tracing screen.
     */
    private int status, course;
    private ShareLocationTimeDialog shareDialog;
    private UShareHelper shareHelper;
    private LatLng lastPoint;
    private String carOwner;
    /**
     * Drives the polling loop; onResume posts mLoopRun, onPause removes it and onDestroy removes
     * everything queued on this handler.
     */
    private Handler mLoopHandler = new Handler();
    private Runnable mLoopRun = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(deviceImei)) {
                request(deviceImei);
            }
            // Re-posts itself, so one post from onResume keeps a request running every 10 seconds
            // until the callback is removed, even while the imei is still empty.
            mLoopHandler.postDelayed(this, 10 * 1000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    @Override
    public void initView() {
        // When the app is logged in as a single device, the alarm and setting rows are hidden.
        singleDeviceLogin = Acache.get().getBoolean("is_device_login");
        if (singleDeviceLogin) {
            deviceAlarmRl.setVisibility(View.GONE);
            deviceSettingRl.setVisibility(View.GONE);
        } else {
            deviceAlarmRl.setVisibility(View.VISIBLE);
            deviceSettingRl.setVisibility(View.VISIBLE);
        }

        // Registration must come before initMapView() and render(): the sticky list-to-detail
        // event is delivered during register(), and it is what sets deviceImei and preDevBean.
        EventBus.getDefault().register(this);

        toolBarManager = new ToolBarManager(getActivity(), mToolbar);
        toolBarManager.setTitle(getStringRes(R.string.device_detail));
        toolBarManager.setBackground(getColorRes(R.color.white));
        toolBarManager.showBackIcon(true);
        // The share icon hands the current imei and name to the dialog, which builds a link and
        // reports it to the listener set in initShareModule().
        toolBarManager.setRightImageView(R.drawable.ic_share, () -> {
            shareDialog.setData(deviceImei, gpsDevName);
            shareDialog.show();
        });
        initMapView();

        // Shows the values carried by the event right away; hasAccStatus is still false here, so
        // the ACC line stays hidden until a real response arrives.
        if (preDevBean != null) {
            render(preDevBean);
        }
        initNav();
        initShareModule();

        setMarkerListener();

        // Starts the permission request, which in turn triggers the device brief request, so the
        // instruction icon appears only after both replies.
        requestPermission();

        // Hidden at first; getDeviceInfo() shows it only when the device brief grants instruction
        // permission.
        ImageView instIv = findViewById(R.id.inst_iv);
        instIv.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the logged-in account's permissions using the cached accountId, stores whether its
     * roles may send instructions, and then asks for the device brief; on failure only a log is
     * written and the chain stops there.
     */
    private void requestPermission() {
        String accountId = Acache.get().getString("accountId");
        RetrofitUtil.getNetSrvice().getPermission(accountId)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DevicePermission>() {

                    @Override
                    public void onSuccess(DevicePermission permission) {
                        if (permission != null) {
                            hasSendInstruction = permission.hasSendInstruction(permission.getRoles());
                            if (!TextUtils.isEmpty(deviceImei)) {
                                getDeviceInfo(deviceImei);
                            } else {
                                LogUtils.e("设备imei号不可为空！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getPermission ==>" + msg);
                    }
                });
    }

    /**
     * Reads the device brief and uses its instruction permission to decide if the instruction icon
     * is visible; a null brief or a failure leaves the icon hidden.
     */
    private void getDeviceInfo(String imei) {
        RetrofitUtil.getNetSrvice().getDeviceBrief(imei)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceBriefBean>() {

                    @Override
                    public void onSuccess(DeviceBriefBean briefBean) {
                        if (briefBean != null) {
                            hasInstructionPermission = briefBean.hasInstructionPermission();
                            ImageView instIv = findViewById(R.id.inst_iv);
                            instIv.setVisibility(hasInstructionPermission ? View.VISIBLE : View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceBrief ==>" + msg);
                    }
                });
    }

    /**
     * Makes a tap on any marker on this map show an info window with the selected-device image at
     * that marker's position; a tap on the window hides it again.
     */
    public void setMarkerListener() {
        BaiduMap baiduMap = helper.getBaiduMap();
        if (baiduMap != null) {
            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    LatLng position = marker.getPosition();
                    BaiduMap baiduMap = helper.getBaiduMap();
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            baiduMap.hideInfoWindow();
                        }
                    };
                    ImageView imageView = new ImageView(getContext());
                    imageView.setMaxWidth(DensityUtils.dp2px(getContext(), 33));
                    imageView.setMaxHeight(DensityUtils.dp2px(getContext(), 40));
                    imageView.setImageResource(R.drawable.ic_device_selected);
                    // The -15 y offset places the image slightly away from the marker's anchor
                    // point, and the window is built from a view sized to at most 33 by 40 dp.
                    InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(imageView), position, -15, listener);
                    baiduMap.showInfoWindow(infoWindow);

                    // Returning true consumes the click, so the map does not also apply its own
                    // marker click handling.
                    return true;
                }
            });
        }
    }

    /**
     * Builds the share helper and the share dialog; the dialog's callback decides the target by
     * its type, and every target gets the same title text, icon and generated link.
     */
    private void initShareModule() {
        shareHelper = new UShareHelper(getActivity());
        shareDialog = new ShareLocationTimeDialog(getContext());
        shareDialog.setShareListener(new ShareLocationTimeDialog.ShareListener() {

            @Override
            public void onShare(int type, String shareLink) {
                LogUtils.e(type + "---hhaha-:" + shareLink);
                // Any share type other than the three handled ones does nothing.
                switch (type) {
                    case ShareLocationTimeDialog.SHARE_WX:
                        shareHelper.shareWxLink(gpsDevName, "点击链接查看位置", new UMImage(getContext(), "http://images.example/share_icon.png"), shareLink);
                        break;
                    case ShareLocationTimeDialog.SHARE_QQ:
                        shareHelper.shareQQLink(gpsDevName, "点击链接查看位置", new UMImage(getContext(), "http://images.example/share_icon.png"), shareLink);
                        break;

                    case ShareLocationTimeDialog.SHARE_FACEBOOK:
                        shareHelper.shareFacebook(gpsDevName, "点击链接查看位置", new UMImage(getContext(), "http://images.example/share_icon.png"), shareLink);
                        break;
                }
            }
        });
    }

    /**
     * One handler for every bound button; the cases that open other screens pass their arguments
     * as sticky IEvents, posted before the activity starts so the new screen gets them when it
     * registers.
     */
    @OnClick({R.id.device_alarm, R.id.device_mileage, R.id.device_satellite_iv, R.id.device_setting,
            R.id.device_traffic_iv, R.id.device_panorama_iv, R.id.device_location_iv, R.id.modify_title_iv,
            R.id.device_nav_iv, R.id.inst_iv, R.id.device_track, R.id.device_playback, R.id.device_name_copy, R.id.refresh_iv,
    })
    public void deviceClick(View v) {
        switch (v.getId()) {
            // Manual refresh runs the same request that the polling loop runs.
            case R.id.refresh_iv:
                if (!TextUtils.isEmpty(deviceImei)) {
                    request(deviceImei);
                } else {
                    LogUtils.e("deviceImei can not null");
                }
                break;
            case R.id.modify_title_iv:
                new AlertInputDialog(getContext()).builder()
                        .setTitle(getStringRes(R.string.modify_device_name))
                        .setValue(gpsDevName)
                        .setHideMsg(true)
                        .setOnRightClickListener(new AlertInputDialog.OnRightClickListener() {
                            @Override
                            public void onClick(String text, Dialog dialog) {
                                // An empty name keeps the dialog open and shows a toast; a
                                // non-empty name closes it and sends the rename, and the title
                                // changes only if the server accepts it.
                                if (TextUtils.isEmpty(text)) {
                                    DeviceDetailFragment.this.Toasting(getStringRes(R.string.rs10021) + "！");
                                } else {
                                    dialog.dismiss();
                                    DeviceDetailFragment.this.modifyDeviceName(text);
                                }
                            }
                        })
                        .show();
                break;
            case R.id.device_name_copy:
                if (!TextUtils.isEmpty(deviceImei)) {
                    copy(deviceImei);
                }
                Toasting(getString(R.string.copied));
                break;

            case R.id.device_alarm:
                // Returning here ignores the tap until the first device response has set
                // shouldNext.
                if (!shouldNext) return;
                Map<String, Object> map = new HashMap<>();
                map.put("imei", deviceImei);
                map.put("gpsDevName", gpsDevName);
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_ALARM_LIST, map));
                moveTo(AlarmActivity.class, false);
                break;


            case R.id.device_setting:
                if (!shouldNext) return;
                map = new HashMap<>();
                map.put("imei", deviceImei);
                map.put("vin", vin);
                map.put("carOwner", carOwner);
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_SETTING, map));
                moveTo(SettingActivity.class, false);
                break;

            // Playback and track both send the device point and icon type; track also sends
            // heading, status and the cached status text, address and GPS time, so its screen can
            // draw the device before it loads anything.
            case R.id.device_playback:
                if (!shouldNext) return;
                map = new HashMap<>();
                map.put("imei", deviceImei);
                map.put("point", devicePoint);
                map.put("gpsDevName", gpsDevName);
                map.put("iconType", iconId);
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_REPLAY, map));
                moveTo(ReplayActivity.class, false);
                break;

            case R.id.device_track:
                if (!shouldNext) return;
                map = new HashMap<>();
                map.put("imei", deviceImei);
                map.put("point", devicePoint);
                map.put("gpsDevName", gpsDevName);
                map.put("iconType", iconId);
                map.put("iconCourse", course);
                map.put("iconStatus", status);
                map.put("devStatusStr", devStatusStr);
                map.put("devAddress", devAddress);
                map.put("devGpsTime", devGpsTime);
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_TRACING, map));
                moveTo(TracingActivity.class, false);
                break;

            // isSend tells the instructions screen whether this account's roles may send
            // instructions.
            case R.id.inst_iv:
                if (!shouldNext) return;
                map = new HashMap<>();
                map.put("imei", deviceImei);
                map.put("isSend", hasSendInstruction);
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_SETTING_2_INSTRUCTION_LIST, map));
                moveTo(InstructionsActivity.class, false);
                break;

            // The button's activated state holds the traffic toggle: each tap flips it and the
            // traffic layer follows the new state.
            case R.id.device_traffic_iv:
                v.setActivated(!v.isActivated());
                if (!v.isActivated()) {
                    helper.setTraffic(false);
                } else {
                    helper.setTraffic(true);
                }
                break;
            case R.id.device_satellite_iv:
                helper.toggleMapType((ImageView) v);
                break;
            // Opens the panorama only when the device point is known and the last panorama check
            // succeeded; otherwise it shows a toast and resets the button's activated state.
            case R.id.device_panorama_iv:
                if (devicePoint != null && openPanorama) {
                    Intent intent = new Intent(getActivity(), PanoramaActivity.class);
                    intent.putExtra("latitude", devicePoint.latitude);
                    intent.putExtra("longitude", devicePoint.longitude);
                    intent.putExtra("title", panoramaThumbnailTitle);
                    startActivity(intent);
                } else {
                    Toasting(getStringRes(R.string.rs10068));
                    v.setActivated(false);
                }
                break;
            // Toggles between centering on the phone's own position and on the device; the
            // own-position marker is added only once and then reused.
            case R.id.device_location_iv:
                boolean currentActive = !v.isActivated();
                v.setActivated(currentActive);
                LogUtils.e("currentActive = " + currentActive);
                if (currentActive) {
                    if (locationPoint != null) {
                        helper.setCenterPoint(locationPoint);
                        if (locationMarker == null) {
                            locationMarker = helper.addMarker(locationPoint, R.drawable.ic_my_location);
                        }
                    }
                } else {
                    // Recentering on the device needs a device marker, which exists once
                    // deviceLocation() has run at least once.
                    if (deviceMarker != null) {
                        helper.setCenterPoint(devicePoint);
                    }
                }
                break;
            case R.id.device_mileage:
                moveTo(TravelActivity.class, false);
                break;
            // Navigation needs both points; the phone's position is the start and the device is
            // the destination.
            case R.id.device_nav_iv:
                if (devicePoint != null && locationPoint != null) {
                    // a latitude of Double.MIN_VALUE means the own location failed
                    if ((Double.MIN_VALUE + "").equals(locationPoint.latitude + "")) {
                        Toasting(getStringRes(R.string.locate_fail));
                        return;
                    }
                    LogUtils.e("devicePoint = " + new Gson().toJson(devicePoint));
                    LogUtils.e("locationPoint = " + new Gson().toJson(locationPoint));
                    navHelper.startNav(locationPoint, devicePoint);
                }
                break;
        }
    }

    /**
     * Creates the navigation helper used by the nav button and by permission result forwarding.
     */
    private void initNav() {
        navHelper = new BaiduNavHelper(getContext());
        navHelper.init();
    }

    /**
     * Sticky, so the last posted event reaches this fragment when initView registers it, even if
     * it was posted before the fragment existed.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event == null) return;
        // Values arrive as strings; status and the three times must be numeric text, since
        // parseInt and parseLong throw on null or non-numeric input.
        if (event.getType() == EventTable.VEHICLE_LIST_2_DETAIL) {
            deviceImei = event.getString("imei");
            gpsDevName = event.getString("name");

            preDevBean = new DeviceDetailBean();
            preDevBean.setName(gpsDevName);
            preDevBean.setImei(deviceImei);
            if(!TextUtils.isEmpty(event.getString("gpsAddress"))){
                preDevBean.setGpsAddress(event.getString("gpsAddress"));
            }

            DeviceDetailBean.DeviceStatusBean statusBean = new DeviceDetailBean.DeviceStatusBean();
            statusBean.setStatus(Integer.parseInt(event.getString("status")));
            statusBean.setStatusTime(Long.parseLong(event.getString("statusTime")));
            statusBean.setHeartTime(Long.parseLong(event.getString("heartTime")));
            statusBean.setGpsTime(Long.parseLong(event.getString("gpsTime")));
            statusBean.setLat(event.getString("lat"));
            statusBean.setLng(event.getString("lng"));
            preDevBean.setDeviceStatusBean(statusBean);
            DeviceDetailBean.DeviceTypeBean typeBean = new DeviceDetailBean.DeviceTypeBean();
            // The icon type is optional; without it the type bean keeps its default id.
            if(event.getString("iconType") != null)
                typeBean.setDeviceTypeId(Integer.parseInt(event.getString("iconType")));
            preDevBean.setDeviceTypeBean(typeBean);

        }else if(event.getType() == EventTable.REFRESH){
            if(!TextUtils.isEmpty(deviceImei)){
                request(deviceImei);
            }
        }
    }

    /**
     * Sets up the map at zoom 18 with zoom and scale controls and rotate and overlook gestures
     * turned off, makes the first device request, and starts listening for the phone's own
     * location.
     */
    private void initMapView() {
        helper = new BaiduMapHelper(getContext(), mapView);
        travelHelper = new BaiduTravelHelper(getContext(), helper.getMapView());
        helper.showZoomControls(false);
        helper.showScaleControl(false);
        helper.setRotateGestures(false);
        helper.setOverlookingGesturesEnabled(false);
        helper.setMapZoom(18.0F);
        // deviceImei is already set at this point, because the sticky event was delivered when the
        // fragment registered with EventBus.
        if (!TextUtils.isEmpty(deviceImei)) {
            request(deviceImei);
        }
        helper.startLocation(bdLocationListener);
    }

    @BindView(R.id.device_other_tv)
    TextView deviceOtherTv;
    @BindView(R.id.door_status_tv)
    TextView doorStatusTv;
    @BindView(R.id.air_conditioner_tv)
    TextView airConditionerTv;
    @BindView(R.id.device_alarm)
    RelativeLayout deviceAlarmRl;
    @BindView(R.id.device_setting)
    RelativeLayout deviceSettingRl;

    @BindView(R.id.device_obd_mileage_ll)
    LinearLayout device_obd_mileage_ll;
    @BindView(R.id.device_obd_oil_ll)
    LinearLayout device_obd_oil_ll;
    @BindView(R.id.device_obd_spend_ll)
    LinearLayout device_obd_spend_ll;
    @BindView(R.id.tv_obd_mileage)
    TextView tv_obd_mileage;
    @BindView(R.id.tv_obd_oil)
    TextView tv_obd_oil;
    @BindView(R.id.tv_obd_spend)
    TextView tv_obd_spend;

    /**
     * Shows the panorama thumbnail; the isAdded() check skips the load when the handler's message
     * arrives after the fragment has left its activity.
     */
    private void loadPanoView(String panoramaThumbnail) {
        panoramaView = findViewById(R.id.panoramaIv);
        if (isAdded()) {
            Glide.with(this).load(panoramaThumbnail).into(panoramaView);
        }
    }

    /**
     * Puts the trimmed text on the system clipboard.
     */
    public void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Makes request() fetch the address only on its first call; after that render() fetches it
     * again only when the device moves.
     */
    private boolean isFirstGetAddress = true;

    /**
     * Only the first fix is used: it sets locationPoint, and any later callback cancels location
     * updates.
     */
    private BDLocationListener bdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            double lat = bdLocation.getLatitude();
            double lng = bdLocation.getLongitude();
            LogUtils.e("latitude = " + lat + "------longitude = " + lng);
            if (isFirstLocation) {
                isFirstLocation = false;
                locationPoint = new LatLng(lat, lng);
                // A latitude equal to Double.MIN_VALUE counts as a failed fix, so the platform's
                // own location is tried instead.
                if ((Double.MIN_VALUE + "").equals(lat + "")) {
                    startMobileLocation();
                }
            } else {
                helper.cancleLocation(bdLocationListener);
            }
        }
    };

    /**
     * Fallback when the map's location fails: takes the platform's last location, if any, and
     * converts it from GPS coordinates into the map's coordinate system so it lines up with the
     * device point; with no location, locationPoint keeps the failed value.
     */
    private void startMobileLocation() {
        Location location = helper.nativeLocation();
        if (location != null) {
            LogUtils.e("location = " + new Gson().toJson(location));
            LatLng gpsPoint = new LatLng(location.getLatitude(), location.getLongitude());
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            LatLng baiduLatLng = converter.coord(gpsPoint).convert();
            LogUtils.e("convert = " + new Gson().toJson(baiduLatLng));
            locationPoint = baiduLatLng;
        }
    }

    /**
     * Fetches the device's address text in the system language and shows it; the body is parsed by
     * hand, and an empty gpsAddress leaves the shown address and devAddress unchanged.
     */
    private void requestAddress(final String imei) {
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        map.put("lang", LanguageUtil.getSystemLanguage());
        RetrofitUtil.getNetSrvice().getDeviceAddress(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<ResponseBody>(getContext(), false) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        if (body != null) {
                            try {
                                String json = body.string();
                                LogUtils.e("接口详情----:" + json);
                                if (!TextUtils.isEmpty(json)) {
                                    JSONObject jsonObject = new JSONObject(json);
                                    if (jsonObject.has("gpsAddress")) {
                                        String gpsAddress = jsonObject.getString("gpsAddress");
                                        if (!TextUtils.isEmpty(gpsAddress)) {
                                            DeviceDetailFragment.this.deviceLocationTv.setText(gpsAddress);
                                            DeviceDetailFragment.this.devAddress = gpsAddress;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);
                    }
                });
    }

    /**
     * Polls the device details in map coordinates, in Chinese or English depending on the app's
     * language setting; this is reached from the loop, the refresh button, REFRESH events and
     * initMapView.
     */
    private void request(String imei) {
        if (isFirstGetAddress) {
            isFirstGetAddress = false;
            requestAddress(imei);
        }
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        map.put("mapType", String.valueOf(MapType.BaiDu));
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");

        RetrofitUtil.getNetSrvice().getDeviceInfo2(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<ResponseBody>(getContext(), false) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        if (body != null) {
                            try {
                                String json = body.string();
                                if (!TextUtils.isEmpty(json)) {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // The raw JSON is checked for an accStatus key, because a
                                    // parsed boolean cannot tell a missing key from false;
                                    // render() uses this flag to decide whether to show the ACC
                                    // line.
                                    if (jsonObject.has("deviceStatusBean")) {
                                        JSONObject deviceStatusBean = jsonObject.getJSONObject("deviceStatusBean");
                                        hasAccStatus = deviceStatusBean.has("accStatus");
                                        LogUtils.e("hasAccStatus = " + hasAccStatus);
                                    } else if (jsonObject.has("resultBean")) {
                                        JSONObject resultBean = jsonObject.getJSONObject("resultBean");
                                        ToastUtils.show(getApplicationContext(), resultBean.getString("result"));
                                        getActivity().finish();
                                    }

                                    // The same JSON is then bound to DeviceDetailBean and
                                    // rendered; shouldNext becomes true for any non-empty body,
                                    // even when the bean came back null.
                                    DeviceDetailBean detailBean = new Gson().fromJson(json, DeviceDetailBean.class);
                                    if (detailBean != null) {
                                        render(detailBean);
                                    }
                                    shouldNext = true;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);
                    }
                });
    }

    /**
     * Sends the new name with the other editable fields, using empty strings for a missing owner,
     * mobile or license number; a result code of 0 updates the title and gpsDevName, and any other
     * code shows the server's message.
     */
    private void modifyDeviceName(final String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("imei", deviceImei);
        map.put("carOwner", TextUtils.isEmpty(carOwner) ? "" : carOwner);
        map.put("deviceMobile", TextUtils.isEmpty(deviceMobile) ? "" : deviceMobile);
        map.put("licenseNumber", TextUtils.isEmpty(licenseNumber) ? "" : licenseNumber);
        map.put("vin", vin);
        // The map is sent as a JSON request body, not as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        RetrofitUtil.getNetSrvice().modifyDeviceName("en", body)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        if (result != null) {
                            MessageResult.ResultBean resultBean = result.getResultBean();
                            if (resultBean != null) {
                                if (resultBean.getCode() == 0) {
                                    DeviceDetailFragment.this.Toasting(getStringRes(R.string.rs10038) + "！");
                                    deviceNameTv.setText(name);
                                    gpsDevName = name;
                                } else {
                                    DeviceDetailFragment.this.Toasting(resultBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("setInstruction ==>" + msg);
                    }
                });
    }

    /**
     * Copies one response into the cached fields and the views, then moves the marker; it runs for
     * the provisional bean from the event and for every polled response, so each step must cope
     * with values that may be missing.
     */
    private void render(DeviceDetailBean detailBean) {
        iconId = detailBean.getIconId() == 0 ? 1 : detailBean.getIconId();
        // The chosen icon type is also stored in the app cache under switch_icon.
        Acache.get().setCache("switch_icon", iconId);
        vin = detailBean.getVin();
        carOwner = detailBean.getCarOwner();
        licenseNumber = detailBean.getLicenseNumber();
        gpsDevName = detailBean.getName();
        deviceMobile = detailBean.getDeviceMobile();
        deviceNameTv.setText(detailBean.getName());


        int isWireless = detailBean.getIsWireless();
        float mileage = detailBean.getMileage();
        float instantOil = detailBean.getInstantOil();
        float fuelLevel = detailBean.getFuelLevel();
        LogUtils.e("-mileage:" + mileage + "--instantOil:" + instantOil + "--fuelLevel:" + fuelLevel);

        LogUtils.e("--isTrue:" + (mileage != 0));

        // -1 marks an OBD value as absent; any other value shows its row, and nothing here hides a
        // row again, so once shown it stays visible on later renders.
        if (mileage != -1) {
            device_obd_mileage_ll.setVisibility(View.VISIBLE);
            tv_obd_mileage.setText(mileage + "");
        }
        if (instantOil != -1) {
            device_obd_spend_ll.setVisibility(View.VISIBLE);
            tv_obd_spend.setText(instantOil + "");
        }
        if (fuelLevel != -1) {
            device_obd_oil_ll.setVisibility(View.VISIBLE);
            tv_obd_oil.setText(fuelLevel + "");
        }

        DeviceDetailBean.DeviceStatusBean deviceStatusBean = detailBean.getDeviceStatusBean();
        if (deviceStatusBean != null) {
            course = deviceStatusBean.getCourse();
            status = deviceStatusBean.getStatus();
            // Latitude and longitude arrive as strings and must parse as doubles, otherwise
            // parseDouble throws.
            devicePoint = new LatLng(Double.parseDouble(deviceStatusBean.getLat()), Double.parseDouble(deviceStatusBean.getLng()));
            // On the first render preDevicePoint is null, so the point is only stored; later, the
            // marker is rotated and the address fetched again only when both latitude and
            // longitude differ from the previous point.
            if (preDevicePoint != null) {
                if (devicePoint.latitude != preDevicePoint.latitude && devicePoint.longitude != preDevicePoint.longitude) {
                    checkDeviceCourse(preDevicePoint, devicePoint);
                    requestAddress(deviceImei);
                }
            }
            preDevicePoint = devicePoint;

            // Example: status MOVE with speed 42 and a status time 125 seconds ago gives the
            // moving text plus " 42km/h", then "·", then 2 minutes 5 seconds, then the location
            // type text.
            String statusText = getDeviceStatus(deviceStatusBean.getStatus(), deviceStatusBean.getSpeed());
            String time = getDeviceTime(deviceStatusBean.getStatusTime());
            devStatusStr = statusText + " " + time;
            devGpsTime = deviceStatusBean.getGpsTime();
            deviceStatusTimeTv.setText(statusText + (TextUtils.isEmpty(time) ? "" : ("·" + time)) + " " + getLocationType(deviceStatusBean.getLocationType()));
            if (deviceStatusBean.getHeartTime() != 0) {
                deviceSignalTv.setText(":" + TimeUtils.getSimpleTime(deviceStatusBean.getHeartTime()));
            }

            if (deviceStatusBean.getGpsTime() != 0) {
                deviceLocationTimeTv.setText(":" + TimeUtils.getSimpleTime(deviceStatusBean.getGpsTime()));
            }

            // Wireless devices show their charge percentage; otherwise, if the response had an
            // accStatus key, ACC on shows the acc_status text unless the device is offline, and
            // ACC off or offline shows the rs10125 text; with no key the line is hidden.
            if (isWireless == 1) {
                deviceOtherTv.setVisibility(View.VISIBLE);
                deviceOtherTv.setText(getStringRes(R.string.rs10114) + ":" + deviceStatusBean.getChargePercentage() + "%");
            } else if (hasAccStatus) {
                deviceOtherTv.setVisibility(View.VISIBLE);
                if (deviceStatusBean.isAccStatus()) {
                    if (status == VehicleConfig.OFFLINE) {
                        deviceOtherTv.setText(getStringRes(R.string.rs10125));
                    } else {
                        deviceOtherTv.setText(getStringRes(R.string.acc_status));
                    }
                } else {
                    deviceOtherTv.setText(getStringRes(R.string.rs10125));
                }
            } else {
                deviceOtherTv.setVisibility(View.GONE);

            }

            deviceLocation(deviceStatusBean.getStatus(), devicePoint);
        }
        // The type name shows alone in the mode view and again, with the wireless or wired label,
        // in the type view.
        DeviceDetailBean.DeviceTypeBean deviceTypeBean = detailBean.getDeviceTypeBean();
        if (deviceTypeBean != null) {
            deviceModeTv.setText(TextUtils.isEmpty(deviceTypeBean.getTypeName()) ? "" : deviceTypeBean.getTypeName());
            deviceTypeTv.setText(getStringRes(R.string.device_type) + ":" + deviceTypeBean.getTypeName() + "-" + getStringRes(deviceTypeBean.isWireless() ? R.string.wireless : R.string.wired));
        }
        deviceRecordNameTv.setText(detailBean.getLicenseNumber());

        deviceCodeTv.setText(TextUtils.isEmpty(detailBean.getImei()) ? "" : detailBean.getImei());

        // activateTime and platformEndtime are in seconds, so they are multiplied by 1000 before
        // formatting.
        if (detailBean.getActivateTime() != 0) {
            deviceActiveTimeTv.setText(TimeUtils.getSimpleTime2(detailBean.getActivateTime() * 1000));
        }
        if (detailBean.getCarDoorStatus() != null) {
            doorStatusTv.setText(getStringRes(R.string.door_status_on));
        }

        if (detailBean.getAirConditioner() != null) {
            airConditionerTv.setText(getStringRes(R.string.air_conditioner_on));
        }

        // An end time at or after the timestamp of 2030-01-01 shows the rs10141 text instead of a
        // date; the +1 makes an end time exactly equal to that timestamp take that branch.
        if (detailBean.getPlatformEndtime() != 0) {
            long timestamp = TimeUtils.getTimestamp("2030-01-01");
            if (timestamp < detailBean.getPlatformEndtime() * 1000 + 1) {
                deviceExpireTimeTv.setText(getStringRes(R.string.rs10141));
            } else {
                deviceExpireTimeTv.setText(TimeUtils.getSimpleTime2(detailBean.getPlatformEndtime() * 1000));
            }
        }

        String carOwner = detailBean.getCarOwner();
        userNameTv.setText(TextUtils.isEmpty(carOwner) ? "" : carOwner);
    }

    /**
     * Device point from the previous render, compared with the new one to detect movement and to
     * compute the heading.
     */
    private LatLng preDevicePoint;

    /**
     * Turns the device marker to face from the old point to the new one; with no marker yet,
     * nothing changes.
     */
    private void checkDeviceCourse(LatLng now, LatLng next) {
        double angle = getAngle(now, next);
        if (deviceMarker != null) {
            deviceMarker.setRotate((float) angle);
        }
    }


    /**
     * Converts the direction of travel into a marker rotation in degrees, where 0 is north, -90
     * east, 90 west and 180 south.
     */
    private double getAngle(LatLng oldLatLng, LatLng futureLatLng) {
        double k = getSlope(oldLatLng, futureLatLng);

        // Same longitude: north gives 0 and anything else gives 180, so equal points also give
        // 180.
        if (k == Double.MAX_VALUE) {
            if (futureLatLng.latitude > oldLatLng.latitude) {
                return 0;
            } else {
                return 180;
            }
        }

        // Same latitude: east gives -90 and west gives 90.
        if (k == 0) {
            if (futureLatLng.longitude > oldLatLng.longitude) {
                return -90;
            } else {
                return 90;
            }
        }
        // dlat*k has the sign of dlng, so a westward move adds 180. Example: (0,0) to (1,1) gives
        // k=1, base 0 and atan 45, so -45; (0,0) to (1,-1) gives k=-1, base 180 and atan -45, so
        // 45.
        float startRotation = (futureLatLng.latitude - oldLatLng.latitude) * k < 0 ? 180.0f : 0;
        double angle = Math.atan(k) / Math.PI * 180;
        return startRotation + angle - 90;

    }

    /**
     * Slope is the latitude change over the longitude change; a vertical move returns
     * Double.MAX_VALUE, which getAngle() checks for.
     */
    private double getSlope(LatLng oldLatLng, LatLng futureLatLng) {
        if (futureLatLng.longitude == oldLatLng.longitude) {
            //斜率不存在
            return Double.MAX_VALUE;
        }
        return (futureLatLng.latitude - oldLatLng.latitude) / (futureLatLng.longitude - oldLatLng.longitude);
    }

    /**
     * Places the device on the map: the first call creates the marker with the current heading and
     * later calls move it and swap its icon for the status; both cases recenter on the point and
     * store it in lastPoint.
     */
    private void deviceLocation(int status, LatLng point) {
        BaiduMap baiduMap = helper.getBaiduMap();
        baiduMap.hideInfoWindow();
        // Each new point starts a panorama check whose answer comes back through
        // panoThumbnailHandler.
        PanoramaUtil.checkPano(getContext(), point, panoThumbnailHandler);
        if (deviceMarker == null) {
            deviceMarker = helper.addMarker(point, helper.getDeviceMarker(status, iconId), course);
            helper.setCenterPoint(point);
        } else {
            deviceMarker.setPosition(point);
            deviceMarker.setIcon(helper.getFitBitmapDescriptor(helper.getDeviceMarker(status, iconId)));

            helper.setCenterPoint(point);
        }
        lastPoint = point;
    }

    /**
     * 判断位置点是否发生位移
     */
    private boolean isChange(LatLng point) {
        // lastPoint must already be set by deviceLocation(), otherwise reading its coordinates
        // throws.
        return lastPoint.latitude != point.latitude || lastPoint.longitude != point.longitude;
    }

    /**
     * Maps a status code to its text; only MOVE adds the speed, and an unknown code gives an empty
     * string.
     */
    private String getDeviceStatus(int status, int speed) {
        String statusText = "";
        switch (status) {
            case VehicleConfig.MOTIONLESS:
                statusText = getStringRes(R.string.device_status_0);
                break;
            case VehicleConfig.MOVE:
                statusText = getStringRes(R.string.device_status_1) + " " + speed + "km/h";
                break;
            case VehicleConfig.OFFLINE:
                statusText = getStringRes(R.string.device_status_2);
                break;
            case VehicleConfig.UNUSED:
                statusText = getStringRes(R.string.device_status_3);
                break;
            case VehicleConfig.EXPIRED:
                statusText = getStringRes(R.string.device_status_4);
                break;
            default:
                break;
        }
        return statusText;
    }

    /**
     * Formats the time since statusTime (in milliseconds) as the two largest units. Example: 3725
     * seconds gives hour 1, minute 2, second 5, so "1 hour 2 minutes"; 90000 seconds gives hour
     * 25, so "1 day 1 hour".
     */
    private String getDeviceTime(long statusTime) {
        long interval = System.currentTimeMillis() - statusTime;
        interval = interval / 1000;
        // Less than a whole second, or a status time in the future, gives an empty string.
        if (interval == 0) return "";
        int hour = (int) (interval / 3600);
        int minute = (int) ((interval - hour * 3600) / 60);
        int second = (int) ((interval - hour * 3600) % 60);
        if (interval > 0) {
            if (hour > 0) {
                int days = (hour / 24);
                return days > 0 ? days + getStringRes(R.string.day) + hour % 24 + getStringRes(R.string.hour)
                        : hour + getStringRes(R.string.hour) + minute + getStringRes(R.string.minute);
            } else if (minute > 0) {
                return minute + getStringRes(R.string.minute) + second + getStringRes(R.string.second);
            }
            return second + getStringRes(R.string.second);
        }
        return "";
    }

    /**
     * Codes 0, 1, 2 and 4 have labels; 3 and any other code give an empty string.
     */
    private String getLocationType(int locationType) {
        String type = "";
        switch (locationType) {
            case 0:
                type = getStringRes(R.string.locationType_0);
                break;
            case 1:
                type = getStringRes(R.string.locationType_1);
                break;
            case 2:
                type = getStringRes(R.string.locationType_2);
                break;
            case 4:
                type = getStringRes(R.string.locationType_4);
                break;
        }
        return type;
    }

    /**
     * Stops polling and pauses the map while the fragment is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        helper.onPause();
        if (mLoopHandler != null) {
            mLoopHandler.removeCallbacks(mLoopRun);
        }
    }

    /**
     * Polling resumes 10 seconds after each resume, not at once; the first request comes from
     * initMapView().
     */
    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
        if (mLoopHandler != null) {
            mLoopHandler.postDelayed(mLoopRun, 10 * 1000);
        }
    }

    /**
     * Forwarded so the navigation helper can go on once the permissions it asked for are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (navHelper != null) {
            navHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Releases the map and navigation helpers, drops every pending poll, and unregisters from the
     * EventBus registration made in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.clear();
        }
        if (navHelper != null) {
            navHelper.onDestroy();
        }
        if (mLoopHandler != null) {
            mLoopHandler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);
    }

}
