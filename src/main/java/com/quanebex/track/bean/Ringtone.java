/*
 * Describes one alarm sound choice: a numeric type, a display name and a sound file name, all
 * fixed at construction.
 */
package com.quanebex.track.bean;

/**
 * 描 述：报警铃声选项，soundFileName 为保存到服务器的文件名
 */
public class Ringtone {

    private int type;
    private String name;
    private String soundFileName;

    public Ringtone(int type, String name, String soundFileName) {
        this.type = type;
        this.name = name;
        this.soundFileName = soundFileName;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSoundFileName() {
        return soundFileName;
    }
}
