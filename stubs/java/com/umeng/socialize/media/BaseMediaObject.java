/*
 * Stand-in for the Umeng share/auth SDK (not served by Maven Central): the common part of the
 * shared media (title, description, thumbnail), kept as given.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    private final Object source;
    private String title;
    private String description;
    private UMImage thumb;

    BaseMediaObject(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
