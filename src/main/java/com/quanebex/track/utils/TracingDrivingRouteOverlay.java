/*
 * Customises the Baidu map driving-route overlay: the route line is drawn in #497FEA, the start
 * point uses the ic_my_location drawable and the end point the ic_location_point drawable;
 * everything else comes from DrivingRouteOverlay.
 */
package com.quanebex.track.utils;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.quanebex.track.R;

public class TracingDrivingRouteOverlay extends DrivingRouteOverlay {

    public TracingDrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public int getLineColor() {
        return Color.parseColor("#497FEA");
    }

    @Override
    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location);
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_location_point);
    }
}
