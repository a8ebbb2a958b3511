package com.welrovan.os14.launcher.setting;

import android.content.Context;

import com.welrovan.os14.launcher.drawable.BezierRoundCornerDrawable;

/**
 * The search bar's background in the chosen style (pref_search_bar_background) and colour:
 * 0 a plain bar, 1 a pill, 2 a rounded rectangle, 3 and 4 a card for the date styles.
 */
public class SearchDrawable extends BezierRoundCornerDrawable {

    public SearchDrawable(Context context, int style, int color, int logo) {
        setColor(color);
        switch (style) {
            case 0:
                setRadius(0);
                break;
            case 1:
                // the radius is cut to half the height: a pill
                setRadius(Float.MAX_VALUE);
                break;
            default:
                setRadius(8 * context.getResources().getDisplayMetrics().density);
                break;
        }
    }
}
