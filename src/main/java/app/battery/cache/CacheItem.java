package app.battery.cache;

import java.io.File;

/**
 * A junk file or cache folder found by the scan, with its size in bytes.
 */
public class CacheItem {
    private final File file;
    private final long size;

    public CacheItem(File file, long size) {
        this.file = file;
        this.size = size;
    }

    public File getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }
}
