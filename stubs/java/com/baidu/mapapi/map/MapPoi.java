// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a point of interest the user tapped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** 描 述：地图上的 POI */
public class MapPoi {
    private final String name;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
