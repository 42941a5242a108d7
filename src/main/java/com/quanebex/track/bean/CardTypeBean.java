/*
 * Holds the list of recharge card types from a response; each entry pairs a numeric code with a
 * display description.
 */
package com.quanebex.track.bean;

import java.util.List;

/**
 * 描 述：经销商支持的充值卡类型
 */
public class CardTypeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int code;
        private String cardTypeDesc;

        public int getCode() {
            return code;
        }

        public String getCardTypeDesc() {
            return cardTypeDesc;
        }
    }
}
