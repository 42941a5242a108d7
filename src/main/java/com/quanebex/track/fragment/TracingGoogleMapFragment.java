/*
 * Shows one tracked device on a Google map and keeps it current by polling a server. A sticky
 * EventBus event supplies the device id, name, first point, icon data and initial texts. The map
 * arrives asynchronously through getMapAsync, so the map work waits for onMapReady: creating
 * GoogleMapMaster, the markers and the location listener, and starting the 10-second polling loop.
 * Each successful poll updates the texts, swaps the marker icon on a status change and animates
 * the marker when the point moves. The navigation button hands the device's latest point to
 * MapUtil.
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.bean.DeviceDetailBean;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.BaseObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.GgMapCalculateUtils;
import com.quanebex.track.utils.GgMapVehicleMoveUtil;
import com.quanebex.track.utils.GoogleMapMaster;
import com.quanebex.track.utils.MapUtil;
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

public class TracingGoogleMapFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * 谷歌地图
     */
    private GoogleMap googleMap;

    /**
     * 定位按钮
     */
    @BindView(R.id.ib_trace_location)
    public ImageButton ib_trace_location;

    @BindView(R.id.tv_trace_status)
    public TextView tv_trace_status;
    @BindView(R.id.tv_trace_distance)
    public TextView tv_trace_distance;
    @BindView(R.id.tv_trace_address)
    public TextView tv_trace_address;
    @BindView(R.id.tv_trace_time)
    public TextView tv_trace_time;

    /**
     * 地图工作类
     */
    private GoogleMapMaster mapMaster;
    /**
     * 车辆圖標
     */
    private Marker devMarker;

    /**
     * These come from the sticky event and build the first marker in onMapReady. status also seeds
     * preStatus, and iconType is reused with each polled status to pick an icon.
     */
    private int iconType;
    private int status;
    private int course;
    /**
     * mDevPoint is the device's latest known point. locationPoint is the user's position and stays
     * null until the first location callback.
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
    private String devStatusStr = "";
    private String devAddress = "";
    private Long devGpsTime = 0L;

    /**
     * 上一個座標點
     */
    private LatLng prePoint;
    /**
     * The last status applied to the marker icon, compared on each poll so the bitmap is rebuilt
     * only on a change.
     */
    private int preStatus;

    @Override
    public void initView() {
        ButterKnife.bind(this, getContentView());
        // Registering delivers the latest sticky event at once, so devName and mDevPoint are
        // filled before initTitleBar and initData read them.
        EventBus.getDefault().register(this);
        initTitleBar();
        initData();
        //获取fragment实例
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map_tracing);
        //从fragment中获取地图
        mapFragment.getMapAsync(this);
        // Only fills the text views. The distance block is skipped because locationPoint is still
        // null at this point.
        handleEnderData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_google_map_tracing;
    }

    /**
     * Only seeds prePoint and preStatus. Centering waits for onMapReady, because the map is not
     * available yet.
     */
    private void initData() {
        prePoint = mDevPoint;
        preStatus = status;
    }


    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event == null) {
            return;
        }
        // Only this event type fills the fields; others are ignored.
        if (event.getType() == EventTable.VEHICLE_DETAIL_2_TRACING) {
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


    private void initTitleBar() {
        setStatusBarPadding();
        //利用support.v7.widget.Toolbar 代替ActionBar
        Toolbar toolbar = findViewById(R.id.tracing_head);
        ToolBarManager toolBarManager = new ToolBarManager(getActivity(), toolbar);
        toolBarManager.setTitle(devName);
        toolBarManager.showBackIcon(true);
    }

    /**
     * 每個10秒,從服務器獲取數據
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 triggers a fetch, but every message re-arms the 10-second timer
            // below, until onDestroy clears the queue.
            if (msg.what == 1) {
                getDataFromServer();
            }

            mHandler.sendEmptyMessageDelayed(1, 10000L);
        }
    };

    private void getDataFromServer() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        // This screen sends mapType "0", the Baidu screen sends "1". v is the current time in
        // whole seconds.
        params.put("mapType", "0");
        params.put("isNeedAddress", "true");
        params.put("v", "" + (new Date().getTime() / 1000));
        RetrofitUtil.getNetSrvice().getDeviceInfo(params).compose(RxHelper.<DeviceDetailBean>observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean detailBean) {
                        // Replies with a non-zero result code are dropped. Failures are only
                        // logged.
                        if (detailBean.getResultBean().getCode() == 0) {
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

        // Distance needs a user fix, and a longitude of exactly 0 counts as no fix.
        if (locationPoint != null && locationPoint.longitude != 0) {
            // Any exception from the distance helper or the formatting is printed, and the
            // previous distance text stays.
            try {
                /** 设备定位点到用户的距离  */
                Double distance = GgMapCalculateUtils.getGoogleDistance(locationPoint, mDevPoint);
                String distanceStr;
                // Above 1000 m the distance is shown in whole kilometres, otherwise in metres:
                // 2400 m gives 2km, and 850.6 m gives 851m.
                if (distance > 1000) {
                    distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", distance / 1000) + "km";
                } else {
                    distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", distance) + "m";
                }
                tv_trace_distance.setText(distanceStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理从服务器获取数据
     *
     * @param deviceDetailBean 设备详细信息
     */
    private void handleServiceData(DeviceDetailBean deviceDetailBean) {
        // Polls start only from onMapReady, so mapMaster and devMarker already exist when this
        // runs. The texts are set before the coordinate check, so they update even without a fix.
        String statusStr = TracingUtil.getStatus(deviceDetailBean, getContext());
        tv_trace_status.setText(statusStr);

        //车辆图标转换
        int status = deviceDetailBean.getDeviceStatusBean().getStatus();
        // The local status shadows the field. preStatus holds the last applied state, so only a
        // different value rebuilds the icon.
        if (preStatus != status) {
            preStatus = status;
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(status, iconType));
            devMarker.setIcon(bitmap);
        }

        //地址
        String address = deviceDetailBean.getGpsAddress();
        // A null address shows the no-location text. An empty string is shown as it is.
        if (address == null) {
            address = getStringRes(R.string.no_dev_location);
        }
        tv_trace_address.setText(address);

        Long gpsTime = deviceDetailBean.getDeviceStatusBean().getGpsTime();
        tv_trace_time.setText(sdf.format(new Date(gpsTime)));

        // A device without a fix (null or empty lat/lng) keeps its last point.
        if (TextUtils.isEmpty(deviceDetailBean.getDeviceStatusBean().getLat()) || TextUtils.isEmpty(deviceDetailBean.getDeviceStatusBean().getLng())) {
            return;
        }
        LatLng point = new LatLng(Double.parseDouble(deviceDetailBean.getDeviceStatusBean().getLat()),
                Double.parseDouble(deviceDetailBean.getDeviceStatusBean().getLng()));

        // mapMaster and mDevPoint both receive the new point, so route planning and navigation
        // target the current position.
        mapMaster.setDevPoint(point);
        mDevPoint = point;
        /** 设备定位点到用户的距离  */
        if (locationPoint != null && locationPoint.longitude != 0) {
            try {
                Double distance = GgMapCalculateUtils.getGoogleDistance(locationPoint, point);
                String distanceStr;
                if (distance > 1000) {
                    distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", distance / 1000) + "km";
                } else {
                    distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", distance) + "m";
                }
                tv_trace_distance.setText(distanceStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Called while prePoint still holds the previous position, which the move animation uses
        // as its start.
        handleDevMove(point);
    }

    /**
     * 处理设备移动
     *
     */
    private void handleDevMove(final LatLng currentPoint) {
        // An exact comparison of both coordinates: any change counts as movement, and an unchanged
        // poll leaves the marker, camera and button alone.
        if (prePoint == null || prePoint.longitude != currentPoint.longitude || prePoint.latitude != currentPoint.latitude) {
            //车辆移动
            GgMapVehicleMoveUtil.handleVehicleMove(devMarker, prePoint, currentPoint,googleMap);
            // prePoint is replaced only after the animation call has used it as the start point.
            prePoint = currentPoint;
            //移动地图中心点
            mapMaster.setCenterIfOutScreen(currentPoint);
            if (!ib_trace_location.isActivated()) {
                ib_trace_location.setActivated(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results to mapMaster, whose location request was started with this
        // fragment.
        mapMaster.setRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored for the marker move animation in handleDevMove.
        this.googleMap = googleMap;
        //地图类型切换按钮
        ImageButton ib_trace_chg_map_type = findViewById(R.id.ib_trace_chg_map_type);
        //实时路况
        ImageButton ib_trace_traffic = findViewById(R.id.ib_trace_traffic);

        // mapMaster can exist only once the map does, which is why all map setup lives in this
        // callback.
        mapMaster = GoogleMapMaster.getInstance(googleMap);
        mapMaster.setMapUi().setZoom(16)
                .setMapTypeChange(ib_trace_chg_map_type)
                .setTrafficChange(ib_trace_traffic)
                .setCenterPointChange(ib_trace_location)
                .startLocation(this).setOnGoogleLocationListener(new GoogleMapMaster.OnGoogleLocationListener() {
            @Override
            public void onSuccess(LatLng point) {
                locationPoint = point;
                // This runs on every location update, so the route is replanned toward the latest
                // device point each time.
                mapMaster.startRoutePlan(mDevPoint);
            }
        });
        // Applied after the chain's setZoom(16), zoomTo(18) is the last zoom set in this method.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        // The device point and camera center are set only when the event supplied a point.
        if (mDevPoint != null) {
            mapMaster.setDevPoint(mDevPoint);
            mapMaster.setCenter(mDevPoint);
        }
        devMarker = mapMaster.addVehicleMarker(status, iconType, mDevPoint, course);
        mapMaster.addNormalMarker(prePoint, R.drawable.ic_location_point);
        // Polling starts here, after mapMaster and devMarker exist, because handleServiceData uses
        // both.
        mHandler.sendEmptyMessage(1);


        initListener();
    }

    private void initListener() {
        ImageView iv_map_nav = findViewById(R.id.iv_trace_nav);
        iv_map_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the device point is needed here. Unlike the Baidu screen, the user's fix is
                // not checked.
                if (mDevPoint != null) {
                    MapUtil.openNav(getContext(), mDevPoint.latitude, mDevPoint.longitude, "");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing all messages ends the poll loop, and unregistering stops further events from
        // reaching onEvent.
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
