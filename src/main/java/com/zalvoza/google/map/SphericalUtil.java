/*
 * Passes the spherical distance in metres between two LatLng points through to the
 * android-maps-utils SphericalUtil; the private constructor prevents instances.
 */
package com.zalvoza.google.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * 描 述：球面计算工具，交给 android-maps-utils 的 SphericalUtil
 */
public final class SphericalUtil {

    private SphericalUtil() {
    }

    /**
     * 两点间的球面距离（米）
     */
    public static double computeDistanceBetween(LatLng from, LatLng to) {
        return com.google.maps.android.SphericalUtil.computeDistanceBetween(from, to);
    }
}
