package com.welrovan.os14.launcher.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout clock_widget_ios (the digital clock); it binds no variables, and holds the
 * first of the layout's root views.
 */
public class ClockWidgetIosBindingImpl extends ViewDataBinding {

    public ClockWidgetIosBindingImpl(DataBindingComponent bindingComponent, View[] root) {
        super(bindingComponent, root[0], 0);
    }
}
