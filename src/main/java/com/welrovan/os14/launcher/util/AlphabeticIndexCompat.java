package com.welrovan.os14.launcher.util;

import android.content.Context;
import android.icu.text.AlphabeticIndex;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Gives the drawer's A-Z section of an app title, following the user's locales; "#" for others.
 */
public class AlphabeticIndexCompat {
    private static final String MID_DOT = "\u2219";
    private final AlphabeticIndex.ImmutableIndex mBaseIndex;
    private final String mDefaultMiscLabel;

    public AlphabeticIndexCompat(Context context) {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        AlphabeticIndex indexBuilder = new AlphabeticIndex(locales.size() > 0 ? locales.get(0) : Locale.ENGLISH);
        for (int i = 1; i < locales.size(); i++) {
            indexBuilder.addLabels(locales.get(i));
        }
        indexBuilder.addLabels(Locale.ENGLISH);
        mBaseIndex = indexBuilder.buildImmutableIndex();
        mDefaultMiscLabel = "#";
    }

    public String computeSectionName(CharSequence cs) {
        String s = cs == null ? "" : cs.toString().trim();
        if (s.isEmpty()) {
            return mDefaultMiscLabel;
        }
        String sectionName = mBaseIndex.getBucket(mBaseIndex.getBucketIndex(s)).getLabel();
        if (sectionName.trim().isEmpty() || MID_DOT.equals(sectionName) || "\u2026".equals(sectionName)) {
            return WordLocaleUtils.getIntance().getFirstLetter(s);
        }
        return sectionName;
    }
}
