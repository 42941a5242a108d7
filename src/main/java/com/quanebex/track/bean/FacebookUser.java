/*
 * Holds the uid and icon URL taken from a social-login user-info map.
 */
package com.quanebex.track.bean;

/**
 * 描 述：facebook 授权返回的用户信息（友盟的字段名）
 */
public class FacebookUser {

    private String uid;
    private String iconurl;

    public String getUid() {
        return uid;
    }

    public String getIconurl() {
        return iconurl;
    }
}
