/*
 * Read-only holder for the account response: user name, a numeric account type, and a nested
 * status code, with getters only.
 */
package com.quanebex.track.bean;

/**
 * 描 述：账号信息（GET /rest/account）
 */
public class AccountInfoBean {

    private ResultBeanBean resultBean;
    private String userName;
    private int type;

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public String getUserName() {
        return userName;
    }

    public int getType() {
        return type;
    }

    public static class ResultBeanBean {

        private int code;

        public int getCode() {
            return code;
        }
    }
}
