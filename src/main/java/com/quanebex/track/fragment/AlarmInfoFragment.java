/*
 * Shows one alarm's details over a Baidu map: the alarm's position as a marker, its type, address
 * and time, and the speed for speed alarms or the fence name for fence alarms. The details arrive
 * in two steps. A sticky EventBus event fills the dev* fields when initView registers, and unless
 * the alarm came from a notification those fields are shown at once. Then the server's
 * AlarmDetailBean is fetched by id, and render overwrites the text and places the marker. After
 * that, the first location fix adds the user's own marker and the distance to the alarm.
 */
package com.quanebex.track.fragment;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.bean.AlarmDetailBean;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.constans.AlarmType;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.constans.VehicleConfig;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.AlarmUtils;
import com.quanebex.track.utils.BaiduMapHelper;
import com.quanebex.track.utils.GeoHasher;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.utils.TimeUtils;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.utils.common.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlarmInfoFragment extends BaseFragment {

    /**
     * Created in initMapView and used by render, deviceClick, onPause, onResume and onDestroy, so
     * all of them need initView to have run first.
     */
    private BaiduMapHelper helper;
    /**
     * The first location callback sets this false, so only the first fix draws the distance and
     * the my-location marker; nothing sets it back to true.
     */
    private boolean isFirst = true;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.mapView)
    MapView mapView;

    @BindView(R.id.title)
    TextView titleTv;

    @BindView(R.id.type)
    TextView typeTv;

    @BindView(R.id.distance)
    TextView distanceTv;

    @BindView(R.id.loaction)
    TextView loactionTv;

    @BindView(R.id.time)
    TextView timeTv;

    @BindView(R.id.tv_over_speed)
    TextView tv_over_speed;

    @BindView(R.id.fence_name_tv)
    TextView fenceNameTv;

    private ToolBarManager toolBarManager;
    /**
     * onEvent copies this and the fields below from the sticky event; the defaults stay only if no
     * matching event was delivered before initView reads them.
     */
    private String deviceAlarmId = "";
    /**
     * When true, handleEnterData is skipped, and the text stays empty until the server reply is
     * rendered.
     */
    private boolean formNotification = false;
    private String devName = "";
    private int devAlarmType = 0;
    private Long devAlarmTime= 0L ;
    private String devAddress = "";
    private String devFenceName = "";




    @OnClick(value = {R.id.device_traffic_iv,R.id.device_satellite_iv})
    public void deviceClick(View v){
        switch (v.getId()){
            case R.id.device_satellite_iv:
                //卫星图
                helper.toggleMapType((ImageView) v);
                break;
            case R.id.device_traffic_iv:
                //路况
                v.setActivated(!v.isActivated());
                if(!v.isActivated()){
                    helper.setTraffic(false);
                }else{
                    helper.setTraffic(true);
                }
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm;
    }

    @Override
    public void initView() {
        //注册EventBus
        EventBus.getDefault().register(this);

        toolBarManager = new ToolBarManager(getActivity(),mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.alarm_msg_info));
        //初始化地图
        initMapView();

        if(!formNotification){
            handleEnterData();
        }
        // This is sent even when the id is still the empty default; a successful reply replaces
        // the prefilled text through render.
        request(deviceAlarmId);
    }

    private void initMapView() {
        helper = new BaiduMapHelper(getContext(),mapView);

        helper.setMapZoom(15);
        helper.showScaleControl(false);
        helper.showZoomControls(false);
        helper.setRotateGestures(false);
        helper.setOverlookingGesturesEnabled(false);


    }

    private void request(String alarmId) {
        // A null body is ignored and a failure is only logged, so whatever handleEnterData showed
        // stays on screen.
        RetrofitUtil.getNetSrvice().getDeviceAlarmInfo(alarmId)
                .compose(RxHelper.<AlarmDetailBean>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<AlarmDetailBean>(getContext()) {
                    @Override
                    public void onSuccess(AlarmDetailBean datas) {
                        if (null != datas) {
                            render(datas);
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        LogUtils.e("getAlarmInfo ==>" + reason);
                    }
                });
    }

    private void render(AlarmDetailBean data) {

        // Both coordinates must be present, and Double.parseDouble throws on any string that is
        // not a number.
        if(!TextUtils.isEmpty(data.getLat()) && !TextUtils.isEmpty(data.getLng())) {
            double lat = Double.parseDouble(data.getLat());
            double lng = Double.parseDouble(data.getLng());
            helper.setCenterPoint(lat, lng);

            // Without a device object the icon id is 0 like an unset one.
            int iconId = data.getDeviceBean() != null ? data.getDeviceBean().getIconId() : 0;
            // An id of 0 falls back to icon 1; for example, a null device bean gives 0, which
            // becomes the icon-1 motionless marker.
            if (iconId == 0) {
                iconId = 1;
            }
            int deviceMarker = helper.getDeviceMarker(VehicleConfig.MOTIONLESS, iconId);
            helper.addMarker(lat, lng,deviceMarker);
        }
        if(data.getDeviceBean() != null) {
            titleTv.setText(data.getDeviceBean().getName());
        }

        // This is hidden first so that only the fence cases below show it for this reply.
        fenceNameTv.setVisibility(View.GONE);
        // -1 stands for a missing type bean, and it is still passed to the switch and to
        // AlarmUtils.getAlarmStr.
        int alarmTypeId = data.getAlarmTypeBean() != null ? data.getAlarmTypeBean().getAlarmTypeId() : -1 ;
        //根据警报类型显示相应的信息
        switch (alarmTypeId){

            case AlarmType.SPEED: //超速
                tv_over_speed.setVisibility(View.VISIBLE);
                // The speed is appended as is; for example, a speed of 85 shows as "85km/h".
                tv_over_speed.setText(data.getSpeed() + "km/h");
                break;
            case AlarmType.FENCE_OUT: //离开围栏
            case AlarmType.FENCE_IN: //进入围栏
                fenceNameTv.setVisibility(View.VISIBLE);
                fenceNameTv.setText(getStringRes(R.string.rs10142) + " : " + (TextUtils.isEmpty(data.getFenceName()) ? "" : data.getFenceName()));//围栏名
                break;
        }
        typeTv.setText(getStringRes(AlarmUtils.getAlarmStr(alarmTypeId)));
        loactionTv.setText(data.getAddress());
        // The full-width colon goes before the formatted alarm time, the same as in
        // handleEnterData.
        timeTv.setText("："+TimeUtils.getSimpleTime(data.getAlarmTime()));


        // Only the first callback does any work; isFirst makes every later fix a no-op.
        helper.startLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if(isFirst){
                    isFirst = false;
                    double myLat = bdLocation.getLatitude();
                    double myLng = bdLocation.getLongitude();
                    if(!TextUtils.isEmpty(data.getLat()) && !TextUtils.isEmpty(data.getLng())) {
                        // The distance is recomputed from the raw coordinate strings, logged, and
                        // then formatted by TimeUtils.getDefaultDoubleFormat.
                        double distance = GeoHasher.GetDistance(myLat, myLng, Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng()));
                        LogUtils.e("distance = "+distance);

                        //RTL 布局
                        if (LanguageUtil.isRTL()) {
                            String format = getStringRes(R.string.alarm_msg_distance);
                            format +=  TimeUtils.getDefaultDoubleFormat(distance);
                            distanceTv.setText(format);
                        }else {
                            String format = String.format(getStringRes(R.string.alarm_msg_distance), TimeUtils.getDefaultDoubleFormat(distance));
                            distanceTv.setText(format);
                        }

                    }
                    // The user's marker is placed even when the alarm has no coordinates and no
                    // distance was shown.
                    helper.setMyLocation(new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude()),R.drawable.ic_my_location);
                }
            }
        });

    }

    private void handleEnterData() {

        // This fills the view from the event fields only; render later overwrites the same views
        // from the reply.
        titleTv.setText(devName);
        typeTv.setText(getStringRes(AlarmUtils.getAlarmStr(devAlarmType)));//type
        timeTv.setText("："+TimeUtils.getSimpleTime(devAlarmTime));//time
        // An empty address keeps the layout's existing text instead of blanking the view.
        if(!TextUtils.isEmpty(devAddress)) {
            loactionTv.setText(devAddress);
        }
        switch (devAlarmType){
            case AlarmType.FENCE_OUT: //离开围栏
            case AlarmType.FENCE_IN: //进入围栏

                // A fence alarm with no name leaves the view's visibility unchanged, while the
                // default case hides it.
                if(!TextUtils.isEmpty(devFenceName)) {
                    fenceNameTv.setVisibility(View.VISIBLE);
                    fenceNameTv.setText(getStringRes(R.string.rs10142) + " : " + (TextUtils.isEmpty(devFenceName) ? "" : devFenceName));//围栏名
                }
                break;
            default:
                fenceNameTv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        helper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if(event == null) return;
        // Only these two event types fill the fields; any other IEvent is ignored and the current
        // values stay.
        if(event.getType() == EventTable.ALARM_LIST_2_INFO || event.getType() == EventTable.PUSH_2_INFO ) {
            deviceAlarmId = event.getString("deviceAlarmId");
            LogUtils.e("设备详情 deviceAlarmId ："+deviceAlarmId);
            formNotification = event.getBoolean("formNotification");
            devName = event.getString("devName");
            devAlarmType = event.getInt("devAlarmType");
            devAlarmTime = event.getLong("devAlarmTime");
            devAddress = event.getString("devAddress");
            devFenceName = event.getString("devFenceName");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the map and unregistering pair with the helper creation and the register call
        // in initView.
        helper.clear();
        EventBus.getDefault().unregister(this);
    }
}
