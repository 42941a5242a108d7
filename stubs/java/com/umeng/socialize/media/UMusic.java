/*
 * Stand-in for the Umeng share/auth SDK (not served by Maven Central): a music track to share, by
 * its URL, with the page it links to.
 */
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    private String targetUrl;

    public UMusic(String url) {
        super(url);
    }

    public void setmTargetUrl(String url) {
        targetUrl = url;
    }
}
