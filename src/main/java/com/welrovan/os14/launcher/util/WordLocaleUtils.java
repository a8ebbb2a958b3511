package com.welrovan.os14.launcher.util;

import java.text.Normalizer;
import java.util.Locale;

/**
 * First letters and sort keys of titles: Latin letters lose their accents, other scripts sort under "#".
 */
public class WordLocaleUtils {
    private static WordLocaleUtils sInstance;

    public static synchronized WordLocaleUtils getIntance() {
        if (sInstance == null) {
            sInstance = new WordLocaleUtils();
        }
        return sInstance;
    }

    /** The upper-case A-Z letter a title sorts under, or "#". */
    public String getFirstLetter(String text) {
        String key = getSortKey(text);
        if (key.isEmpty()) {
            return "#";
        }
        char c = key.charAt(0);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** The title without accents, upper-cased, for sorting. */
    public String getSortKey(String text) {
        if (text == null) {
            return "";
        }
        String plain = Normalizer.normalize(text.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toUpperCase(Locale.ENGLISH);
    }
}
