package com.welrovan.os14.launcher.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout clock_widget_ios_4x4; it binds no variables, and holds the layout's root.
 */
public class ClockWidgetIos4x4BindingImpl extends ViewDataBinding {

    public ClockWidgetIos4x4BindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
