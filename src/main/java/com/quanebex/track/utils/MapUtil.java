/*
 * Starts an external navigation app toward a coordinate. It tries the google.navigation scheme
 * first and falls back to a geo: URI labelled with the address.
 */
package com.quanebex.track.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 描 述：谷歌地图下的导航：交给手机上的导航应用（Google 地图），没有时交给任一地图应用
 */
public class MapUtil {

    /**
     * 打开外部导航到 (lat, lng)，address 作为目的地名称
     */
    public static void openNav(Context context, double lat, double lng, String address) {
        // The coordinates are written with Double's string form, e.g. lat 22.5 and lng 114.1 give
        // "google.navigation:q=22.5,114.1".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + lng));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            // 没有谷歌导航时用通用的 geo 地址
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(address) + ")"));
        }
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
