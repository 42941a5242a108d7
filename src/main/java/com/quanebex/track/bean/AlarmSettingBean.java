/*
 * Holds alarm settings as a plain bean: a long-alarm flag, an icon stay time, start and end times
 * both as strings and as two pairs of second counts, switches for full screen, full day, message
 * receipt, ring and shake, and a nested result code. Every setter stores its value as given, with
 * no range check and no check that related fields agree.
 */
package com.quanebex.track.bean;

import java.io.Serializable;

/**
 * Serializable so it can travel in an Intent or Bundle, together with its nested ResultBean.
 */
public class AlarmSettingBean implements Serializable {

    private boolean alarmForLong;
    /**
     * Null until setResultBean is called; the getter returns that same instance, not a copy.
     */
    private ResultBean resultBean;

    private int iconStayTime;

    /**
     * The string times and the second counts below are separate fields, and setting one never
     * updates the other, so callers must keep them in step.
     */
    private String startTime;
    private String endTime;
    private int startTimeSecond;
    private int endTimeSecond;
    /**
     * A second start and end pair, independent of the first; nothing here orders the pairs or
     * checks that a start comes before its end.
     */
    private int startTimeSecond2;
    private int endTimeSecond2;
    private boolean fullScreen;
    private boolean fullDay;
    private boolean receiveMessage;
    private boolean ring;
    private boolean shake;

    public int getStartTimeSecond2() {
        return startTimeSecond2;
    }

    public void setStartTimeSecond2(int startTimeSecond2) {
        this.startTimeSecond2 = startTimeSecond2;
    }

    public int getEndTimeSecond2() {
        return endTimeSecond2;
    }

    public void setEndTimeSecond2(int endTimeSecond2) {
        this.endTimeSecond2 = endTimeSecond2;
    }

    public boolean isReceiveMessage() {
        return receiveMessage;
    }

    public void setReceiveMessage(boolean receiveMessage) {
        this.receiveMessage = receiveMessage;
    }

    public boolean isRing() {
        return ring;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public int getIconStayTime() {
        return iconStayTime;
    }

    public void setIconStayTime(int iconStayTime) {
        this.iconStayTime = iconStayTime;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullDay() {
        return fullDay;
    }

    public void setFullDay(boolean fullDay) {
        this.fullDay = fullDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStartTimeSecond() {
        return startTimeSecond;
    }

    public void setStartTimeSecond(int startTimeSecond) {
        this.startTimeSecond = startTimeSecond;
    }

    public int getEndTimeSecond() {
        return endTimeSecond;
    }

    public void setEndTimeSecond(int endTimeSecond) {
        this.endTimeSecond = endTimeSecond;
    }

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    /**
     * Carries only an int code, which reads 0 until it is set.
     */
    public static class ResultBean implements Serializable {

        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Uses a get prefix rather than the is prefix of the other boolean accessors here, so callers
     * must use this exact name.
     */
    public boolean getAlarmForLong() {
        return alarmForLong;
    }

    public void setAlarmForLong(boolean alarmForLong) {
        this.alarmForLong = alarmForLong;
    }
}
