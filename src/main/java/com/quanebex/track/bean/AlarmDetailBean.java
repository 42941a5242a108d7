/*
 * Read-only holder for one alarm's detail: coordinates, speed, fence name, address and time, plus
 * nested objects for the device's icon id and name and for the alarm type id. The nested objects
 * have no defaults and may be null.
 */
package com.quanebex.track.bean;

/**
 * 描 述：单个报警详情，alarmTime 为毫秒，speed 为 km/h
 */
public class AlarmDetailBean {

    /**
     * Latitude and longitude are kept as strings, not numbers, and must be parsed before any use
     * as map coordinates.
     */
    private String lat;
    private String lng;
    private int speed;
    private String fenceName;
    private String address;
    private long alarmTime;
    private DeviceBeanBean deviceBean;
    private AlarmTypeBeanBean alarmTypeBean;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getSpeed() {
        return speed;
    }

    public String getFenceName() {
        return fenceName;
    }

    public String getAddress() {
        return address;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public DeviceBeanBean getDeviceBean() {
        return deviceBean;
    }

    public AlarmTypeBeanBean getAlarmTypeBean() {
        return alarmTypeBean;
    }

    public static class DeviceBeanBean {

        /**
         * The icon id is an int kept alongside the device name, so a detail screen can pick the
         * device's icon without another request.
         */
        private int iconId;
        private String name;

        public int getIconId() {
            return iconId;
        }

        public String getName() {
            return name;
        }
    }

    public static class AlarmTypeBeanBean {

        private int alarmTypeId;

        public int getAlarmTypeId() {
            return alarmTypeId;
        }
    }
}
