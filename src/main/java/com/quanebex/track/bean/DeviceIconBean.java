/*
 * Pairs an icon label with its numeric type; both are fixed at construction since there are no
 * setters.
 */
package com.quanebex.track.bean;

/**
 * 描 述：设备图标选项，type 为图标编号
 */
public class DeviceIconBean {

    private String name;
    private int type;

    public DeviceIconBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
