/*
 * Stand-in for the Umeng share/auth SDK (not served by Maven Central): an image to share, from a
 * URL, a file, a resource, a bitmap or bytes.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, File file) {
        super(file);
    }

    public UMImage(Context context, int resId) {
        super(resId);
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(bitmap);
    }

    public UMImage(Context context, byte[] bytes) {
        super(bytes);
    }
}
