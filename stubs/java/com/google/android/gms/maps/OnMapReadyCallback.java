// Stand-in for Google Play services maps (com.google.android.gms.maps): told when the GoogleMap is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
