/*
 * Holds one font choice: package path and name, font path and name, and style. The display string
 * is built once in the constructor and is what toString returns. getSavePrefStr produces a
 * semicolon-separated form for saving.
 */
package com.welrovan.os14.launcher.data;

public class SelfFontBean {
    public String mShowStr = null;
    public String mPackagePath = null;
    public String mPackageName = null;

    public String mFontPath = null;
    public String mFontName = null;

    public String mStyle = null;

    public SelfFontBean(String packagePath, String packageName,
            String fontPath, String fontName, String style) {
        mPackagePath = packagePath;
        mPackageName = packageName;
        mFontPath = fontPath;
        mFontName = fontName;
        mStyle = style;

        // Null parts are left out. For example, font "Sans", style "Bold" and package "p" give
        // "Sans[Bold][p]". Changing the fields later does not update the display string.
        StringBuffer sb = new StringBuffer();
        if (mFontName != null) {
            sb.append(mFontName);
        }

        if (mStyle != null) {
            sb.append("[");
            sb.append(mStyle);
            sb.append("]");
        }

        if (mPackageName != null) {
            sb.append("[");
            sb.append(mPackageName);
            sb.append("]");
        }

        mShowStr = sb.toString();
    }

    /**
     * Style, package path and font path are appended even when null, and then appear as "null".
     * The package segment is left out when null, so the number of fields varies. Example:
     * "Sans;Bold;p;/a;/b;".
     */
    public String getSavePrefStr() {
        StringBuffer sb = new StringBuffer();
        if (mFontName != null) {
            sb.append(mFontName);
        }

        sb.append(";");
        sb.append(mStyle);

        if (mPackageName != null) {
            sb.append(";");
            sb.append(mPackageName);
        }

        sb.append(";");
        sb.append(mPackagePath);

        sb.append(";");
        sb.append(mFontPath);

        sb.append(";");
        return sb.toString();
    }

    public String toString() {
        return mShowStr;
    }
}
