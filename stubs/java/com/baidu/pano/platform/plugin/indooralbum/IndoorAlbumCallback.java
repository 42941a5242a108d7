// Stand-in for the Baidu panorama SDK indoor-album plugin (com.baidu.pano.platform.plugin.indooralbum).
package com.baidu.pano.platform.plugin.indooralbum;

public interface IndoorAlbumCallback {

    /** 描 述：室内相册入口（进入时的全景 pid） */
    class EntryInfo {
        private String enterPid;

        public void setEnterPid(String enterPid) {
            this.enterPid = enterPid;
        }

        public String getEnterPid() {
            return enterPid;
        }
    }
}
