/*
 * Serializable holder for one wallpaper's name, thumbnail URI and full-image URI.
 */
package com.welrovan.os14.launcher.theme.store.beans;

import java.io.Serializable;

public class WallpaperDataBeans  implements Serializable {

    public String WallpaperName;
    public String WallpaperThumbUri;
    public String WallpaperUri ;
}
