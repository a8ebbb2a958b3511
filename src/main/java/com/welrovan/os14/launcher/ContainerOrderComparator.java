/*
 * Orders launcher items by ascending container id; the loader task passed to the constructor is
 * not kept.
 */
package com.welrovan.os14.launcher;

import java.util.Comparator;

class ContainerOrderComparator implements Comparator<ItemInfo> {

    ContainerOrderComparator(LauncherModel.LoaderTask loaderTask) {
    }

    @Override
    public int compare(ItemInfo lhs, ItemInfo rhs) {
        // For example, containers 1 and 5 give -4, so the item in container 1 sorts first.
        return (int) (lhs.container - rhs.container);
    }
}
