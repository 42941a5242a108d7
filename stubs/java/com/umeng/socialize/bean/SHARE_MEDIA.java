/*
 * Stand-in for the Umeng share/auth SDK (not served by Maven Central): the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, FACEBOOK
}
