// Stand-in for Google Play services maps (com.google.android.gms.maps.model): a line kept by GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** 描 述：折线 */
public final class Polyline {
    private List<LatLng> points;
    /**
     * Width and colour are fixed at creation in this stub, while the SDK's Polyline has setWidth
     * and setColor.
     */
    private final float width;
    private final int color;
    private volatile boolean removed;

    public Polyline(PolylineOptions o) {
        points = new ArrayList<>(o.getPoints());
        width = o.getWidth();
        color = o.getColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
