/*
 * Item filter that matches launcher items whose component belongs to the package given at
 * construction; the parent and item info are ignored.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;

class PackageNameItemInfoFilter implements LauncherModel.ItemInfoFilter {
    final String packageName;

    PackageNameItemInfoFilter(LauncherModel launcherModel, String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean filterItem(ItemInfo parent, ItemInfo info, ComponentName cn) {
        // cn must be non-null; only the package is compared, so every activity of that package
        // matches.
        return cn.getPackageName().equals(packageName);
    }
}
