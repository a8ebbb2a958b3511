package com.welrovan.theme.store.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One theme of the store: from the theme catalogue (name, previews, categories, zip), a
 * downloaded theme folder, an installed theme or icon pack, with its favourite and applied state.
 */
public class ThemeInfo implements Serializable {
    public String name;
    public String label;
    public String packageName;
    public int themeId;
    public int likeCount;
    public int favoriteCount;
    public int position;
    public int index;
    public String previewUrl;
    public ArrayList<String> previewUrls = new ArrayList<>();
    public String categoryName;
    public ArrayList<String> categoryNames = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
    public String imageUrl;
    public String localPreviewPath;
    public String path;
    public String themeFilePath;
    public String savePath;
    public String zipUrl;
    public String downloadUrl;
    public long lastModified;
    public boolean selected;
    public boolean applied;
    public boolean isApplied;
    public boolean downloaded;
    public boolean isDownloaded;
    public boolean downloadable;
    public boolean isDownloadTheme;
    public boolean local;
    public boolean isNew;
    public boolean isPrime;
    public boolean isFavorite;
    /** The favourite record of the apply screen: a downloaded theme's key and count, or the catalogue's. */
    public String localTheme;
    public String localName;
    public int localIndex;
    public String onlineName;
    public int onlineIndex;
    public boolean favorite;

    public void recycle() {
        this.previewUrls.clear();
        this.categoryNames.clear();
    }
}
