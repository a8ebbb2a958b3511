package app.battery.cache;

/**
 * The cache of another app: its package and the cache folder found for it.
 */
public class OtherCacheInfo {
    private final String packageName;
    private final CacheItem cache;

    public OtherCacheInfo(String packageName, CacheItem cache) {
        this.packageName = packageName;
        this.cache = cache;
    }

    public String getPackageName() {
        return packageName;
    }

    public CacheItem getCache() {
        return cache;
    }
}
