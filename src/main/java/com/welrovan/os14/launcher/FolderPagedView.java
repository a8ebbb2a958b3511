package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The opened folder's page of icons: it scrolls the folder's grid up and down when the grid is
 * taller than the screen lets the folder be.
 */
public class FolderPagedView extends ScrollView {

    public FolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
