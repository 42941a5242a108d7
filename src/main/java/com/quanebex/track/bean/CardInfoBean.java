/*
 * Holds one nested data object with the dealer account id and three card balances, each exposed
 * through a getter only.
 */
package com.quanebex.track.bean;

/**
 * 描 述：经销商充值卡信息（GET /rest/dealer/recharge/card），data 为经销商账号及月卡、年卡、终身卡余量
 */
public class CardInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int accountId;
        /**
         * The month, year and lifetime counts are strings, not ints, so they must be parsed before
         * any arithmetic or comparison.
         */
        private String monthNum;
        private String yearNum;
        private String lifeNum;

        public int getAccountId() {
            return accountId;
        }

        public String getMonthNum() {
            return monthNum;
        }

        public String getYearNum() {
            return yearNum;
        }

        public String getLifeNum() {
            return lifeNum;
        }
    }
}
