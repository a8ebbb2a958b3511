package com.welrovan.select.view;

/**
 * The scrubber beside a paged list of items; its callback is the list that it scrolls.
 */
public class BaseRecyclerViewScrubber {

    /** The list a scrubber scrolls. */
    public interface ScrubberCallback {
    }
}
