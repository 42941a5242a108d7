// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): border of a polygon or circle.
package com.baidu.mapapi.map;

/** 描 述：边框（宽度、颜色） */
public class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
