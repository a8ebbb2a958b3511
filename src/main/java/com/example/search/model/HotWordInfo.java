package com.example.search.model;

/**
 * A hot search word with its link and news date.
 */
public class HotWordInfo {
    private String title;
    private String titleLink;
    private String newsDate;

    public String getWord() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return titleLink;
    }

    public void setTitleLink(String titleLink) {
        this.titleLink = titleLink;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }
}
