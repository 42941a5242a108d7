// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi.model): panorama of a POI (never found here).
package com.baidu.lbsapi.model;

/** 描 述：POI 全景查询结果 */
public class BaiduPoiPanoData {
    private final String uid;

    public BaiduPoiPanoData(String uid) {
        this.uid = uid;
    }

    public String getDescription() {
        return "uid=" + uid + ": no poi panorama";
    }
}
