/*
 * Shows one alarm's details over a Google map: the alarm's position as a marker, its type, address
 * and time, and the speed for speed alarms or the fence name for fence alarms. A sticky EventBus
 * event fills the dev* fields when initView registers, and unless the alarm came from a
 * notification those fields are shown at once. The map loads asynchronously, so the server reply
 * is kept in alarmDetail, and render runs from whichever comes last: the reply or onMapReady. The
 * user's position arrives separately through the location listener and is stored in locationPoint,
 * and render uses it only if it is already there.
 */
package com.quanebex.track.fragment;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.bean.AlarmDetailBean;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.constans.AlarmType;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.constans.VehicleConfig;
import com.quanebex.track.google.GoogleMapManager;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.AlarmUtils;
import com.quanebex.track.utils.GeoHasher;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.utils.TimeUtils;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.utils.common.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlarmInfoGoogleFragment extends BaseFragment {

    /**
     * Created in initMapView after handleEnterData; the click and lifecycle methods use it, so
     * they need initView to have run first.
     */
    private GoogleMapManager helper;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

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
    private String deviceAlarmId = "";
    private boolean formNotification = false;
    private String devName = "";
    private int devAlarmType = 0;
    private Long devAlarmTime= 0L ;
    private String devAddress = "";
    private String devFenceName = "";
    /**
     * Holds the last fix from the location listener. render reads it once, so a fix that arrives
     * after render is only stored and nothing is redrawn.
     */
    private LatLng locationPoint;
    /**
     * The server's reply, kept so that a reply that arrives before the map is ready is rendered
     * when it is.
     */
    private AlarmDetailBean alarmDetail;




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
        return R.layout.fragment_alarm_google;
    }

    @Override
    public void initView() {
        //注册EventBus
        EventBus.getDefault().register(this);

        toolBarManager = new ToolBarManager(getActivity(),mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.alarm_msg_info));

        // This runs before initMapView, so the prefilled text is visible while the map is still
        // loading.
        if(!formNotification){
            handleEnterData();
        }
        initMapView();


    }

    private void initMapView() {
        // A response arriving before the map is ready is skipped by render and rendered here.
        helper = new GoogleMapManager(getActivity(), getChildFragmentManager(), R.id.google_map, new GoogleMapManager.OnMapReadyListener() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (alarmDetail != null) {
                    render(alarmDetail);
                }

            }
        });
        helper.setLocationListener(new GoogleMapManager.LocationListener() {
            @Override
            public void onSuccess(LatLng location) {
                // This only stores the point; render picks it up if it runs later.
                locationPoint = location;
            }

            @Override
            public void onFailed() {
                LogUtils.e("定位失败！");
            }
        });
        // Without an id no request is sent, and only the prefilled text and the empty map are
        // shown.
        if(!TextUtils.isEmpty(deviceAlarmId)) {
            request(deviceAlarmId);
        }
    }

    private void request(String alarmId) {
        RetrofitUtil.getNetSrvice().getDeviceAlarmInfo(alarmId)
                .compose(RxHelper.<AlarmDetailBean>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<AlarmDetailBean>(getContext()) {
                    @Override
                    public void onSuccess(AlarmDetailBean datas) {
                        if (null != datas) {
                            // The reply is kept before render so that onMapReady can render it
                            // later if the map is not ready yet.
                            alarmDetail = datas;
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
        // Everything, including the text fields, is skipped while the map is null, not just the
        // markers; onMapReady renders the kept reply then.
        if(helper.getGoogleMap() != null) {


            // Both coordinates must be present, and Double.parseDouble throws on any string that
            // is not a number.
            if (!TextUtils.isEmpty(data.getLat()) && !TextUtils.isEmpty(data.getLng())) {
                double lat = Double.parseDouble(data.getLat());
                double lng = Double.parseDouble(data.getLng());
                helper.setCenterPointWithZoom(new LatLng(lat, lng));

                // Without a device object the icon id is 0 like an unset one, and the title stays.
                int iconId = data.getDeviceBean() != null ? data.getDeviceBean().getIconId() : 0;
                // An id of 0 falls back to icon 1; for example, a null device bean gives 0, which
                // becomes the icon-1 motionless marker.
                if (iconId == 0) {
                    iconId = 1;
                }
                int deviceMarker = helper.getDeviceMarker(VehicleConfig.MOTIONLESS, iconId);
                helper.addMarker(new LatLng(lat, lng), deviceMarker);
            }
            if (data.getDeviceBean() != null) {
                titleTv.setText(data.getDeviceBean().getName());
            }

            // This is hidden first so that only the fence cases below show it for this reply.
            fenceNameTv.setVisibility(View.GONE);
            // -1 stands for a missing type bean, and it is still passed to the switch and to
            // AlarmUtils.getAlarmStr.
            int alarmTypeId = data.getAlarmTypeBean() != null ? data.getAlarmTypeBean().getAlarmTypeId() : -1;
            //根据警报类型显示相应的信息
            switch (alarmTypeId) {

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
            timeTv.setText("：" + TimeUtils.getSimpleTime(data.getAlarmTime()));
            // If no fix has arrived yet, both the distance text and the user's marker are left out
            // for this render.
            if (locationPoint != null) {

                double myLat = locationPoint.latitude;
                double myLng = locationPoint.longitude;
                if (!TextUtils.isEmpty(data.getLat()) && !TextUtils.isEmpty(data.getLng())) {
                    double distance = GeoHasher.GetDistance(myLat, myLng, Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng()));
                    LogUtils.e("distance = " + distance);

                    //RTL 布局
                    if (LanguageUtil.isRTL()) {
                        String format = getStringRes(R.string.alarm_msg_distance);
                        format += TimeUtils.getDefaultDoubleFormat(distance);
                        distanceTv.setText(format);
                    } else {
                        String format = String.format(getStringRes(R.string.alarm_msg_distance), TimeUtils.getDefaultDoubleFormat(distance));
                        distanceTv.setText(format);
                    }

                }
                // The user's position uses the same addMarker call as the device, with the
                // my-location drawable, and is added even when the alarm has no coordinates.
                helper.addMarker(locationPoint, R.drawable.ic_my_location);

            }
        }
    }

    private void handleEnterData() {

        // This fills the view from the event fields only; render later overwrites the same views
        // once the map and the reply are both present.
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
    public void onStart() {
        // The map manager follows the fragment's start and stop, so it needs the helper from
        // initMapView.
        helper.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        helper.onStop();
        super.onStop();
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
        // Clearing the map manager and unregistering pair with its creation and the register call
        // in initView.
        helper.clear();
        EventBus.getDefault().unregister(this);
    }

}
