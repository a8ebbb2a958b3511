/*
 * Plain holder for one store theme's name, image locations and icon-pack package.
 */
package com.welrovan.os14.launcher.theme.store.beans;

public class ThemeDataBeans {
    /**本地啊主题名称*/
    public String mThemeName;
    public String mImgUrl;
    public String mImgFilePath;

    // 图标包主题 包名
    public String mThemePackageName;
}
