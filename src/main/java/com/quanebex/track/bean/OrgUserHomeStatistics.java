/*
 * Holds organization-level device counts for a home screen: total, wireless, wired, unused,
 * moving, static and sleeping devices, plus an organization count. Plain getters and setters store
 * the values unchecked, and nothing here makes the parts add up to the total.
 */
package com.quanebex.track.bean;

public class OrgUserHomeStatistics {

    /**
     * Starts at -1 rather than 0, so a bean whose total was never set can be told apart from one
     * that reports zero devices. Every other count starts at 0.
     */
    private int deviceCount = -1;
    private int wirelessDeviceCount;
    private int wiredDeviceCount;
    private int unusedDeviceCount;
    private int moveDeviceCount;
    private int staticDeviceCount;
    private int sleepDeviceCount;
    private int orgCount;

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getWirelessDeviceCount() {
        return wirelessDeviceCount;
    }

    public void setWirelessDeviceCount(int wirelessDeviceCount) {
        this.wirelessDeviceCount = wirelessDeviceCount;
    }

    public int getWiredDeviceCount() {
        return wiredDeviceCount;
    }

    public void setWiredDeviceCount(int wiredDeviceCount) {
        this.wiredDeviceCount = wiredDeviceCount;
    }

    public int getUnusedDeviceCount() {
        return unusedDeviceCount;
    }

    public void setUnusedDeviceCount(int unusedDeviceCount) {
        this.unusedDeviceCount = unusedDeviceCount;
    }

    public int getMoveDeviceCount() {
        return moveDeviceCount;
    }

    public void setMoveDeviceCount(int moveDeviceCount) {
        this.moveDeviceCount = moveDeviceCount;
    }

    public int getStaticDeviceCount() {
        return staticDeviceCount;
    }

    public void setStaticDeviceCount(int staticDeviceCount) {
        this.staticDeviceCount = staticDeviceCount;
    }

    public int getSleepDeviceCount() {
        return sleepDeviceCount;
    }

    public void setSleepDeviceCount(int sleepDeviceCount) {
        this.sleepDeviceCount = sleepDeviceCount;
    }

    public int getOrgCount() {
        return orgCount;
    }

    public void setOrgCount(int orgCount) {
        this.orgCount = orgCount;
    }
}
