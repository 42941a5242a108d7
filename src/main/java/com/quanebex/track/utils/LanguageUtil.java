/*
 * Answers language questions from two sources: the code chosen inside the app, stored in Acache
 * under Cache.LANGUAGE, and the system locale. Codes are turned into Locales through toLocale.
 * They are applied either by changing the current Resources in place (changeAppLanguage) or by
 * building a configured Context for attachBaseContext.
 */
package com.quanebex.track.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.quanebex.track.constans.Cache;
import com.zalvoza.utils.common.Acache;

import java.util.Locale;

/**
 * 描 述：语言工具。isChina 看系统语言，isInnerAppChina 看应用内选择的语言
 */
public class LanguageUtil {

    /**
     * 系统语言是否为中文（国内版）
     */
    public static boolean isChina() {
        return "zh".equals(getSystemLocale().getLanguage());
    }

    /**
     * 应用内语言是否为中文
     */
    public static boolean isInnerAppChina() {
        String lang = Acache.get().getString(Cache.LANGUAGE);
        // If no language has been chosen in the app yet, the answer falls back to the system
        // language.
        return TextUtils.isEmpty(lang) ? isChina() : "zh".equals(lang);
    }

    /**
     * @return lang 与当前应用语言不同时为 true
     */
    public static boolean isChange(String lang) {
        // lang must not be null. A stored value that is null or absent makes any non-null lang
        // count as a change.
        return !lang.equals(Acache.get().getString(Cache.LANGUAGE));
    }

    public static boolean isRTL() {
        // Only the stored in-app code is checked; with no stored code the result is false,
        // whatever the system language.
        String lang = Acache.get().getString(Cache.LANGUAGE);
        return "ar".equals(lang) || "fa".equals(lang);
    }

    public static String getSystemLanguage() {
        return getSystemLocale().getLanguage();
    }

    public static void changeAppLanguage(Context context, String lang) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(toLocale(lang));
        // This changes the shared Resources configuration in place, so it affects the strings
        // loaded from this point on.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * lang 为空时使用系统语言
     */
    public static Context attachBaseContext(Context base, String lang) {
        Locale locale = TextUtils.isEmpty(lang) ? getSystemLocale() : toLocale(lang);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above a new context carries the locale and base is left unchanged. Below N,
            // base's own Resources are changed and base itself is returned.
            return base.createConfigurationContext(configuration);
        }
        base.getResources().updateConfiguration(configuration, base.getResources().getDisplayMetrics());
        return base;
    }

    // bd、kh 不是 ISO 语言代码
    private static Locale toLocale(String lang) {
        // Example: "bd" becomes Locale("bn") and "kh" becomes Locale("km"); any other code, such
        // as "fr", is passed through as it is. A null lang throws at the switch.
        switch (lang) {
            case "bd":
                return new Locale("bn");
            case "kh":
                return new Locale("km");
            default:
                return new Locale(lang);
        }
    }

    private static Locale getSystemLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above this takes the first locale in the user's list, which is the
            // preferred language.
            return LocaleList.getDefault().get(0);
        }
        return Locale.getDefault();
    }
}
