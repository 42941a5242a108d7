/*
 * Holds the list of device types from a response; each entry pairs a numeric deviceTypeId with a
 * display name.
 */
package com.quanebex.track.bean;

import java.util.List;

/**
 * 描 述：经销商支持的设备类型
 */
public class DevTypeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int deviceTypeId;
        private String typeName;

        public int getDeviceTypeId() {
            return deviceTypeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
