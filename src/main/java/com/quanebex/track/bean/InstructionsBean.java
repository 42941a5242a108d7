/*
 * Holds the instructions a device supports, plus a result code. Each BeanListBean names an
 * instruction and, through InstructionParameterBean, lists the parameters to fill in before
 * sending, each described by a key, a type string, a value and a description. For a select
 * parameter the value is itself JSON text that must be parsed a second time to get the options.
 */
package com.quanebex.track.bean;

import java.util.List;

/**
 * 描 述：设备可用指令列表。type 1 为带参数的指令（参数在 instructionParameterBeans.beanList），
 * 2 为控制指令
 */
public class InstructionsBean {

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
        private String result;

        public int getCode() {
            return code;
        }

        public String getResult() {
            return result;
        }
    }

    public static class BeanListBean {

        private int instructionId;
        private String name;
        /**
         * Decides whether instructionParameterBeans is read; nothing here guarantees it is present
         * for type 2, so check it for null.
         */
        private int type;
        private InstructionParameterBean instructionParameterBeans;

        public int getInstructionId() {
            return instructionId;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public InstructionParameterBean getInstructionParameterBeans() {
            return instructionParameterBeans;
        }

        public static class InstructionParameterBean {

            private List<BeanListBean2> beanList;

            public List<BeanListBean2> getBeanList() {
                return beanList;
            }

            /**
             * type：string、int、mobile、select、checkbox、hour:min、hourAndMin；
             * select 的 value 是 [{"key":..,"value":..}] 形式的 JSON 字符串
             */
            public static class BeanListBean2 {

                private String key;
                /**
                 * A plain string rather than an enum, so unlisted types pass through parsing and
                 * must be handled by whoever reads them.
                 */
                private String type;
                private String value;
                private String desc;

                public String getKey() {
                    return key;
                }

                public String getType() {
                    return type;
                }

                public String getValue() {
                    return value;
                }

                public String getDesc() {
                    return desc;
                }
            }
        }
    }
}
