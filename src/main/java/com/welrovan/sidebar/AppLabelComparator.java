/*
 * Orders AppItem entries for ChooseAppsActivity: items whose label is in the chooser's
 * selectedApps list come first, then each group is sorted by a default-locale Collator on the
 * trimmed labels, and labels that do not start with a Latin letter are passed through
 * PinyinConverter first.
 */
package com.welrovan.sidebar;

import text.pinyin.PinyinConverter;
import java.text.Collator;
import java.util.Comparator;

class AppLabelComparator implements Comparator {
    final ChooseAppsActivity chooser;

    AppLabelComparator(ChooseAppsActivity activity) {
        chooser = activity;
        collator = Collator.getInstance();
    }

    Collator collator;

    @Override
    public int compare(Object o1, Object o2) {
        boolean fav1 = false, fav2 = false;
        AppItem a = (AppItem)o1;
        AppItem b = (AppItem)o2;
        // Selection counts only when the list is non-empty and both labels are non-null; otherwise
        // neither item is treated as selected.
        if(chooser.selectedApps != null && !chooser.selectedApps.isEmpty() && a.label != null && b.label != null) {
            fav1 = chooser.selectedApps.indexOf(a.label) > -1;
            fav2 = chooser.selectedApps.indexOf(b.label) > -1;
        }
        if(fav1 && !fav2) {
            return -1;
        }
        if(fav2 && !fav1) {
            return 1;
        }
        String a1 = a.label != null?a.label.trim():"";
        if(a1.length() == 0) {
            a1 = "";
        } else if(!a1.substring(0, 1).matches("[a-zA-Z]+")) {
            a1 = PinyinConverter.getInstance().toPinyin(a1);
        }
        String b1 = b.label != null?b.label.trim():"";
        if(b1.length() == 0) {
            b1 = "";
        } else if(!b1.substring(0, 1).matches("[a-zA-Z]+")) {
            b1 = PinyinConverter.getInstance().toPinyin(b1);
        }
        return collator.compare(a1, b1);
    }
}
