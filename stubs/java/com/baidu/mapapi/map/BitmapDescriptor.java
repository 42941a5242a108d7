// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the image of a marker.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** 描 述：覆盖物图片：资源 id、资产文件名或位图 */
public class BitmapDescriptor {
    private final int resId;
    private final String assetName;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, String assetName, Bitmap bitmap) {
        this.resId = resId;
        this.assetName = assetName;
        this.bitmap = bitmap;
    }

    /** 来自 fromResource 时的 drawable id，否则 0 */
    public int getResId() {
        return resId;
    }

    /** 来自 fromAsset 时的文件名，否则 null */
    public String getAssetName() {
        return assetName;
    }

    /** 来自 fromBitmap / fromView 时的位图，否则 null */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) bitmap.recycle();
        bitmap = null;
    }
}
