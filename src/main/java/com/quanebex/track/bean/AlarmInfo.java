/*
 * Read-only row for the alarm message list: the alarm record's id, device name, time, address,
 * fence name, and a nested type object.
 */
package com.quanebex.track.bean;

/**
 * 描 述：报警消息列表的一条，alarmTime 为毫秒
 */
public class AlarmInfo {

    private int deviceAlarmId;
    private String deviceName;
    private long alarmTime;
    private String address;
    private String fenceName;
    private AlarmTypeBeanBean alarmTypeBean;

    public int getDeviceAlarmId() {
        return deviceAlarmId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public String getAddress() {
        return address;
    }

    public String getFenceName() {
        return fenceName;
    }

    public AlarmTypeBeanBean getAlarmTypeBean() {
        return alarmTypeBean;
    }

    public static class AlarmTypeBeanBean {

        /**
         * Unlike the type object in AlarmDetailBean, this one also carries the type name, so a
         * list row can show it directly.
         */
        private int alarmTypeId;
        private String name;

        public int getAlarmTypeId() {
            return alarmTypeId;
        }

        public String getName() {
            return name;
        }
    }
}
