/*
 * Holds a flat list of province and city entries, each with an id, a name and a parentId, rather
 * than nesting children inside parents.
 */
package com.quanebex.track.bean;

import java.util.List;

/**
 * 描 述：省份/城市列表，用于区域围栏
 */
public class City {

    private List<CityBean> beanList;

    public List<CityBean> getBeanList() {
        return beanList;
    }

    public static class CityBean {

        private int id;
        private String name;
        private int parentId;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getParentId() {
            return parentId;
        }
    }
}
