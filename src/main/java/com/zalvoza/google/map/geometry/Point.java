package com.zalvoza.google.map.geometry;

/**
 * 描 述：平面坐标点，即 android-maps-utils 的 geometry.Point
 */
public class Point extends com.google.maps.android.geometry.Point {

    /**
     * Adds nothing, so every instance is also the library's geometry.Point.
     */
    public Point(double x, double y) {
        super(x, y);
    }
}
