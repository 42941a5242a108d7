/*
 * Wraps one GoogleMap with chainable setup calls, toggle buttons for map type, traffic and camera
 * centre, marker helpers, phone location and driving-route drawing. The device point comes from
 * setDevPoint. The phone point arrives asynchronously from the fused location provider once
 * permission is granted. Both feed the centre toggle, and the phone point is also the origin for
 * route requests. startLocation must run first, and the fragment must pass its permission result
 * to setRequestPermissionsResult. startRoutePlan should only be called after the phone point has
 * arrived, for example from OnGoogleLocationListener. A route reply is decoded on OkHttp's thread
 * and drawn as a polyline on the main thread; network or parse failures trigger one fallback
 * request.
 */
package com.quanebex.track.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.bean.GmRpResBean;
import com.zalvoza.google.map.PolyUtil;
import com.zalvoza.utils.common.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GoogleMapMaster {
    /**
     * Passed to requestPermissions and matched again in setRequestPermissionsResult, so both sides
     * must use this same value.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private GoogleMap googleMap;
    /**
     * Overwritten on every setCenterIfOutScreen call with the region visible at that moment; it is
     * not a cached or persistent bound.
     */
    private LatLngBounds bounds=null;
    /**
     * Set only through setDevPoint; the centre toggle falls back to it whenever the phone point is
     * unknown.
     */
    private LatLng cDevPoint;
    /**
     * Stays null until a last-known location with non-zero longitude arrives; the centre toggle
     * and both route requests read it.
     */
    private LatLng cPhonePoint;
    /**
     * Holds the single phone-location marker, so each redraw can remove the previous one before
     * adding a new one.
     */
    private Marker locMarker;
    /**
     * Stored by startLocation; startLocat needs its context, so setRequestPermissionsResult only
     * works after startLocation has run.
     */
    private Fragment fragment;

    private GoogleMapMaster() {
    }

    private GoogleMapMaster(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    /**
     * Every call builds a fresh instance, so state such as the phone point is not shared between
     * callers.
     */
    public static GoogleMapMaster getInstance(GoogleMap googleMap) {
        return new GoogleMapMaster(googleMap);
    }

    /**
     * 设置地图界面
     */
    public GoogleMapMaster setMapUi() {
        // Compass, indoor picker, toolbar, tilt and rotation are turned off; zoom and scroll
        // gestures are left as they are.
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setIndoorLevelPickerEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        return this;
    }

    /**
     * 设置地图缩放级别
     *
     * @param zoom
     */
    public GoogleMapMaster setZoom(int zoom) {
        // moveCamera jumps without animation; the int zoom is widened to the float the factory
        // takes.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        return this;
    }

    /**
     * 设置地图中心点
     *
     * @param point
     */
    public GoogleMapMaster setCenter(LatLng point) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(point));
        return this;
    }

    /**
     * 设置地图类型改变(只改变地图类型)
     *
     * @param ib_chg_map_type
     */
    public GoogleMapMaster setMapTypeChange(final ImageButton ib_chg_map_type) {
        // Inactive means normal map. Clicks alternate: the first (inactive → active) switches to
        // hybrid, the second goes back to normal, and so on.
        ib_chg_map_type.setActivated(false);
        ib_chg_map_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean activated = ib_chg_map_type.isActivated();
                if (activated) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    // This later call is the one that stays in effect, so the activated state
                    // shows the hybrid map.
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
                ib_chg_map_type.setActivated(!activated);
            }
        });
        return this;
    }


    /**
     * 设置地图类型改变(地图类型和交通开关)
     *
     * @param ib_chg_map_type
     * @param ib_chg_traffic_type
     * @return
     */
    public GoogleMapMaster setMapTypeChange(final ImageButton ib_chg_map_type,
                                            final ImageButton ib_chg_traffic_type) {
        // Same alternation, but the active state is satellite. Entering satellite also turns
        // traffic on and marks the traffic button active, keeping it in step with
        // setTrafficChange. Leaving satellite leaves traffic as it was.
        ib_chg_map_type.setActivated(false);
        ib_chg_map_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean activated = ib_chg_map_type.isActivated();
                googleMap.setMapType(activated ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_SATELLITE);
                ib_chg_map_type.setActivated(!activated);
                // Reads the state just flipped above, so this runs only on the click that switched
                // to satellite.
                if (ib_chg_map_type.isActivated()) {
                    googleMap.setTrafficEnabled(true);
                    ib_chg_traffic_type.setActivated(true);
                }
            }
        });
        return this;
    }

    /**
     * 交通类型改变开关
     *
     * @param ib_chg_traffic_type
     */
    public GoogleMapMaster setTrafficChange(final ImageButton ib_chg_traffic_type) {
        // The button's activated flag is taken to mirror whether traffic is shown. Each click
        // flips the map layer and the flag together.
        ib_chg_traffic_type.setActivated(false);
        ib_chg_traffic_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean activated = ib_chg_traffic_type.isActivated();
                googleMap.setTrafficEnabled(!activated);
                ib_chg_traffic_type.setActivated(!activated);
            }
        });
        return this;
    }

    /**
     * 切换中心点(定位点和设备点)
     *
     * @param ib_location_type
     */
    public GoogleMapMaster setCenterPointChange(final ImageButton ib_location_type) {
        // Starts active, so the first click centres on the phone point and redraws its marker, and
        // the next click centres on the device point. If the phone point is unknown, the device
        // point is used. If both are null the camera stays put, but the button still flips.
        ib_location_type.setActivated(true);
        ib_location_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean activated = ib_location_type.isActivated();
                LatLng centerPoint;
                if (activated) {
                    if (cPhonePoint != null) {
                        centerPoint = cPhonePoint;
                        addPhoneLocMarker();
                    } else {
                        centerPoint = cDevPoint;
                    }
                } else {
                    centerPoint = cDevPoint;
                }
                if (centerPoint != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(centerPoint));
                }
                ib_location_type.setActivated(!activated);
            }
        });
        return this;
    }

    /**
     * 设置当前设备位置点(中心点切换要用到)
     *
     * @param point
     * @return
     */
    public GoogleMapMaster setDevPoint(LatLng point) {
        // Only stored; the camera moves to it on the next toggle click, not here.
        cDevPoint = point;
        return this;
    }

    /**
     * 添加手机定位标记(自己定义的)
     */
    private void addPhoneLocMarker() {
        //先移除
        if (locMarker != null) {
            locMarker.remove();
        }

        // With no phone point the old marker is still removed and nothing replaces it.
        if (cPhonePoint != null) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(cPhonePoint)
                    .icon(bitmapDescriptor);
            locMarker = googleMap.addMarker(markerOptions);
        }
    }

    /**
     * 添加普通标记点
     *
     * @param point
     * @param iconRes
     */
    public Marker addNormalMarker(LatLng point, int iconRes) {
        // Flat markers lie on the map surface and turn with it; the replay helper uses this for
        // start, end and stay markers.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(iconRes);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(point)
                .icon(bitmapDescriptor)
                .flat(true);
        return googleMap.addMarker(markerOptions);
    }

    /**
     * 添加车辆标记
     *
     * @param status
     * @param iconType
     * @param point
     * @param rotation
     */
    public Marker addVehicleMarker(int status, int iconType, LatLng point, float rotation) {
        // zIndex 9999 draws vehicles above ordinary markers. Flat markers rotate with the map, so
        // rotation is a bearing relative to the map.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(status, iconType));
        // The icon resource is chosen by VehicleIconUtils.getResIdForMap from status and icon
        // type.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(point)
                .rotation(rotation)
                .icon(bitmapDescriptor)
                .zIndex(9999)
                .flat(true);
        return googleMap.addMarker(markerOptions);
    }

    /**
     * 判断位置是否在地图显示区域，否则移动地图中心点
     *
     * @param cPoint
     */
    public void setCenterIfOutScreen(LatLng cPoint) {
        // Any exception while reading the visible region is logged and the method returns without
        // moving the camera.
        try {
            bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return;
        }
        if (bounds == null) return;
        // animateCamera pans smoothly to the point and keeps the current zoom; nothing happens
        // while the point is already visible.
        if (!bounds.contains(cPoint)) {
            //不在显示区域内
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(cPoint));
        }
    }


    /**
     * 路线规划第二种方法
     */
    private void startRoutePlanSecond(LatLng des) {
        // Needs cPhonePoint set beforehand, or building the URL throws a NullPointerException.
        String routeUrl = "https://maps.googleapis.com/maps/api/directions/json?origin="
                + cPhonePoint.latitude + "," + cPhonePoint.longitude + "&"
                + "destination=" + des.latitude + "," + des.longitude + "&"
                + "sensor=false&mode=driving&key=YOUR_DIRECTIONS_API_KEY_2";
        // A new client is built for every request.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(routeUrl).get().build();
        final Call call = client.newCall(request);
        // OkHttp delivers these callbacks off the main thread, which is why drawing is posted to
        // the main looper below.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("获取路线规划失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null bean or null routes ends quietly. An empty routes, legs or steps list
                // throws inside get(0) and lands in the catch.
                if (response == null) return;
                try {
                    Gson gson = new Gson();
                    GmRpResBean gmRpResBean = gson.fromJson(response.body().string(), GmRpResBean.class);
                    if (gmRpResBean == null) return;

                    if (gmRpResBean.getRoutes() == null) {
                        return;
                    }

                    //获取所有线路的点
                    final List<LatLng> latLngs = new ArrayList<>();
                    // Only the first route and its first leg are used. Each step's encoded
                    // polyline is decoded and appended in step order to form one continuous path.
                    List<GmRpResBean.RoutesBean.LegsBean.StepsBean> steps = gmRpResBean.getRoutes().get(0).getLegs().get(0).getSteps();
                    for (int i = 0; i < steps.size(); i++) {
                        latLngs.addAll(PolyUtil.decode(steps.get(i).getPolyline().getPoints()));
                    }
                    // An empty path draws nothing.
                    if (latLngs.size() < 1) return;
                    LogUtils.e(latLngs.size() + "-------line 315-------");
                    // Map objects have to be changed on the UI thread, so the polyline is added
                    // from a main-looper Handler.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            googleMap.addPolyline(new PolylineOptions()
                                    .width(CommonUtils.dip2px(4.0F))
                                    .color(0xff497fea)
                                    .addAll(latLngs));
                        }
                    });

                } catch (Exception e) {
                    // This is already the fallback, so a parse failure here is only logged and no
                    // further request follows.
                    LogUtils.e("--line 326--解析失败:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取路线
     */
    public void startRoutePlan(final LatLng des) {
        // Like the fallback, this needs cPhonePoint to be set; a null origin throws here, before
        // any request is sent.
        String routeUrl = "https://maps.googleapis.com/maps/api/directions/json?origin="
                + cPhonePoint.latitude + "," + cPhonePoint.longitude + "&"
                + "destination=" + des.latitude + "," + des.longitude + "&"
                + "sensor=false&mode=driving&key=YOUR_DIRECTIONS_API_KEY_1";
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(routeUrl).get().build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("获取路线规划失败");
                // A network failure retries once with the fallback request for the same
                // destination; that request never retries again, so at most two calls are made.
                startRoutePlanSecond(des);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked; whatever body arrives is parsed. A null bean or
                // null routes return without calling the fallback, while exceptions do trigger it.
                if (response == null) return;
                try {
                    Gson gson = new Gson();
                    GmRpResBean gmRpResBean = gson.fromJson(response.body().string(), GmRpResBean.class);
                    if (gmRpResBean == null) return;
                    if (gmRpResBean.getRoutes() == null) {
                        return;
                    }
                    //获取所有线路的点
                    final List<LatLng> latLngs = new ArrayList<>();
                    List<GmRpResBean.RoutesBean.LegsBean.StepsBean> steps = gmRpResBean.getRoutes().get(0).getLegs().get(0).getSteps();
                    for (int i = 0; i < steps.size(); i++) {
                        latLngs.addAll(PolyUtil.decode(steps.get(i).getPolyline().getPoints()));
                    }
                    // Unlike the fallback, an empty point list still reaches addPolyline.
                    LogUtils.e(latLngs.size() + "-----line 259---pppp-------");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            googleMap.addPolyline(new PolylineOptions()
                                    .width(CommonUtils.dip2px(4.0F))
                                    .color(0xff497fea)
                                    .addAll(latLngs));
                        }
                    });

                } catch (Exception e) {
                    LogUtils.e("解析失败:" + e.getMessage());
                    // Parse errors, including an empty routes or legs list, also hand over to the
                    // fallback request.
                    startRoutePlanSecond(des);

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 开启定位(缺陷是需要自己主动定位)
     */
    public GoogleMapMaster startLocation(Fragment fragment) {

        // Saved before the permission check so the later permission callback can reach startLocat.
        this.fragment = fragment;
        // Without permission, the request goes through the fragment, so the result arrives in its
        // onRequestPermissionsResult and must be forwarded to setRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // 未授予权限
            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            startLocat();
        }
        return this;
    }

    private void startLocat() {
        // Checked again because this is also reached from the permission callback; getLastLocation
        // requires the permission to be granted.
        if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.e("###################再次确认没有有权限");
            return;
        }
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(fragment.getContext());
        // A one-shot read of the last known location; there are no continuous updates. Only
        // success is handled, so a failed task goes unreported.
        client.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location == null||location.getLongitude()==0) return;
                        cPhonePoint = new LatLng(location.getLatitude(), location.getLongitude());
                        // The point is stored before the listener runs, so the listener can safely
                        // call startRoutePlan.
                        if (locationListener!=null){
                            locationListener.onSuccess(cPhonePoint);
                        }
                        LogUtils.e(location.getLatitude() + "########" + location.getLongitude());
                    }
                });
    }
    /**
     * Null by default, in which case a location fix only updates cPhonePoint.
     */
    public OnGoogleLocationListener locationListener;
    public void setOnGoogleLocationListener(OnGoogleLocationListener onGoogleLocationListener){
        this.locationListener=onGoogleLocationListener;
    }


    public interface OnGoogleLocationListener{
        void onSuccess(LatLng location);
    }



    /**
     * Other request codes are ignored. Only the first result is checked, since one permission is
     * requested.
     */
    public void setRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocat();
                } else {
                    // permission denied
                    LogUtils.e("拒绝权限");
                }
                return;
            }
        }
    }
}
