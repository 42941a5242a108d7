/*
 * Turns a device status code and an icon type number into drawable resource ids. It builds a
 * resource name from the two and looks it up at run time, with one naming scheme for the map and
 * another for the vehicle list. The status and type helpers supply the name parts, so a new icon
 * only needs a drawable whose name fits the pattern. It also renders a laid-out view into a
 * bitmap. The shared context and resources are taken from the application once, when the class
 * loads.
 */
package com.quanebex.track.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quanebex.track.App;
import com.quanebex.track.R;
import com.quanebex.track.constans.VehicleConfig;
import com.zalvoza.utils.common.LogUtils;

public class VehicleIconUtils {

    /**
     * Both fields are read once when the class is first loaded, so App.getContext() must already
     * return a context by then.
     */
    public static Context context = App.getContext();
    public static Resources res = App.getContext().getResources();

    /**
     * @param status   设备状态
     * @param iconType 图标类型, 0 按 1 处理
     * @return 地图用的设备图标资源 id
     */
    public static int getResIdForMap(int status, int iconType) {

        // Status VehicleConfig.MOVE with type 0 builds "ic_device_driving_1". Any exception during
        // the lookup is logged and answered with the offline icon of type 1.
        try {
            iconType =iconType == 0 ? 1 : iconType;

            String statusStr = getStatusStrForMap(status);

            String resName = "ic_device_" + statusStr + "_" + iconType;

            // getIdentifier returns 0 rather than throwing when no drawable has this name, so an
            // unknown type gets the same offline fallback as the catch below.
            int resId = res.getIdentifier(resName, "drawable", context.getPackageName());

            return resId != 0 ? resId : R.drawable.ic_device_offline_1;
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
            return R.drawable.ic_device_offline_1;
        }
    }

    /**
     * Get device icon for vehicle list
     *
     * @param status
     * @param iconType
     * @return
     */
    public static int getResIdForVehicleList(int status, int iconType) {

        // List names put the status before a type word, so status VehicleConfig.MOVE with type 3
        // gives "icon_moving_trunk". The id from getIdentifier is returned as it is, and only a
        // thrown exception falls back to the offline car icon.
        try {
            iconType = iconType == 0 ? 1 : iconType;

            String statusStr = getStatusStrForList(status);

            String iconName = getIconNameForList(iconType);

            String resName = "icon_" + statusStr + "_" + iconName;

            return res.getIdentifier(resName, "drawable", context.getPackageName());
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
            return R.drawable.icon_offline_car;
        }
    }

    /**
     * @param view
     * @return
     * @Description: Renders the view into a bitmap of its measured size
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        // The context must be an Activity, because its window manager supplies the display
        // metrics; any other Context fails the cast with ClassCastException. The view is measured
        // and laid out against the full display size, and the bitmap takes the view's measured
        // width and height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams p = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(p);
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Types without a case, such as 6, 8 to 11 or anything above 18, keep the default "car", so
     * the list name always has a type word.
     */
    public static String getIconNameForList(int iconType) {

        String iconName = "car";

        switch (iconType) {
            case 1:
                iconName = "car";
                break;
            case 2:
                iconName = "emcar";
                break;
            case 3:
                iconName = "trunk";
                break;
            case 4:
                iconName = "bus";
                break;
            case 5:
                iconName = "normal";
                break;
            case 7:
                iconName = "boat";
                break;
            case 12:
                iconName = "oldman";
                break;
            case 13:
                iconName = "pet";
                break;
            case 14:
                iconName = "child";
                break;
            case 15:
                iconName = "excavator";
                break;
            case 16:
                iconName = "fork";
                break;
            case 17:
                iconName = "goods";
                break;
            case 18:
                iconName = "tricycle";
                break;
        }

        return iconName;
    }

    /**
     * Any status other than the three VehicleConfig states maps to "offline". These words must
     * match the "ic_device_" drawable names built in getResIdForMap.
     */
    public static String getStatusStrForMap(int status) {
        String statusStr = "offline";
        switch (status) {
            case VehicleConfig.MOTIONLESS:
                statusStr = "static";
                break;
            case VehicleConfig.MOVE:
                statusStr = "driving";
                break;
            case VehicleConfig.DORMANCY:
                statusStr = "sleep";
                break;
        }

        return statusStr;
    }

    /**
     * The words differ from the map version ("moving" and "dormancy" rather than "driving" and
     * "sleep") to match the "icon_" drawables built in getResIdForVehicleList. Unknown statuses
     * again give "offline".
     */
    public static String getStatusStrForList(int status) {
        String statusStr = "offline";
        switch (status) {
            case VehicleConfig.MOTIONLESS:
                statusStr = "static";
                break;
            case VehicleConfig.MOVE:
                statusStr = "moving";
                break;
            case VehicleConfig.DORMANCY:
                statusStr = "dormancy";
                break;
        }

        return statusStr;
    }
}
