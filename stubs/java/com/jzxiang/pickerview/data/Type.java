/*
 * Replacement for the jzxiang pickerview library (not served by Maven Central): which wheels the
 * time picker shows. Only the values the app uses.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    // 年月日时分
    ALL,
    // 时分
    HOURS_MINS
}
