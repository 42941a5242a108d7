/*
 * Lets the user draw a geofence for one device on a Google map, either a circle around a centre
 * point or a polygon from tapped points, and saves it to the server. The device IMEI arrives
 * through a sticky EventBus event. The device's last location is then fetched and becomes the
 * default circle centre. Map taps, seek bar moves and mode switches each update shared state
 * (centre, radius, point list) and then call renderMarkers. renderMarkers draws only once both the
 * device location and the map exist. Saving goes through a dialog that checks the shape, turns it
 * into a text setting and posts it as JSON, while a separate button loads existing fences and
 * hands them to another screen.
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

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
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
import com.quanebex.track.google.GoogleMapManager;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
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

public class ElectricFenceGoogleFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar                          mToolbar;
    @BindView(R.id.seekBar)
    SeekBar                          mSeekBar;
    @BindView(R.id.radius_tv)
    TextView                         radiusTv;
    @BindView(R.id.circle_top_ll)
    LinearLayout                     circleTopLl;
    @BindView(R.id.polygon_tv)
    TextView                         polygonTv;
    @BindView(R.id.recall_iv)
    ImageView                        recallIv;
    /**
     * Wraps the map fragment and is used by every drawing call, so it is created in initMapView
     * before initFenceData or renderMarkers can run.
     */
    private GoogleMapManager         helper;
    /**
     * Shapes and markers currently on the map; each is null when nothing of that kind is drawn,
     * and initFenceData removes and nulls them when the mode changes.
     */
    private Circle                   circle;
    private Marker                   deviceMarker;
    private Marker                   centerMarker;
    private Polygon                  mPolygon;

    /**
     * Circle centre: the device location by default, replaced by a tapped point; it stays null
     * until one of these is known.
     */
    private LatLng                   centerPoint;
    private LatLng                   devicePoint;
    /**
     * Circle radius in metres as passed to Circle.setRadius; 200 is the value at seek bar progress
     * 0.
     */
    private int                      radius         = 200;
    /**
     * Icon, status and heading taken from the device details, used to pick and rotate the device
     * marker.
     */
    private int                      iconId;
    private int                      status;
    private int                      course;
    /**
     * Filled from the sticky event in onEvent; if it is still empty when initView ends, no
     * location request is made.
     */
    private String                   deviceImei     = "";
    /**
     * True for circle mode (segment 0), false for polygon mode.
     */
    private boolean                  isCicle        = true;
    /**
     * Tapped polygon vertices in tap order, and the markers drawn for them; both lists are cleared
     * together.
     */
    private List<LatLng>             mPolygonPoints = new ArrayList<>();
    private List<Marker>             mPolygonMarker = new ArrayList<>();

    /**
     * Created in initView; its submit listener does the shape checks and the save.
     */
    private TriggerAlarmDialog       triggerAlarmDialog;

    /**
     * 地图点击事件
     */
    private GoogleMap.OnMapClickListener mapClickListener = new GoogleMap.OnMapClickListener() {

        @Override
        public void onMapClick(LatLng latLng) {
            // In circle mode a tap moves the centre. In polygon mode it appends a vertex, and
            // renderMarkers then draws a marker for that newest vertex.
            if (isCicle) {
                centerPoint = latLng;
            } else {
                mPolygonPoints.add(latLng);
            }
            renderMarkers();
        }
    };

    public ElectricFenceGoogleFragment() {
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each step adds 48 to a base of 200, so progress 0 gives 200 and progress 10 gives
            // 680, which setMapZoom turns into zoom 15.
            radius = 200 + seekBar.getProgress() * 48;
            radiusTv.setText(radius + getStringRes(R.string.rs10014));
            // Redraws so the circle, centre and zoom follow the new radius.
            renderMarkers();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    @OnClick({R.id.check_fence_btn, R.id.save_btn, R.id.recall_iv})
    public void handleEvent(View view) {
        switch (view.getId()) {
            case R.id.check_fence_btn:
                checkFenceList();
                break;
            case R.id.save_btn:
                // Only opens the dialog; the shape is checked and sent from its submit listener.
                triggerAlarmDialog.show();
                break;
            // Undo for polygon mode: removes the drawn polygon, every vertex marker and all points
            // so drawing starts over; circle state is left as it is.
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
        }
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_electric_fence_google;
    }

    @Override
    public void initView() {
        // Registered first because sticky events are delivered during register, which sets
        // deviceImei before the check at the end of this method.
        EventBus.getDefault().register(this);
        new SegmentManager(getActivity(), mToolbar).showBackIcon(true)
                .setData(new String[] { getStringRes(R.string.circle), getStringRes(R.string.rs10123) })
                .setOnChangeListener(new SegmentManager.OnChangeListener() {
                    @Override
                    public void change(int position) {
                        // Any switch resets radius, shapes and points to the starting state for
                        // the new mode.
                        isCicle = (position == 0);
                        initFenceData();
                    }
                });
        // The map manager has to exist before initFenceData, which calls into it.
        initMapView();
        mSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        setSeekBarColor(mSeekBar, Color.parseColor("#3D93FB"));
        initFenceData();
        triggerAlarmDialog = new TriggerAlarmDialog(getContext());
        triggerAlarmDialog.setOnSubmitListener(new TriggerAlarmDialog.SubmitListener() {

            @Override
            public void onClick(int triggerType, int oneTime, String fenceName) {
                // A circle needs its centre: the device location or a tapped point.
                if (isCicle && centerPoint == null) {
                    Toasting(getStringRes(R.string.no_dev_location));
                    return;
                }
                // Built before the polygon check; for a polygon with fewer than three points it
                // comes out as an empty string and is dropped below.
                String setting = getSettingWrap();
                if (!isCicle && mPolygonPoints.size() < 3) {
                    Toasting(getStringRes(R.string.rs10126));
                    return;
                }
                LogUtils.e(setting);
                // Type 2 is sent for a circle and 3 for a polygon.
                saveFence(setting,isCicle?2:3,triggerType,oneTime,fenceName);
            }
        });

        // Without an IMEI nothing is fetched, so devicePoint stays null and renderMarkers draws
        // nothing.
        if (!TextUtils.isEmpty(deviceImei)) {
            requestDeviceLocation(deviceImei);
        } else {
            LogUtils.e("设备imei号不可为空！");
        }
    }

    /**
     * Shows the controls for the current mode and clears everything drawn except the device
     * marker; the circle centre falls back to the device location when it is known.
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
        // Progress 0 matches radius 200 under the 200 + progress * 48 rule used by the seek bar
        // listener.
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
        // In circle mode this redraws the circle at the device location; in polygon mode the point
        // list is empty, so nothing is added.
        renderMarkers();
    }

    /**
     * 电子围栏列表
     */
    private void checkFenceList() {
        // Asks the server for this device's fences. A result code of 0 with a non-empty list is
        // handed on as a sticky event before CheckFenceActivity opens.
        Map<String, String> map = new HashMap<>();
        map.put("imei", deviceImei);
        map.put("mapType", String.valueOf(MapType.Google));
        RetrofitUtil.getNetSrvice().getFenceList(map).compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<FenceList>(getContext()) {
                    @Override
                    public void onSuccess(FenceList fenceList) {
                        if (fenceList != null && fenceList.getResultBean().getCode() == 0) {
                            List<FenceList.FenceBean> fenceBeanList = fenceList.getFenceBeanList();
                            // An empty or missing list shows a toast and stays on this screen; a
                            // non-zero result code does nothing at all.
                            if (fenceBeanList == null || fenceBeanList.isEmpty()) {
                                Toasting(getStringRes(R.string.rs10099) + "！");
                                return;
                            }
                            Map<String, Object> bundle = new HashMap<>();
                            bundle.put("imei", deviceImei);
                            bundle.put("fenceList", fenceBeanList);
                            // Posted sticky and before moveTo so the list is already waiting when
                            // the next screen subscribes.
                            EventBus.getDefault().postSticky(new IEvent(EventTable.ELECTRIC_FENCE_2_CHECK_FENCE, bundle));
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
     * 仅支持圆与多边形，过滤电子栏杆
     */
    private List<FenceList.FenceBean> filterFence(List<FenceList.FenceBean> list) {
        // Returns a new list keeping each fence whose type is not 1; the input list is not
        // modified.
        List<FenceList.FenceBean> finalList = new ArrayList<>();
        for (FenceList.FenceBean bean : list) {
            if (bean.getType() != 1) {
                finalList.add(bean);
            }
        }
        return finalList;
    }

    /**
     * Circle: "lng lat radius", e.g. "113.9 22.5 680", which needs a non-null centerPoint.
     * Polygon: vertices as "lng lat" joined by commas, longitude first in both cases.
     */
    private String getSettingWrap() {
        if (isCicle) {
            return centerPoint.longitude + " " + centerPoint.latitude + " " + radius;
        }
        List<String> list = new ArrayList<>();
        if (mPolygonPoints.size() > 2) {
            for (LatLng latLng : mPolygonPoints) {
                list.add(latLng.longitude + " " + latLng.latitude);
            }
            // Repeating the first vertex closes the ring: with points A, B, C the list becomes A,
            // B, C, A.
            list.add(mPolygonPoints.get(0).longitude + " " + mPolygonPoints.get(0).latitude);
        }
        String jsonStr = new Gson().toJson(list);
        // Gson gives ["1.0 2.0","3.0 4.0"]; stripping the brackets and then the quotes leaves 1.0
        // 2.0,3.0 4.0. An empty list gives [] and so an empty string.
        jsonStr = jsonStr.replaceAll("\\[([^\\]]*)\\]", "$1").replaceAll("\"", "");
        return jsonStr;
    }

    /**
     * 保存电子围栏
     */
    private void saveFence(String setting, int type, int triggerType, int oneTime, String fenceName) {
        // Every value, numbers included, is sent as a string inside one JSON body.
        Map<String, String> map = new HashMap<>();
        map.put("imei", deviceImei);
        map.put("mapType", String.valueOf(MapType.Google));
        map.put("oneTime", "" + oneTime);
        map.put("setting", setting);
        map.put("triggerType", "" + triggerType);
        map.put("type", "" + type);
        map.put("fenceName", fenceName);
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtil.getNetSrvice().saveFence(body).compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        if (result != null) {
                            MessageResult.ResultBean bean = result.getResultBean();
                            // Code 0 shows the success text; any other code shows the server's own
                            // message; a missing result bean shows nothing.
                            if (bean != null && bean.getCode() == 0) {
                                Toasting(getStringRes(R.string.rs10026));
                            } else if (bean != null) {
                                Toasting(bean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("saveFence ==>" + msg);
                    }
                });
    }

    /**
     * 请求设备位置
     */
    private void requestDeviceLocation(String imei) {
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        // isNeedAddress asks for an address in the reply; lang is zh only when the app's language
        // check returns true, otherwise en.
        map.put("mapType", "0");
        map.put("isNeedAddress", "true");
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice().getDeviceInfo(map).compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<DeviceDetailBean>(getContext()) {
                    @Override
                    public void onSuccess(DeviceDetailBean result) {
                        // A null result leaves devicePoint null, so nothing gets drawn.
                        if (result != null) {
                            render(result);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);
                    }
                });
    }

    private void render(DeviceDetailBean bean) {
        iconId = bean.getIconId();
        DeviceDetailBean.DeviceStatusBean deviceStatusBean = bean.getDeviceStatusBean();
        if (deviceStatusBean != null) {
            // A lat or lng that is not numeric makes parseDouble throw.
            devicePoint = new LatLng(Double.parseDouble(deviceStatusBean.getLat()),
                    Double.parseDouble(deviceStatusBean.getLng()));
            // Resetting the centre to the device replaces any centre the user tapped before the
            // reply arrived.
            centerPoint = devicePoint;
            status = deviceStatusBean.getStatus();
            course = deviceStatusBean.getCourse();
            renderMarkers();
        }
    }

    private void renderMarkers() {
        // Does nothing until both the device location and the map are ready; taps before then
        // still change centerPoint or the point list but draw nothing.
        if (devicePoint == null || helper.getGoogleMap() == null) {
            return;
        }
        if (isCicle) {
            setMapZoom();
            // The device marker is created once and afterwards updated in place with the current
            // icon and heading.
            if (deviceMarker == null) {
                deviceMarker = helper.addMarker(devicePoint, helper.getDeviceMarker(status, iconId), course);
            } else {
                deviceMarker.setPosition(devicePoint);
                deviceMarker.setIcon(helper.getFitBitmapDescriptor(status, iconId));
                deviceMarker.setRotation(course);
            }
            if (centerMarker == null) {
                centerMarker = helper.addMarker(centerPoint, R.drawable.ic_location_point);
            } else {
                centerMarker.setPosition(centerPoint);
            }
            //不是设备当前位置显示
            if (!centerPoint.equals(devicePoint)) {
                // LatLng equality compares coordinates, so the centre marker is hidden only when
                // the centre is exactly the device location.
                centerMarker.setVisible(true);
            } else {
                centerMarker.setVisible(false);
            }
            if (circle == null) {
                circle = helper.drawCircle(centerPoint, radius);
            } else {
                circle.setRadius(radius);
                circle.setCenter(centerPoint);
            }
            // Recentres the camera on the circle, using the zoom chosen by setMapZoom above.
            helper.setCenterPointWithZoom(centerPoint);
        } else {
            // Each call adds a marker only for the newest vertex; earlier vertices keep the
            // markers added by earlier calls.
            if (mPolygonPoints.size() > 0) {
                Marker currentMarker = helper
                        .addMarker(mPolygonPoints.get(mPolygonPoints.size() - 1), R.drawable.ic_location_point,
                                new float[] { 0.5f, 1.0f });
                mPolygonMarker.add(currentMarker);
                // A polygon needs at least three vertices; after that the same polygon object is
                // given the whole point list.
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

    private void setMapZoom() {
        // Radius bands: below 300 gives 16, below 800 gives 15, below 1300 gives 14, below 2500
        // gives 13, else 12; e.g. 680 gives 15.
        if (radius < 300) {
            helper.setMapZoom(16f);
        } else if (radius < 800) {
            helper.setMapZoom(15f);
        } else if (radius < 1300) {
            helper.setMapZoom(14f);
        } else if (radius < 2500) {
            helper.setMapZoom(13f);
        } else {
            helper.setMapZoom(12f);
        }
    }

    public void setSeekBarColor(SeekBar seekBar, int color) {
        // Expects the progress drawable to be a LayerDrawable with a layer at index 2. SRC
        // replaces that layer's colour, and SRC_ATOP tints the thumb while keeping its shape.
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progressDrawable = layerDrawable.getDrawable(2);
        progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC);
        seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        seekBar.invalidate();
    }

    private void initMapView() {
        helper = new GoogleMapManager(getActivity(), getChildFragmentManager(), R.id.google_map,
                new GoogleMapManager.OnMapReadyListener() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // Map clicks are hooked up only once the map is ready, so taps before that
                        // are not seen.
                        helper.setOnMapClickListener(mapClickListener);
                    }
                });
    }

    @Override
    public void onStart() {
        // Map lifecycle is forwarded to the manager along with the fragment's own.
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
        // Events of type 4 carry the IMEI, and so does type 6, which replaces type 4 once the fence
        // list was opened. Other event types reaching this handler are ignored.
        if (event != null && (event.getType() == EventTable.VEHICLE_SETTING_2_ELECTRIC_FENCE || event.getType() == EventTable.ELECTRIC_FENCE_2_CHECK_FENCE)) {
            deviceImei = event.getString("imei");
            LogUtils.e("电子围栏值：" + deviceImei);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map and unregisters from EventBus, pairing the register in initView.
        helper.clear();
        EventBus.getDefault().unregister(this);
    }
}
