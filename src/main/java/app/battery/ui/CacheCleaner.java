package app.battery.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import app.battery.cache.CacheItem;
import app.battery.cache.OtherCacheInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds junk on the device (the apps' external cache folders, this app's own cache, temporary and
 * log files on the shared storage), groups it, and deletes it.
 */
public class CacheCleaner {

    /**
     * One kind of junk; groups of higher rank are listed first.
     */
    public static class GroupInfo {
        public final String name;
        public final int rank;
        public final List<CacheItem> items = new ArrayList<>();
        public long size;

        GroupInfo(String name, int rank) {
            this.name = name;
            this.rank = rank;
        }
    }

    private static final int MAX_DEPTH = 6;

    private final Context context;
    /** Per app, its cache entries ({"otherCache": OtherCacheInfo}), largest total first. */
    final List<List<Map>> appCaches = new ArrayList<>();
    /** The groups found ({"group": GroupInfo}), highest rank first. */
    final List<Map> groups = new ArrayList<>();
    /** Bytes found so far; the screen shows it while the scan runs. */
    volatile long scannedBytes;

    public CacheCleaner(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Scans again from scratch; returns the total bytes found.
     */
    public long scan() {
        appCaches.clear();
        groups.clear();
        scannedBytes = 0;
        GroupInfo appGroup = new GroupInfo(context.getString(com.welrovan.os14.launcher.R.string.junk_app_cache), 3);
        GroupInfo tempGroup = new GroupInfo(context.getString(com.welrovan.os14.launcher.R.string.junk_temp_files), 2);
        GroupInfo logGroup = new GroupInfo(context.getString(com.welrovan.os14.launcher.R.string.junk_log_files), 1);

        File storage = Environment.getExternalStorageDirectory();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            List<Map> entries = new ArrayList<>();
            addCache(entries, info.packageName, new File(storage, "Android/data/" + info.packageName + "/cache"));
            if (info.packageName.equals(context.getPackageName())) {
                addCache(entries, info.packageName, context.getCacheDir());
            }
            if (!entries.isEmpty()) {
                appCaches.add(entries);
                for (Map entry : entries) {
                    CacheItem item = ((OtherCacheInfo) entry.get("otherCache")).getCache();
                    appGroup.items.add(item);
                    appGroup.size += item.getSize();
                }
            }
        }
        Collections.sort(appCaches, new CacheTotalComparator(this));

        findFiles(storage, tempGroup, logGroup, 0);
        Collections.sort(tempGroup.items, new CacheSizeComparator(this));
        Collections.sort(logGroup.items, new CacheSizeComparator(this));

        for (GroupInfo group : new GroupInfo[]{appGroup, tempGroup, logGroup}) {
            if (!group.items.isEmpty()) {
                Map<String, Object> map = new HashMap<>();
                map.put("group", group);
                groups.add(map);
            }
        }
        Collections.sort(groups, new GroupComparator(this));
        return scannedBytes;
    }

    /**
     * Deletes everything the last scan found (the contents of cache folders, the files
     * themselves); returns the bytes freed.
     */
    public long clean() {
        long freed = 0;
        for (Map map : groups) {
            for (CacheItem item : ((GroupInfo) map.get("group")).items) {
                File file = item.getFile();
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            freed += delete(child);
                        }
                    }
                } else {
                    freed += delete(file);
                }
            }
        }
        groups.clear();
        appCaches.clear();
        return freed;
    }

    private void addCache(List<Map> entries, String packageName, File dir) {
        long size = sizeOf(dir);
        if (size > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("otherCache", new OtherCacheInfo(packageName, new CacheItem(dir, size)));
            entries.add(map);
            scannedBytes += size;
        }
    }

    private void findFiles(File dir, GroupInfo tempGroup, GroupInfo logGroup, int depth) {
        File[] files = dir.listFiles();
        if (files == null || depth > MAX_DEPTH) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getPath().contains("/Android/data")) {
                    findFiles(file, tempGroup, logGroup, depth + 1);
                }
                continue;
            }
            String name = file.getName().toLowerCase();
            GroupInfo group = name.endsWith(".tmp") || name.endsWith(".temp") ? tempGroup
                    : name.endsWith(".log") ? logGroup : null;
            if (group != null) {
                group.items.add(new CacheItem(file, file.length()));
                group.size += file.length();
                scannedBytes += file.length();
            }
        }
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static long delete(File file) {
        long size = sizeOf(file);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete() ? size : 0;
    }
}
