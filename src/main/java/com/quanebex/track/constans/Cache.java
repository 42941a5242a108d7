/*
 * Gathers the string keys used for stored values, such as login state, account ids, language,
 * notification and map choices, along with the local directory paths for downloaded apk files and
 * logs. Each constant here is only a name, so changing a key string means anything already stored
 * under the old string is no longer found by it.
 */
package com.quanebex.track.constans;

import android.os.Environment;

import java.io.File;

/**
 *
 * @Description: 不缓存类下信息, 与本地区分
 */
public class Cache {

    public final static String LANGUAGE = "language";
    public final static String VIBRATE = "vibrate";
    public final static String RING = "voice";
    public final static String LOGIN_COOKIE = "loginCookie";
    public final static String IS_LOGIN = "isLogin";
    public final static String PASSWORD = "password";
    public final static String ACCOUNT_NAME = "accountName";
    public final static String ACCOUNT_ID = "accountId";
    /**
     *   接口中真正对应的是realUserId字段
     */
    public final static String USER_ID = "realUserId";

    /**
     * Built once, when the class is first loaded, from the external storage root plus a tracker
     * folder; the apk and log paths below are derived from it, so all three share that root.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tracker";
    public static final String CACHE_APK_DIR = CACHE_DIR + File.separator + "apk";
    public static final String CACHE_LOG_DIR = CACHE_DIR + File.separator + "log";
    public static final String DEVICE_TOKEN = "deviceToken";
    public static final String DEVICE_TOKEN_FCM = "deviceToken_fcm";

    public static final String FIRST_CHECK_LANGUAGE = "first_check_language";//首次校对系统语言

    public static final String THIRD_PLATFORM_TYPE = "third_platform_type";//登录第三方平台类型

    public static final String IS_BIND_WX = "is_band_wx";//是否绑定微信
    /**
     * The WeChat and Facebook id and portrait keys end in a space, which is part of the key string
     * itself.
     */
    public static final String WX_OPEN_ID = "wx_openid ";
    public static final String WX_USER_HEAD_PORTRAIT = "wx_user_head_portrait ";

    public static final String IS_BIND_FACEBOOK = "is_band_facebook";//是否绑定facebook
    public static final String FACEBOOK_OPEN_ID = "facebook_openid ";
    public static final String FACEBOOK_USER_HEAD_PORTRAIT = "facebook_user_head_portrait ";


    public static final String IS_DEVICE_LOGIN = "is_device_login";//装置登录

    public static final String IS_READ_PRIVACY_PROTOCOL = "is_read__privacy_protocol";//是否阅读过隐私协议

    public static final String DEVICE_IMEI = "device_imei";//装置号

    public static final String BIND_ACCOUNT_ID = "band_account_id";//绑定账号ID
    public static final String BIND_ACCOUNT_TYPE = "band_account_type";//绑定账号类型

    public static final String ALARM_FILTER_CACHE = "alarm_filter_cache";//报警信息筛选

    public static final String ALARM_LONG = "alarm_long";//长效报警筛选

    public static final String CHANGE_MAP = "chg_map";//切换地图
    /**
     * Unlike its neighbours this is a request path with its query parameters left empty, not a
     * storage key.
     */
    public static final String APK_PATH = "/rest/app/latest/version?systemVersion=&appOS=&appId=2";


    public static final String SWITCH_RING = "switch_ringtone";//切换推送铃声
    public static final String SWITCH_ICON = "switch_icon"; //切换推送图标
    public static final String MAP_REFRESH = "map_refresh";//地图显示刷新时间
    public static final String MAP_SWITCH = "map_switch";//地图切换两个图样
}
