/*
 * Holds a device's playback points in list order, each with a millisecond GPS time, string
 * coordinates, speed and a status code.
 */
package com.quanebex.track.bean;

import java.util.List;

/**
 * 描 述：轨迹回放点，gpsTime 为毫秒，status 为 0 表示停留
 */
public class ReplayBean {

    private List<DeviceStatusBean> deviceStatusBeanList;

    public List<DeviceStatusBean> getDeviceStatusBeanList() {
        return deviceStatusBeanList;
    }

    public static class DeviceStatusBean {

        private long gpsTime;
        /**
         * Strings, so they must be parsed to numbers before plotting; parsing fails on null or
         * non-numeric text.
         */
        private String lat;
        private String lng;
        private int speed;
        private int status;

        public long getGpsTime() {
            return gpsTime;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public int getSpeed() {
            return speed;
        }

        public int getStatus() {
            return status;
        }
    }
}
