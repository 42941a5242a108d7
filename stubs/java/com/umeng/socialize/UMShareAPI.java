/*
 * Stand-in for the Umeng share/auth SDK's UMShareAPI (not served by Maven Central): a sign-in
 * service that knows only the users a test or run registered with register(). getPlatformInfo
 * reports such a user (and marks the platform authorised) and an error otherwise; results come on
 * the main looper, as the SDK's do after its authorisation screen.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static final Map<SHARE_MEDIA, Map<String, String>> users = new HashMap<>();
    private static UMShareAPI api;

    private final Set<SHARE_MEDIA> authorized = new HashSet<>();
    private UMShareConfig shareConfig;

    /**
     * 登记平台上的用户资料（键名同 SDK 返回的，如 openid、uid、name、iconurl），null 则注销
     */
    public static void register(SHARE_MEDIA platform, Map<String, String> user) {
        if (user == null) {
            users.remove(platform);
        } else {
            users.put(platform, user);
        }
    }

    static boolean isRegistered(SHARE_MEDIA platform) {
        return users.containsKey(platform);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (api == null) api = new UMShareAPI();
        return api;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> user = users.get(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no " + platform + " user"));
            } else {
                authorized.add(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(user));
            }
        });
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        authorized.remove(platform);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<>()));
    }

    /**
     * SDK 的授权页结果从这里回来；此处没有授权页，无事可做
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
