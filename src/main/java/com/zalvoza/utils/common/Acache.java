/*
 * Process-wide key-value store backed by a private SharedPreferences file. init must run before
 * get, otherwise get returns null. Every value is written as its String.valueOf text and the typed
 * getters parse that text back, so a key saved as 5 reads as "5", 5 or false.
 */
package com.zalvoza.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描 述：本地键值缓存。所有值按字符串保存，同一个键可以用 getString / getInt / getBoolean 读取
 */
public class Acache {

    private static Acache instance;
    private final SharedPreferences preferences;

    private Acache(Context context) {
        preferences = context.getSharedPreferences("acache", Context.MODE_PRIVATE);
    }

    /**
     * 在 Application.onCreate 中调用一次
     */
    public static void init(Context context) {
        instance = new Acache(context.getApplicationContext());
    }

    public static Acache get() {
        return instance;
    }

    public void setCache(String key, Object value) {
        // apply writes to disk in the background, and reads made straight afterwards already see
        // the new value.
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * @return 没有缓存时返回 null
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * @return 没有缓存或不是数字时返回 -1
     */
    public int getInt(String key) {
        try {
            // A missing key gives null, and parseInt(null) throws NumberFormatException, so the -1
            // fallback covers missing keys as well.
            return Integer.parseInt(preferences.getString(key, null));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @return 没有缓存时返回 false
     */
    public boolean getBoolean(String key) {
        // Only the text "true", in any letter case, gives true; null and any other text give
        // false.
        return Boolean.parseBoolean(preferences.getString(key, null));
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
