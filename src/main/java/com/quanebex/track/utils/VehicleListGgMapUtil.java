/*
 * Builds Google map marker options for vehicles and for name bubbles. Vehicle markers take icon
 * type, status, course and coordinates from a string map and use the same map drawables as
 * VehicleIconUtils.getResIdForMap. Name bubbles are drawn as text by an IconGenerator that the
 * caller supplies.
 */
package com.quanebex.track.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quanebex.track.App;
import com.zalvoza.google.map.ui.IconGenerator;

import java.util.Map;

public class VehicleListGgMapUtil {

    /**
     * 构建设备名称 Marker
     *
     * @param position
     * @param vhcName
     * @param isStaticDev
     * @return
     */
    public static MarkerOptions getBubbleOption(LatLng position, String vhcName, boolean isStaticDev, IconGenerator iconGenerator) {

        // Color and text style are set on the caller's generator before makeIcon, so they stay set
        // for that generator's later icons. Static devices get one color and all others another.
        if (isStaticDev)
            iconGenerator.setColor(Color.parseColor("#F4683D"));
        else
            iconGenerator.setColor(Color.parseColor("#4286FF"));

        iconGenerator.setTextStyle(8);

        return new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(vhcName)));
    }


    public static MarkerOptions getVehicleMarkerOptions(Map<String, String> content) {

        // Parsing follows the same rules as VehicleListBMapUtil: a missing or empty type means 1,
        // and a missing status, latitude or longitude throws.
        int iconType = 1;
        if (content.containsKey("iconType") && !"".equals(content.get("iconType"))) {
            iconType = Integer.parseInt(content.get("iconType"));
        }
        Bitmap bmp = getBitmapAccordingToStatus(Integer.parseInt(content.get(VehicleManager.STATUS)), iconType);

        float course = 0;
        if (content.containsKey(VehicleManager.COURSE))
            course = Float.parseFloat(content.get(VehicleManager.COURSE));

        LatLng position = new LatLng(Double.parseDouble(content.get(VehicleManager.LAT)), Double.parseDouble(content.get(VehicleManager.LNG)));

        // Only rotation is applied here: no anchor is set and no index is attached.
        return new MarkerOptions()
                .position(position)
                .rotation(course)
                .icon(BitmapDescriptorFactory.fromBitmap(bmp));
    }

    /**
     * 航向在 90 到 270 度之间时调整图标的锚点
     *
     * @param options
     * @param course
     */
    private static void setOptionsAnchorAndYoffset(MarkerOptions options, float course) {
        if (course >= 180 && course < 270) {
            float rotate = 270 - course;
            options.anchor(0.5f - (rotate) * 0.0044444446f, 0.01f);
        } else if (course >= 90 && course <= 180) {
            options.anchor(0.5f + (180 - course) * 0.0044444446f, 0.01f);
        }
    }

    /**
     * Each call decodes the chosen drawable into a new bitmap. The id comes from getResIdForMap,
     * which falls back to the offline icon when the name lookup finds nothing.
     */
    private static Bitmap getBitmapAccordingToStatus(int status, int iconType) {

        int iconResId = VehicleIconUtils.getResIdForMap(status, iconType);
        return BitmapFactory.decodeResource(App.getContext().getResources(), iconResId);
    }
}
