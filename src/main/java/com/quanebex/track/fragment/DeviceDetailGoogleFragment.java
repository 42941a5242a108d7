/*
 * Shows one tracked device on a Google map with its status, timings, optional OBD readings and
 * owner data, and sends the user on to related screens. A sticky VEHICLE_LIST_2_DETAIL event,
 * delivered when the fragment registers with EventBus, supplies the IMEI and a provisional bean,
 * which initView renders before any network reply arrives. request then fetches the full detail
 * JSON, parses it with Gson and passes it to render, which updates the views, the device marker
 * and the fields (name, VIN, owner, position, course) that the click handler later packs into
 * sticky events for the next screen. A handler repeats request every 10 seconds between onResume
 * and onPause, and the navigation buttons do nothing until the first detail reply has been
 * handled.
 */
package com.quanebex.track.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.activity.AlarmActivity;
import com.quanebex.track.activity.InstructionsActivity;
import com.quanebex.track.activity.PanoramaGoogleActivity;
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
import com.quanebex.track.google.GoogleMapManager;
import com.quanebex.track.google.TravelPlay;
import com.quanebex.track.net.utils.BaseObserver;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.utils.MapUtil;
import com.quanebex.track.utils.TimeUtils;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.utils.UShareHelper;
import com.quanebex.track.widget.ShareLocationTimeDialog;
import com.zalvoza.ui.dialog.AlertInputDialog;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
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

public class DeviceDetailGoogleFragment extends BaseFragment {

    /**
     * Views below are bound by ButterKnife from the layout returned by getLayoutId, and are used
     * from initView and from network callbacks onward.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.device_location_iv)
    ImageView locationIv;
    @BindView(R.id.device_code_tv)
    TextView deviceCodeTv;
    @BindView(R.id.device_active_time_tv)
    TextView deviceActiveTimeTv;
    @BindView(R.id.device_expire_time_tv)
    TextView deviceExpireTimeTv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.device_name_tv)
    TextView deviceNameTv;
    @BindView(R.id.device_type_tv)
    TextView deviceTypeTv;
    @BindView(R.id.device_mode_tv)
    TextView deviceModeTv;
    @BindView(R.id.device_status_time_tv)
    TextView deviceStatusTimeTv;
    @BindView(R.id.device_signal_time_tv)
    TextView deviceSignalTv;
    @BindView(R.id.device_location_time_tv)
    TextView deviceLocationTimeTv;
    @BindView(R.id.device_record_name_tv)
    TextView deviceRecordNameTv;
    @BindView(R.id.device_location_tv)
    TextView deviceLocationTv;
    @BindView(R.id.device_mileage_tv)
    TextView deviceMileageTv;
    @BindView(R.id.device_traffic_iv)
    ImageView deviceTrafficIv;
    @BindView(R.id.device_other_tv)
    TextView deviceOtherTv;
    @BindView(R.id.device_alarm)
    RelativeLayout deviceAlarmRl;
    @BindView(R.id.device_setting)
    RelativeLayout deviceSettingRl;
    @BindView(R.id.door_status_tv)
    TextView doorStatusTv;
    @BindView(R.id.air_conditioner_tv)
    TextView airConditionerTv;

    /**
     * render makes these three OBD rows visible only when the matching reading is not -1;
     * otherwise they keep the visibility the layout gives them.
     */
    @BindView(R.id.device_obd_mileage_ll)
    LinearLayout device_obd_mileage_ll;
    @BindView(R.id.device_obd_spend_ll)
    LinearLayout device_obd_spend_ll;
    @BindView(R.id.device_obd_oil_ll)
    LinearLayout device_obd_oil_ll;
    @BindView(R.id.tv_obd_mileage)
    TextView tv_obd_mileage;
    @BindView(R.id.tv_obd_spend)
    TextView tv_obd_spend;
    @BindView(R.id.tv_obd_oil)
    TextView tv_obd_oil;

    private ToolBarManager toolBarManager;
    private UShareHelper shareHelper;
    private GoogleMapManager helper;
    private TravelPlay travelPlay;
    /**
     * locationMarker is created once, the first time the location button centers on the user;
     * deviceMarker is created by the first deviceLocation call that finds the map ready, and is
     * then moved and re-iconed.
     */
    private Marker bubbleMarker, locationMarker, deviceMarker;
    /**
     * locationPoint comes from the map location listener, devicePoint is rebuilt by every render
     * from the status latitude and longitude strings, and lastPoint records the last position
     * deviceLocation drew.
     */
    private LatLng locationPoint, devicePoint, lastPoint;
    private String deviceMobile;
    private String gpsDevName, vin;
    private ShareLocationTimeDialog shareDialog;
    /**
     * Set to true by the first detail reply with a non-empty body; until then the track, alarm,
     * playback, setting and instruction buttons ignore clicks.
     */
    private boolean shouldNext = false;
    private String licenseNumber; // 车牌号
    private String carOwner; // 车主
    /**
     * Starts empty so the TextUtils.isEmpty checks in the poll, refresh, REFRESH event and
     * permission paths skip requests until the list event fills it.
     */
    private String deviceImei = "";

    private int iconId; // 设备图标（类型）
    private String panoramaThumbnail = "", panoramaThumbnailTitle;
    private int course; // 方向
    private int status; // 车辆状态
    /**
     * True when the latest detail JSON had an accStatus key inside deviceStatusBean; render uses
     * it to decide whether a wired device shows the ACC line at all.
     */
    private boolean hasAccStatus = false; //判断acc状态

    /**
     * Status text, address and GPS time kept only so the track button can pass them to the tracing
     * screen.
     */
    private String devStatusStr = "", devAddress = "";
    private Long devGpsTime = 0L;
    /**
     * hasInstructionPermission comes from the device brief and decides whether the instruction
     * button is visible; hasSendInstruction comes from the account roles and is forwarded to the
     * instruction list as isSend.
     */
    private boolean hasInstructionPermission = false;
    private boolean hasSendInstruction = false;

    private Handler mLoopHandler = new Handler();
    /**
     * Each run requests fresh detail when an IMEI is known and then posts itself again 10 s later,
     * so the poll keeps ticking until onPause removes it.
     */
    private Runnable mLoopRun = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(deviceImei)) {
                request(deviceImei);
            }
            // The repost happens even when the IMEI is still empty, so polling starts producing
            // requests as soon as the IMEI is set.
            mLoopHandler.postDelayed(this, 10 * 1000); // 10s
        }
    };

    @OnClick({R.id.device_name_copy, R.id.modify_title_iv, R.id.device_location_iv, R.id.device_nav_iv,
            R.id.device_panorama_iv, R.id.device_satellite_iv, R.id.device_traffic_iv, R.id.device_track,
            R.id.device_alarm, R.id.device_playback, R.id.device_mileage, R.id.device_setting, R.id.inst_iv, R.id.refresh_iv})
    public void deviceClick(View v) {
        // One handler serves every view listed in the OnClick annotation, switching on the clicked
        // view id.
        switch (v.getId()) {
            // Manual refresh issues the same detail request as the poll; with no IMEI it only
            // logs.
            case R.id.refresh_iv:
                if (!TextUtils.isEmpty(deviceImei)) {
                    request(deviceImei);
                } else {
                    LogUtils.e("deviceImei can not null");
                }
                break;
            case R.id.modify_title_iv: // 修改设备名称
                // The dialog starts with the current name; an empty entry shows a toast and leaves
                // the dialog open, while a non-empty entry closes it and sends the rename.
                new AlertInputDialog(getContext())
                        .builder()
                        .setTitle(getStringRes(R.string.modify_device_name))
                        .setValue(gpsDevName)
                        .setHideMsg(true)
                        .setOnRightClickListener(new AlertInputDialog.OnRightClickListener() {
                            @Override
                            public void onClick(String _value, Dialog dialog) {
                                if (TextUtils.isEmpty(_value)) {
                                    Toasting(getStringRes(R.string.rs10021) + "！");
                                } else {
                                    dialog.dismiss();
                                    modifyDeviceName(_value);
                                }
                            }
                        }).show();
                break;
            case R.id.device_name_copy:
                if (!TextUtils.isEmpty(deviceImei)) {
                    // copy trims the IMEI before placing it on the clipboard.
                    copy(deviceImei);
                }
                Toasting(getString(R.string.copied));
                break;
            case R.id.device_panorama_iv: // 全景图
                // The panorama screen needs the device coordinates, so before the first render
                // that sets devicePoint a toast is shown instead.
                if (devicePoint != null) {
                    Intent panoramaIntent = new Intent(getActivity(), PanoramaGoogleActivity.class);
                    panoramaIntent.putExtra("latitude", devicePoint.latitude);
                    panoramaIntent.putExtra("longitude", devicePoint.longitude);
                    panoramaIntent.putExtra("title", panoramaThumbnailTitle);
                    startActivity(panoramaIntent);
                } else {
                    Toasting(getStringRes(R.string.rs10068));
                }
                break;
            case R.id.device_nav_iv: // 导航
                if (devicePoint != null) {
                    // devAddress is passed with the coordinates; it holds whatever the last
                    // address lookup returned, or an empty string before any lookup.
                    MapUtil.openNav(getContext(), devicePoint.latitude, devicePoint.longitude, devAddress);
                }
                break;
            case R.id.device_satellite_iv: // 切换卫星，正常
                // Map type and traffic toggles are ignored until the map manager reports a map.
                if (helper.getGoogleMap() != null) {
                    helper.toggleMapType((ImageView) v);
                }
                break;
            case R.id.device_traffic_iv: // 路况
                if (helper.getGoogleMap() != null) {
                    // The view's activated state stores the traffic toggle: each click flips it
                    // and the traffic layer is set to match the new state.
                    boolean currentActive = v.isActivated();
                    v.setActivated(!currentActive);
                    if (!v.isActivated()) { // 是否可见
                        helper.setTraffic(false);
                    } else {
                        helper.setTraffic(true);
                    }
                }
                break;
            case R.id.device_mileage: // 行程
                moveTo(TravelActivity.class, false);
                break;
            case R.id.device_location_iv: // 当前位置
                if (helper.getGoogleMap() != null) {
                    // Activated means centered on the user: turning it on centers on locationPoint
                    // when a fix exists and adds the user marker only once, and turning it off
                    // re-centers on the device when its marker exists. deviceLocation turns this
                    // flag off every time it draws the device.
                    boolean currentActive = !v.isActivated();
                    v.setActivated(currentActive);
                    LogUtils.e("currentActive = " + currentActive);
                    if (currentActive) {
                        if (locationPoint != null) {
                            LogUtils.e("本地坐标 " + locationPoint.latitude + "-----------" + locationPoint.longitude);
                            helper.setCenterPoint(locationPoint);
                            if (locationMarker == null) {
                                locationMarker = helper.addMarker(locationPoint, R.drawable.ic_my_location);
                            }
                        }
                    } else { // 不可见
                        if (deviceMarker != null) {
                            helper.setCenterPoint(devicePoint);
                        }
                    }
                }
                break;
            case R.id.device_track: // 轨迹
                // Each navigation case posts a sticky event with the data its target screen needs
                // and then opens that screen, so the target can pick the data up when it
                // registers. The track screen gets the fullest set: IMEI, position, name, icon
                // type, course, status code, status text, address and GPS time.
                if (shouldNext) {
                    Map<String, Object> map = new HashMap<String, Object>();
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
                }
                break;
            case R.id.device_alarm: //必达告警
                // The alarm list gets only IMEI and name, playback adds position and icon type,
                // settings gets IMEI, VIN and owner, and the instruction list gets IMEI plus the
                // account's send permission.
                if (shouldNext) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("imei", deviceImei);
                    map.put("gpsDevName", gpsDevName);
                    EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_ALARM_LIST, map));
                    moveTo(AlarmActivity.class, false);
                }
                break;
            case R.id.device_playback: //行车回放
                if (shouldNext) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("imei", deviceImei);
                    map.put("point", devicePoint);
                    map.put("gpsDevName", gpsDevName);
                    map.put("iconType", iconId);
                    EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_REPLAY, map));
                    moveTo(ReplayActivity.class, false);
                }
                break;
            case R.id.device_setting: //车辆设置
                if (shouldNext) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("imei", deviceImei);
                    map.put("vin", vin);
                    map.put("carOwner", carOwner);
                    EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_SETTING, map));
                    moveTo(SettingActivity.class, false);
                }
                break;
            case R.id.inst_iv: // 指令
                if (shouldNext) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("imei", deviceImei);
                    map.put("isSend", hasSendInstruction);
                    EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_SETTING_2_INSTRUCTION_LIST, map));
                    moveTo(InstructionsActivity.class, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // Registration comes first because EventBus hands the latest sticky event to a sticky
        // subscriber during register, so deviceImei and preDevBean are filled before the map
        // setup, the provisional render and the permission request read them.
        EventBus.getDefault().register(this);

        boolean isDeviceLogin = Acache.get().getBoolean("is_device_login");
        // Sessions logged in as a device hide the alarm and settings rows; other sessions show
        // them.
        if (isDeviceLogin) { // 如果设备登录
            deviceAlarmRl.setVisibility(View.GONE);
            deviceSettingRl.setVisibility(View.GONE);
        } else {
            deviceAlarmRl.setVisibility(View.VISIBLE);
            deviceSettingRl.setVisibility(View.VISIBLE);
        }

        toolBarManager = new ToolBarManager(getActivity(), mToolbar);
        toolBarManager.setTitle(getStringRes(R.string.device_detail));
        toolBarManager.setBackground(getColorRes(R.color.white));
        toolBarManager.showBackIcon(true);
        // The listener reads shareDialog only when tapped, after initShareModule has built it, and
        // passes the current IMEI and name each time so a rename is picked up.
        toolBarManager.setRightImageView(R.drawable.ic_share, new ToolBarManager.OnClickListener() {
            @Override
            public void onClick() {
                shareDialog.setData(deviceImei, gpsDevName);
                shareDialog.show();
            }
        });

        // initMapView also starts the first detail request, so the provisional render below
        // normally runs before that reply arrives.
        initMapView();

        // Renders the values carried by the list event so the screen is filled while the first
        // detail reply is pending.
        if (preDevBean != null) {
            render(preDevBean);
        }

        final ImageView instIv = findViewById(R.id.inst_iv);
        // The instruction button stays invisible until the device brief shows that the device
        // takes instructions.
        instIv.setVisibility(View.INVISIBLE);

        initShareModule();

        // Starts the chain permission, then device brief, which ends in the instruction button's
        // visibility.
        requestPermission();
    }

    /**
     * Reads the account roles for hasSendInstruction; only after a non-null reply does it fetch
     * the device brief, so the instruction button appears only when both calls succeed and the
     * brief allows instructions. Failures are only logged.
     */
    private void requestPermission() {
        String accountId = Acache.get().getString("accountId");

        RetrofitUtil.getNetSrvice()
                .getPermission(accountId)
                .compose(RxHelper.<DevicePermission>observableIO2Main(this))
                .subscribe(new BaseObserver<DevicePermission>() {
                    @Override
                    public void onSuccess(DevicePermission model) {
                        if (model != null) {
                            hasSendInstruction = model.hasSendInstruction(model.getRoles());

                            if (!TextUtils.isEmpty(deviceImei)) {
                                getDeviceInfo(deviceImei);
                            } else {
                                LogUtils.e("设备imei号不可为空！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(final String msg) {
                        LogUtils.e("getPermission ==>" + msg);
                    }
                });
    }

    /**
     * Asks for the device brief and shows the instruction button when the brief grants instruction
     * permission, hiding it otherwise; a failed call leaves the button as initView set it,
     * invisible.
     */
    private void getDeviceInfo(String imei) {
        RetrofitUtil.getNetSrvice()
                .getDeviceBrief(imei)
                .compose(RxHelper.<DeviceBriefBean>observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceBriefBean>() {
                    @Override
                    public void onSuccess(DeviceBriefBean model) {
                        if (model != null) {
                            hasInstructionPermission = model.hasInstructionPermission();
                            final ImageView instIv = findViewById(R.id.inst_iv);
                            instIv.setVisibility(hasInstructionPermission ? View.VISIBLE : View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(final String msg) {
                        LogUtils.e("getDeviceBrief ==>" + msg);
                    }
                });
    }

    /**
     * Returning true from the listener consumes each marker tap, so the map neither moves to the
     * marker nor opens its info window. Nothing is installed while the map is still null.
     */
    public void setMarkerListener() {
        GoogleMap googleMap = helper.getGoogleMap();
        if (googleMap != null)
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // 拦截标记点击的默认行为
                    return true;
                }
            });
    }

    /**
     * 初始化分享控件
     */
    private void initShareModule() {
        // The share helper and dialog are created once; the dialog produces the link and reports
        // the chosen target through onShare.
        shareHelper = new UShareHelper(getActivity());
        shareDialog = new ShareLocationTimeDialog(getContext());
        shareDialog.setShareListener(new ShareLocationTimeDialog.ShareListener() {
            @Override
            public void onShare(int type, String shareLink) {
                // 1 微信 2 QQ 3 FaceBook
                switch (type) {
                    case ShareLocationTimeDialog.SHARE_WX:
                        shareHelper.shareWxLink(gpsDevName,
                                "Click the link to see my location", new UMImage(getContext(),
                                        "http://m.qpic.cn/psc?/5a9bdaaa-accb-4b98-b7a8-9a3e56bcce3b/u88agf.Ae1TGJZuaUYX5TaCdDLooY5cCTJibBUmeiIgNTZMEV3zC" +
                                                ".*XaWrSfqZvmTguMb1MYdaj6rcgnVe92TUYp6OxgVBk6DJMo6rr1lJk!/b&bo=KQEpAQAAAAADByI!&rf=viewer_4&t=5"), shareLink);
                        break;
                    case ShareLocationTimeDialog.SHARE_QQ:
                        shareHelper.shareQQLink(gpsDevName, "Click the link to see my location", new UMImage(getContext(), "http://m.qpic.cn/psc?/5a9bdaaa-accb-4b98-b7a8-9a3e56bcce3b/u88agf.Ae1TGJZuaUYX5TaCdDLooY5cCTJibBUmeiIgNTZMEV3zC.*XaWrSfqZvmTguMb1MYdaj6rcgnVe92TUYp6OxgVBk6DJMo6rr1lJk!/b&bo=KQEpAQAAAAADByI!&rf=viewer_4&t=5"), shareLink);
                        break;
                    case ShareLocationTimeDialog.SHARE_FACEBOOK:
                        shareHelper.shareFacebook2(gpsDevName, "Click the link to see my location", new UMImage(getContext(), "http://m.qpic.cn/psc?/5a9bdaaa-accb-4b98-b7a8-9a3e56bcce3b/u88agf.Ae1TGJZuaUYX5TaCdDLooY5cCTJibBUmeiIgNTZMEV3zC.*XaWrSfqZvmTguMb1MYdaj6rcgnVe92TUYp6OxgVBk6DJMo6rr1lJk!/b&bo=KQEpAQAAAAADByI!&rf=viewer_4&t=5"), shareLink);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 事件回调
     *
     * @param _event 回调事件
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent _event) {
        // The list event builds a provisional DeviceDetailBean from string extras. Status and the
        // three times go through Integer.parseInt and Long.parseLong, which throw
        // NumberFormatException on a missing or non-numeric value, so the list screen has to send
        // all four; address and icon type are optional.
        if (_event != null) {
            if (_event.getType() == EventTable.VEHICLE_LIST_2_DETAIL) {
                deviceImei = _event.getString("imei");
                gpsDevName = _event.getString("name");

                preDevBean = new DeviceDetailBean();
                preDevBean.setName(gpsDevName);
                preDevBean.setImei(deviceImei);
                // The address is copied only when non-empty and the icon type only when present,
                // so missing extras leave the bean defaults.
                if (!TextUtils.isEmpty(_event.getString("gpsAddress"))) {
                    preDevBean.setGpsAddress(_event.getString("gpsAddress"));
                }
                DeviceDetailBean.DeviceStatusBean statusBean = new DeviceDetailBean.DeviceStatusBean();
                statusBean.setStatus(Integer.parseInt(_event.getString("status")));
                statusBean.setStatusTime(Long.parseLong(_event.getString("statusTime")));
                statusBean.setHeartTime(Long.parseLong(_event.getString("heartTime")));
                statusBean.setGpsTime(Long.parseLong(_event.getString("gpsTime")));
                statusBean.setLat(_event.getString("lat"));
                statusBean.setLng(_event.getString("lng"));
                preDevBean.setDeviceStatusBean(statusBean);
                DeviceDetailBean.DeviceTypeBean typeBean = new DeviceDetailBean.DeviceTypeBean();
                if (_event.getString("iconType") != null) {
                    typeBean.setDeviceTypeId(Integer.parseInt(_event.getString("iconType")));
                }
                preDevBean.setDeviceTypeBean(typeBean);
            } else if (_event.getType() == EventTable.REFRESH) {
                if (!TextUtils.isEmpty(deviceImei)) {
                    request(deviceImei);
                }
            }
        }
    }

    /**
     * Provisional bean from the list event; initView renders it once, and later renders use server
     * data instead.
     */
    private DeviceDetailBean preDevBean = null;

    /**
     * 初始化地图
     */
    private void initMapView() {
        // The ready callback is empty, so map-dependent code checks helper.getGoogleMap() for null
        // instead of waiting for it.
        helper = new GoogleMapManager(getActivity(), getChildFragmentManager(), R.id.google_map,
                new GoogleMapManager.OnMapReadyListener() {
                    @Override
                    public void onMapReady(GoogleMap _map) {
                    }
                });
        // On the first location fix the user position is stored, a TravelPlay is built on the
        // current map and the marker-tap interceptor is installed, so both wait for a fix; a
        // failed fix only logs.
        helper.setLocationListener(new GoogleMapManager.LocationListener() {
            @Override
            public void onSuccess(LatLng _latLng) {
                locationPoint = _latLng;

                travelPlay = new TravelPlay(helper.getGoogleMap()).setMode(3);
                setMarkerListener();
            }

            @Override
            public void onFailed() {
                LogUtils.e("定位失败！");
            }
        });

        // Starts the first detail request as soon as the map manager exists; marker drawing inside
        // render is skipped if the map is not ready yet.
        if (!TextUtils.isEmpty(deviceImei)) request(deviceImei);
    }

    /**
     * Uses the platform clipboard service; the text is trimmed first, so surrounding spaces are
     * not copied.
     */
    public void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Lets request fetch the address only on its first call; later lookups come from render when
     * the position changes.
     */
    private boolean isFirstGetAddress = true;

    /**
     * 请求设备地址
     *
     * @param _imei 设备号
     */
    private void requestAddress(final String _imei) {
        // Sends the IMEI with the system language and reads the raw body as JSON. The label and
        // devAddress change only when gpsAddress is present and non-empty; any exception is
        // printed and the previous address stays.
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("imei", _imei);
        infoMap.put("lang", LanguageUtil.getSystemLanguage());

        RetrofitUtil.getNetSrvice()
                .getDeviceAddress(infoMap)
                .compose(RxHelper.<ResponseBody>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<ResponseBody>(getContext(), false) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        if (body != null) {
                            try {
                                String bodyText = body.string();
                                LogUtils.e("接口详情----:" + bodyText);
                                if (!TextUtils.isEmpty(bodyText)) {
                                    JSONObject json = new JSONObject(bodyText);
                                    if (json.has("gpsAddress")) {
                                        String address = json.getString("gpsAddress");
                                        if (!TextUtils.isEmpty(address)) {
                                            deviceLocationTv.setText(address);
                                            devAddress = address;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(final String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);
                    }
                });
    }

    /**
     * 请求设备信息
     *
     * @param _imei 设备号
     */
    private void request(final String _imei) {
        // The first call also triggers the one-time address lookup.
        if (isFirstGetAddress) {
            isFirstGetAddress = false;
            requestAddress(_imei);
        }

        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("imei", _imei);
        infoMap.put("mapType", String.valueOf(MapType.Google));
        // The language sent is "zh" when the app runs with its China setting and "en" otherwise,
        // while requestAddress sends the system language.
        String language = LanguageUtil.isInnerAppChina() ? "zh" : "en";
        infoMap.put("lang", language);

        RetrofitUtil.getNetSrvice()
                .getDeviceInfo2(infoMap)
                .compose(RxHelper.<ResponseBody>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<ResponseBody>(getContext(), false) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        if (body != null) {
                            try {
                                String bodyText = body.string();
                                if (!TextUtils.isEmpty(bodyText)) {
                                    JSONObject result = new JSONObject(bodyText);
                                    // The raw JSON is checked for the accStatus key before Gson
                                    // parsing, because whether the key exists, not its value,
                                    // decides if render shows the ACC line at all.
                                    if (result.has("deviceStatusBean")) {
                                        JSONObject jsonObject = result.getJSONObject("deviceStatusBean");
                                        hasAccStatus = jsonObject.has("accStatus");
                                        LogUtils.e("hasAccStatus = " + hasAccStatus);
                                    }
                                    DeviceDetailBean bean = new Gson().fromJson(bodyText, DeviceDetailBean.class);
                                    if (bean != null) {
                                        render(bean);
                                    }
                                    // Set after render so the navigation buttons carry the values
                                    // just parsed.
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
                    public void onFailure(final String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);
                    }
                });
    }

    /**
     * 修改设备名称
     *
     * @param _name 设备名
     */
    private void modifyDeviceName(final String _name) {
        // Sends the new name with the owner, phone, plate and VIN held from the last render, using
        // empty strings for missing owner, phone and plate, as a UTF-8 JSON body with the language
        // fixed to "en". Result code 0 updates the label and gpsDevName; any other code shows the
        // server's message, and a null result or result bean shows nothing.
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("name", _name); // 设备名
        infoMap.put("imei", deviceImei);
        infoMap.put("carOwner", TextUtils.isEmpty(carOwner) ? "" : carOwner); // 车主
        infoMap.put("deviceMobile", TextUtils.isEmpty(deviceMobile) ? "" : deviceMobile); // 车主电话
        infoMap.put("licenseNumber", TextUtils.isEmpty(licenseNumber) ? "" : licenseNumber); // 车牌号
        infoMap.put("vin", vin);

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(infoMap));

        RetrofitUtil.getNetSrvice()
                .modifyDeviceName("en", body)
                .compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
                    @Override
                    public void onSuccess(final MessageResult _result) {
                        if (_result != null) {
                            MessageResult.ResultBean resultBean = _result.getResultBean();
                            if (resultBean != null) {
                                if (resultBean.getCode() == 0) {
                                    Toasting(getStringRes(R.string.rs10038) + "！");
                                    deviceNameTv.setText(_name);
                                    gpsDevName = _name;
                                } else {
                                    Toasting(resultBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(final String msg) {
                        LogUtils.e("setInstruction ==>" + msg);
                    }
                });
    }

    /**
     * Position from the previous render, compared with the new one to detect movement.
     */
    private LatLng preDevicePoint;

    /**
     * 渲染页面
     *
     * @param _detailBean 实体
     */
    private void render(final DeviceDetailBean _detailBean) {
        // Icon id 0 is replaced by 1, so an icon id of 0 never reaches the marker; the value is
        // also cached under "switch_icon". Example: a reply with iconId 0 draws the marker with
        // icon 1.
        iconId = _detailBean.getIconId() == 0 ? 1 : _detailBean.getIconId();
        Acache.get().setCache("switch_icon", iconId);
        vin = _detailBean.getVin();
        carOwner = _detailBean.getCarOwner();
        licenseNumber = _detailBean.getLicenseNumber();
        gpsDevName = _detailBean.getName();
        deviceMobile = _detailBean.getDeviceMobile();
        // gpsDevName is overwritten from every render, so a name changed on the server shows up on
        // the next poll.
        deviceNameTv.setText(_detailBean.getName());

        int isWireless = _detailBean.getIsWireless(); // 是否无线

        float mileage = _detailBean.getMileage(); // 里程
        float instantOil = _detailBean.getInstantOil(); // 油耗
        float fuelLevel = _detailBean.getFuelLevel(); // 油量
        LogUtils.e("-mileage:" + mileage + "--instantOil:" + instantOil + "--fuelLevel:" + fuelLevel);
        LogUtils.e("--isTrue:" + (mileage != 0f));
        // A reading of -1 leaves its row untouched; any other value, including 0, is shown.
        // Example: mileage 12.5 makes the mileage row visible with text "12.5".
        if (mileage != -1f) {
            device_obd_mileage_ll.setVisibility(View.VISIBLE);
            tv_obd_mileage.setText(mileage + "");
        }
        if (instantOil != -1f) {
            device_obd_spend_ll.setVisibility(View.VISIBLE);
            tv_obd_spend.setText(instantOil + "");
        }
        if (fuelLevel != -1f) {
            device_obd_oil_ll.setVisibility(View.VISIBLE);
            tv_obd_oil.setText(fuelLevel + "");
        }


        DeviceDetailBean.DeviceStatusBean statusBean = _detailBean.getDeviceStatusBean();
        if (statusBean != null) {
            course = statusBean.getCourse();
            status = statusBean.getStatus();
            // Latitude and longitude arrive as strings; Double.parseDouble throws on a null or
            // malformed value.
            devicePoint = new LatLng(Double.parseDouble(statusBean.getLat()), Double.parseDouble(statusBean.getLng()));


            // Bearing update and address lookup run only when both latitude and longitude differ
            // from the previous render; the first render has no previous point, so it skips them.
            if (preDevicePoint != null && devicePoint.latitude != preDevicePoint.latitude &&
                    devicePoint.longitude != preDevicePoint.longitude) { // 经纬度不同时
                checkDeviceCourse(preDevicePoint, devicePoint);

                requestAddress(deviceImei);
            }
            preDevicePoint = devicePoint;
            // Example: moving at 40 km/h for 125 s with location type 1 gives devStatusStr
            // "<moving> 40km/h 2<min>5<s>" and a label of "<moving> 40km/h·2<min>5<s> <type 1
            // text>"; when the duration is empty the dot is left out.
            String deviceStatusStr = getDeviceStatus(statusBean.getStatus(), statusBean.getSpeed());
            String deviceTime = getDeviceTime(statusBean.getStatusTime());
            devStatusStr = deviceStatusStr + " " + deviceTime;
            devGpsTime = statusBean.getGpsTime();
            deviceStatusStr += (TextUtils.isEmpty(deviceTime) ? "" : ("·" + deviceTime)) + " "
                    + getLocationType(statusBean.getLocationType());
            deviceStatusTimeTv.setText(deviceStatusStr);

            // A heart or GPS time of 0 leaves its label as it was.
            if (statusBean.getHeartTime() != 0)
                deviceSignalTv.setText(":" + TimeUtils.getSimpleTime(statusBean.getHeartTime()));
            if (statusBean.getGpsTime() != 0)
                deviceLocationTimeTv.setText(":" + TimeUtils.getSimpleTime(statusBean.getGpsTime()));

            // Wireless devices show the battery percentage. Wired devices show an ACC line only
            // when the key was present: ACC on while not offline shows acc_status, otherwise
            // rs10125.
            if (isWireless == 1) {
                deviceOtherTv.setVisibility(View.VISIBLE);
                deviceOtherTv.setText(getStringRes(R.string.rs10114) + ":" + statusBean.getChargePercentage() + "%");
            } else { // hasAccStatus
                if (hasAccStatus) {
                    deviceOtherTv.setVisibility(View.VISIBLE);
                    if (statusBean.isAccStatus()) {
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
            }

            // The marker update runs last in this block, so course, status and iconId from this
            // reply are used.
            deviceLocation(statusBean.getStatus(), devicePoint);
        }

        DeviceDetailBean.DeviceTypeBean typeBean = _detailBean.getDeviceTypeBean();
        if (typeBean != null) {
            deviceModeTv.setText(TextUtils.isEmpty(typeBean.getTypeName()) ? "" : typeBean.getTypeName());
            // Example: type name "ABC" on a wired device gives "<device type>:ABC-<wired>".
            deviceTypeTv.setText(getStringRes(R.string.device_type) + ":" + typeBean.getTypeName() + "-" + getStringRes(typeBean.isWireless() ? R.string.wireless : R.string.wired));
        }

        deviceRecordNameTv.setText(_detailBean.getLicenseNumber());
        deviceCodeTv.setText(TextUtils.isEmpty(_detailBean.getImei()) ? "" : _detailBean.getImei());
        if (_detailBean.getActivateTime() != 0) {
            // Activation time is in seconds and is multiplied by 1000 for the millisecond
            // formatter; 0 leaves the label unchanged.
            deviceActiveTimeTv.setText(TimeUtils.getSimpleTime2(_detailBean.getActivateTime() * 1000L)); // 激活时间
        }

        // "1" shows the door_status_on text, any other non-null value shows door_status_off, and
        // null leaves the label unchanged; the air conditioner field follows the same rule.
        if (_detailBean.getCarDoorStatus() != null) {
            String isUnLock = _detailBean.getCarDoorStatus();
            if ("1".equals(isUnLock)) {
                doorStatusTv.setText(getStringRes(R.string.door_status_on));
            } else {
                doorStatusTv.setText(getStringRes(R.string.door_status_off));
            }
        }

        if (_detailBean.getAirConditioner() != null) {
            String isAirConditioner = _detailBean.getAirConditioner();
            if ("1".equals(isAirConditioner)) {
                airConditionerTv.setText(getStringRes(R.string.air_conditioner_on));
            } else {
                airConditionerTv.setText(getStringRes(R.string.air_conditioner_off));
            }
        }

        if (_detailBean.getPlatformEndtime() != 0) {
            // The end time is in seconds. Any end time at or after the 2030-01-01 timestamp shows
            // the rs10141 label; earlier ones show the formatted date, and 0 leaves the label
            // unchanged.
            if (TimeUtils.getTimestamp("2030-01-01") < (_detailBean.getPlatformEndtime() * 1000L + 1L)) { // 如果是无限期
                deviceExpireTimeTv.setText(getStringRes(R.string.rs10141)); // 无限期
            } else {
                deviceExpireTimeTv.setText(TimeUtils.getSimpleTime2(_detailBean.getPlatformEndtime() * 1000L)); // 到期时间
            }
        }

        String user = _detailBean.getCarOwner();
        userNameTv.setText(TextUtils.isEmpty(user) ? "" : user); // 用户名
    }

    /**
     * Turns the existing device marker to the bearing from the previous point to the new one; with
     * no marker yet, nothing happens.
     */
    private void checkDeviceCourse(LatLng _origin, LatLng _dest) {
        double angle = getAngle(_origin, _dest);

        if (deviceMarker != null) {
            deviceMarker.setRotation((float) (angle));
        }
    }

    /**
     * 设备的位置
     *
     * @param _status   状态
     * @param _position 位置
     */
    private void deviceLocation(final int _status, final LatLng _position) {
        // Nothing is drawn until the map exists. The first call adds the device marker with the
        // icon for the status and iconId, rotated by course, and zooms to it; later calls move,
        // rotate and re-icon the same marker and re-center without changing zoom.
        if (helper.getGoogleMap() != null) {
            // Clears the location toggle, because the camera is now on the device rather than the
            // user.
            locationIv.setActivated(false);
            if (bubbleMarker != null) {
                bubbleMarker.setVisible(false);
            }

            if (deviceMarker == null) {
                deviceMarker = helper.addMarker(_position,
                        helper.getDeviceMarker(_status, iconId),
                        course);
                helper.setCenterPointWithZoom(_position);
            } else { // 更新
                LogUtils.e("course = " + course);
                LogUtils.e("lat = " + _position.latitude + "-----lng = " + _position.longitude);
                deviceMarker.setPosition(_position);
                deviceMarker.setRotation(course);
                deviceMarker.setIcon(helper.getFitBitmapDescriptor(helper.getDeviceMarker(_status, iconId)));
                helper.setCenterPoint(_position);
            }
            lastPoint = _position;
        }
    }

    private boolean isChange(LatLng _position) {
        return lastPoint.latitude != _position.latitude || lastPoint.longitude != _position.longitude;
    }

    /**
     * 获取设备状态
     *
     * @param _status 状态
     * @param _speed  速度
     * @return 状态文本
     */
    private String getDeviceStatus(int _status, int _speed) {
        // Maps the VehicleConfig status code to its label; only the moving state adds the speed,
        // e.g. speed 42 gives "<moving> 42km/h". An unknown code gives an empty string.
        String status = "";
        switch (_status) {
            case VehicleConfig.MOTIONLESS:
                status = getStringRes(R.string.device_status_0);
                break;
            case VehicleConfig.MOVE:
                status = getStringRes(R.string.device_status_1);
                status += " " + _speed + "km/h";
                break;
            case VehicleConfig.OFFLINE:
                status = getStringRes(R.string.device_status_2);
                break;
            case VehicleConfig.UNUSED:
                status = getStringRes(R.string.device_status_3);
                break;
            case VehicleConfig.EXPIRED:
                status = getStringRes(R.string.device_status_4);
                break;
        }
        return status;
    }

    /**
     * 获取设备状态持续时间
     *
     * @param _statusTime 状态时间（毫秒）
     * @return 时长文本
     */
    private String getDeviceTime(long _statusTime) {
        // Age of the status in whole seconds. An age under 1 s, or a status time in the future,
        // gives an empty string.
        long stampInterval = System.currentTimeMillis() - _statusTime; // ms
        stampInterval /= 1000; // s

        if (stampInterval == 0) {
            return "";
        }

        String duration = "";
        // Example: 90061 s gives hours 25, so 1 day and 1 hour are shown and minutes dropped; 3725
        // s gives 1 hour 2 minutes; 125 s gives 2 minutes 5 seconds; 7 s gives 7 seconds.
        int hours = (int) (stampInterval / (60 * 60));
        int minutes = (int) ((stampInterval - hours * 60 * 60) / 60);
        int seconds = (int) ((stampInterval - hours * 60 * 60) % 60);
        if (stampInterval > 0) {
            if (hours > 0) {
                if ((hours / 24) > 0) { // 天
                    int day = hours / 24;
                    duration += day + getStringRes(R.string.day);
                    duration += (hours % 24) + getStringRes(R.string.hour);
                } else { // 小时
                    duration += hours + getStringRes(R.string.hour);
                    duration += minutes + getStringRes(R.string.minute);
                }
            } else {
                if (minutes > 0) {
                    duration += minutes + getStringRes(R.string.minute);
                    duration += seconds + getStringRes(R.string.second);
                } else {
                    duration += seconds + getStringRes(R.string.second);
                }

            }
        }
        return duration;
    }

    /**
     * 获取定位方式
     *
     * @param _locationType 定位类型
     * @return 定位方式文本
     */
    private String getLocationType(int _locationType) {
        // Only codes 0, 1, 2 and 4 have labels; any other code, 3 included, gives an empty string.
        String locationType = "";
        switch (_locationType) {
            case 0:
                locationType = getStringRes(R.string.locationType_0);
                break;
            case 1:
                locationType = getStringRes(R.string.locationType_1);
                break;
            case 2:
                locationType = getStringRes(R.string.locationType_2);
                break;
            case 4:
                locationType = getStringRes(R.string.locationType_4);
                break;
        }
        return locationType;
    }

    /**
     * Bearing in degrees from the slope of latitude over longitude. Straight north gives 0 and
     * south 180; due east gives 90 and west -90. Example: origin (0,0) to (1,1) has slope 1, atan
     * gives 45, no 180 shift, result -45; to (-1,-1) the shift applies and gives 135; to (1,-1)
     * slope -1 with shift gives 45.
     */
    private double getAngle(LatLng _origin, LatLng _dest) {
        final double slope = getSlope(_origin, _dest);

        if (slope == Double.MAX_VALUE) {
            return _dest.latitude > _origin.latitude ? 0.0 : 180.0;
        }

        if (slope == 0.0) {
            return _dest.longitude > _origin.longitude ? 90.0 : -90.0;
        }

        float deltAngle = 0;
        // The 180 shift applies when the latitude change and the slope have opposite signs.
        if ((_dest.latitude - _origin.latitude) * slope < 0) {
            deltAngle = 180;
        }

        double radians = Math.atan(slope);
        double angle = 180 * (radians / Math.PI) + deltAngle - 90;

        return angle;
    }

    /**
     * Returns Double.MAX_VALUE when the longitudes are equal, which getAngle treats as a due north
     * or south move, so there is no division by zero.
     */
    private double getSlope(LatLng _origin, LatLng _dest) {
        if (_dest.longitude == _origin.longitude) {
            return Double.MAX_VALUE;
        }
        return (_dest.latitude - _origin.latitude) / (_dest.longitude - _origin.longitude);
    }

    /**
     * Stops the poll while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mLoopHandler != null) {
            mLoopHandler.removeCallbacks(mLoopRun);
        }
    }

    /**
     * The poll resumes with a 10 s delay, not immediately; onPause removes it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLoopHandler != null) {
            mLoopHandler.postDelayed(mLoopRun, 10 * 1000); // 10s
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        // The map manager is forwarded each start and stop, before the fragment's own super call.
        helper.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        helper.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering matches the register in initView, so no further events reach a destroyed
        // fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Layout holding the map container R.id.google_map and every bound view above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail_google;
    }
}
