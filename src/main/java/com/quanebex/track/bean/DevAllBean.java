package com.quanebex.track.bean;

/**
 * 描 述：按条件查询的全部设备（GET /rest/device/query/all），调用方只传递，不读字段
 */
public class DevAllBean {
}
