/*
 * Describes one settings row by id, title and content, and records whether the row shows a switch.
 */
package com.quanebex.track.bean;

import java.io.Serializable;

public class SettingBean implements Serializable {

    public String id;
    public String title;
    public String content;
    public boolean isOpen = false;

    public boolean isSwitchBtn;

    /**
     * isOpen is not a parameter here; it starts false until it is set directly.
     */
    public SettingBean(String id, String title, String content, boolean isSwitchBtn) {
        this.id = id;
        this.isSwitchBtn = isSwitchBtn;
        this.title = title;
        this.content = content;
    }

}
