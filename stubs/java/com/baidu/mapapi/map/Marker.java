// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a marker kept in BaiduMap's overlay list.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.model.LatLng;

/** 描 述：标注点 */
public class Marker extends Overlay {
    volatile LatLng position;
    volatile float rotate;
    BitmapDescriptor icon;
    float anchorX = 0.5f, anchorY = 1.0f;
    int yOffset;
    boolean flat;
    private Animation animation;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** 平移动画：动画时长结束时 Marker 到达终点 */
    public void startAnimation() {
        // Only a Transformation has any effect here, and its repeat settings and middle points are
        // ignored; the SDK also plays other marker animations and moves the marker through each
        // point.
        if (!(animation instanceof Transformation)) return;
        final LatLng end = ((Transformation) animation).getEndPoint();
        if (end == null) return;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                position = end;
            }
        }, animation.getDuration());
    }
}
