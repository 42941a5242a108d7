// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi.panoramaview): a street-view view that shows nothing.
// Loading reports an error to the listener unless PanoramaRequest.setPanoData registered a street panorama.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.lbsapi.model.BaiduPanoData;

/** 描 述：全景控件；记下最后请求的全景 */
public class PanoramaView extends FrameLayout {
    public enum ImageDefinition { ImageDefinitionLow, ImageDefinitionMiddle, ImageDefinitionHigh }

    private PanoramaViewListener listener;
    private ImageDefinition imageLevel = ImageDefinition.ImageDefinitionMiddle;
    private int zoomLevel;
    private boolean showTopoLink = true;
    private boolean indoorAlbumVisible;
    private String arrowTextureUrl;
    private String request;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void setPanoramaImageLevel(ImageDefinition level) {
        imageLevel = level;
    }

    public void setPanoramaZoomLevel(int level) {
        zoomLevel = level;
    }

    public void setShowTopoLink(boolean show) {
        showTopoLink = show;
    }

    public void setArrowTextureByUrl(String url) {
        arrowTextureUrl = url;
    }

    public void setIndoorAlbumVisible() {
        indoorAlbumVisible = true;
    }

    public void setIndoorAlbumGone() {
        indoorAlbumVisible = false;
    }

    public void setPanorama(String pid) {
        load("pid=" + pid);
    }

    /** type: 0 WGS84, 1 GCJ02, 2 BD09, 3 墨卡托 */
    public void setPanorama(double lng, double lat, int type) {
        load("lng=" + lng + ",lat=" + lat + ",type=" + type);
    }

    public void setPanoramaByUid(String uid, int type) {
        load("uid=" + uid + ",type=" + type);
    }

    /** 最后请求的全景（测试用），没有则 null */
    public String getRequest() {
        return request;
    }

    public void destroy() {
        listener = null;
    }

    private void load(String what) {
        request = what;
        // Every request gets the single result registered with PanoramaRequest.setPanoData,
        // whatever pid, point or uid was asked for, while the SDK looks up the place that was
        // requested.
        final BaiduPanoData data = PanoramaRequest.panoData();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PanoramaViewListener l = listener;
                if (l == null) return;
                l.onLoadPanoramaBegin();
                if (data.hasStreetPano()) {
                    l.onLoadPanoramaEnd("{\"pid\":\"" + data.getPid() + "\"}");
                } else {
                    l.onLoadPanoramaError("no panorama: " + request);
                }
            }
        });
    }
}
