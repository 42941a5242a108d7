/*
 * Builds Baidu map marker options for vehicles and for their name bubbles. A vehicle's string map
 * supplies icon type, status, course and coordinates. The icon comes from VehicleIconUtils and the
 * marker is rotated by the course. For courses from 90 to under 270 degrees the anchor and
 * vertical offset are then shifted by a linear amount. Both kinds of marker store the list index
 * in a Bundle under "index", and a few specific device models get their icons built at the screen
 * density dpi.
 */
package com.quanebex.track.utils;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.quanebex.track.App;
import com.quanebex.track.bean.MapMarkerBean;
import com.quanebex.track.widget.MapBubbleTextView;

import java.util.Map;

public class VehicleListBMapUtil {

    /**
     * On the one brand and model checked here the icon is created from the resource id at the
     * screen density dpi. On every other device the drawable is decoded to a bitmap first.
     */
    private static BitmapDescriptor getBitmap(int status, int iconType) {
        int iconResId = VehicleIconUtils.getResIdForMap(status, iconType);
        if ("oppo".equalsIgnoreCase(Build.BRAND) && "PACM00".equals(Build.MODEL)) {
            return BitmapDescriptorFactory.fromResourceWithDpi(iconResId, CommonUtils.getDensityDpi());
        } else {
            return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(App.getContext().getResources(), iconResId));
        }
    }

    /**
     * 构建设备图标 Marker
     *
     * @param index
     * @param content
     * @return
     */
    public static OverlayOptions getVehicleMarkerOptions(int index, Map<String, String> content) {


        // A missing or empty "iconType" keeps type 1; any other non-numeric value throws
        // NumberFormatException.
        int iconType = 1;
        if (content.containsKey("iconType") && !"".equals(content.get("iconType"))) {
            iconType = Integer.parseInt(content.get("iconType"));
        }
        // Status, latitude and longitude are required, and parsing an absent value throws. An
        // absent course only leaves the marker unrotated.
        BitmapDescriptor bitmapDescriptor = getBitmap(Integer.parseInt(content.get(VehicleManager.STATUS)), iconType);

        float course = 0;
        if (content.containsKey(VehicleManager.COURSE))
            course = Float.parseFloat(content.get(VehicleManager.COURSE));

        LatLng position = new LatLng(Double.parseDouble(content.get(VehicleManager.LAT)), Double.parseDouble(content.get(VehicleManager.LNG)));


        // The index travels with the marker in its extra info so it can be read back from the
        // marker later.
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);

        OverlayOptions markerOptions = new MarkerOptions()
                .position(position)
                .anchor(0.5f, 0.01f)
                .rotate(course)
                .extraInfo(bundle)
                .icon(bitmapDescriptor);

        // Runs after the builder chain so that, for courses in its range, it overwrites the anchor
        // set above.
        setOptionsAnchorAndYoffset(markerOptions, course);

        return markerOptions;
    }

    /**
     * The factors are 40/90 and 0.4/90, so over a 90 degree span the y offset moves by up to 40
     * and the anchor x by up to 0.4. For course 135 the second branch gives yOffset 20 and anchor
     * x 0.7; for course 225 the first gives yOffset 20 and anchor x 0.3. Courses below 90, or 270
     * and above, keep anchor (0.5, 0.01) with no offset. The cast relies on options being a
     * MarkerOptions, which is what getVehicleMarkerOptions passes.
     */
    private static void setOptionsAnchorAndYoffset(OverlayOptions options, float course) {

        // 航向在 90 到 270 度之间时调整图标的锚点和 y 偏移
        if (course >= 180 && course < 270) {
            float rotate = 270 - course;
            ((MarkerOptions) options).yOffset((int) ((rotate) * 0.44444445f))
                    .anchor(0.5f - (rotate) * 0.0044444446f, 0.01f);

        } else if (course >= 90 && course <= 180) {
            ((MarkerOptions) options).yOffset((int) ((course - 90) * 0.44444445f))
                    .anchor(0.5f + (180 - course) * 0.0044444446f, 0.01f);

        }
    }

    /**
     * 配置气泡
     *
     * @param markerBean
     * @param view
     * @return
     */
    public static OverlayOptions getBubbleOption(MapMarkerBean markerBean, MapBubbleTextView view) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", markerBean.getIndex());
        BitmapDescriptor bd = null;

        // The brand is compared ignoring case, but model strings must match exactly. The listed
        // models use the density dpi variant, and every other device uses fromView.
        if ("vivo".equalsIgnoreCase(Build.BRAND)) {
            if ("V1829A".equals(Build.MODEL) || "vivo NEX S".equals(Build.MODEL) || "vivo X21A".equals(Build.MODEL)) {
                bd = BitmapDescriptorFactory.fromViewWithDpi(view, CommonUtils.getDensityDpi());
            } else {
                bd = BitmapDescriptorFactory.fromView(view);
            }
        } else if ("oppo".equalsIgnoreCase(Build.BRAND)) {
            if ("PACM00".equals(Build.MODEL)) {
                bd = BitmapDescriptorFactory.fromViewWithDpi(view, CommonUtils.getDensityDpi());
            } else {
                bd = BitmapDescriptorFactory.fromView(view);
            }
        } else if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
            if ("MI 8".equals(Build.MODEL)) {
                bd = BitmapDescriptorFactory.fromViewWithDpi(view, CommonUtils.getDensityDpi());
            } else {
                bd = BitmapDescriptorFactory.fromView(view);
            }
        } else {
            bd = BitmapDescriptorFactory.fromView(view);
        }
        // The bubble is anchored near its bottom edge so it sits above the device point, while the
        // vehicle icon is anchored near its top.
        return new MarkerOptions()
                .position(markerBean.getDevPoint())
                .anchor(0.5f, 0.99f)
                .extraInfo(bundle)
                .icon(bd);
    }
}
