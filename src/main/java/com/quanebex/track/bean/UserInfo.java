/*
 * Carries a single field, the contact's real name, read-only after parsing.
 */
package com.quanebex.track.bean;

/**
 * 描 述：当前联系人
 */
public class UserInfo {

    private String realName;

    public String getRealName() {
        return realName;
    }
}
