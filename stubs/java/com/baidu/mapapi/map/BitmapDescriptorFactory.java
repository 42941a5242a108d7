// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): builds BitmapDescriptors.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** 描 述：生成覆盖物图片 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null, null);
    }

    /**
     * The dpi argument is ignored here, so the image is not scaled for it as the SDK does.
     */
    public static BitmapDescriptor fromResourceWithDpi(int resId, int dpi) {
        return fromResource(resId);
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor(0, assetName, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, null, bitmap);
    }

    /** 把 View 测量、布局后画成位图 */
    public static BitmapDescriptor fromView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return fromBitmap(bitmap);
    }

    /**
     * Here too the dpi is ignored.
     */
    public static BitmapDescriptor fromViewWithDpi(View view, int dpi) {
        return fromView(view);
    }
}
