/*
 * Wraps the result code and message returned after submitting feedback; the nested result block is
 * its only content.
 */
package com.quanebex.track.bean;

/**
 * 描 述：意见反馈返回
 */
public class FeedbackBean {

    private ResultBeanBean resultBean;

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public static class ResultBeanBean {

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
