/*
 * Holds three device totals as plain ints; nothing here checks that the online and offline counts
 * add up to the total.
 */
package com.quanebex.track.bean;

/**
 * 描 述：设备数量（全部/在线/离线）
 */
public class DevListCount {

    private int total;
    private int onlineTotal;
    private int offlineTotal;

    public int getTotal() {
        return total;
    }

    public int getOnlineTotal() {
        return onlineTotal;
    }

    public int getOfflineTotal() {
        return offlineTotal;
    }
}
