/*
 * Orders CacheItem objects by size, largest first: compare returns the second size minus the
 * first, so sizes 10 and 30 give 20 and the 30 item sorts ahead.
 */
package app.battery.ui;

import java.util.Comparator;

import app.battery.cache.CacheItem;

class CacheSizeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
    //получим кэш и сравниваем
        CacheItem cacheItem1 = ((CacheItem) o1);
        CacheItem cacheItem2 = ((CacheItem) o2);
        return (int) (cacheItem2.getSize() - cacheItem1.getSize());
    }

    CacheSizeComparator(CacheCleaner cacheCleaner) {
    }
}
