/*
 * Holds the reply to a check on whether a third-party login is bound to a user: a nested result
 * code and message, plus the user name and login token.
 */
package com.quanebex.track.bean;

/**
 * 描 述：检查微信/facebook 是否已绑定用户，hasBoundToUser 为 1 时用 appLoginToken 登录
 */
public class CheckAuthResult {

    private ResultBean resultBean;
    /**
     * Kept as an int rather than a boolean, so callers compare it with 1 instead of reading it as
     * true or false.
     */
    private int hasBoundToUser;
    private String userName;
    private String appLoginToken;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public int getHasBoundToUser() {
        return hasBoundToUser;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppLoginToken() {
        return appLoginToken;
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
