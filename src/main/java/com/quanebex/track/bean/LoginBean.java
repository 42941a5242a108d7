/*
 * Holds the login reply: a result code and message, the account id and name, a real user id, and
 * the two social-login openids.
 */
package com.quanebex.track.bean;

/**
 * 描 述：登录返回（POST /login），resultBean.code 为 0 表示账号登录成功，1 表示设备登录
 */
public class LoginBean {

    private ResultBeanBean resultBean;
    /**
     * A primitive int, so a missing accountId reads as 0 rather than null.
     */
    private int accountId;
    private String accountName;
    private String realUserId;
    /**
     * Nothing here marks which login method is linked, so the openids themselves must be checked
     * for null or empty.
     */
    private String wechatOpenid;
    private String facebookOpenid;

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getRealUserId() {
        return realUserId;
    }

    public String getWechatOpenid() {
        return wechatOpenid;
    }

    public String getFacebookOpenid() {
        return facebookOpenid;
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
