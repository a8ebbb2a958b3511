package com.welrovan.os14.launcher;

/** A page of a paged view that can tell how many items it holds and drop them all. */
public interface Page {
    int getPageChildCount();

    void removeAllViewsOnPage();
}
