/*
 * Holds one search hit with a string id, a display name and a type that tells what the id refers
 * to.
 */
package com.quanebex.track.bean;

/**
 * 描 述：报警搜索项，type 为 2 时是设备，id 为 imei
 */
public class SearchDeviceBean {

    private String id;
    private String name;
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
