/*
 * Stand-in for the Umeng push SDK (not served by Maven Central): a pushed message.
 */
package com.umeng.message.entity;

public class UMessage {

    public String title;
    public String text;
    /** 自定义参数（JSON） */
    public String custom;
}
