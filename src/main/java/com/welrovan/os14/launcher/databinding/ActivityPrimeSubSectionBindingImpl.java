package com.welrovan.os14.launcher.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_prime_sub_section; it binds no variables, and holds the layout's root.
 */
public class ActivityPrimeSubSectionBindingImpl extends ViewDataBinding {

    public ActivityPrimeSubSectionBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
