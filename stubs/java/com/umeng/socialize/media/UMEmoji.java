/*
 * Stand-in for the Umeng share/auth SDK (not served by Maven Central): an emoji image to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji extends BaseMediaObject {

    public UMEmoji(Context context, String path) {
        super(path);
    }
}
