package com.welrovan.os14.launcher.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_setting_choose; it binds no variables, and holds the layout's root.
 */
public class ActivitySettingChooseBindingImpl extends ViewDataBinding {

    public ActivitySettingChooseBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
