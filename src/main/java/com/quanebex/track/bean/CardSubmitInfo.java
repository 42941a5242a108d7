package com.quanebex.track.bean;

/**
 * 描 述：经销商导入设备返回，code 不为 0 时 message 为提示信息
 */
public class CardSubmitInfo {

    /**
     * As an int, an absent code stays 0, which reads as success.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
