/*
 * Item filter that matches launcher items whose component name equals the one given at
 * construction; the parent and item info are ignored.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;

class ComponentNameItemInfoFilter implements LauncherModel.ItemInfoFilter {
    final ComponentName componentName;

    ComponentNameItemInfoFilter(LauncherModel launcherModel, ComponentName componentName) {
        this.componentName = componentName;
    }

    @Override
    public boolean filterItem(
            ItemInfo parent, ItemInfo info, ComponentName cn) {
        // cn must be non-null, or this throws NullPointerException.
        return cn.equals(componentName);
    }
}
