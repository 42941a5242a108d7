/*
 * Stand-in for the Umeng share/auth SDK (not served by Maven Central): share/auth options. The
 * stand-in sign-in service authorises on every user-info request, so the options are only kept.
 */
package com.umeng.socialize;

public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;
    private int facebookAuthType;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }

    public void setFacebookAuthType(int type) {
        facebookAuthType = type;
    }
}
