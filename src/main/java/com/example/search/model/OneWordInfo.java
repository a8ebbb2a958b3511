package com.example.search.model;

/**
 * The daily sentence with its picture and the day it was fetched for.
 */
public class OneWordInfo {
    private String sentence;
    private String image;
    private String date;

    public String getText() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getImageUrl() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDownTime() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
