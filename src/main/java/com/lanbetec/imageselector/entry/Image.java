package com.lanbetec.imageselector.entry;

import android.net.Uri;

/**
 * A picture or video of the media store: its file, content Uri, date, title, duration and whether
 * it is picked.
 */
public class Image {
    private final String path;
    private final long dateAdded;
    private final String title;
    private final long duration;
    private final Uri uri;
    private boolean selected;

    public Image(String path, long dateAdded, String title, long duration, Uri uri) {
        this.path = path;
        this.dateAdded = dateAdded;
        this.title = title;
        this.duration = duration;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
