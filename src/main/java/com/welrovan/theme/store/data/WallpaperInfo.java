package com.welrovan.theme.store.data;

import java.io.Serializable;

/**
 * One wallpaper of the store: its catalogue entry (id, name, category, image and thumbnail
 * addresses) and where it is saved on this device.
 */
public class WallpaperInfo implements Serializable {
    public int id;
    public String name;
    public int categoryId;
    public String url;
    public String imageUrl;
    public String thumbPath;
    public String imagePath;
    public String path;
    public boolean visible = true;

    public void recycle() {
        this.imagePath = null;
        this.thumbPath = null;
    }
}
