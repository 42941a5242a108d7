/*
 * Generic single-method callback that hands a request result of type T back to its caller.
 */
package com.quanebex.track.net.callback;

/**
 * 自定义的请求回调
 */

public interface OnHttpResultListener<T> {
    void onResult(T t);
}
