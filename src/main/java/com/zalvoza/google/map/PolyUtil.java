package com.zalvoza.google.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * 描 述：折线工具，交给 android-maps-utils 的 PolyUtil
 */
public final class PolyUtil {

    /**
     * Static helpers only; the private constructor blocks instances.
     */
    private PolyUtil() {
    }

    /**
     * 解码 Google 路线规划返回的折线编码（encoded polyline）
     */
    public static List<LatLng> decode(String encodedPath) {
        return com.google.maps.android.PolyUtil.decode(encodedPath);
    }
}
