// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a circle kept in BaiduMap's overlay list.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** 描 述：圆（圆心、半径米） */
public class Circle extends Overlay {
    LatLng center;
    int radius;
    int fillColor;
    Stroke stroke;

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public Stroke getStroke() {
        return stroke;
    }
}
