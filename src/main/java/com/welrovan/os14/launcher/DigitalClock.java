/*
 * TextView showing the current hour and minute. A broadcast receiver rewrites the text from a
 * shared Calendar on time ticks, time changes and time-zone changes, but skips them while the
 * screen-off flag is set. A content observer on system settings recomputes the format string,
 * which the receiver reads on its next update. Both listeners are registered when the view
 * attaches to a window and removed when it detaches, so updates arrive only while attached.
 */
package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Text clock that refreshes on time ticks while the screen is on.
 */
public class DigitalClock extends TextView{

    private Calendar mCalendar;
    /**
     * Pattern for DateFormat.format: "k:mm" gives a 24-hour hour of 1 to 24 (13:05), and "h:mm"
     * gives a 12-hour hour with no AM/PM marker (1:05).
     */
    String mFormat;

    /**
     * Starts true so that ticks update the text before any screen broadcast has arrived.
     */
    private boolean isScreenOn = true;
    private FormatChangeObserver mFormatChangeObserver;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
                // screen turning on also refreshes the time
                isScreenOn = true;
            } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
                // Going dark only records the state; the text is not touched until a later
                // screen-on broadcast, or a time broadcast while the screen is on.
                isScreenOn = false;
                return;
            } else if (!TextUtils.equals(action, Intent.ACTION_TIME_CHANGED)
                    && !TextUtils.equals(action, Intent.ACTION_TIME_TICK)
                    && !TextUtils.equals(action, Intent.ACTION_TIMEZONE_CHANGED) || !isScreenOn) {
                // The && terms bind tighter than ||, so this returns when the action is none of
                // the three time actions, or when the screen is flagged off. For example, a
                // TIME_TICK while the screen is off returns here.
                return;
            }
            // mCalendar stays null if Calendar.getInstance threw in the constructor, and then
            // broadcasts change nothing.
            if (mCalendar!=null){
                // The default zone is reapplied on each update, so after a TIMEZONE_CHANGED
                // broadcast the text shows local time in the new zone.
                mCalendar.setTimeZone(TimeZone.getDefault());
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                setText(DateFormat.format(mFormat, mCalendar));
            }
        }
    };

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Errors here are only printed; the view is still built, with mCalendar left null.
        try {
            mCalendar = Calendar.getInstance();
        }catch (Exception e){
            e.printStackTrace();
        }
        mFormatChangeObserver = new FormatChangeObserver();

        // Set once here from the current setting; the observer updates it later while the view is
        // attached.
        mFormat = android.text.format.DateFormat.is24HourFormat(getContext()) ? "k:mm" : "h:mm";
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            // All five filters go to the same receiver, so the single unregisterReceiver call in
            // onDetachedFromWindow removes every registration.
            getContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            getContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            getContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
            getContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED));
            getContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
            getContext().getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI, true, mFormatChangeObserver);
            // Called directly so the format reflects any setting changed while the view was
            // detached.
            mFormatChangeObserver.onChange(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // The receiver and the content observer are both removed here; attaching registers
            // them again.
            getContext().unregisterReceiver(mReceiver);
            getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class's name to accessibility services in place of TextView's.
        event.setClassName(DigitalClock.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(DigitalClock.class.getName());
    }

    private class FormatChangeObserver extends ContentObserver {

        public FormatChangeObserver() {
            // Handler() binds to the looper of the thread running the DigitalClock constructor,
            // and onChange callbacks are posted there.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // Only the format string changes; the text on screen keeps the old format until the
            // receiver next updates it.
            mFormat = android.text.format.DateFormat.is24HourFormat(getContext()) ? "k:mm" : "h:mm";
        }
    }
}
