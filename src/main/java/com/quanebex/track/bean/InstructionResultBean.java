/*
 * Wraps the code and message returned when an instruction is sent; the nested result block is its
 * only content.
 */
package com.quanebex.track.bean;

/**
 * 描 述：发送指令返回
 */
public class InstructionResultBean {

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
