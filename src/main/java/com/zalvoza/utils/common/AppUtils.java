/*
 * Reads this app's versionName from the PackageManager and returns an empty string when the
 * package info cannot be found.
 */
package com.zalvoza.utils.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 描 述：应用信息
 */
public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
