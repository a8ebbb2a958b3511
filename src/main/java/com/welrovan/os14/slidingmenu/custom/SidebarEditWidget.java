/*
 * A FrameLayout that, when constructed, inflates the sidebar_edit_widget layout as its own child
 * and adds no other behaviour; the two-argument constructor passes a default style attribute of
 * zero.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.os14.launcher.R;

public class SidebarEditWidget extends FrameLayout {
    public SidebarEditWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SidebarEditWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.sidebar_edit_widget, this, true);

    }


}
