// Stand-in for Google Play services maps (com.google.android.gms.maps): told when the StreetViewPanorama is ready.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
