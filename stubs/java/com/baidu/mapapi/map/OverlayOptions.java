// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): options that BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

/** 描 述：覆盖物选项基类 */
public abstract class OverlayOptions {
    /** 按当前选项生成一个新的覆盖物（选项之后再改不影响它） */
    abstract Overlay newOverlay();
}
