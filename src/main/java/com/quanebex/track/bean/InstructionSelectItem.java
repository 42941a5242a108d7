/*
 * Holds one selectable option of an instruction parameter; all three fields have setters, so a
 * list of items can be built from parsed options and its select flags toggled in place.
 */
package com.quanebex.track.bean;

/**
 * 描 述：指令参数的一个可选项（key 为显示文字，value 为下发的值）
 */
public class InstructionSelectItem {

    private String key;
    private String value;
    private boolean select;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
