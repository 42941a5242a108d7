/*
 * Wraps a Baidu map view and its BaiduMap controller with helpers that set the first camera
 * position and UI, wire image buttons that toggle centering, map type and traffic, add markers,
 * and track the phone's position. Instances come from the getInstance factories, which store
 * either a TextureMapView or a MapView; setMapUi checks which one is non-null. startLocation
 * registers MyLocationListener, which keeps cPhonePoint current and passes each usable fix to the
 * optional OnBaiduLocationListener. The centering button, addPhoneLocMarker and startRoutePlan all
 * read that point, so they depend on a fix having arrived. onContexDestroy unregisters the
 * listener and stops the location client.
 */
package com.quanebex.track.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.quanebex.track.R;

import java.util.List;

public class BaiduMapMaster {

    /**
     * Controller shared by every method here; all camera moves, overlays and UI settings go
     * through it.
     */
    private BaiduMap baiduMap;
    private Marker locMarker;
    /**
     * Only one of mapView and map_View is set, depending on which factory built this instance;
     * setMapUi hides controls on whichever is non-null.
     */
    private TextureMapView mapView;
    private MapView map_View;
    /**
     * Created by startLocation and null until then, which onContexDestroy checks before stopping
     * anything.
     */
    private LocationClient locationClient;
    /**
     * Latest phone position in bd09ll coordinates, written by MyLocationListener; stays null until
     * the first fix with a nonzero longitude.
     */
    private LatLng cPhonePoint;
    /**
     * Set from outside through setDevPoint; the centering button uses it as the fallback and
     * alternate target.
     */
    private LatLng cDevPoint;
    private MyLocationListener myLocationListener;
    /**
     * Optional callback, read on each fix, so it can be set before or after startLocation.
     */
    public OnBaiduLocationListener locationListener;

    private BaiduMapMaster(TextureMapView mapView, BaiduMap baiduMap) {
        this.mapView = mapView;
        this.baiduMap = baiduMap;
    }

    private BaiduMapMaster(MapView map_View, BaiduMap baiduMap) {
        this.map_View = map_View;
        this.baiduMap = baiduMap;
    }

    private BaiduMapMaster() {

    }

    /**
     * Each call builds a new instance and nothing is cached, so the caller must keep the reference
     * it gets back.
     */
    public static BaiduMapMaster getInstance(TextureMapView mapView, BaiduMap baiduMap) {
        return new BaiduMapMaster(mapView, baiduMap);
    }

    public static BaiduMapMaster getInstance(MapView mapView, BaiduMap baiduMap) {
        return new BaiduMapMaster(mapView, baiduMap);
    }

    public void setDevPoint(LatLng point) {
        this.cDevPoint = point;
    }

    /**
     * Applies zoom 17 and then a separate center update; the second update moves only the center,
     * so the zoom is kept. Returns early with nothing changed when baiduMap is null, and returns
     * this so calls can be chained.
     */
    public BaiduMapMaster setMapUi() {
        if (baiduMap == null) {
            return this;
        }

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(17.0f);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // Fixed default center, shown until another call moves the camera.
        LatLng point = new LatLng(31.827222, 117.138824);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
        baiduMap.setMapStatus(msu);

        if (mapView != null) {
            mapView.showScaleControl(false);
            mapView.showZoomControls(false);
        } else if (map_View != null) {
            map_View.showScaleControl(false);
            map_View.showZoomControls(false);
        }
        // Rotate and overlook gestures are turned off so the user cannot rotate or tilt the map,
        // and the compass is hidden.
        UiSettings settings = baiduMap.getUiSettings();
        settings.setRotateGesturesEnabled(false);
        settings.setCompassEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
        return this;
    }

    /**
     * 回到手机定位点或设备点中间
     */
    public BaiduMapMaster setCenterPointChange(final ImageButton ib_location_type) {
        // The button starts activated, so the first tap targets the phone point and clears the
        // flag; the next tap targets the device point and sets it again, alternating on each tap.
        ib_location_type.setActivated(true);
        ib_location_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean activated = ib_location_type.isActivated();
                MapStatus.Builder builder = new MapStatus.Builder();
                // Example: with no phone fix yet but a device point known, an activated tap still
                // centers on the device; if neither point is known the builder gets no target.
                if (activated) {
                    if (cPhonePoint != null) {
                        builder.target(cPhonePoint);
                        // The phone marker is redrawn on each phone-centering tap, so it shows the
                        // latest fix rather than the one from startup.
                        addPhoneLocMarker();
                    } else if (cDevPoint != null) {
                        builder.target(cDevPoint);
                    }
                } else {
                    if (cDevPoint != null)
                        builder.target(cDevPoint);
                }
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // The flag flips after the animation whichever branch ran, including when no
                // target was set.
                ib_location_type.setActivated(!activated);
            }
        });
        return this;
    }


    /**
     * 切换地图类型
     */
    public BaiduMapMaster setMapTypeChange(final ImageButton ib_chg_map_type) {
        ib_chg_map_type.setActivated(false); //默认是false，普通地图
        ib_chg_map_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean activated = ib_chg_map_type.isActivated();
                // Activated means satellite: a tap while inactive switches to satellite and sets
                // the flag, a tap while active returns to the normal map.
                baiduMap.setMapType(activated ? BaiduMap.MAP_TYPE_NORMAL : BaiduMap.MAP_TYPE_SATELLITE);
                ib_chg_map_type.setActivated(!activated); //切换状态
            }
        });
        return this;
    }


    /**
     * 切换实时交通的开启关闭
     */
    public BaiduMapMaster setTrafficChange(final ImageButton ib_chg_traffic_type) {
        ib_chg_traffic_type.setActivated(false);  //默认关闭实施路况
        ib_chg_traffic_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean activated = ib_chg_traffic_type.isActivated();
                // The activated flag mirrors whether traffic is on; each tap turns traffic on when
                // it was off and off when it was on.
                baiduMap.setTrafficEnabled(!activated);
                ib_chg_traffic_type.setActivated(!activated);
            }
        });
        return this;
    }

    /**
     * 添加手机当前位置的Marker
     */
    private void addPhoneLocMarker() {
        // Removing the old marker first keeps at most one phone marker on the map. Needs
        // cPhonePoint to be non-null, which the single caller checks before calling.
        if (locMarker != null)
            locMarker.remove();
        BitmapDescriptor icon;
        // On one specific device brand and model the icon is loaded at the density from
        // CommonUtils.getDensityDpi instead of the default resource scaling.
        if ("oppo".equalsIgnoreCase(Build.BRAND) && "PACM00".equals(Build.MODEL)) {
            icon = BitmapDescriptorFactory.fromResourceWithDpi(R.drawable.ic_my_location, CommonUtils.getDensityDpi());
        } else {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location);
        }
        OverlayOptions options = new MarkerOptions().position(cPhonePoint).icon(icon);
        locMarker = (Marker) baiduMap.addOverlay(options);
    }

    /**
     * Returns the added marker so callers can later remove it or attach extra info, as
     * BaiduMapReplyHelper does for stay points.
     */
    public Marker addNormalMarker(LatLng latLng, int resId) {
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(resId);
        OverlayOptions options = new MarkerOptions().position(latLng).icon(icon);
        return (Marker) baiduMap.addOverlay(options);
    }

    /**
     * 添加车辆Marker
     *
     * @param rotate            旋转角度
     */
    public Marker addVehicleMarker(int status, int iconType, LatLng point, float rotate) {
        // The icon resource is chosen by VehicleIconUtils from status and icon type; zIndex 9999
        // draws the vehicle above overlays with a lower index.
        BitmapDescriptor icon = BitmapDescriptorFactory
                .fromResource(VehicleIconUtils.getResIdForMap(status, iconType));
        OverlayOptions options = new MarkerOptions().position(point).rotate(rotate).icon(icon).zIndex(9999);
        return (Marker) baiduMap.addOverlay(options);
    }

    /**
     * Animates only the center target, so zoom and other camera settings stay as they are.
     */
    public BaiduMapMaster setCenter(LatLng center) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(center);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        return this;
    }

    /**
     * targetScreen is the screen pixel of the map center, so twice its coordinates gives the view
     * size. Example: with targetScreen (540, 960) the camera stays put while the point projects
     * inside x 0..1080 and y 85..1920, and otherwise animates to the point. A negative
     * targetScreen coordinate skips the check.
     */
    public void setCenterIfOutScreen(LatLng point) {
        Point screenPoint;
        Point currentPoint;
        screenPoint = baiduMap.getMapStatus().targetScreen;
        if (screenPoint.x > -1 && screenPoint.y > -1) {
            currentPoint = baiduMap.getProjection().toScreenLocation(point);
            if (currentPoint.x < 0 || currentPoint.x > (screenPoint.x * 2)
                    || currentPoint.y < 85 || currentPoint.y > (screenPoint.y * 2)) {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(point);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    /**
     * Starts a driving search from the latest phone fix to the given point; the parameter shadows
     * the field of the same name. A new RoutePlanSearch is made per call and the result arrives
     * later in routelistener.
     */
    public void startRoutePlan(LatLng cDevPoint) {
        RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(routelistener);
        PlanNode myLocation = PlanNode.withLocation(cPhonePoint);
        PlanNode destLocation = PlanNode.withLocation(cDevPoint);
        mSearch.drivingSearch(new DrivingRoutePlanOption().from(myLocation).to(destLocation));
    }

    /**
     * Only driving results are handled; walking, transit, mass transit, indoor and biking
     * callbacks do nothing.
     */
    private OnGetRoutePlanResultListener routelistener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            try {
                // A null result or any error code other than NO_ERROR ends the callback here
                // without drawing.
                if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    return;
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
                    TracingDrivingRouteOverlay overlay = new TracingDrivingRouteOverlay(baiduMap);
                    // Route lines are drawn when the search returns at least one; setData is
                    // called for each line and addToMap runs once after the loop.
                    if (routeLines != null && routeLines.size() > 0) {
                        for (DrivingRouteLine routeLine : routeLines) {
                            overlay.setData(routeLine);
                        }
                        overlay.addToMap();
                    }
                }
            } catch (Exception e) {
                // Any exception while drawing the route is printed and swallowed, so a bad result
                // cannot crash the callback.
                e.printStackTrace();
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }
    };

    /**
     * Each call builds a new client and listener and overwrites the fields, so onContexDestroy
     * only stops the latest one. Fixes are requested every 10 s in bd09ll coordinates with GPS
     * enabled, in battery-saving mode.
     */
    public BaiduMapMaster startLocation(Context context) {
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();

        myLocationListener = new MyLocationListener();
        //注册监听函数
        locationClient.registerLocationListener(myLocationListener);
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，设置定位模式，默认低功耗
        option.setCoorType("bd09ll");                   //可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(10 * 1000);                  //可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setNeedDeviceDirect(false);              //可选，设置返回结果是否包含手机机头的方向
        option.setIgnoreKillProcess(false);             //可选，默认true，定位SDK内部是一个service，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.setOpenGps(true);
        option.setOpenAutoNotifyMode();
        option.setOpenAutoNotifyMode(3000, 1, 1);
        locationClient.setLocOption(option);
        locationClient.start();
        return this;
    }

    /**
     * Runs on every fix delivered by the LocationClient that startLocation built.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            double longitudeTemp = location.getLongitude();
            // A fix with zero longitude is dropped, leaving cPhonePoint at the previous value and
            // not notifying the callback.
            if (longitudeTemp == 0 || longitudeTemp == 0.0) {
                return;
            }
            // cPhonePoint is updated before the callback runs, so a callback can already read the
            // new point through this class.
            cPhonePoint = new LatLng(location.getLatitude(), longitudeTemp);
            if (null != locationListener) {
                locationListener.onSuccess(location);
            }
        }
    }

    public void setOnBaiduLocationListener(OnBaiduLocationListener listener) {
        this.locationListener = listener;
    }

    /**
     * Does nothing if startLocation was never called, since both fields are still null then.
     */
    public void onContexDestroy() {
        if (locationClient != null && myLocationListener != null) {
            locationClient.unRegisterLocationListener(myLocationListener); //注销掉监听
            locationClient.stop(); //停止定位服务
        }
    }

    /**
     * Receives the raw BDLocation of each accepted fix, after cPhonePoint has been updated.
     */
    public interface OnBaiduLocationListener {
        void onSuccess(BDLocation location);
    }
}
