// Stand-in for Google Play services maps (com.google.android.gms.maps.model): a polygon kept by GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** 描 述：多边形 */
public final class Polygon {
    private List<LatLng> points;
    /**
     * Colours are fixed at creation in this stub, while the SDK's Polygon can change them with
     * setFillColor and setStrokeColor.
     */
    private final int fillColor;
    private final int strokeColor;
    private volatile boolean removed;

    public Polygon(PolygonOptions o) {
        points = new ArrayList<>(o.getPoints());
        fillColor = o.getFillColor();
        strokeColor = o.getStrokeColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
