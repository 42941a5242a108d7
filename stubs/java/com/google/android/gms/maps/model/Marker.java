// Stand-in for Google Play services maps (com.google.android.gms.maps.model): a marker kept by GoogleMap.
package com.google.android.gms.maps.model;

/** 描 述：地图标记 */
public final class Marker {
    private volatile LatLng position;
    private volatile float rotation;
    private BitmapDescriptor icon;
    private float zIndex;
    /**
     * Anchor and flatness are fixed at creation in this stub, while the SDK's Marker can change
     * them with setAnchor and setFlat.
     */
    private final float anchorU, anchorV;
    private final boolean flat;
    private String title;
    private String snippet;
    private Object tag;
    private boolean visible = true;
    private volatile boolean removed;
    private boolean infoWindowShown;

    public Marker(MarkerOptions o) {
        if (o.getPosition() == null) throw new IllegalArgumentException("no position in marker options");
        position = o.getPosition();
        rotation = o.getRotation();
        icon = o.getIcon();
        zIndex = o.getZIndex();
        anchorU = o.getAnchorU();
        anchorV = o.getAnchorV();
        flat = o.isFlat();
        title = o.getTitle();
        snippet = o.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Setters here run on any thread, while the SDK's Marker throws IllegalStateException when
     * called off the main thread.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** 当前图标（SDK 没有此读取方法，供测试） */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isFlat() {
        return flat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void showInfoWindow() {
        if (removed) return;
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
    }

    /** 已被 remove() 或 GoogleMap.clear() 移除 */
    public boolean isRemoved() {
        return removed;
    }
}
