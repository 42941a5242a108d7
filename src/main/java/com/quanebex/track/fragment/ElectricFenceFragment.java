/*
 * Lets the user draw an electronic fence for one device on a Baidu map and save it to the server,
 * either as a circle around a centre point with a slider-set radius or as a polygon built from
 * tapped vertices. The device IMEI arrives through a sticky EventBus event. initView then requests
 * the device location, and the reply sets devicePoint and the default centre, then triggers
 * renderMarkers. Mode switches from the toolbar segment, slider moves and map taps all change
 * shared fields (isCicle, radius, centerPoint, mPolygonPoints) and then call renderMarkers to
 * redraw the overlays. Saving goes through TriggerAlarmDialog, whose submit listener checks the
 * shape, encodes it with getSettingWrap and posts it through saveFence; the fence-list button
 * fetches existing fences and hands them to CheckFenceActivity.
 */
package com.quanebex.track.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.activity.CheckFenceActivity;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.bean.DeviceDetailBean;
import com.quanebex.track.bean.FenceList;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.MessageResult;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.constans.MapType;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.BaiduMapHelper;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.utils.SegmentManager;
import com.quanebex.track.widget.TriggerAlarmDialog;
import com.zalvoza.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 电子围栏
 */
public class ElectricFenceFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.radius_tv)
    TextView radiusTv;
    @BindView(R.id.circle_top_ll)
    LinearLayout circleTopLl;
    @BindView(R.id.polygon_tv)
    TextView polygonTv;
    @BindView(R.id.recall_iv)
    ImageView recallIv;

    private BaiduMapHelper helper;
    /**
     * Last reported device position; only render sets it, and while it is null renderMarkers draws
     * nothing in either mode.
     */
    private LatLng devicePoint;
    /**
     * Circle centre; it starts at the device position and moves to any point tapped in circle
     * mode.
     */
    private LatLng centerPoint;
    private int iconId;
    private int status;
    private TriggerAlarmDialog triggerAlarmDialog;
    private Marker deviceMarker;
    private Marker centerMarker;
    private Overlay circle;

    private Polygon mPolygon;
    /**
     * Fence radius in metres, kept equal to 200 + 48 × slider progress, so progress 0 gives 200.
     */
    private int radius = 200;
    private int course;
    private String deviceImei = "";
    /**
     * True in circle mode, false in polygon mode; set from the toolbar segment, where position 0
     * is the circle.
     */
    private boolean isCicle = true;
    /**
     * Polygon vertices in tap order; mPolygonMarker holds one marker per vertex in the same order.
     */
    private List<LatLng> mPolygonPoints = new ArrayList<>();
    private List<Marker> mPolygonMarker = new ArrayList<>();

    @OnClick({R.id.check_fence_btn, R.id.save_btn, R.id.recall_iv})
    public void handleEvent(View v) {
        // Save only opens the dialog, and checking and upload run in its submit listener. Recall
        // discards every polygon vertex and marker and the drawn polygon, so drawing restarts from
        // nothing; circle state is left alone.
        switch (v.getId()) {
            case R.id.save_btn:
                triggerAlarmDialog.show();
                break;
            case R.id.recall_iv:
                if (mPolygon != null) {
                    mPolygon.remove();
                    mPolygon = null;
                }
                mPolygonPoints.clear();
                if (mPolygonMarker != null) {
                    for (Marker marker : mPolygonMarker) {
                        marker.remove();
                    }
                    mPolygonMarker.clear();
                }
                break;
            case R.id.check_fence_btn:
                checkFenceList();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_electric_fence;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // Segment 0 selects the circle and any other position selects the polygon; each switch
        // wipes the current drawing through initFenceData.
        new SegmentManager(getActivity(), mToolbar)
                .showBackIcon(true).setData(new String[]{getStringRes(R.string.circle), getStringRes(R.string.rs10123)})
                .setOnChangeListener(new SegmentManager.OnChangeListener() {
                    @Override
                    public void change(int position) {
                        isCicle = (position == 0);
                        initFenceData();
                    }
                });

        // initMapView must run before initFenceData and the listeners, because those reach the map
        // through helper.
        initMapView();
        mSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        initFenceData();

        setSeekBarColor(mSeekBar, Color.parseColor("#3D93FB"));

        triggerAlarmDialog = new TriggerAlarmDialog(getContext());
        triggerAlarmDialog.setOnSubmitListener(new TriggerAlarmDialog.SubmitListener() {
            @Override
            public void onClick(int triggerType, int oneTime, String fenceName) {
                // A circle needs its centre: the device location or a tapped point.
                if (isCicle && centerPoint == null) {
                    Toasting(getStringRes(R.string.no_dev_location));
                    return;
                }
                String setting = getSettingWrap();
                // A polygon needs at least three taps; with fewer, getSettingWrap returns an empty
                // string.
                if (!isCicle && mPolygonPoints.size() < 3) {
                    Toasting(getStringRes(R.string.rs10126));
                    return;
                }
                LogUtils.e(setting);
                // 2: 圆形围栏, 3: 多边形围栏
                saveFence(setting, isCicle ? 2 : 3, triggerType, oneTime, fenceName);
            }
        });

        // deviceImei is filled by the sticky onEvent during register above; without it no location
        // is fetched, devicePoint stays null and taps draw nothing.
        if (!TextUtils.isEmpty(deviceImei)) {
            requestDeviceLocation(deviceImei);
        } else {
            LogUtils.e("设备imei号不可为空！");
        }
    }

    /**
     * Puts the screen into a clean state for the current mode. It shows that mode's controls,
     * resets the radius to 200 m with the slider at 0 and recentres on the device. It removes the
     * centre marker, circle, polygon and vertex markers, then redraws through renderMarkers. The
     * device marker is kept across mode switches.
     */
    private void initFenceData() {
        if (isCicle) {
            circleTopLl.setVisibility(View.VISIBLE);
            polygonTv.setVisibility(View.GONE);
            recallIv.setVisibility(View.GONE);
        } else {
            circleTopLl.setVisibility(View.GONE);
            polygonTv.setVisibility(View.VISIBLE);
            recallIv.setVisibility(View.VISIBLE);
        }

        radius = 200;
        // If progress was above 0 this fires onProgressChanged, which recomputes the same 200 m
        // radius and redraws.
        mSeekBar.setProgress(0);
        radiusTv.setText(radius + getStringRes(R.string.rs10014));

        if (devicePoint != null) {
            centerPoint = devicePoint;
            helper.setCenterPoint(centerPoint);
        }

        if (centerMarker != null) {
            centerMarker.remove();
            centerMarker = null;
        }

        if (circle != null) {
            circle.remove();
            circle = null;
        }

        if (mPolygon != null) {
            mPolygon.remove();
            mPolygon = null;
        }
        mPolygonPoints.clear();

        if (mPolygonMarker != null) {
            for (Marker marker : mPolygonMarker) {
                marker.remove();
            }
            mPolygonMarker.clear();
        }

        renderMarkers();
    }

    //查询围栏列表
    private void checkFenceList() {
        // Continues only on a result code of 0. An empty list only shows a toast. Otherwise the
        // IMEI and list are posted as a sticky event before CheckFenceActivity opens, so a
        // subscriber that registers later still receives them.
        Map<String, String> map = new HashMap<>();
        map.put("imei", deviceImei);
        map.put("mapType", "1");
        RetrofitUtil.getNetSrvice().getFenceList(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<FenceList>(getContext()) {
                    @Override
                    public void onSuccess(FenceList fenceList) {
                        if (fenceList != null && fenceList.getResultBean().getCode() == 0) {
                            List<FenceList.FenceBean> finalList = fenceList.getFenceBeanList();
                            if (finalList == null || finalList.isEmpty()) {
                                Toasting(getStringRes(R.string.rs10099) + "！");
                                return;
                            }
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("imei", deviceImei);
                            dataMap.put("fenceList", finalList);
                            EventBus.getDefault().postSticky(new IEvent(EventTable.ELECTRIC_FENCE_2_CHECK_FENCE, dataMap));
                            moveTo(CheckFenceActivity.class, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getFenceList ==>" + msg);
                    }
                });
    }

    /**
     * @return 过滤掉type为1的围栏
     */
    private List<FenceList.FenceBean> filterFence(List<FenceList.FenceBean> oldList) {
        // Keeps every fence whose type is not 1, in the same order; an empty input gives an empty
        // list.
        List<FenceList.FenceBean> finalList = new ArrayList<>();
        for (FenceList.FenceBean fenceBean : oldList) {
            if (fenceBean.getType() != 1) {
                finalList.add(fenceBean);
            }
        }
        return finalList;
    }

    /**
     * Encodes the shape for the setting field. A circle gives "lng lat radius", e.g. "113.5 22.3
     * 680", and needs a non-null centerPoint, which the submit listener checks first. A polygon
     * lists each vertex as "lng lat" and closes it by repeating the first. For A, B, C, Gson
     * yields ["lngA latA","lngB latB","lngC latC","lngA latA"], and the regexes strip the brackets
     * and quotes to leave lngA latA,lngB latB,lngC latC,lngA latA. With fewer than three points
     * the list is empty and the result is an empty string.
     */
    private String getSettingWrap() {
        if (isCicle) {
            return centerPoint.longitude + " " + centerPoint.latitude + " " + radius;
        } else {
            List<String> tempList = new ArrayList<>();
            if (mPolygonPoints.size() > 2) {
                for (LatLng latLng : mPolygonPoints) {
                    tempList.add(latLng.longitude + " " + latLng.latitude);
                }
                tempList.add(mPolygonPoints.get(0).longitude + " " + mPolygonPoints.get(0).latitude);
            }
            Gson gson = new Gson();
            String json = gson.toJson(tempList);
            json = json.replaceAll("\\[([^\\]]*)\\]", "$1").replaceAll("\"", "");
            return json;
        }
    }

    //保存电子围栏
    private void saveFence(String setting, int fenceType, int triggerType, int oneTime, String fenceName) {
        // Sends the fence as a JSON body with every value as a string. Code 0 shows the success
        // toast, any other code shows the server's own message, and request failures are only
        // logged.
        Map<String, String> map = new HashMap<>();
        map.put("imei", deviceImei);
        map.put("mapType", String.valueOf(MapType.BaiDu));
        map.put("oneTime", "" + oneTime);
        map.put("setting", setting);
        map.put("triggerType", "" + triggerType);
        map.put("type", "" + fenceType);
        map.put("fenceName", fenceName);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        LogUtils.e("保存围栏的参数：" + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtil.getNetSrvice().saveFence(body)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        if (result != null) {
                            MessageResult.ResultBean resultBean = result.getResultBean();
                            if (resultBean != null && resultBean.getCode() == 0) {
                                Toasting(getStringRes(R.string.rs10026));
                            } else if (resultBean != null) {
                                Toasting(resultBean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("saveFence ==>" + msg);
                    }
                });
    }

    //获取电子设备位置
    private void requestDeviceLocation(String imei) {
        // Fetches the device's latest status; a non-null reply goes to render, and failures are
        // only logged.
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        map.put("mapType", "1");
        map.put("isNeedAddress", "true");
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice().getDeviceInfo(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<DeviceDetailBean>(getContext()) {
                    @Override
                    public void onSuccess(DeviceDetailBean bean) {
                        if (bean != null) {
                            render(bean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);
                    }
                });
    }

    /**
     * Stores the icon, status and heading used for the device marker, and sets both devicePoint
     * and centerPoint to the reported position, so a new circle is centred on the device. Latitude
     * and longitude arrive as strings, and non-numeric text makes Double.parseDouble throw
     * NumberFormatException. Without a status bean nothing is drawn.
     */
    private void render(DeviceDetailBean bean) {
        iconId = bean.getIconId();
        DeviceDetailBean.DeviceStatusBean deviceStatusBean = bean.getDeviceStatusBean();
        if (deviceStatusBean != null) {
            devicePoint = new LatLng(Double.parseDouble(deviceStatusBean.getLat()), Double.parseDouble(deviceStatusBean.getLng()));
            centerPoint = devicePoint;
            status = deviceStatusBean.getStatus();
            course = deviceStatusBean.getCourse();
            status = deviceStatusBean.getStatus();
            renderMarkers();
        }
    }

    /**
     * Redraws the overlay for the current mode from the shared fields; it does nothing until the
     * device position is known.
     */
    private void renderMarkers() {
        if (devicePoint == null) return;
        if (isCicle) {
            setMapZoom(radius);
            if (deviceMarker == null) {
                // The device marker is created once and never moved or removed here, so it
                // persists through radius changes and mode switches.
                deviceMarker = helper.addMarker(devicePoint, helper.getDeviceMarker(status, iconId), course);
            }
            if (centerMarker == null) {
                centerMarker = helper.addMarker(centerPoint, R.drawable.ic_location_point);
            } else {
                centerMarker.setPosition(centerPoint);
            }

            // The centre marker stays hidden while the centre coincides with the device, leaving
            // only the device icon; after a tap elsewhere it shows.
            if (!centerPoint.equals(devicePoint)) {
                centerMarker.setVisible(true);
            } else {
                centerMarker.setVisible(false);
            }
            // The circle is removed and redrawn on every call, so slider drags and taps leave no
            // stale circles behind.
            if (circle != null) circle.remove();
            circle = helper.drawCircle(centerPoint, radius);
            helper.setCenterPoint(centerPoint);
        } else {
            // Only the newest vertex gets a marker here, because earlier vertices got theirs on
            // previous calls. The anchor 0.5, 1.0 puts the icon's bottom centre on the point.
            if (mPolygonPoints.size() > 0) {
                Marker marker = helper.addMarker(mPolygonPoints.get(mPolygonPoints.size() - 1), R.drawable.ic_location_point, new float[]{0.5F, 1.0F});
                mPolygonMarker.add(marker);

                // The polygon overlay is created once there are three vertices, and after that it
                // is updated in place as more are added.
                if (mPolygonPoints.size() > 2) {
                    if (mPolygon == null) {
                        mPolygon = helper.drawPolygon(mPolygonPoints);
                    } else {
                        mPolygon.setPoints(mPolygonPoints);
                    }
                }
            }
        }
    }

    /**
     * 根据围栏半径（米）设置地图缩放级别
     */
    private void setMapZoom(float radiusInMeters) {
        // Larger fences zoom out further. For example, 680 m falls in the 650 to 1250 band and
        // gives zoom 16, and 3500 m or more gives 13.
        if (radiusInMeters < 300f) {
            helper.setMapZoom(18f);
        } else if (radiusInMeters < 650f) {
            helper.setMapZoom(17f);
        } else if (radiusInMeters < 1250f) {
            helper.setMapZoom(16f);
        } else if (radiusInMeters < 2000f) {
            helper.setMapZoom(15f);
        } else if (radiusInMeters < 3500f) {
            helper.setMapZoom(14f);
        } else {
            helper.setMapZoom(13f);
        }
    }

    public void setSeekBarColor(SeekBar seekBar, int color) {
        // The cast requires a layered progress drawable with at least three layers. The layer at
        // index 2 gets SRC, which replaces its pixels with the colour, while the thumb gets
        // SRC_ATOP, which keeps the thumb's shape.
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable drawable = layerDrawable.getDrawable(2);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC);
        Drawable thumb = seekBar.getThumb();
        thumb.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        seekBar.invalidate();
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each step adds 48 m to the 200 m base; for example, progress 10 gives 680 m.
            radius = 200 + seekBar.getProgress() * 48;
            radiusTv.setText(radius + getStringRes(R.string.rs10014));
            renderMarkers();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    private void initMapView() {
        // Hides the zoom buttons, starts at zoom 18, the level setMapZoom gives for the 200 m
        // default, and routes map taps to mapClickListener.
        helper = new BaiduMapHelper(getContext(), mapView);
        helper.showZoomControls(false);
        helper.setMapZoom(18f);
        helper.setOnMapClickListener(mapClickListener);
    }

    private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // In circle mode a tap moves the centre and keeps the radius; in polygon mode it
            // appends a vertex, which renderMarkers then marks and joins.
            if (isCicle) {
                centerPoint = latLng;
            } else {
                mPolygonPoints.add(latLng);
            }
            renderMarkers();
        }

        @Override
        public void onMapPoiClick(MapPoi mapPoi) {

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The map view follows the fragment lifecycle through helper.
        helper.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
    }

    /**
     * The sticky subscription delivers the IMEI posted before registration. That is why register
     * in initView comes before the IMEI check that triggers the location request. Once the fence
     * list was opened, its sticky type 6 event (same IMEI) has replaced type 4.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Either accepted event contributes only its imei string.
        if (event != null && (event.getType() == EventTable.VEHICLE_SETTING_2_ELECTRIC_FENCE || event.getType() == EventTable.ELECTRIC_FENCE_2_CHECK_FENCE)) {
            deviceImei = event.getString("imei");
            LogUtils.e("电子围栏值：" + deviceImei);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Map resources are released, then the registration made in initView is undone.
        helper.clear();
        EventBus.getDefault().unregister(this);
    }
}
