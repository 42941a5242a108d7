package com.quanebex.track.bean;

/**
 * 描 述：报警声音设置，alarmSound 为铃声文件名（如 ringtone_1）
 */
public class AlarmSoundBean {

    /**
     * Null if the response omits it.
     */
    private String alarmSound;

    public String getAlarmSound() {
        return alarmSound;
    }
}
