/*
 * A LinearLayout used as a Page that reports zero page children and ignores requests to remove
 * them, whatever views it actually holds.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EditModeSettingLayoutView extends LinearLayout implements Page {
    public EditModeSettingLayoutView(Context context, AttributeSet attribute) {
        super(context, attribute);
    }

    public int getPageChildCount() {
        return 0;
    }

    public void removeAllViewsOnPage() {
    }

}
