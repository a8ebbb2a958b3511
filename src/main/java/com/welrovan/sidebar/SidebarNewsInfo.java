package com.welrovan.sidebar;

/**
 * One news row of the sidebar feed, as parsed from the news server's JSON.
 */
public class SidebarNewsInfo {
    private String title;
    private String source;
    private String url;
    private String thumbImage;
    private String time;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbImage() {
        return this.thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
