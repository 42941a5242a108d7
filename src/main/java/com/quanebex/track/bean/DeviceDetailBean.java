/*
 * Holds one device's live location and details parsed from a response, with a nested result block,
 * a status block and a type block. Only imei, name, gpsAddress and the two nested beans have
 * setters, so code can fill or patch those after parsing while the rest stays as received. The
 * three OBD floats start at -1, so an instance that never receives those values reads as having no
 * OBD data.
 */
package com.quanebex.track.bean;

/**
 * 描 述：设备实时位置与详情（GET /rest/device/realtime/location）。
 * activateTime、platformEndtime 为秒；gpsTime、heartTime、statusTime 为毫秒；
 * mileage、instantOil、fuelLevel 为 -1 表示没有 OBD 数据
 */
public class DeviceDetailBean {

    private ResultBeanBean resultBean;
    private String imei;
    private String name;
    private int iconId;
    private String vin;
    private String carOwner;
    private String licenseNumber;
    private String deviceMobile;
    /**
     * Stored as an int flag, while DeviceTypeBean carries its own boolean wireless; nothing here
     * keeps the two in step.
     */
    private int isWireless;
    // OBD 读数，-1 = 无（列表页传来的预览数据也没有）
    private float mileage = -1;
    private float instantOil = -1;
    private float fuelLevel = -1;
    private String carDoorStatus;
    private String airConditioner;
    private String gpsAddress;
    /**
     * In seconds, unlike the millisecond times in DeviceStatusBean, so multiply by 1000 before
     * comparing with them, e.g. 1,000 s becomes 1,000,000 ms.
     */
    private long activateTime;
    private long platformEndtime;
    /**
     * Null when the response has no status block; CheckFenceGoogleFragment checks it for null
     * before reading coordinates.
     */
    private DeviceStatusBean deviceStatusBean;
    private DeviceTypeBean deviceTypeBean;

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public String getVin() {
        return vin;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getDeviceMobile() {
        return deviceMobile;
    }

    public int getIsWireless() {
        return isWireless;
    }

    public float getMileage() {
        return mileage;
    }

    public float getInstantOil() {
        return instantOil;
    }

    public float getFuelLevel() {
        return fuelLevel;
    }

    public String getCarDoorStatus() {
        return carDoorStatus;
    }

    public String getAirConditioner() {
        return airConditioner;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public long getActivateTime() {
        return activateTime;
    }

    public long getPlatformEndtime() {
        return platformEndtime;
    }

    public DeviceStatusBean getDeviceStatusBean() {
        return deviceStatusBean;
    }

    public void setDeviceStatusBean(DeviceStatusBean deviceStatusBean) {
        this.deviceStatusBean = deviceStatusBean;
    }

    public DeviceTypeBean getDeviceTypeBean() {
        return deviceTypeBean;
    }

    public void setDeviceTypeBean(DeviceTypeBean deviceTypeBean) {
        this.deviceTypeBean = deviceTypeBean;
    }

    public static class ResultBeanBean {

        private int code;
        private String result;

        public int getCode() {
            return code;
        }

        public String getResult() {
            return result;
        }
    }

    /**
     * status：1 运动，0 静止，2 休眠，10 离线，20 未启用，30 过期
     */
    public static class DeviceStatusBean {

        private int status;
        private int speed;
        private int course;
        /**
         * Latitude and longitude arrive as strings; readers call Double.parseDouble on them, which
         * throws on null or non-numeric text.
         */
        private String lat;
        private String lng;
        /**
         * The three times have setters, so a caller can overwrite them after parsing; all three
         * stay in milliseconds.
         */
        private long gpsTime;
        private long heartTime;
        private long statusTime;
        private int locationType;
        /**
         * A boolean rather than a code, and with no setter it is filled only by parsing.
         */
        private boolean accStatus;
        private int chargePercentage;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSpeed() {
            return speed;
        }

        public int getCourse() {
            return course;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public long getGpsTime() {
            return gpsTime;
        }

        public void setGpsTime(long gpsTime) {
            this.gpsTime = gpsTime;
        }

        public long getHeartTime() {
            return heartTime;
        }

        public void setHeartTime(long heartTime) {
            this.heartTime = heartTime;
        }

        public long getStatusTime() {
            return statusTime;
        }

        public void setStatusTime(long statusTime) {
            this.statusTime = statusTime;
        }

        public int getLocationType() {
            return locationType;
        }

        public boolean isAccStatus() {
            return accStatus;
        }

        public int getChargePercentage() {
            return chargePercentage;
        }
    }

    public static class DeviceTypeBean {

        private int deviceTypeId;
        private String typeName;
        private boolean wireless;

        public void setDeviceTypeId(int deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public boolean isWireless() {
            return wireless;
        }
    }
}
