package app.battery.ui;

import java.util.Comparator;
import java.util.Map;

class GroupComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        //получаем наш map, а потом по ключу его группу и сортируем
        Map map1 = (Map)o1;
        Map map2 = (Map)o2;
        CacheCleaner.GroupInfo group1 = (CacheCleaner.GroupInfo) map1.get("group");
        CacheCleaner.GroupInfo group2 = (CacheCleaner.GroupInfo) map2.get("group");
        // Higher rank sorts first, and every map is expected to hold a GroupInfo under the key
        // "group".
        return (int)(group2.rank - group1.rank);
    }

    GroupComparator(CacheCleaner cacheCleaner) {
    }
}
