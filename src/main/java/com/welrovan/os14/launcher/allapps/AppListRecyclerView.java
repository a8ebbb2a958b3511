/*
 * A RecyclerView subclass with only the XML-inflation constructor, which AppListContainerView uses
 * as its scrolling list.
 */
package com.welrovan.os14.launcher.allapps;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class AppListRecyclerView extends RecyclerView {
    public AppListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
