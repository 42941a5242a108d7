/*
 * Defines the positioning method codes 0, 1, 2 and 4, with a source-only Location annotation so
 * lint rejects any other int, including 3.
 */
package com.quanebex.track.constans;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定位方式类型定义
 */
public class LocationType {
    public static final int TYPE_0 = 0;//Gps定位
    public static final int TYPE_1 = 1;//Zigbee数据定位
    public static final int TYPE_2 = 2;//Gps+Zigbee
    public static final int TYPE_4 = 4;//Lbs定位

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_0, TYPE_1, TYPE_2, TYPE_4})
    public @interface Location {

    }

}
