/*
 * Search-bar widget view for the launcher. It inflates one layout holding three alternative styles
 * (default, date and plain) and shows one of them, chosen from SettingData values. The style is
 * applied again whenever the background, colour or logo preference changes. If the background is a
 * date style when the view is attached, it registers a date, time and time-zone receiver that
 * posts DateUpdater on the handler to refresh the two date lines. Detaching undoes the receiver,
 * the pending callbacks and the preference listener.
 */
package com.welrovan.os14.widget.search;

import android.app.ActivityOptions;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.example.search.view.RippleView;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.SearchDrawable;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class SearchBarView extends LauncherKKWidgetHostView implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Intent extra key, read by SelectSearchStyleActivity and forwarded in its broadcast.
     */
    public static String DROP_WIDGET_EXTRA = "is_drop_widget";

    /**
     * After applyStyle, at most one of these three layouts is visible.
     */
    View defaultStyleLayout;
    View dateStyleLayout;
    View plainStyleLayout;

    public TextView dateTextTop;
    public TextView dateTextBottom;
    View dateContainer;

    //  for default style search bar
    ImageView iconLeft;
    ImageView iconRight;
    /**
     * Arrays of drawable ids from resource arrays, indexed by barLogo; an entry that is not a
     * resource becomes 0.
     */
    private int[] iconResIds;
    private int[] iconPressedResIds;

    // for plain style search bar
    ImageView leftButton;
    ImageView rightButton;
    ImageView centerButton;

    Context context;

    private RippleView primaryRipple;
    private View voiceButton;

    /**
     * Cached SettingData values; updateDate reads barBackground and barColor, so applyStyle must
     * run before it.
     */
    private int barBackground;
    private int barLogo;
    private int barColor;

    private Handler handler;
    private DateUpdater dateUpdater;
    /**
     * Tracks registration, so the receiver is registered at most once and unregistered only when
     * registered.
     */
    private boolean receiverRegistered;

    public SearchBarView(Context context) {
        super(context, null);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root makes every findViewById below search the inflated
        // children.
        inflater.inflate(R.layout.search_bar_widget, this);

        RippleView leftVoice = (RippleView) findViewById(R.id
                .left_voice);

        leftVoice.setOnLongClickListener(longClickListener);
        leftVoice.setOnRippleCompleteListener(
                new RippleCompleteListener(this, context));

        RippleView rightGlobal = (RippleView) findViewById(
                R.id.right_global);
        rightGlobal.setOnLongClickListener(longClickListener);
        rightGlobal.setOnRippleCompleteListener(
                new RippleCompleteListener(this, context));

        primaryRipple = (RippleView) findViewById(
                R.id.primary_ripple);

        primaryRipple.setOnLongClickListener(longClickListener);
        primaryRipple.setOnRippleCompleteListener(
                new RippleCompleteAltListener(this, context));

        voiceButton = findViewById(R.id.ok_google_button);
        voiceButton.setOnClickListener(
                new SearchHapticRefreshListener(this));

        // The no-argument Handler binds to the looper of the thread that constructs the view.
        handler = new Handler();
        dateUpdater = new DateUpdater();

        defaultStyleLayout = findViewById(R.id.default_style_layout);
        dateStyleLayout = findViewById(R.id.date_style_layout);
        plainStyleLayout = findViewById(R.id.plain_style_layout);

        dateTextTop = (TextView) findViewById(R.id.date_text_top);
        dateTextBottom = (TextView) findViewById(R.id.date_text_bottom);
        dateContainer = findViewById(R.id.date);

        // The two icons are looked up inside their own containers rather than across the whole
        // layout.
        iconLeft = (ImageView) primaryRipple.findViewById(R.id.widget_search_bar_logo);
        iconRight = (ImageView) voiceButton.findViewById(
                R.id.widget_search_bar_ok_icon_view);

        leftButton = (ImageView) findViewById(
                R.id.widget_search_bar_left_button);
        rightButton = (ImageView) findViewById(
                R.id.widget_search_bar_right_button);
        centerButton = (ImageView) findViewById(
                R.id.widget_search_bar_center_button);

        iconResIds = loadResourceIds(
                R.array.enhanced_google_search_icons);
        iconPressedResIds = loadResourceIds(
                R.array
                        .enhanced_google_search_icons_pressed);

        // Each plain-style button is wired only if findViewById found it, since it returns null
        // for an id the layout lacks.
        if (centerButton != null) {
            centerButton.setOnClickListener(
                    new AllAppsClickListener(this));
        }

        if (leftButton != null) {
            leftButton.setOnClickListener(
                    new SearchActionClickListener(this));
        }

        if (rightButton != null) {
            rightButton.setOnClickListener(
                    new SearchUpdateClickListener(this));
        }

        // Runs last because it needs every view looked up above.
        applyStyle();
    }

    View.OnLongClickListener longClickListener = new View
            .OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false reports the long click as not handled.
            return false;
        }
    };

    static void launchSearch(SearchBarView searchBarView, Context context) {
        // Does nothing unless the context is the Launcher activity; the analytics event is sent
        // only after the search has started.
        if (context instanceof Launcher) {
            Launcher launcher = (Launcher) context;
            launcher.setRecentAppsToSearchPage();
            launcher.startSearch(null, false, null, true);
            MobclickAgent.onEvent(context,
                    "new_click_search_bar");
        }
    }

    public void launchVoiceSearch() {
        Intent voiceIntent;

        try {
            SearchManager searchManager =
                    (SearchManager) context
                            .getSystemService(Context.SEARCH_SERVICE);

            // Prefer the package of the global search activity, if any.
            ComponentName globalSearch =
                    searchManager.getGlobalSearchActivity();

            // Targets the package of the global search activity when one exists.
            // startActivitySafely does not catch ActivityNotFoundException, so if that package
            // cannot handle the intent, the catch below retries without a package restriction and
            // shows a toast if that also fails.
            voiceIntent =
                    new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
            voiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (globalSearch != null) {
                voiceIntent.setPackage(globalSearch.getPackageName());
            }

            startActivitySafely(null, voiceIntent, "onClickVoiceButton");
        } catch (ActivityNotFoundException ignored) {
            voiceIntent =
                    new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
            voiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            boolean success;

            try {
                success = startActivitySafely(null, voiceIntent, "onClickVoiceButton");
            } catch (ActivityNotFoundException e) {
                success = false;
            }

            if (!success) {
                Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    public void applyStyle() {
        // Returns early when the layout has no date-style view.
        if (dateStyleLayout == null) {
            return;
        }

        // All three layouts are hidden first, so only the branch below decides which one shows.
        dateStyleLayout.setVisibility(View.GONE);
        plainStyleLayout.setVisibility(View.GONE);
        defaultStyleLayout.setVisibility(View.GONE);

        barBackground = SettingData.getSearchBarBg(getContext());
        barColor = SettingData.getSearchBarColor(getContext());
        barLogo = SettingData.getSearchBarLogo(getContext());

        SearchDrawable barDrawable =
                new SearchDrawable(
                        getContext(), barBackground, barColor,
                        barLogo);

        // Background 3 or 4 selects the date style, 5 the plain style, and any other value the
        // default style.
        if (barBackground == 3 || barBackground == 4) {
            RelativeLayout.LayoutParams dateContainerParams =
                    (RelativeLayout.LayoutParams) dateContainer
                            .getLayoutParams();

            // Logos 2 and 3 fix the date container width at 100 dp converted to pixels.
            if (barLogo >= 2 && barLogo <= 3) {
                dateContainerParams.width =
                        Utilities.pxFromDp(
                                100, getResources()
                                        .getDisplayMetrics());
            }

            // Filled here so the date shows immediately instead of waiting for the handler post on
            // attach.
            updateDate();
            dateContainer.setBackgroundDrawable(barDrawable);

            dateStyleLayout.setVisibility(View.VISIBLE);
        } else if (barBackground == 5) {
            plainStyleLayout.setVisibility(View.VISIBLE);

            // A logo index beyond either array leaves the plain buttons with their previous
            // backgrounds.
            if (barLogo < iconResIds.length && barLogo < iconPressedResIds
                    .length) {
                Drawable dL =
                        ContextCompat.getDrawable(context,
                                        iconResIds[barLogo]);
                Drawable dR =
                        ContextCompat.getDrawable(context,
                                        iconPressedResIds[barLogo]);

                // Logos 0 and 2 use the icons as they are with the standard centre button; other
                // logos use the white centre button and tint all three with barColor.
                if (barLogo == 0 || barLogo == 2) {
                    Drawable dM = ContextCompat.getDrawable(
                            context, R.drawable
                                    .widget_search_bar_center_button);

                    leftButton.setBackgroundDrawable(dL);
                    rightButton.setBackgroundDrawable(dR);
                    centerButton.setBackgroundDrawable(dM);
                } else {
                    Drawable dM = ContextCompat.getDrawable(
                            context,
                            R.drawable
                                    .widget_search_bar_center_button_white);

                    leftButton.setBackgroundDrawable(tintDrawable(dL, barColor));
                    rightButton.setBackgroundDrawable(tintDrawable(dR, barColor));
                    centerButton.setBackgroundDrawable(tintDrawable(dM, barColor));
                }
            }
        } else {
            if (defaultStyleLayout != null) {
                defaultStyleLayout.setVisibility(View.VISIBLE);
                defaultStyleLayout.setBackgroundDrawable(barDrawable);
            }

            if (iconLeft != null) {
                // Logo 4 swaps the left icon for the dark logo instead of its array entry.
                iconLeft.setImageResource(barLogo == 4 ?
                        R.drawable.google_logo_dark
                        : iconResIds[barLogo]);
            }

            if (iconRight != null) {
                iconRight.setImageResource(iconPressedResIds[barLogo]);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Receiver registration depends on the style at attach time; applyStyle neither registers
        // nor unregisters it.
        if (SettingData.getSearchBarBg(getContext()) == 3 || SettingData
                .getSearchBarBg(getContext()) == 4) {
            if (handler != null && dateUpdater != null) {
                handler.post(dateUpdater);
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

            if (!receiverRegistered) {
                getContext()
                        .registerReceiver(dateReceiver, intentFilter, null,
                                getHandler());
                receiverRegistered = true;
            }
        }

        PreferenceManager.getDefaultSharedPreferences(context)
                .registerOnSharedPreferenceChangeListener(this);

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Guarded because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (receiverRegistered) {
            getContext().unregisterReceiver(dateReceiver);
            receiverRegistered = false;
        }

        if (handler != null && dateUpdater != null) {
            handler.removeCallbacks(dateUpdater);
        }

        // Stops restyling after detach; the listener is registered again on the next attach.
        PreferenceManager.getDefaultSharedPreferences(context)
                .unregisterOnSharedPreferenceChangeListener(this);

        super.onDetachedFromWindow();
    }

    private int[] loadResourceIds(int resId) {
        // Each entry's resource id is read with 0 as the default for entries that are not
        // resources.
        TypedArray typedArray = getResources().obtainTypedArray(resId);
        final int N = typedArray.length();
        int[] resIds = new int[N];

        for (int i = 0; i < N; i++) {
            resIds[i] = typedArray.getResourceId(i, 0);
        }

        return resIds;
    }

    private final BroadcastReceiver dateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any date, time or time-zone broadcast schedules a refresh on the handler.
            handler.post(dateUpdater);
        }
    };

    class DateUpdater implements Runnable {
        @Override
        public void run() {
            updateDate();
        }
    }

    private void updateDate() {
        Calendar today = Calendar.getInstance();

        int year = today.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based and DAY_OF_WEEK runs from 1 (Sunday), so after the -1
        // adjustments name index 0 is January and Sunday. For example, a Wednesday gives
        // DAY_OF_WEEK 4 and weekday name index 3.
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        int weekday = today.get(Calendar.DAY_OF_WEEK);

        String stringTop = null;
        String stringBottom = null;

        // Style 3 shows full month and day on top and full weekday and year below. Style 4 shows
        // short weekday and day on top and year and short month below. Any other background leaves
        // both strings null, which clears the texts.
        if (barBackground == 3) {
            String[] weekdayNames =
                    getResources().getStringArray(R.array.weekday_full_names);
            String[] monthNames =
                    getResources().getStringArray(R.array.month_full_names);

            stringTop =
                    String.format(getResources().getString(R.string.search_date_string), monthNames[month - 1], day);
            stringBottom =
                    String.format(getResources().getString(R.string.search_day_string), weekdayNames[weekday - 1], year);
        } else if (barBackground == 4) {
            String[] weekdayNames = getResources().getStringArray(R.array
                    .weekday_short_names);
            String[] monthNames = getResources().getStringArray(R.array
                    .month_short_names);

            stringTop =
                    String.format(getResources().getString(R.string.search_date_day_string), weekdayNames[weekday - 1], day);
            stringBottom = String.format(getResources().getString(R.string.search_date_year_string), year, monthNames[month - 1]);
        }

        dateTextTop.setText(stringTop);
        dateTextBottom.setText(stringBottom);

        dateTextTop.setTextColor(barColor);
        dateTextBottom.setTextColor(barColor);
    }

    private Drawable tintDrawable(Drawable d, int color) {
        // The wrapped drawable is returned because the tint applies to the wrapper and not to the
        // drawable passed in.
        d = DrawableCompat.wrap(d);
        DrawableCompat.setTint(d, color);
        return d;
    }

    boolean startActivitySafely(View v, Intent intent, Object tag) {
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // The scale-up animation from the view's bounds is used only when a view is given and
            // the intent lacks the ignore-animation extra; the call in this file passes null.
            boolean supportsAnimation = v != null && !intent.hasExtra(
                    "com.welrovan.os14.launcher.intent.extra.shortcut.INGORE_LAUNCH_ANIMATION");
            if (supportsAnimation) {
                ActivityOptions opts =
                        ActivityOptions.makeScaleUpAnimation(v, 0, 0,
                                v.getMeasuredWidth(),
                                v.getMeasuredHeight());

                context.startActivity(
                        intent, opts.toBundle());
            } else {
                context.startActivity(intent);
            }
            // Returns false after a SecurityException, which shows a toast and logs, or after a
            // NullPointerException. ActivityNotFoundException is not caught and reaches the
            // caller.
            return true;
        } catch (SecurityException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(
                    "SearchWidgetView", "Launcher does not have the permission to launch "
                    + intent + ". Make sure to create a MAIN intent-filter for the corresponding activity "
                    + "or use the exported attribute for this activity. "
                    + "tag="
                    + tag + " intent=" + intent, e);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences,
            String key) {
        // Only these three keys restyle the bar; TextUtils.equals also copes with a null key.
        if (TextUtils.equals(
                key, "pref_search_bar_background")
                || TextUtils
                .equals(key, "pref_search_bar_color")
                || TextUtils
                .equals(key, "pref_search_bar_logo")) {

            applyStyle();
        }
    }
}
