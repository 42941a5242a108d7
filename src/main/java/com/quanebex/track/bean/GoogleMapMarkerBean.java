/*
 * Ties one device's position to its vehicle marker and bubble marker on a Google map, and redraws
 * the bubble when its selection changes. setMarkerChecked needs the bubble marker and the icon
 * generator set first, and it uses devName as the bubble's text. removeBubbleMarker takes the
 * bubble off the map and clears the field, after which checking does nothing until a new bubble is
 * set.
 */
package com.quanebex.track.bean;

import android.graphics.Color;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zalvoza.google.map.ui.IconGenerator;

public class GoogleMapMarkerBean {

    private LatLng devPoint;
    private int index;
    private Marker vehicleMarker;
    private Marker bubbleMarker;
    private IconGenerator iconGenerator;
    private String devName;

    public void removeBubbleMarker() {
        if (null != bubbleMarker) {
            bubbleMarker.remove();
            bubbleMarker = null;
        }
    }

    /**
     * A selected bubble gets one color and z-index 9999, and an unselected one gets another color
     * and 8888, so the selected bubble draws above the rest. With no bubble or no generator, the
     * call does nothing.
     */
    public void setMarkerChecked(boolean isChecked) {
        if (null != bubbleMarker && null != iconGenerator) {
            if (isChecked) {
                setColor(Color.parseColor("#F4683D"));
                bubbleMarker.setZIndex(9999);
            } else {
                setColor(Color.parseColor("#4286FF"));
                bubbleMarker.setZIndex(8888);
            }
        }
    }

    /**
     * Rebuilds the bitmap from the generator's current color and from devName on each call.
     * Callers must already have checked that both fields are non-null.
     */
    private void setColor(int color) {
        iconGenerator.setColor(color);
        bubbleMarker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(devName)));
    }

    public Marker getVehicleMarker() {
        return vehicleMarker;
    }

    public void setVehicleMarker(Marker vehicleMarker) {
        this.vehicleMarker = vehicleMarker;
    }

    public Marker getBubbleMarker() {
        return bubbleMarker;
    }

    public void setBubbleMarker(Marker bubbleMarker) {
        this.bubbleMarker = bubbleMarker;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public LatLng getDevPoint() {
        return devPoint;
    }

    public void setDevPoint(LatLng devPoint) {
        this.devPoint = devPoint;
    }

    public IconGenerator getIconGenerator() {
        return iconGenerator;
    }

    public void setIconGenerator(IconGenerator iconGenerator) {
        this.iconGenerator = iconGenerator;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }
}
