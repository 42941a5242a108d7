package com.zalvoza.google.map.projection;

/** 已弃用
 * This class was obsolete, use {@link com.zalvoza.google.map.geometry.Point} instead of this one.
 */
@Deprecated
public class Point extends com.zalvoza.google.map.geometry.Point {

    public Point(double x, double y) {
        super(x, y);
    }

}
