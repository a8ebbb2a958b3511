package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The opened folder's page of icons: the frame that holds the folder's grid. */
public class FolderPagedView extends FrameLayout {

    public FolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
