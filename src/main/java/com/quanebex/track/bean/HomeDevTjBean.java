/*
 * Holds one home-screen tile, either a device count or an alarm count, depending on which
 * constructor built it.
 */
package com.quanebex.track.bean;

public class HomeDevTjBean {
    public int bg;//背景id
    public int alarmId;//图片id
    public String type;//背景文字
    public int count;//车辆数量
    public String alarmType;//文字
    public int alarmCount;//车辆数量
    public boolean isAlarm = false;

    /**
     * Leaves the alarm fields at null or 0 and isAlarm false.
     */
    public HomeDevTjBean(String type, int count, int bg) {
        this.type = type;
        this.count = count;
        this.bg = bg;
    }

    /**
     * Leaves type, count and bg at null or 0.
     */
    public HomeDevTjBean(String alarmType, int alarmCount, int alarmId, boolean isAlarm) {
        this.alarmType = alarmType;
        this.alarmCount = alarmCount;
        this.alarmId = alarmId;
        this.isAlarm = isAlarm;
    }
}
