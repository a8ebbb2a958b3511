package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextClock;

/**
 * The clock card of the "Today" page: the time over the date, both kept current by the system.
 */
public class SidebarClockWidget extends LinearLayout {

    public SidebarClockWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextClock time = new TextClock(context);
        time.setTextSize(48);
        addView(time);
        TextClock date = new TextClock(context);
        date.setFormat12Hour("EEEE, MMMM d");
        date.setFormat24Hour("EEEE, MMMM d");
        addView(date);
    }
}
