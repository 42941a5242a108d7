// Stand-in for the Baidu map SDK (com.baidu.mapapi.animation): moves a marker through points.
package com.baidu.mapapi.animation;

import com.baidu.mapapi.model.LatLng;

/** 描 述：平移动画，依次经过给定的点 */
public class Transformation extends Animation {
    private final LatLng[] points;

    public Transformation(LatLng... points) {
        this.points = points;
    }

    /** 动画结束时 Marker 所在的点 */
    public LatLng getEndPoint() {
        return points == null || points.length == 0 ? null : points[points.length - 1];
    }
}
