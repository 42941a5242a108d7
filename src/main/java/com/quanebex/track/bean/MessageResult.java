/*
 * Holds a generic reply with two codes, one at the top level and one inside resultBean;
 * CheckFenceGoogleFragment reads only the nested one.
 */
package com.quanebex.track.bean;

/**
 * 描 述：通用的增删改返回，resultBean.code 为 0 表示成功，否则 result 为提示信息
 */
public class MessageResult {

    private int code;
    private ResultBean resultBean;

    public int getCode() {
        return code;
    }

    public ResultBean getResultBean() {
        return resultBean;
    }

    public static class ResultBean {

        private int code;
        private String result;

        public int getCode() {
            return code;
        }

        public String getResult() {
            return result;
        }
    }
}
