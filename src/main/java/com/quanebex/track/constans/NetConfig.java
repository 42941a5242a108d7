/*
 * Holds three server base addresses and the request paths for each feature, grouped by module.
 * BASE_URL is fixed to the domestic base, so moving to the overseas or test server means editing
 * that single assignment. Some paths begin with a slash and the two enterprise home paths do not,
 * so how each one is joined to the base decides the final address.
 */
package com.quanebex.track.constans;

/**
 *
 * @Description: 项目URL相关配置类, 列表按模块定
 */
public class NetConfig {

    public final static String BASE_URL_IN =  "https://www.domestic-host.example";
    public final static String BASE_URL_OUT = "https://www.overseas-host.example";
    /**
     * Unlike the other two bases, this one names a port and ends in a slash.
     */
    public final static String BASE_URL_TEST = "http://203.0.113.10:16500/";

    /**
     * Because it is a static final String set from a constant, its value is inlined at compile
     * time into every class that reads it, so those classes must be recompiled after it changes.
     */
    public final static String BASE_URL = BASE_URL_IN;

    //Default Timeout
    public final static int DEFAULT_TIME = 30;

    //登录
    public final static String LOGIN = "/login";
    //第三方登录回调
    public final static String LOGIN_CALLBACK = "/rest/account/login/callback";
    //退出登录
    public final static String LOGIN_OUT = "/rest/auth/logout";

    /**
     * 首页
     **/
    //获取企业首页的统计信息
    public final static String ORG_USER_HOME_STATISTICS = "rest/app/enterprise/home/statistics";
    // 获取企业首页的今日报警数据
    public final static String ORG_USER_HOME_ALARM_TYPE = "rest/app/enterprise/home/alarm/statistic";
    //获取当前用户所属店铺信息
    public final static String GET_ACCOUNT_STORES = "/rest/account/subtree";

    /**
     * Shares its prefix with GET_ACCOUNT_STORES, which adds the subtree segment.
     */
    public final static String GET_ACCOUNT_IFNO = "/rest/account";

    //车辆状态列表获取
    public final static String GET_VEHICLE_LIST = "/rest/device/status/list";

    public final static String GET_DEV_LIST = "/rest/app/device/page";
    public final static String GET_DEV_LIST_COUNT = "/rest/app/device/count";
    //获取城市围栏
    public final static String GET_CITY = "/rest/common/city/fence/";
    //获取省份
    public final static String GET_PROVINCE = "/rest/common/city/province";
    //车辆地址获取
    public static final String GET_DEVICE_ADDRESS = "/rest/device/street";
    /**
     * 按照搜索内容返回车辆列表
     **/
    public static final String GET_VEHICLE_LIST_BY_SEARCH_CONTENT = "/rest/device/search/device";

    public final static String GET_DEVICE_INFO = "/rest/device/realtime/location";

    public final static String GET_DEV_TYPE_LIST = "/rest/dealer/device/type/support";

    public final static String GET_CARD_TYPE_LIST = "/rest/dealer/device/recharge/type/support";

    public final static String GET_CARD_INFO = "/rest/dealer/recharge/card";

    public final static String SUBMIT_CARD_INFO = "/rest/dealer/device/import/list";

    //获取服务器支持的报警类型列表
    public static final String GET_ALARM_TYPES = "/rest/app/company/alarmtypes";

    /**
     * 获取长效报警类型列表
     **/
    public static final String LONG_ALARM_TYPES = "/rest/app/company/longAlarmTypes";

    /**
     * 批量获取设备简要信息
     **/
    public final static String GET_DEVICE_BRIEF = "/rest/device/brief/";

    //历史指令
    public final static String GET_INSTRUCTION_LIST = "/rest/instruction/";

    //设置指令
    public final static String SET_INSTRUCTION = "/rest/instruction";

    //删除电子围栏
    public final static String DELECT_FENCE = "/rest/device/fence/";
    //获取电子围栏信息
    public final static String GET_FENCE_LIST = "/rest/device/fence";
    /**
     * Ends with a slash, as do the city fence, device brief, instruction list, fence delete and
     * track replay paths, so whatever is appended becomes a further path segment. SAVE_FENCE and
     * GET_FENCE_LIST hold the identical string, and SET_INSTRUCTION is the instruction list path
     * without its trailing slash.
     */
    public final static String GET_ALARM_INFO = "/rest/device/alarm/";
    //设置超速
    public final static String SET_SPEED_LIMIT = "/rest/device/alarm/speedlimit";

    //提交电子围栏信息
    public final static String SAVE_FENCE = "/rest/device/fence";

    //查询轨迹回放数据
    public final static String GET_REPLAY_DATA = "/rest/device/track/";
    //查询汽滞留地址
    public final static String GET_REPLAY_STAY_ADDRESS = "/rest/location/detail";

    //获取所有设备总数
    public final static String GET_DEV_NUM = "/rest/device/query/all";

    public final static String SUBMIT_PUSH_INFO = "/rest/account/update/lang";

    public final static String SHARE_LINK = "/rest/device/locationshare";
    public final static String GET_APP_PERMISSION = "/rest/account/roles";

    //历史报警信息
    public final static String GET_ALARM_MSG_LIST = "/rest/device/alarm/statistic";

    public static final String GET_PERSON = "/rest/vehicle/person";
}
