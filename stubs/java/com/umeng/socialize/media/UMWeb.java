/*
 * Stand-in for the Umeng share/auth SDK (not served by Maven Central): a web page to share, by its URL.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
