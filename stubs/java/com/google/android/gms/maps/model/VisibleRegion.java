// Stand-in for Google Play services maps (com.google.android.gms.maps.model): the area the map shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    /**
     * Only the bounds; the SDK also gives four corner points.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
