/*
 * Model of a launcher folder (item type 2) that holds its shortcuts and tells registered listeners
 * about each add, remove and change. Helpers keep folder markers in settings strings: ":id;"
 * tokens list most-used, game-boost, toolbox and make-cover folders, while the classify and
 * library lookups read "key;;id" entries, each ended by ";:". For a most-used folder,
 * resetMostUseFolderByOpen rebuilds the contents from the favourite list whenever the favourite
 * manager flags a change.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.ComponentKey;

import common.prefs.store.PrefsStore;
import app.common.text.util.CalendarTextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FolderInfo extends ItemInfo {
    Bitmap bitmapIcon;
    int cellLayoutIndex = -1;
    ArrayList<ShortcutInfo> contents = new ArrayList();
    boolean customIcon;
    boolean isGameboostfolder = false;
    boolean isMakefolder = true;
    boolean isMostusefolder = false;
    boolean isToolboxfolder = false;
    /**
     * add, remove and itemsChanged call listeners in list order; unbind empties the list.
     */
    ArrayList<FolderListener> listeners = new ArrayList();
    boolean opened;

    interface FolderListener {
        void onAdd(ShortcutInfo shortcutInfo);

        void onItemsChanged();

        void onRemove(ShortcutInfo shortcutInfo, boolean z);

        void onTitleChanged(CharSequence charSequence);
    }

    FolderInfo() {
        this.itemType = 2;
    }

    /**
     * Each listener gets onAdd first, then itemsChanged sends onItemsChanged to all of them.
     */
    public void add(ShortcutInfo item) {
        this.contents.add(item);
        for (int i = 0; i < this.listeners.size(); i++) {
            ((FolderListener) this.listeners.get(i)).onAdd(item);
        }
        itemsChanged();
    }

    /**
     * Listeners are notified even when the item was not in contents, and every removal sets
     * Folder.isFirst to true.
     */
    public void remove(ShortcutInfo item, boolean dbDeleteOnly) {
        this.contents.remove(item);
        Folder.isFirst = true;
        for (int i = 0; i < this.listeners.size(); i++) {
            ((FolderListener) this.listeners.get(i)).onRemove(item, dbDeleteOnly);
        }
        itemsChanged();
    }

    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // title must be non-null here, since toString is called on it.
        values.put("title", this.title.toString());
    }

    void itemsChanged() {
        for (int i = 0; i < this.listeners.size(); i++) {
            ((FolderListener) this.listeners.get(i)).onItemsChanged();
        }
    }

    public ComponentKey toComponentKey() {
        // The anonymous key's equals always returns false, so a folder's key never equals any key,
        // not even itself.
        return new ComponentKey(new ComponentName("com.welrovan.os14.launcher", "foldericon"), this.user) {
            public boolean equals(Object o) {
                return false;
            }
        };
    }

    public String toString() {
        return CalendarTextUtil.newBuilder("FolderInfo(id=").append(this.id).append(" type=").append(this.itemType).append(" container=")
                .append(this.container).append(" screen=").append(this.screenId).append(" cellX=").append(this.cellX).append(" cellY=")
                .append(this.cellY).append(" spanX=").append(this.spanX).append(" spanY=").append(this.spanY).append(" dropPos=")
                .append(this.dropPos).append(")").toString();
    }

    void unbind() {
        this.listeners.clear();
    }

    public void resetMostUseFolderByOpen(Context context, IconCache iconCache) {
        if (this.isMostusefolder) {
            DrawerSortByFavoriteManager manager = DrawerSortByFavoriteManager.getInstance(context);
            if (manager.isInsertOrUpdate) {
                // The loop walks a copy because remove() changes contents while it runs.
                ArrayList<ShortcutInfo> removeItems = new ArrayList();
                removeItems.addAll(this.contents);
                for (int i = 0; i < removeItems.size(); i++) {
                    remove((ShortcutInfo) removeItems.get(i), false);
                    LauncherModel.deleteItemFromDatabase(context, (ItemInfo) removeItems.get(i));
                }
                List<String> favoriteList = manager.getSortFavoriteList();
                ArrayList<App> hideApps = SettingData.getHideAndPFolderApps(context);
                // Walking the favourites from last to first while add appends reverses their
                // order: favourites A, B, C give contents C, B, A.
                for (int j = favoriteList.size() - 1; j >= 0; j--) {
                    // Empty entries are skipped.
                    if (!((String) favoriteList.get(j)).isEmpty()) {
                        ComponentName componentName = ComponentName.unflattenFromString((String) favoriteList.get(j));
                        ShortcutInfo shortcutInfo = new ShortcutInfo(componentName, iconCache);
                        boolean isAdd = true;
                        // An app matching any entry from getHideAndPFolderApps is left out.
                        Iterator it = hideApps.iterator();
                        while (it.hasNext()) {
                            if (((App) it.next()).equal(shortcutInfo)) {
                                isAdd = false;
                            }
                        }
                        if (isAdd) {
                            add(shortcutInfo);
                        }
                    }
                }
                // Clearing the flag stops later opens from rebuilding until the manager sets it
                // again.
                manager.isInsertOrUpdate = false;
            }
        }
    }

    public boolean getIsMostUseFolderId(Context context, long id) {
        // The colon and semicolon bound the id, so id 7 matches ":7;" but not ":17;" or ":70;".
        if (SettingData.getFolderMostUseKey(context).contains(":" + id + ";")) {
            return true;
        }
        return false;
    }

    public static boolean getIsGameBoostFolderId(Context context, long id) {
        if (SettingData.getFolderGameBoostKey(context).contains(":" + id + ";")) {
            return true;
        }
        return false;
    }

    public static boolean getIsToolboxFolderId(Context context, long id) {
        if (SettingData.getFolderToolboxKey(context).contains(":" + id + ";")) {
            return true;
        }
        return false;
    }

    public static void addClassifyFolderId(Context context, String key, long id) {
        String value = SettingData.getFolderClassifyInfo(context);
        if (value.contains(key)) {
            // An existing key rewrites each entry that contains it: "games;;5;:tools;;9;:" with
            // key tools and id 12 becomes "games;;5;:tools;;12;:". Matching is by substring, so
            // key tool would also hit the tools entry.
            String[] itemSp = value.split(";:");
            StringBuilder itemStr = new StringBuilder();
            for (int i = 0; i < itemSp.length; i++) {
                if (itemSp[i].contains(key)) {
                    itemSp[i] = key + ";;" + id;
                }
                itemStr.append(itemSp[i]).append(";:");
            }
            value = new String(itemStr);
        } else {
            // A new key is appended as "key;;id;:".
            value = CalendarTextUtil.concat(value, key + ";;" + id + ";:");
        }
        PrefsStore.getInstance(context).putString(PrefsStore.getPrefsName(context), "pref_folder_classify_info", value);
    }

    public static void addToolboxFolderKey(Context context, long id) {
        String value = SettingData.getFolderToolboxKey(context);
        // The token is appended only when absent, so each id is listed once.
        if (!value.contains(":" + id + ";")) {
            PrefsStore.getInstance(context).putString(PrefsStore.getPrefsName(context), "pref_folder_toolbox_key", value + ":" + id + ";");
        }
    }

    public static long getClassifyFolder(Context context, String key) {
        String value = SettingData.getFolderClassifyInfo(context);
        if (value.contains(key)) {
            // Returns the id of the first entry containing key, e.g. 5 for games in "games;;5;:";
            // no match, a missing id part or a non-number gives -1.
            String[] itemSp = value.split(";:");
            try {
                for (int i = 0; i < itemSp.length; i++) {
                    if (itemSp[i].contains(key)) {
                        return Long.parseLong(itemSp[i].split(";;")[1]);
                    }
                }
            } catch (Exception e) {
            }
        }
        return -1;
    }

    public static long getLibraryFolder(Context context, String key) {
        String value = SettingData.getLibraryFolderInfo(context);
        if (value.contains(key)) {
            // Same lookup as getClassifyFolder, over the library folder setting.
            String[] itemSp = value.split(";:");
            try {
                for (int i = 0; i < itemSp.length; i++) {
                    if (itemSp[i].contains(key)) {
                        return Long.parseLong(itemSp[i].split(";;")[1]);
                    }
                }
            } catch (Exception e) {
            }
        }
        return -1;
    }

    public void removeMakeCoverKey(Context context, long id) {
        String value = SettingData.getFolderMakeCoverKey(context);
        // replace drops every copy of the token, so removing ":7;" turns ":3;:7;:9;" into
        // ":3;:9;".
        if (value.contains(":" + id + ";")) {
            SettingData.setFolderMakeCoverKey(context, value.replace(":" + id + ";", ""));
        }
    }
}
