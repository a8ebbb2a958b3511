package com.welrovan.os14.launcher;

/** The edit panel's layout numbers: how many rows its app pages have. */
public class EditModeTabHost {
    /** Rows of an app page; screens wider than 16:9 get 3. */
    public static int APPS_ROW_NUMS = 2;
}
