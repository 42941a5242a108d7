package com.quanebex.track.bean;

/**
 * 描 述：微信/facebook 绑定返回，code 为 0 表示成功
 */
public class WxBindResult {

    /**
     * An absent code stays 0, which reads as success here.
     */
    private int code;
    private String result;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
