// Stand-in for Google Play services maps (com.google.android.gms.maps.model): a circle kept by GoogleMap.
package com.google.android.gms.maps.model;

/** 描 述：圆（圆心、半径米） */
public final class Circle {
    private LatLng center;
    private double radius;
    private final int fillColor;
    private final int strokeColor;
    private volatile boolean removed;

    public Circle(CircleOptions o) {
        center = o.getCenter();
        radius = o.getRadius();
        fillColor = o.getFillColor();
        strokeColor = o.getStrokeColor();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * In this stub remove() only sets the flag behind isRemoved(), a getter the SDK's Circle does
     * not have.
     */
    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
