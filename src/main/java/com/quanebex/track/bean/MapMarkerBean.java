/*
 * Keeps a device point, an index, a vehicle marker and a bubble marker for a Baidu map, with the
 * bubble's icon rendered from a MapBubbleTextView. Checking recolors that view and snapshots it
 * into a new icon. Removing the bubble drops both the marker and the view, so a new pair must be
 * set before checking works again.
 */
package com.quanebex.track.bean;

import android.graphics.Color;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.quanebex.track.widget.MapBubbleTextView;

public class MapMarkerBean {

    private LatLng devPoint;
    private int index;
    private Marker vehicleMarker;
    private Marker bubbleMarker;
    private MapBubbleTextView bubbleView;

    /**
     * Needs both the bubble marker and the view, or nothing happens. A z-index of 9999 when
     * checked and 8888 when unchecked keeps the selected bubble on top.
     */
    public void setMarkerChecked(boolean isChecked) {
        if (null != bubbleMarker && null != bubbleView) {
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
     * fromView captures the view as it stands after setColor, so the color has to be applied
     * before the snapshot is taken.
     */
    private void setColor(int color) {
        bubbleView.setColor(color);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(bubbleView);
        bubbleMarker.setIcon(descriptor);
    }

    /**
     * Clears bubbleView only when a bubble marker existed, so a view set without a marker survives
     * this call.
     */
    public void removeBubbleMarker() {
        if (null != bubbleMarker) {
            bubbleMarker.remove();
            bubbleMarker = null;
            bubbleView = null;
        }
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

    public MapBubbleTextView getBubbleView() {
        return bubbleView;
    }

    public void setBubbleView(MapBubbleTextView bubbleView) {
        this.bubbleView = bubbleView;
    }

    public LatLng getDevPoint() {
        return devPoint;
    }

    public void setDevPoint(LatLng devPoint) {
        this.devPoint = devPoint;
    }
}
