package com.quanebex.track.bean;

/**
 * 描 述：经销商充值卡信息（GET /rest/dealer/recharge/card），调用方只传递，不读字段
 */
public class CardInfoBean {
}
