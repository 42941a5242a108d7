// Stand-in for Google Play services maps (com.google.android.gms.maps): a change of camera target and/or zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** 描 述：镜头更新；null / NaN 的项不改变 */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
