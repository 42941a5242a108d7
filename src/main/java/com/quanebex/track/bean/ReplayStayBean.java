/*
 * Describes one stop on a replayed track: its index, stay time, first and last timestamps,
 * coordinates kept as strings, and an address.
 */
package com.quanebex.track.bean;

public class ReplayStayBean {

    /**
     * These boxed fields default to null, so unboxing an unset index or time into a primitive
     * throws NullPointerException.
     */
    private Integer index;

    //停留时间
    private Integer stayTime;
    private Long stayFirstTime;
    private Long stayEndTime;
    //停留点纬度
    private String lat;
    //停留点经度
    private String lng;
    //地址
    private String Address;

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getStayTime() {
        return stayTime;
    }

    public void setStayTime(Integer stayTime) {
        this.stayTime = stayTime;
    }

    public Long getStayFirstTime() {
        return stayFirstTime;
    }

    public void setStayFirstTime(Long stayFirstTime) {
        this.stayFirstTime = stayFirstTime;
    }

    public Long getStayEndTime() {
        return stayEndTime;
    }

    public void setStayEndTime(Long stayEndTime) {
        this.stayEndTime = stayEndTime;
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

    public String getAddress() {
        return Address;
    }

    /**
     * Writes the capitalized Address field, which the getter reads back.
     */
    public void setAddress(String address) {
        Address = address;
    }
}
