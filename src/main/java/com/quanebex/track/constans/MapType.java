/*
 * Integer codes choosing among three map providers, numbered 0 to 2.
 */
package com.quanebex.track.constans;

/**
 * @Description: 地图类型
 */
public class MapType {
    public final static int Google = 0;
    public final static int BaiDu = 1;
    public final static int Tencent = 2;
}
