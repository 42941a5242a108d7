/*
 * Read-only summary response: a status code plus a list pairing each alarm type id with its count.
 * The type id sits two levels down, in BeanListBean.AlarmTypeBeanBean.
 */
package com.quanebex.track.bean;

import java.util.List;

/**
 * 描 述：首页报警汇总，每种报警类型一条
 */
public class AlarmSummaryBean {

    /**
     * Neither field has a default value, so each may be null and should be checked before use.
     */
    private ResultBeanBean resultBean;
    private List<BeanListBean> beanList;

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public List<BeanListBean> getBeanList() {
        return beanList;
    }

    public static class ResultBeanBean {

        private int code;

        public int getCode() {
            return code;
        }
    }

    public static class BeanListBean {

        private int alarmCount;
        private AlarmTypeBeanBean alarmTypeBean;

        public int getAlarmCount() {
            return alarmCount;
        }

        public AlarmTypeBeanBean getAlarmTypeBean() {
            return alarmTypeBean;
        }

        public static class AlarmTypeBeanBean {

            private int alarmTypeId;

            public int getAlarmTypeId() {
                return alarmTypeId;
            }
        }
    }
}
