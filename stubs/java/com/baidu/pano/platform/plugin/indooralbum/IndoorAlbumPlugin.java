// Stand-in for the Baidu panorama SDK indoor-album plugin (com.baidu.pano.platform.plugin.indooralbum).
package com.baidu.pano.platform.plugin.indooralbum;

import com.baidu.lbsapi.panoramaview.PanoramaView;

/** 描 述：室内相册插件：没有相册数据，只记下加载请求 */
public class IndoorAlbumPlugin {
    private static final IndoorAlbumPlugin instance = new IndoorAlbumPlugin();
    private boolean inited;
    private IndoorAlbumCallback.EntryInfo entryInfo;

    public static IndoorAlbumPlugin getInstance() {
        return instance;
    }

    public void init() {
        inited = true;
    }

    /**
     * Only records the entry; unlike the real plugin, no album is loaded into the view.
     */
    public void loadAlbumView(PanoramaView view, IndoorAlbumCallback.EntryInfo entryInfo) {
        this.entryInfo = entryInfo;
    }
}
