// Stand-in for Google Play services maps (com.google.android.gms.maps): a street view; keeps the position
// it was asked to show so that a test can see it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** 描 述：街景；记下请求的位置 */
public class StreetViewPanorama {
    private LatLng position;

    /**
     * Kept as given; the SDK moves to a nearby panorama.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** 最后请求的位置（测试用） */
    public LatLng getPosition() {
        return position;
    }
}
