/*
 * Wraps only the page block of a device query response, from which callers read the total count.
 */
package com.quanebex.track.bean;

/**
 * 描 述：按条件查询的全部设备（GET /rest/device/query/all），page.count 为设备总数
 */
public class DevAllBean {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
