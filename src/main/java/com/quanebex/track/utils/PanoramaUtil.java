/*
 * Wraps a PanoramaView handed in at construction and loads panoramas into it based on an integer
 * type code. It also offers static helpers that check for street-view coverage at a point. show()
 * attaches the stored listener and then takes one branch by type, so a listener set through
 * setPanoramaViewListener only reaches the view on the next show call. The lookup methods run
 * PanoramaRequest calls on a ThreadManager pool thread. They either log the results or post a
 * single Message to the caller's Handler carrying a URL built from BASE_URL. destroy releases the
 * wrapped view.
 */
package com.quanebex.track.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.lbsapi.model.BaiduPanoData;
import com.baidu.lbsapi.model.BaiduPoiPanoData;
import com.baidu.lbsapi.panoramaview.PanoramaRequest;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.pano.platform.plugin.indooralbum.IndoorAlbumCallback;
import com.baidu.pano.platform.plugin.indooralbum.IndoorAlbumPlugin;
import com.google.gson.Gson;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ThreadManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PanoramaUtil {

    /**
     * Type codes read by show(), one branch each. COORDINATE_CONVERTER (8) has no branch there, so
     * passing it only applies the shared topology-link and listener setup.
     */
    public static final int PID = 0;
    public static final int GEO = 1;
    public static final int MERCATOR = 2;
    public static final int UID_STREET = 3;
    public static final int UID_INTERIOR = 4;
    public static final int UID_STREET_CUSTOMALBUM = 5;
    public static final int MARKER = 6;
    public static final int OTHER = 7;
    public static final int COORDINATE_CONVERTER = 8;
    public static final int WGS84 = 9;
    public static final int GCJ02 = 10;
    private PanoramaView mPanoView;
    /**
     * The default listener only logs the begin, end and error events; the other callbacks are
     * empty. It is handed to the view in show(), not in the constructor.
     */
    private PanoramaViewListener mPanoramaViewListener =new PanoramaViewListener() {

        @Override
        public void onLoadPanoramaBegin() {
            LogUtils.d("onLoadPanoramaStart...");
        }

        @Override
        public void onLoadPanoramaEnd(String json) {
            LogUtils.d("onLoadPanoramaEnd : " + json);
        }

        @Override
        public void onLoadPanoramaError(String error) {
            LogUtils.d("onLoadPanoramaError : " + error);
        }

        @Override
        public void onDescriptionLoadEnd(String json) {

        }

        @Override
        public void onMessage(String msgName, int msgType) {

        }

        @Override
        public void onCustomMarkerClick(String id) {

        }

        @Override
        public void onMoveStart() {

        }

        @Override
        public void onMoveEnd() {

        }
    };
    private Context context;

    /**
     * Keeps the context for PanoramaRequest lookups and the view that every instance method
     * drives; neither is checked for null here.
     */
    public PanoramaUtil(Context context, PanoramaView panoramaView) {
        this.context = context;
        this.mPanoView = panoramaView;
    }

    /**
     * Replaces only the field; the view picks the new listener up the next time show() runs.
     */
    public void setPanoramaViewListener(PanoramaViewListener panoramaViewListener){
        this.mPanoramaViewListener = panoramaViewListener;
    }

    /**
     * Toggles the indoor album overlay on the wrapped view.
     */
    public void showIndoorAlbum(boolean isShow){
        if (isShow){
            mPanoView.setIndoorAlbumVisible();
        }else {
            mPanoView.setIndoorAlbumGone();
        }
    }

    /**
     * @category See {@link #PID} <br/>
     * {@link #GEO} <br/>
     * {@link #MERCATOR} <br/>
     * {@link #UID_STREET} <br/>
     * {@link #UID_INTERIOR} <br/>
     * {@link #UID_STREET_CUSTOMALBUM} <br/>
     * {@link #MARKER} <br/>
     * {@link #OTHER} <br/>
     */

    public void show(@Type int type,LatLng ll){
        // Topology links are switched on for every type first, and the MARKER branch turns them
        // back off after loading. The listener is re-attached on each call.
        mPanoView.setShowTopoLink(true);
        mPanoView.setPanoramaViewListener(mPanoramaViewListener);

        // Only the WGS84, GCJ02 and GEO branches read ll, so for the other types it may be null.
        if (type == PID) {
            mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
            mPanoView.setPanorama("0900220000141205144547300IN");
        }else if(type == PanoramaUtil.WGS84){
            double latitude = ll.latitude;
            double longitude = ll.longitude;
            mPanoView.setPanorama(longitude, latitude, 0);
        }else if(type == PanoramaUtil.GCJ02){
            mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
            double latitude = ll.latitude;
            double longitude = ll.longitude;
            mPanoView.setPanorama(longitude, latitude, 1);
        }else if (type == GEO) {
            mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
            double latitude = ll.latitude;
            double longitude = ll.longitude;
            mPanoView.setPanorama(longitude, latitude, 2);
        } else if (type == MERCATOR) {
            mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
            // Fixed coordinates with third argument 3; ll is ignored here.
            mPanoView.setPanorama(12958165, 4825783, 3);
        } else if (type == UID_STREET) {
            // Initialises the indoor album plugin and sets zoom 5, a custom arrow texture fetched
            // from a remote image and a middle image level. Only then does it load by uid.
            IndoorAlbumPlugin.getInstance().init();
            mPanoView.setPanoramaZoomLevel(5);
            mPanoView.setArrowTextureByUrl("http://d.lanrentuku.com/down/png/0907/system-cd-disk/arrow-up.png");
            mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
            mPanoView.setPanoramaByUid("7aea43b75f0ee3e17c29bd71", 65538);

        } else if (type == UID_INTERIOR) {
            // The plugin is initialised and the album view attached with its entry pid before the
            // uid load is issued.
            IndoorAlbumPlugin.getInstance().init();
            mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
            IndoorAlbumCallback.EntryInfo entryInfo = new IndoorAlbumCallback.EntryInfo();
            entryInfo.setEnterPid("0900220000141205144547300IN");
            IndoorAlbumPlugin.getInstance().loadAlbumView(mPanoView, entryInfo);
            mPanoView.setPanoramaByUid("7c5e480b109e67adacb22aae", 65537);
        } else if (type == UID_STREET_CUSTOMALBUM) {
            // Same uid, zoom and image level as UID_STREET, but without plugin init or arrow
            // texture.
            mPanoView.setPanoramaZoomLevel(5);
            mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
            mPanoView.setPanoramaByUid("7aea43b75f0ee3e17c29bd71", 65538);

        } else if (type == MARKER) {
            mPanoView.setPanorama("0900220001150514054806738T5");
            mPanoView.setShowTopoLink(false);
        } else if (type == OTHER) {
            // Loads a fixed pid and also starts the background PanoramaRequest lookups, whose
            // output goes only to the log.
            mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
            mPanoView.setPanorama("0900220001150514054806738T5");
            getPanoramaRequest();
        }
    }

    /**
     * PanoramaRequest的使用示例，在子线程中执行，结果输出到日志。
     */
    public void getPanoramaRequest() {
        // Each PanoramaRequest call returns its data directly and it is read at once, so the whole
        // block runs on a pool thread rather than the caller's. Coordinates go longitude first, as
        // in show().
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                final PanoramaRequest mPanoramaRequest = PanoramaRequest.getInstance(context);
                LogUtils.e("PanoramaRecommendInfo");
                LogUtils.e(mPanoramaRequest.getPanoramaRecommendInfo("01002200001307201550572285B").toString());
                LogUtils.e("PanoramaByIIdWithJson");
                LogUtils.e(mPanoramaRequest.getPanoramaByIIdWithJson("978602fdf6c5856bddee8b62").toString());
                BaiduPanoData panoData = mPanoramaRequest.getPanoramaInfoByLatLon(116.32085,40.029233);
                LogUtils.e("PanoDataWithLatLon");
                LogUtils.e(panoData.getDescription());
                BaiduPanoData panoData1 = mPanoramaRequest.getPanoramaInfoByMercator(12948920, 4842480);
                LogUtils.e("PanoDataWithXy");
                LogUtils.e(panoData1.getDescription());
                BaiduPoiPanoData poiPanoData = mPanoramaRequest.getPanoramaInfoByUid("bff8fa7deabc06b9c9213da4");
                LogUtils.e("poiPanoData");
                LogUtils.e(poiPanoData.getDescription());
            }
        });


    }

    /**
     * 对当前view销毁
     */
    public void destroy(){
        // The null check covers a view passed as null at construction.
        if (mPanoView!=null){
            mPanoView.destroy();
        }
    }

    /**
     * A null ll returns without posting, so the handler gets nothing in that case. Otherwise the
     * pool thread posts exactly one Message: what 9090 with a Bundle holding "url" and "title"
     * when the point has a street panorama, or what 9091 with no data. The Handler receives it on
     * its own looper's thread.
     */
    public static void checkPano(Context context,LatLng ll,Handler handler){
        if (ll==null)
            return;
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                final PanoramaRequest mPanoramaRequest = PanoramaRequest.getInstance(context);

                // Longitude is passed first, matching the argument order used with this request
                // object elsewhere in the class.
                BaiduPanoData pano = mPanoramaRequest.getPanoramaInfoByLatLon(ll.longitude, ll.latitude);
                Message msg = new Message();
                if (pano.hasStreetPano()){
                    LogUtils.e("街景数据："+new Gson().toJson(pano));
                    String pid = pano.getPid();
                    // Fills BASE_URL with %1 longitude and %2 latitude, each to six decimals, %3
                    // an empty poiid and %4 the pid, so the pid goes into the panoid slot.
                    String panoUrl = String.format(BASE_URL,ll.longitude,ll.latitude, "",pid);
                    msg.what= 9090;
                    Bundle bundle = new Bundle();
                    bundle.putString("url",panoUrl);
                    bundle.putString("title",pano.getName());

                    msg.setData(bundle);
                }else{
                    msg.what = 9091;
                }
                handler.sendMessage(msg);
            }
        });
    }public static void checkPano(Context context,com.google.android.gms.maps.model.LatLng ll,Handler handler){
        // Same flow and message codes as the overload above, for the other LatLng type. Its
        // coordinates go to the same lookup with no conversion.
        if (ll==null)
            return;
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                final PanoramaRequest mPanoramaRequest = PanoramaRequest.getInstance(context);

                BaiduPanoData pano = mPanoramaRequest.getPanoramaInfoByLatLon(ll.longitude, ll.latitude);
                Message msg = new Message();
                if (pano.hasStreetPano()){
                    LogUtils.e("街景数据："+new Gson().toJson(pano));
                    String pid = pano.getPid();
                    String panoUrl = String.format(BASE_URL,ll.longitude,ll.latitude, "",pid);
                    msg.what= 9090;
                    Bundle bundle = new Bundle();
                    bundle.putString("url",panoUrl);
                    bundle.putString("title",pano.getName());

                    msg.setData(bundle);
                }else{
                    msg.what = 9091;
                }
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Format string for a static panorama image. %1$ and %2$ take longitude and latitude to six
     * decimals, %3$ the poiid and %4$ the panoid, while width 512, height 256 and fov 180 are
     * fixed.
     */
    public static final String BASE_URL = "http://api.map.baidu.com/panorama/v2?ak=YOUR_BAIDU_AK&width=512&height=256&location=%1$.6f,%2$.6f&fov=180&poiid=%3$s&panoid=%4$s&mcode=YOUR_MCODE";

    /**
     * Source-retained marker on show's type parameter. It declares no allowed values, so any int
     * compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }


}
