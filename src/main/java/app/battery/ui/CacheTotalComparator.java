/*
 * Orders lists of maps by the summed size of the CacheItem reached through each map's "otherCache"
 * OtherCacheInfo, largest total first. Every map in both lists must hold that key, or the cast
 * result is null and the getCache call fails.
 */
package app.battery.ui;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.battery.cache.OtherCacheInfo;

class CacheTotalComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        //получим список метаданных о кэше
        List<Map> caches1 = (List<Map>) o1;
        List<Map> caches2 = (List<Map>) o2;
        //суммируем размер кэша по каждому списку и сравниваем
            long total1 = 0;
            long total2 = 0;
            // total1 sums the second list, so a positive result puts the second list ahead: totals
            // 5 and 12 give 12 minus 5, which is 7.
            for (Map map1 : caches2) {
                OtherCacheInfo info = (OtherCacheInfo) map1.get("otherCache");
                total1 += info.getCache().getSize();
            }
            for (Map map2 : caches1) {
                OtherCacheInfo info = (OtherCacheInfo) map2.get("otherCache");
                total2 += info.getCache().getSize();
            }
            return (int)(total1 - total2);
    }

    CacheTotalComparator(CacheCleaner cacheCleaner) {
    }
}
