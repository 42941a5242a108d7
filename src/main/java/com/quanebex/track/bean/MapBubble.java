/*
 * Links a position in a collection with a Baidu map marker, its bubble text view and a checked
 * flag. All four are set through the constructor and can be changed through setters.
 */
package com.quanebex.track.bean;

import com.baidu.mapapi.map.Marker;
import com.quanebex.track.widget.BubbleTextView;

import java.io.Serializable;

public class MapBubble implements Serializable {

    /**
     * 在集合中的位置
     */
    private int positon;
    /**
     * 图标是否选中
     */
    private boolean isChecked = false;

    /**
     * The marker and the view are held by reference, and nothing here keeps them in step with
     * isChecked, so callers must restyle the view themselves when they flip the flag.
     */
    private Marker marker;
    private BubbleTextView bubbleTextView;

    /**
     * The isChecked argument replaces the field's false default.
     */
    public MapBubble(int positon, Marker marker, BubbleTextView bubbleTextView,boolean isChecked) {
        this.positon = positon;
        this.marker = marker;
        this.bubbleTextView = bubbleTextView;
        this.isChecked = isChecked;
    }

    public int getPositon() {
        return positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public boolean isChecked() {
        return isChecked;
    }


    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public BubbleTextView getBubbleTextView() {
        return bubbleTextView;
    }

    public void setBubbleTextView(BubbleTextView bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
    }
}
