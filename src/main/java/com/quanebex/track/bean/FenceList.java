/*
 * Holds a device's fences together with a result code; CheckFenceGoogleFragment pages through the
 * FenceBean entries one at a time and parses setting according to type.
 */
package com.quanebex.track.bean;

import java.util.List;

/**
 * 描 述：设备围栏列表。type 1 为区域（城市）围栏，2 为圆形围栏，其他为多边形；
 * triggerType 1 进，2 出，3 进出；oneTime 1 为只报一次
 */
public class FenceList {

    private ResultBeanBean resultBean;
    private List<FenceBean> fenceBeanList;

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public List<FenceBean> getFenceBeanList() {
        return fenceBeanList;
    }

    public static class ResultBeanBean {

        private int code;

        public int getCode() {
            return code;
        }
    }

    public static class FenceBean {

        private int fenceId;
        private String fenceName;
        private int triggerType;
        private int oneTime;
        /**
         * 圆形为 "lng lat radius"，多边形为各点坐标
         */
        private String setting;
        /**
         * Decides how setting is parsed: CheckFenceGoogleFragment draws a circle for 2 and treats
         * every other value, area fences included, as comma-separated quoted lng lat pairs.
         */
        private int type;

        public int getFenceId() {
            return fenceId;
        }

        public String getFenceName() {
            return fenceName;
        }

        public int getTriggerType() {
            return triggerType;
        }

        public int getOneTime() {
            return oneTime;
        }

        public String getSetting() {
            return setting;
        }

        public int getType() {
            return type;
        }
    }
}
