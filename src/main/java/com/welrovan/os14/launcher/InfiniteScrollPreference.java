package com.welrovan.os14.launcher;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * The infinite-scrolling switch of the settings screen, whose commit check the sidebar receiver calls.
 */
public class InfiniteScrollPreference extends CheckBoxPreference {

    public InfiniteScrollPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean shouldCommit() {
        return super.shouldCommit();
    }
}
