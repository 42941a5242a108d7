// Stand-in for Google Play services maps (com.google.android.gms.maps.model): the image of a marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** 描 述：标记图片：资源 id 或位图 */
public final class BitmapDescriptor {
    /**
     * The SDK class has neither of these getters.
     */
    private final int resId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    /** 来自 fromResource 时的 drawable id，否则 0 */
    public int getResId() {
        return resId;
    }

    /** 来自 fromBitmap 时的位图，否则 null */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
