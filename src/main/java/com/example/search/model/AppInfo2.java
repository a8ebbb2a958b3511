package com.example.search.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app as the search screen and the control centre list it.
 */
public class AppInfo2 {
    public Drawable icon;
    public CharSequence label;
    public Intent intent;
    public String packageName;
}
