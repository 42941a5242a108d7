// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): options for a Polyline.
package com.baidu.mapapi.map;

import android.graphics.Color;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** 描 述：折线选项 */
public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5;
    private int color = Color.BLACK;
    private boolean dottedLine;
    private List<BitmapDescriptor> textureList;
    private List<Integer> textureIndex;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> textureList) {
        this.textureList = textureList;
        return this;
    }

    public PolylineOptions textureIndex(List<Integer> textureIndex) {
        this.textureIndex = textureIndex;
        return this;
    }

    /**
     * The texture list and texture indexes set above are not passed on to the Polyline here,
     * whereas in the Baidu SDK they decide how the line is drawn.
     */
    @Override
    Overlay newOverlay() {
        if (points == null) throw new IllegalArgumentException("points list can not be null");
        Polyline p = new Polyline();
        p.points = new ArrayList<>(points);
        p.width = width;
        p.color = color;
        p.dottedLine = dottedLine;
        return p;
    }
}
