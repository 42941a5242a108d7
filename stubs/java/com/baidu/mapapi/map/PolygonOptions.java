// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): options for a Polygon.
package com.baidu.mapapi.map;

import android.graphics.Color;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** 描 述：多边形选项 */
public class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private int fillColor = Color.BLACK;
    private Stroke stroke = new Stroke(5, Color.BLACK);

    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (points == null) throw new IllegalArgumentException("points list can not be null");
        Polygon p = new Polygon();
        p.points = new ArrayList<>(points);
        p.fillColor = fillColor;
        p.stroke = stroke;
        return p;
    }
}
