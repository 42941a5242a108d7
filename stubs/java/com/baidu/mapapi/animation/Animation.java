// Stand-in for the Baidu map SDK (com.baidu.mapapi.animation): base of marker animations.
package com.baidu.mapapi.animation;

/** 描 述：Marker 动画基类，只记录时长和重复设置 */
public abstract class Animation {
    public enum RepeatMode { RESTART, REVERSE }

    long duration;
    RepeatMode repeatMode = RepeatMode.RESTART;
    int repeatCount;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
