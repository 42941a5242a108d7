/*
 * Defines the integer alarm type codes and a source-retained Alarm annotation that lets Android
 * lint check an int argument or field against the listed codes. The codes are not contiguous: they
 * run from 1 to 99 with gaps, so a switch over them must list each value rather than use a range.
 */
package com.quanebex.track.constans;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 报警类型
 */
public class AlarmType {

    /**
     * Because the annotation exists only in source, only lint ever sees it. ACC_ON and ACC_OFF are
     * not in this list, so lint flags them wherever an Alarm value is required.
     */
    @Retention(RetentionPolicy.SOURCE)  //注解仅存在于源码中，在class字节码文件中不包含
    @IntDef({REMOVE, LOW_POWER, VIBRATE, DISPLACE, LIGHT_SENSATION,OUTAGE,SPEED,FENCE_IN,FENCE_OUT,ER_YA,RESIDENT_1,RESIDENT_2,SOS
        ,ALARM_SPEED_UP, ALARM_SLOW_DOWN, ALARM_TURN_AROUND, ALARM_HIT
        , ALARM_PARK_TIMEOUT, DEVICE_PARK_TIMEOUT, ALARM_OFFLINE_TIMEOUT
        , REGION_IN, REGION_OUT, ALARM_TURNOVER})
    public @interface Alarm {

    }

    public static final int REMOVE = 1;//1.移动
    public static final int LOW_POWER = 2;//2.低电量
    public static final int VIBRATE = 3;//3.震动，微震
    public static final int DISPLACE = 4;//4.位移报警
    public static final int LIGHT_SENSATION = 10;//10.光感
    public static final int OUTAGE = 11;//11.断电
    public static final int SPEED = 12;//12.超速
    public static final int FENCE_OUT = 16;//16.出电子围栏消警
    public static final int FENCE_IN = 17;//17.进电子围栏消警
    public static final int ER_YA = 21;//21.震动报警
    public static final int RESIDENT_1 = 22;//22.设防撬开
    public static final int RESIDENT_2 = 23;//23.撤防撬开
    public static final int SOS = 99;//一键SOS报警

    public static final int REGION_IN = 19;//进入行政区域
    public static final int REGION_OUT = 18;//离开行政区域
    public static final int ALARM_TURNOVER = 32;//32、翻转报警

    public static final int ALARM_HIT = 33;//33、撞击
    public static final int ALARM_SPEED_UP = 34;//34、急加速
    public static final int ALARM_SLOW_DOWN = 35;//35、急减速
    public static final int ALARM_TURN_AROUND = 36;//36、急转弯

    public static final int ALARM_OFFLINE_TIMEOUT = 27;//27、离线超时
    public static final int ALARM_PARK_TIMEOUT = 28;//28、停车超时
    public static final int DEVICE_PARK_TIMEOUT = 29;//29、设备停车超时

    public static final int ACC_ON = 44;//44、Acc开报警
    public static final int ACC_OFF = 45;//45、Acc关报警

}
