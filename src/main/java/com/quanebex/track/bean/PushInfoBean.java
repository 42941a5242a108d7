package com.quanebex.track.bean;

/**
 * 描 述：报警推送中 custom 字段的内容
 */
public class PushInfoBean {

    /**
     * As an int, a missing deviceAlarmId reads as 0 rather than null.
     */
    private int deviceAlarmId;

    public int getDeviceAlarmId() {
        return deviceAlarmId;
    }
}
