// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi.model): street-view coverage of a point.
package com.baidu.lbsapi.model;

/** 描 述：全景查询结果；无参构造 = 该点没有街景 */
public class BaiduPanoData {
    private final String pid;
    private final String name;
    private final boolean hasStreetPano;

    public BaiduPanoData() {
        this(null, null, false);
    }

    public BaiduPanoData(String pid, String name, boolean hasStreetPano) {
        this.pid = pid;
        this.name = name;
        this.hasStreetPano = hasStreetPano;
    }

    public boolean hasStreetPano() {
        return hasStreetPano;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return hasStreetPano ? "pid=" + pid + ", name=" + name : "no street panorama";
    }
}
