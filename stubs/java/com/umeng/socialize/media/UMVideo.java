/*
 * Stand-in for the Umeng share/auth SDK (not served by Maven Central): a video to share, by its URL.
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}
