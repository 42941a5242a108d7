/*
 * Describes one list row: a string id, an icon id, title, subtitle and row type, all fixed at
 * construction because there are no setters.
 */
package com.quanebex.track.bean;

/**
 * 描 述：“我的”页面的一行，type 1 为普通行，2 为带开关的行
 */
public class MineItem {

    private String id;
    private int iconId;
    private String title;
    private String sub;
    private int type;

    /**
     * type selects the row layout, so a value other than 1 or 2 falls outside both described row
     * kinds.
     */
    public MineItem(String id, int iconId, String title, String sub, int type) {
        this.id = id;
        this.iconId = iconId;
        this.title = title;
        this.sub = sub;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    public String getSub() {
        return sub;
    }

    public int getType() {
        return type;
    }
}
