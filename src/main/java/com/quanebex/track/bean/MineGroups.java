/*
 * Wraps a list of MineItem entries, and the setter keeps the very reference passed in.
 */
package com.quanebex.track.bean;

import java.util.List;

public class MineGroups {

    private List<MineItem> mine;

    public List<MineItem> getMine() {
        return mine;
    }

    public void setMine(List<MineItem> mine) {
        this.mine = mine;
    }
}
