/*
 * Holds a list of alarm types, each with an id, a display name and an on/off flag.
 */
package com.quanebex.track.bean;

import java.util.List;

/**
 * 描 述：报警类型列表，needAlarm 表示是否接收该类型报警
 */
public class AlarmTypeBean {

    private List<AlarmType> beanList;

    public List<AlarmType> getBeanList() {
        return beanList;
    }

    public static class AlarmType {

        private int alarmTypeId;
        private String name;
        private boolean needAlarm;

        public int getAlarmTypeId() {
            return alarmTypeId;
        }

        public String getName() {
            return name;
        }

        public boolean isNeedAlarm() {
            return needAlarm;
        }

        /**
         * needAlarm is the only field with a setter, so it can be changed in memory on an existing
         * list item while the id and name stay fixed.
         */
        public void setNeedAlarm(boolean needAlarm) {
            this.needAlarm = needAlarm;
        }
    }
}
