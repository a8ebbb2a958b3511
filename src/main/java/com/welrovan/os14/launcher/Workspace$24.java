/*
 * Item filter that matches by package. Any component whose package is in packageNames is added to
 * componentNames and the item is accepted; all others are rejected.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;

import java.util.HashSet;

/**
 * 按包名筛选组件，并收集命中的组件名
 */
class Workspace$24 implements LauncherModel.ItemInfoFilter
{
    final HashSet packageNames;
    final HashSet componentNames;
    Workspace$24(Workspace workspace,HashSet packageNames,HashSet componentNames)
    {
        this.packageNames=packageNames;
        this.componentNames=componentNames;
    }
    @Override
    public boolean filterItem(ItemInfo itemInfo,ItemInfo itemInfo2,ComponentName componentName)
    {
        // The two ItemInfo arguments are ignored; only the component name decides.
        if (this.packageNames.contains(componentName.getPackageName()))
        {
            this.componentNames.add(componentName);
            return true;
        } else
        {
            return false;
        }
    }
}
