/*
 * Lets the user reorder the switches of one switch widget, named by the "WidgetId" extra, and
 * shows ringtone, media and alarm seek bars. onCreate pads the settings list below the status bar
 * and title, applies the user's font, loads the saved order into widgetNames, and fills a
 * four-column drag grid through SwitchWidgetAdapter. It also draws a blurred crop of the wallpaper
 * as the background. The adapter swaps entries in widgetNames and calls saveOrder, which stores
 * the order and broadcasts it so the matching widget host rebuilds. onDestroy releases each grid
 * switch and the seek bars.
 */
package com.welrovan.os14.switchwidget;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.data.UserFonts;
import com.welrovan.os14.switchwidget.util.AlarmsSeekBar;
import com.welrovan.os14.switchwidget.util.DraggableGridView;
import com.welrovan.os14.switchwidget.util.MediaSeekBar;
import com.welrovan.os14.switchwidget.util.MyScrollView;
import com.welrovan.os14.switchwidget.util.RingtoneSeekBar;
import com.umeng.analytics.MobclickAgent;
import com.welrovan.os14.launcher.R;

import java.util.List;

public class SettingSwitchActivity extends Activity {
    private float density;
    private MediaSeekBar mediaSeekBar;
    private AlarmsSeekBar alarmsSeekBar;
    private RingtoneSeekBar ringtoneSeekBar;
    private View background;
    private DraggableGridView gridView;
    private int widgetId;
    private LinearLayout container;
    private MyScrollView scrollView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingswitch_activity);

        background = findViewById(R.id.background);

        // Without a widget id the activity returns early and leaves every field null.
        widgetId = getIntent().getIntExtra("WidgetId", 0);
        if (widgetId == 0) {
            return;
        }

        // Density turns dp into pixels below; at density 3 the 3dp grid spacing becomes 9px.
        density = getResources().getDisplayMetrics().density;

        View cancel = findViewById(R.id.setting_weather_cancel);
        cancel.setOnClickListener(v -> finish());
        title = (TextView) findViewById(R.id.title);
        container = (LinearLayout) findViewById(R.id.settings_container);

        // Top padding is the status-bar height plus a 31dp title on all-screen devices, or 21dp
        // otherwise. With a 72px status bar at density 3 on a normal device, that is 72 + 63 =
        // 135px.
        int heightPx = Utilities.getStatusBarHezight(this);
        int titleHeight = Utilities.pxFromDp(Utilities.isAllScreenDevice(this) ? 31 : 21, this.getResources().getDisplayMetrics());
        heightPx += titleHeight;

        container.setPadding(container.getPaddingLeft(), heightPx, container.getPaddingRight(), container.getPaddingBottom());

        TextView choose = (TextView) findViewById(R.id.switch_widget_choose);
        Typeface typeface = UserFonts.getTypefaceFromPref(this);
        if (typeface != null) {
            int style = UserFonts.getTypefaceStyleFromPref(this);
            choose.setTypeface(typeface, style);

            title.setTypeface(typeface, style);
        }

        // The adapter reads this field by position, so it must be loaded before setAdapter;
        // SwitchWidgetAdapter then edits the same list in place.
        widgetNames = Utils.PrefsUtils.getSwitchOrder(this, widgetId);

        ringtoneSeekBar = (RingtoneSeekBar) findViewById(R.id.ringtone_seekbar);
        mediaSeekBar = (MediaSeekBar) findViewById(R.id.media_seekbar);
        alarmsSeekBar = (AlarmsSeekBar) findViewById(R.id.alarms_seekbar);
        gridView = (DraggableGridView) findViewById(R.id.widget_item_choose_gridview);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);

        gridView.setScrollEnabled(false);
        scrollView.setScrollEnabled(false);
        // Four columns match the four switch covers that SwitchWidgetHostView shows from the start
        // of the same order.
        gridView.setColumnCount(4);
        gridView.setHorizontalSpacing((int) (density * 3));
        gridView.setVerticalSpacing((int) (density * 3));
        SwitchWidgetAdapter gridAdapter = new SwitchWidgetAdapter(this);
        gridView.setAdapter(gridAdapter);

        // Use a downscaled, blurred copy of the wallpaper as the background
        WallpaperManager wpManager = WallpaperManager.getInstance(this);
        DisplayMetrics outMetrics1 = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics1);
        Drawable wpDrawable = null;
        try {
            // getDrawable can throw, for example without permission to read the wallpaper; the
            // background is then left unchanged.
            wpDrawable = wpManager.getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wpDrawable != null) {
            Bitmap wpBitmap = ((BitmapDrawable) wpDrawable).getBitmap();
            if (wpBitmap != null) {
                int offSetX = 0;
                // The crop is the smaller of screen and wallpaper in each axis. A 1080x2340 screen
                // over a 1440x2560 wallpaper gives 1080x2340, while a 720-wide wallpaper gives
                // 720.
                int scrollWidth = outMetrics1.widthPixels + offSetX <= wpBitmap.getWidth() ? outMetrics1.widthPixels : wpBitmap.getWidth() - offSetX;
                int scrollHeight = outMetrics1.heightPixels <= wpBitmap.getHeight() ? outMetrics1.heightPixels : wpBitmap.getHeight();

                if (!wpBitmap.isRecycled()) {
                    // Cropping from the top-left corner keeps only the part of the wallpaper at
                    // the screen's origin.
                    Bitmap newBitmap = Bitmap.createBitmap(wpBitmap, 0, 0, scrollWidth, scrollHeight);

                    View view = background;

                    final float BITMAP_SCALE = 1f / 16f;

                    // At 1/16 scale the 1080x2340 crop becomes 67x146, because the int casts cut
                    // 67.5 and 146.25 down.
                    Bitmap bitmap = Bitmap.createBitmap((int) (
                            newBitmap.getWidth() * BITMAP_SCALE), (int) (
                            newBitmap.getHeight() * BITMAP_SCALE),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // The translate comes before the scale, so it works in the small bitmap's
                    // pixels; that is why the view's offset is multiplied by BITMAP_SCALE too.
                    canvas.translate(-view.getLeft() * BITMAP_SCALE, -view.getTop() * BITMAP_SCALE);
                    canvas.scale(BITMAP_SCALE, BITMAP_SCALE);
                    Paint paint = new Paint();
                    // Bitmap filtering smooths the 16-fold shrink instead of dropping pixels
                    // outright.
                    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                    canvas.drawBitmap(newBitmap, 0, 0, paint);
                    // Blurring the small bitmap keeps the blur cheap. Once the background
                    // stretches it back to the view's size, a radius of 4 spans about 64 screen
                    // pixels.
                    bitmap = Utils.PrefsUtils.fastBlur(bitmap, (int) 4f, true);
                    view.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                    try {
                        // This lets WallpaperManager drop its cached wallpaper copy once the crop
                        // is made; failures are ignored because the background is already set.
                        wpManager.forgetLoadedWallpaper();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * This is the list that getSwitchOrder fills for this widget id. SwitchWidgetAdapter swaps its
     * entries on a drag and then calls saveOrder.
     */
    List<String> widgetNames;

    /**
     * Saves the grid's order for this widget id, where getSwitchOrder reads it, and tells the
     * widget to rebuild.
     */
    void saveOrder() {
        // The order is stored as one comma-joined string under the widget id, so [a, b, c, d] is
        // saved as "a,b,c,d". MODE_MULTI_PROCESS is used so other processes reading the file see
        // the change.
        getSharedPreferences("switch_order", Context.MODE_MULTI_PROCESS).edit()
                .putString("" + widgetId, TextUtils.join(",", widgetNames)).apply();
        // The broadcast carries the widget id, so only the host view with that id rebuilds.
        sendBroadcast(new Intent("com.welrovan.os14..switchwidget.ACTION_SWITCH_WIDGET_UPDATE").putExtra("WidgetId", widgetId));
    }

    @Override
    protected void onDestroy() {
        // gridView is null when onCreate returned early for a missing widget id, and then nothing
        // needs releasing.
        if (gridView == null) {
            super.onDestroy();
            return;
        }
        // Each grid cell's cover holds a live switch from the adapter, and releasing the cover
        // stops it.
        for (int i = 0; i < gridView.getChildCount(); i++) {
            View child = gridView.getChildAt(i);
            SwitchViewImageView cover = (SwitchViewImageView) child.findViewById(R.id.iv_cover);
            cover.release();
        }
        ringtoneSeekBar.release();
        mediaSeekBar.release();
        alarmsSeekBar.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng analytics agent is told when this screen's session pauses and resumes, paired
        // with onResume below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
