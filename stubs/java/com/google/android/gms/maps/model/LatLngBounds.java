// Stand-in for Google Play services maps (com.google.android.gms.maps.model): a lat/lng rectangle.
package com.google.android.gms.maps.model;

/** 描 述：经纬度矩形（可跨 180 度经线） */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * This stub does not check that the south latitude is at most the north one. The SDK
     * constructor throws IllegalArgumentException in that case.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        boolean latIn = southwest.latitude <= point.latitude && point.latitude <= northeast.latitude;
        double w = southwest.longitude, e = northeast.longitude, x = point.longitude;
        boolean lngIn = w <= e ? (w <= x && x <= e) : (w <= x || x <= e);
        return latIn && lngIn;
    }

    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2;
        double w = southwest.longitude, e = northeast.longitude;
        return new LatLng(lat, w <= e ? (w + e) / 2 : (w + e + 360) / 2);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY, north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN, east = Double.NaN;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            if (Double.isNaN(west)) {
                west = east = point.longitude;
            } else if (point.longitude < west || point.longitude > east) {
                // 向较近的一侧扩展
                if ((west - point.longitude + 360) % 360 < (point.longitude - east + 360) % 360) {
                    west = point.longitude;
                } else {
                    east = point.longitude;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(west)) throw new IllegalStateException("no included points");
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
