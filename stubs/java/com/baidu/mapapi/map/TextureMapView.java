// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the texture map view (inflatable from XML); behaves as MapView.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

/** 描 述：地图控件，getMap() 给出它的 BaiduMap */
public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
