/*
 * Holds one theme choice for the grid: its layout id, key, selection flag, prebuilt view and
 * whether the layout id belongs to the external theme package.
 */
package com.welrovan.os14.widget.clock;

import android.view.View;

public class ClockThemeItem{
    public ClockThemeItem(int layoutRes, String key, boolean selected, boolean fromThemePackage) {
        this.layoutRes = layoutRes;
        this.key = key;
        this.selected = selected;
        this.fromThemePackage = fromThemePackage;
    }

    //布局id
    int layoutRes;
    //主题
    String key;
    //是否选中
    boolean selected;

    //布局实体
    View view;

    boolean fromThemePackage;
}
