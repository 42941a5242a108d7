// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi.panoramaview): panorama queries without a server.
// Every point answers "no street panorama" unless an answer was registered with setPanoData.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;

import com.baidu.lbsapi.model.BaiduPanoData;
import com.baidu.lbsapi.model.BaiduPoiPanoData;

/** 描 述：全景数据查询（同步调用） */
public class PanoramaRequest {
    private static final PanoramaRequest instance = new PanoramaRequest();
    private static volatile BaiduPanoData panoData = new BaiduPanoData();

    public static PanoramaRequest getInstance(Context context) {
        return instance;
    }

    /** 登记全景查询的答案（null = 没有街景） */
    public static void setPanoData(BaiduPanoData data) {
        panoData = data != null ? data : new BaiduPanoData();
    }

    static BaiduPanoData panoData() {
        return panoData;
    }

    /**
     * lng and lat are ignored here, unlike the SDK, whose answer depends on the point.
     */
    public BaiduPanoData getPanoramaInfoByLatLon(double lng, double lat) {
        return panoData;
    }

    public BaiduPanoData getPanoramaInfoByMercator(int x, int y) {
        return panoData;
    }

    public BaiduPoiPanoData getPanoramaInfoByUid(String uid) {
        return new BaiduPoiPanoData(uid);
    }

    public String getPanoramaRecommendInfo(String pid) {
        return "{\"error\":\"no panorama\",\"pid\":\"" + pid + "\"}";
    }

    public String getPanoramaByIIdWithJson(String iid) {
        return "{\"error\":\"no panorama\",\"iid\":\"" + iid + "\"}";
    }
}
