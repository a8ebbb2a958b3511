package com.welrovan.os14.launcher.graphics;

import android.view.View;

/**
 * Gives the picture of a view that is being dragged.
 */
public class DragPreviewProvider {
    protected final View mView;

    public DragPreviewProvider(View view) {
        mView = view;
    }
}
