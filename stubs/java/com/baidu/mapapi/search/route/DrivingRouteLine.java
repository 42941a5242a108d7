// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): one driving route, as its way points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** 描 述：一条驾车路线（起点到终点的途经点） */
public class DrivingRouteLine {
    private final List<LatLng> wayPoints;

    public DrivingRouteLine(List<LatLng> wayPoints) {
        this.wayPoints = new ArrayList<>(wayPoints);
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
