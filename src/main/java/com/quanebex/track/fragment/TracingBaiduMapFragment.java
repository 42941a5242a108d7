/*
 * Shows one tracked device on a Baidu map and keeps it current by polling a server. A sticky
 * EventBus event from the vehicle detail screen supplies the device id, name, first point, icon
 * data and initial texts, and initView registers for it before anything reads those fields. A
 * Handler then fetches device info every 10 seconds. Each successful reply updates the status,
 * address and time texts, swaps the marker icon when the status changes, and animates the marker
 * when the coordinates move. The user's own location, reported through BaiduMapMaster, drives the
 * distance text, route planning and the navigation button.
 */
package com.quanebex.track.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.bean.DeviceDetailBean;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.nav.BaiduNavHelper;
import com.quanebex.track.net.utils.BaseObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.BaiduMapMaster;
import com.quanebex.track.utils.BaiduMapVehicleMoveUtil;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.utils.TracingUtil;
import com.quanebex.track.utils.VehicleIconUtils;
import com.zalvoza.utils.common.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TracingBaiduMapFragment extends BaseFragment {
    /**
     * 百度地图
     */
    private BaiduMap mBaiduMap;
    /**
     * 定位按钮
     */
    @BindView(R.id.ib_trace_location)
    public ImageButton ib_trace_location;

    /**
     * 车辆状态
     */
    @BindView(R.id.tv_trace_status)
    public TextView tv_trace_status;
    @BindView(R.id.tv_trace_distance)
    public TextView tv_trace_distance;
    @BindView(R.id.tv_trace_address)
    public TextView tv_trace_address;
    @BindView(R.id.tv_trace_time)
    public TextView tv_trace_time;
    private BaiduNavHelper navHelper;

    /**
     * 地图工作类
     */
    private BaiduMapMaster mapMaster;
    /**
     * 车辆圖標
     */
    private Marker devMarker;

    /**
     * iconType, status and course come from the sticky event. All three build the first marker,
     * status also seeds preStatus, and iconType is reused with each polled status to pick a new
     * icon.
     */
    private int iconType;
    private int status;
    private int course;
    /**
     * mDevPoint is the device's latest known point: it is set from the event, then replaced by
     * each poll that carries coordinates. locationPoint is the user's position and stays null
     * until the first location callback.
     */
    private LatLng mDevPoint;
    private LatLng locationPoint;
    private String devName;
    private String imei;

    /**
     * Formats GPS times, read as milliseconds since the epoch, using the phone's default locale
     * and time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * These defaults hold only until onEvent fills them; handleEnderData shows them before the
     * first poll replies.
     */
    private String devStatusStr = "";
    private String devAddress = "";
    private Long devGpsTime = 0L;

    /**
     * 上一個座標點
     */
    private LatLng prePoint;
    /**
     * The last status applied to the marker icon. handleServiceData compares each polled status
     * against it, so the bitmap is rebuilt only on a change.
     */
    private int preStatus;

    @Override
    public void initView() {
        ButterKnife.bind(this, getContentView());
        // EventBus hands the latest sticky event to a sticky subscriber as it registers, so this
        // call must come before initTitleBar, initMapView and initData, which read devName and
        // mDevPoint.
        EventBus.getDefault().register(this);
        initTitleBar();
        initMapView();
        initData();
        // devMarker is kept so later polls can swap its icon and animate it. The second, plain
        // marker pins the point where tracing began.
        devMarker = mapMaster.addVehicleMarker(status, iconType, mDevPoint, course);
        mapMaster.addNormalMarker(prePoint, R.drawable.ic_location_point);
        handleEnderData();
        // Starts the polling loop. This immediate message fetches at once, and handleMessage then
        // re-posts every 10 seconds.
        mHandler.sendEmptyMessage(1);
        initNav();
        initListener();
    }

    private void initNav() {
        navHelper = new BaiduNavHelper(getContext());
        navHelper.init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_baidu_map_tracing;
    }

    /**
     * Kept as a field so onDestroy can destroy the view.
     */
    private MapView mMapView = null;

    /**
     * Centers the map on the event's point and seeds prePoint and preStatus from the event, so the
     * first poll only animates or re-icons the marker if the device really moved or changed state.
     */
    public void initData() {
        mapMaster.setCenter(mDevPoint);
        prePoint = mDevPoint;
        preStatus = status;
    }


    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event == null){
            return;
        }
        // Only this event type fills the fields; other events are ignored and leave the defaults
        // in place.
        if (event.getType() == EventTable.VEHICLE_DETAIL_2_TRACING){
            imei = event.getString("imei");
            devName = event.getString("gpsDevName");
            mDevPoint = event.getObject("point", LatLng.class);
            iconType = event.getInt("iconType");
            course = event.getInt("iconCourse");
            status = event.getInt("iconStatus");

            devStatusStr = event.getString("devStatusStr");
            devAddress = event.getString("devAddress");
            devGpsTime = event.getLong("devGpsTime");
        }
    }

    private void initListener() {
        ImageView iv_map_nav = findViewById(R.id.iv_trace_nav);
        iv_map_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ends are needed. locationPoint stays null until the first location fix, so
                // taps before that do nothing.
                if (mDevPoint == null || locationPoint == null) {
                    return;
                }
                LogUtils.e("devicePoint = " + new Gson().toJson(mDevPoint));
                LogUtils.e("locationPoint = " + new Gson().toJson(locationPoint));
                // Navigation runs from the user's position to the device's latest polled point.
                navHelper.startNav(locationPoint,mDevPoint);
            }
        });
    }

    /**
     * 每個10秒,從服務器獲取數據
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 triggers a fetch, but every message re-arms the timer below.
            if (msg.what == 1){
                getDataFromServer();
            }

            // Re-posting on each message keeps the loop alive until onDestroy clears the queue.
            // With the immediate first message, fetches start at about 0 s, 10 s, 20 s and so on.
            mHandler.sendEmptyMessageDelayed(1, 10000L);
        }
    };

    private void getDataFromServer() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        // This Baidu screen sends mapType "1", while the Google screen sends "0". v is the current
        // time in whole seconds, so the parameters differ on each request.
        params.put("mapType", "1");
        params.put("isNeedAddress", "true");
        params.put("v", ""+(new Date().getTime()/1000));
        RetrofitUtil.getNetSrvice().getDeviceInfo(params).compose(RxHelper.<DeviceDetailBean>observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean detailBean) {
                        // Replies with a non-zero result code are dropped without touching the
                        // views. Transport failures are only logged.
                        if (detailBean.getResultBean().getCode() == 0){
                            handleServiceData(detailBean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo:" + msg);
                    }
                });
    }

    private void handleEnderData() {
        tv_trace_status.setText(devStatusStr);
        tv_trace_address.setText(devAddress);

        tv_trace_time.setText(sdf.format(new Date(devGpsTime)));

        /** 设备定位点到用户的距离  */
        if (locationPoint != null && locationPoint.longitude != 0) {
            Double distance = DistanceUtil.getDistance(locationPoint, mDevPoint);
            String distanceStr;
            // Above 1000 m the distance is shown in whole kilometres, otherwise in whole metres:
            // 2400 m gives 2km, 1000 m stays 1000m, and 850.6 m gives 851m.
            if (distance > 1000){
                distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", distance / 1000) + "km";
            }else{
                distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", distance) + "m";
            }
            tv_trace_distance.setText(distanceStr);
        }
    }

    /**
     * 处理从服务器获取数据
     * @param deviceDetailBean 设备详细信息
     */
    private void handleServiceData(DeviceDetailBean deviceDetailBean) {
        // Runs only for replies with result code 0. The texts are refreshed first, so they still
        // update when the reply has no coordinates and the method returns early.
        String statusStr = TracingUtil.getStatus(deviceDetailBean,getContext());
        tv_trace_status.setText(statusStr);

        //车辆图标转换
        int status = deviceDetailBean.getDeviceStatusBean().getStatus();
        // The local status shadows the field, which keeps the event value. With an event status of
        // 0 and polls reporting 0, 0, 2, the icon is rebuilt only on the third poll.
        if (preStatus != status){
            preStatus = status;
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(status, iconType));
            devMarker.setIcon(bitmap);
        }

        //地址
        String address = deviceDetailBean.getGpsAddress();
        // A null address shows the no-location text. An empty string is shown as it is.
        if (address == null){
            address = getStringRes(R.string.no_dev_location);
        }
        tv_trace_address.setText(address);

        Long gpsTime = deviceDetailBean.getDeviceStatusBean().getGpsTime();
        tv_trace_time.setText(sdf.format(new Date(gpsTime)));


        // lat/lng arrive as strings. A device without a fix (null or empty lat/lng) keeps its
        // last point; the text fields above have already been updated.
        if (TextUtils.isEmpty(deviceDetailBean.getDeviceStatusBean().getLat()) || TextUtils.isEmpty(deviceDetailBean.getDeviceStatusBean().getLng())) {
            return;
        }
        LatLng point = new LatLng(Double.parseDouble(deviceDetailBean.getDeviceStatusBean().getLat()),
                Double.parseDouble(deviceDetailBean.getDeviceStatusBean().getLng()));

        // The device point is handed to mapMaster and kept in mDevPoint as each poll arrives, so
        // navigation and route planning use the current position.
        mapMaster.setDevPoint(point);
        mDevPoint = point;
        /** 设备定位点到用户的距离  */
        if (locationPoint != null && locationPoint.longitude != 0) {
            // This is the same distance rule as in handleEnderData, measured to the newly polled
            // point.
            Double distance = DistanceUtil.getDistance(locationPoint, point);
            String distanceStr;
            if (distance > 1000){
                distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", distance / 1000) + "km";
            }else{
                distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", distance) + "m";
            }
            tv_trace_distance.setText(distanceStr);
        }

        // Called last, while prePoint still holds the previous position, which the move animation
        // uses as its start.
        handleDevMove(point);
    }

    /**
     * 处理设备移动
     *
     */
    private void handleDevMove(final LatLng currentPoint) {
        // Both coordinates are compared exactly, so any change counts as movement. An unchanged
        // poll leaves the marker, the camera and the location button alone.
        if (prePoint == null || prePoint.longitude != currentPoint.longitude || prePoint.latitude != currentPoint.latitude) {
            //车辆移动
            BaiduMapVehicleMoveUtil.handleVehicleMove(devMarker, prePoint, currentPoint, mBaiduMap);
            // prePoint is replaced only after the animation call, because that call needs the old
            // point as its start.
            prePoint = currentPoint;
            //移动地图中心点
            mapMaster.setCenterIfOutScreen(currentPoint);
            // Any movement marks the location button as active.
            if (!ib_trace_location.isActivated()) {
                ib_trace_location.setActivated(true);
            }
        }
    }


    private void initTitleBar() {
        setStatusBarPadding();
        //利用support.v7.widget.Toolbar 代替ActionBar
        Toolbar toolbar = findViewById(R.id.tracing_head);
        ToolBarManager toolBarManager = new ToolBarManager(getActivity(), toolbar);
        toolBarManager.setTitle(devName);
        toolBarManager.showBackIcon(true);
    }

    /**
     * 初始化百度地图
     */
    private void initMapView() {
        //获取地图控件引用
        mMapView = findViewById(R.id.tracing_mapview);
        mBaiduMap = mMapView.getMap();

        //地图类型切换按钮
        ImageButton ib_trace_chg_map_type = findViewById(R.id.ib_trace_chg_map_type);
        //实时路况
        ImageButton ib_trace_traffic = findViewById(R.id.ib_trace_traffic);

        // mapMaster is created here, before initData and the marker calls in initView, which all
        // use it.
        mapMaster = BaiduMapMaster.getInstance(mMapView, mBaiduMap);
        mapMaster.setMapUi()
                .setMapTypeChange(ib_trace_chg_map_type)
                .setTrafficChange(ib_trace_traffic)
                .setCenterPointChange(ib_trace_location)
                .startLocation(getContext())
                .setOnBaiduLocationListener(new BaiduMapMaster.OnBaiduLocationListener() {
                    @Override
                    public void onSuccess(BDLocation location) {
                        // Each fix replaces locationPoint, which the distance text and the
                        // navigation button read.
                        locationPoint = new LatLng(location.getLatitude(), location.getLongitude());
                        // Runs on every location callback, so the route is replanned toward the
                        // latest device point each time the user's position updates.
                        mapMaster.startRoutePlan(mDevPoint);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // navHelper exists once initView has run; the null check covers results that arrive before
        // then.
        if (navHelper != null) {
            navHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // mapMaster is torn down before the map view it was built on.
        mapMaster.onContexDestroy();
        mMapView.onDestroy();
        // Clearing all messages ends the polling loop, so no fetch starts after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (navHelper != null) {
            navHelper.onDestroy();
        }
        super.onDestroy();
    }
}
