/*
 * Assigns integer codes to screen jumps and app events, such as going from the vehicle list to
 * vehicle detail or entering the app from a push.
 */
package com.quanebex.track.constans;

public class EventTable {
     public static final int INS_2_SET = 0;
    public static final int VEHICLE_LIST_2_DETAIL = 1;//汽车列表界面跳转汽车详细
     public static final int VEHICLE_DETAIL_2_SETTING = 2;//跳转设置
    public static final int VEHICLE_SETTING_2_INSTRUCTION_LIST = 3;//跳转指令
    public static final int VEHICLE_SETTING_2_ELECTRIC_FENCE = 4;//跳转至电子围栏
    public static final int VEHICLE_SETTING_2_FEGIONAL_FENCE = 5;
    public static final int ELECTRIC_FENCE_2_CHECK_FENCE = 6;
    public static final int FEGIONAL_FENCE_2_CHOICE_FENCE = 7;
    public static final int REFRESH = 8;
    /**
     * Placed with the settings jumps but numbered 27, in the gap between LOGIN_2_BIND and
     * PUSH_2_INFO; every code in the class is distinct, which a switch over them needs, since
     * duplicate case labels will not compile.
     */
    public static final int VEHICLE_SETTING_2_SWITCH_ICON = 27;//跳转图标切换界面

    public static final int VEHICLE_DETAIL_2_TRACING = 21;//汽车列表界面跳转跟踪界面
    public static final int VEHICLE_DETAIL_2_REPLAY = 22;//汽车详情界面跳转回放
    public static final int VEHICLE_LIST_2_MAP = 23;//汽车列表界面跳转地图（跟踪）
    public static final int ALARM_LIST_2_INFO = 24;
    public static final int VEHICLE_DETAIL_2_ALARM_LIST = 25;
    public static final int LOGIN_2_BIND = 26;



    public static final int PUSH_2_INFO = 28;
    public static final int PUSH_2_MAIN = 29;//从推送进入app

    public static final int INSTRUCTION_2_HISTORY = 30;

    public static final int HOME_2_ALARMINFO = 31;
    public static final int MODIFY_PWD_2_LOGIN = 32;
    public static final int SWITCH_SOUND = 33;

    /**
     * Equals 255, far above the other codes.
     */
    public static final int enter_dev=0xff;   //进入开发模式

}
