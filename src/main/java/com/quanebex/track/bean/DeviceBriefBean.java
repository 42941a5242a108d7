/*
 * Describes one tracked device: its IMEI, name, license number, SIM number, activation time, speed
 * settings and GPS address, plus a nested device type and a result code. Two derived checks read
 * these fields. hasInstructionPermission looks at the device type's instructions text, and hasSIM
 * looks at the device mobile number. Both use TextUtils.isEmpty, so null and empty strings count
 * alike.
 */
package com.quanebex.track.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Serializable for passing between screens; the nested DeviceTypeBean and ResultBeanBean are
 * Serializable too.
 */
public class DeviceBriefBean implements Serializable {

    private String imei;
    private String name;
    private String licenseNumber;
    private String deviceMobile;
    /**
     * May be null, and hasInstructionPermission guards against that before it reads the
     * instructions.
     */
    private DeviceTypeBean deviceTypeBean;
    private int activateTime;
    /**
     * The speed values are plain ints with no unit or range check, and each reads 0 before any
     * set.
     */
    private int speedLimit;
    private int overspeedWarn;
    private String gpsAddress;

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

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getDeviceMobile() {
        return deviceMobile;
    }

    public void setDeviceMobile(String deviceMobile) {
        this.deviceMobile = deviceMobile;
    }

    public DeviceTypeBean getDeviceTypeBean() {
        return deviceTypeBean;
    }

    public void setDeviceTypeBean(DeviceTypeBean deviceTypeBean) {
        this.deviceTypeBean = deviceTypeBean;
    }

    public int getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(int activateTime) {
        this.activateTime = activateTime;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }

    public int getOverspeedWarn() {
        return overspeedWarn;
    }

    public void setOverspeedWarn(int overspeedWarn) {
        this.overspeedWarn = overspeedWarn;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    /**
     * Declared after the accessors above, but it is part of the serialized state like the other
     * fields. It is null until set.
     */
    private ResultBeanBean resultBean;

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBeanBean resultBean) {
        this.resultBean = resultBean;
    }

    /**
     * Groups the device type details. wireless reads false and parameter reads 0 until they are
     * set.
     */
    public static class DeviceTypeBean implements Serializable {

        private int deviceTypeId;
        private String typeName;
        private String instructions;
        private int parameter;
        private boolean wireless;

        public int getDeviceTypeId() {
            return deviceTypeId;
        }

        public void setDeviceTypeId(int deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public int getParameter() {
            return parameter;
        }

        public void setParameter(int parameter) {
            this.parameter = parameter;
        }

        public boolean isWireless() {
            return wireless;
        }

        public void setWireless(boolean wireless) {
            this.wireless = wireless;
        }
    }

    public static class ResultBeanBean implements Serializable {

        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Returns true only when a device type is attached and its instructions string holds at least
     * one character. A missing type gives false, and so does a type whose instructions are null or
     * empty.
     */
    public boolean hasInstructionPermission() {
        boolean flag = false;
        if (getDeviceTypeBean() != null && !TextUtils.isEmpty(getDeviceTypeBean().getInstructions())) {
            flag = true;
        }
        return flag;
    }

    /**
     * True when deviceMobile holds at least one character; null or empty both give false.
     */
    public boolean hasSIM() {
        return !TextUtils.isEmpty(getDeviceMobile());
    }
}
