// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi.panoramaview): events of a PanoramaView.
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
    void onDescriptionLoadEnd(String json);

    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);

    void onMessage(String msgName, int msgType);

    void onCustomMarkerClick(String id);

    void onMoveStart();

    void onMoveEnd();
}
