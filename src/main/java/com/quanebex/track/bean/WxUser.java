/*
 * Holds the openid and profile image URL from a social-login user-info map, using its snake_case
 * keys.
 */
package com.quanebex.track.bean;

/**
 * 描 述：微信授权返回的用户信息（友盟的字段名）
 */
public class WxUser {

    private String openid;
    private String profile_image_url;

    public String getOpenid() {
        return openid;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }
}
