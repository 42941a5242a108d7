/*
 * A callback that passes back a chosen list position together with its text.
 */
package com.quanebex.track.utils;

/**
 * 描 述：列表选择回调，返回选中的位置和文字
 */
public interface OnSelectListListener {
    void onResult(int position, String item);
}
