/*
 * Shows the device battery level in a sidebar panel. The constructor inflates the layout and fixes
 * text colors, icon background and margins from the configured background style. refreshBattery,
 * reached through refresh and resume, reads the sticky battery broadcast, sets a percentage label
 * and drives a bottom-anchored clip bar over the icon. The fields level, scale and percent carry
 * the last reading between calls, so a refresh with an unchanged percentage stops early.
 * updateLevel does the same reading but builds a new bar drawable every time it gets past that
 * early stop.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrovan.sidebar.BaseContainer;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.LayoutUtils;

import app.common.text.util.CalendarTextUtil;

public class BatteryManageView extends BaseContainer {
	public TextView detailText;
	public FrameLayout frame;
	public LinearLayout contentLayout;
	public LinearLayout marginLayout;
	/**
	 * Read once in the constructor, so a later change to the background style setting only shows
	 * in a newly built view.
	 */
	public int displayStyle;
	/**
	 * True when the computed screen diagonal is 4 inches or less; it then picks the 3 px text
	 * margin in style 1 instead of 12 px.
	 */
	public boolean isLargeScreen;

	int level;
	int scale;
	/**
	 * Starts at 0, which refreshBattery takes as "no bar drawable set yet".
	 */
	int percent;
	private Context context;
	private ImageView batteryIcon;
	private TextView batteryText;

	public BatteryManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_battery_scroller, this);
		batteryIcon = (ImageView) findViewById(R.id.battery_icon);
		batteryText = (TextView) findViewById(R.id.battery_text);
		detailText = (TextView) findViewById(R.id.battery_detail_text);
		frame = (FrameLayout) findViewById(R.id.battery_widget_frame);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		marginLayout = (LinearLayout) findViewById(R.id.text_layout);
		// screen diagonal in inches decides the text margin
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// densityDpi is dots per inch, so dividing the pixel diagonal by it gives inches. For 1080
		// x 1920 at 480 dpi: sqrt(1166400 + 3686400) ≈ 2202.9 px, divided by 480 ≈ 4.59 inches, so
		// isLargeScreen is false.
		float density = dm.densityDpi;
		int htPixels = dm.widthPixels;
		int wtPixels = dm.heightPixels;
		float inches = (float) Math.sqrt(htPixels * htPixels + wtPixels * wtPixels) / density;
		if (inches <= 4) {
			isLargeScreen = true;
		} else {
			isLargeScreen = false;
		}
		displayStyle = SiderBarConfigActivity.getBackgroundStyle(context);
		// Style 1: white text, dark icon background and padding and margins in raw pixels, not dp.
		if (displayStyle == 1) {
			batteryText.setTextColor(Color.WHITE);
			batteryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			detailText.setTextColor(Color.WHITE);
			batteryIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_icon_bg_dark));
			frame.setPadding(0, 20, 20, 20);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) marginLayout.getLayoutParams();
			if (isLargeScreen) {
				params.setMargins(3, 0, 0, 0);
			} else {
				params.setMargins(12, 0, 0, 0);
			}
		} else if (displayStyle == 3) {
			batteryText.setTextColor(context.getResources().getColor(R.color.alpha_dark));
			CalendarTextUtil.applyTextColor(context, R.color.alpha_dark, detailText);
			batteryIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.battery_icon));
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
			params.setMargins(0, 20, 0, 0);
		} else if (displayStyle == 4) {
			// Style 4 takes its label color from LayoutUtils with argument 3 and sizes its margins
			// in dp.
			int textColor = LayoutUtils.getTextColor(context, 3);
			if (textColor != Color.WHITE) {
				batteryText.setTextColor(textColor);
			} else {
				batteryText.setTextColor(Color.WHITE);
			}
			batteryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			detailText.setVisibility(View.VISIBLE);
			detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			// A non-white color is blended with folme_h_alpha_light for the detail line; for
			// white, that resource color is applied directly.
			if (textColor != Color.WHITE) {
				int targetColor = LayoutUtils.blendColors(textColor, context.getResources().getColor(R.color.folme_h_alpha_light));
				detailText.setTextColor(targetColor);
			} else {
				CalendarTextUtil.applyTextColor(context, R.color.folme_h_alpha_light, detailText);
			}
			batteryIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.battery_icon_swatch));
			DisplayMetrics dmMetrics = getResources().getDisplayMetrics();

			// move the text block away from the battery icon
			LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) marginLayout.getLayoutParams();
			// dpToPx uses the current display metrics, so these gaps scale with density.
			iconParams.leftMargin = LayoutUtils.dpToPx(13, dmMetrics);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
			params.setMargins(0, LayoutUtils.dpToPx(24, dmMetrics), LayoutUtils.dpToPx(50, dmMetrics), LayoutUtils.dpToPx(23, dmMetrics));
			params.setMarginEnd(LayoutUtils.dpToPx(50, dmMetrics));
		} else {
			// Any style value other than 1, 3 or 4 lands here.
			batteryText.setTextColor(context.getResources().getColor(R.color.alpha_light));
			CalendarTextUtil.applyTextColor(context, R.color.alpha_light, detailText);
			batteryIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.battery_icon));
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
			params.setMargins(0, 20, 0, 0);
		}

	}

	@Override
	public void refresh() {
		refreshBattery();
	}

	@Override
	public void resume() {
		refreshBattery();
	}

	public void updateLevel() {
		// With a null receiver, registerReceiver registers nothing and returns the last sticky
		// battery intent, or null when there is none.
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int temp = percent;
		if (batteryIntent != null && batteryIntent.getExtras() != null) {
			level = batteryIntent.getExtras().getInt(BatteryManager.EXTRA_LEVEL);
			scale = batteryIntent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
			// Integer division: level 150 with scale 200 gives 15000 / 200 = 75.
			percent = level * 100 / scale;
			// An unchanged percentage leaves both the label and the bar as they are.
			if (percent == temp) {
				return;
			}
			if (displayStyle == 4) {
				// The string resource receives the number and a literal "%" as format arguments;
				// Html.fromHtml turns any markup in it into styled text. Styles other than 4 also
				// append percent_unit.
				batteryText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.debug_battery_left), percent, "%")));
			} else if (displayStyle == 1) {
				batteryText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.debug_battery_modern), percent, "%")
						+ this.getResources().getString(R.string.percent_unit)));
			} else {
				batteryText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.debug_battery_text), percent, "%")
						+ this.getResources().getString(R.string.percent_unit)));
			}
		} else {
			// Without battery extras, the bar is drawn full at 100 and the label shows no_battery.
			level = 100;
			scale = 100;
			percent = level * 100 / scale;
			batteryText.setText(context.getResources().getString(R.string.no_battery));
		}
		Drawable realDrawable = null;
		// Bands: below 30 low, 30 to 69 mid, 70 and up full.
		if (percent < 30) {
			realDrawable = ContextCompat.getDrawable(context, R.drawable.battery_low_bar);
		} else if (30 <= percent && percent < 70) {
			realDrawable = ContextCompat.getDrawable(context, R.drawable.battery_mid_bar);
		} else {
			realDrawable = ContextCompat.getDrawable(context, R.drawable.battery_bar);
		}
		// A ClipDrawable's level runs from 0 to 10000. percent * 100 maps 57 to 5700, which shows
		// the bottom 57% of the bar.
		ClipDrawable clipDrawable = new ClipDrawable(realDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
		batteryIcon.setImageDrawable(clipDrawable);
		((ClipDrawable) batteryIcon.getDrawable()).setLevel(percent * 100);
	}

	public void refreshBattery() {
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int temp = percent;
		if (batteryIntent != null && batteryIntent.getExtras() != null) {
			Bundle batteryInfo = batteryIntent.getExtras();
			level = batteryInfo.getInt(BatteryManager.EXTRA_LEVEL);
			scale = batteryInfo.getInt(BatteryManager.EXTRA_SCALE);
			percent = level * 100 / scale;
			if (percent == temp) {
				return;
			}
			if (displayStyle == 4) {
				batteryText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.debug_battery_left), percent, "%")));
			} else if (displayStyle == 1) {
				batteryText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.debug_battery_modern), percent, "%")
						+ this.getResources().getString(R.string.percent_unit)));
			} else {
				batteryText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.debug_battery_text), percent, "%")
						+ this.getResources().getString(R.string.percent_unit)));
			}
		} else {
			level = 100;
			scale = 100;
			percent = level * 100 / scale;
			batteryText.setText(context.getResources().getString(R.string.no_battery));
			// The one-argument setTextSize is in sp.
			batteryText.setTextSize(55);
		}
		// swap the bar drawable only on the first run or when the level band changes
		if (temp == 0 || ((temp < 30 && percent >= 30) || (temp >= 30 && temp < 70 && (percent < 30 || percent >= 70)) || (temp >= 70 && percent < 70))) {
			Drawable realDrawable = null;
			if (percent < 30) {
				realDrawable = ContextCompat.getDrawable(context, R.drawable.battery_low_bar);
			} else if (30 <= percent && percent < 70) {
				realDrawable = ContextCompat.getDrawable(context, R.drawable.battery_mid_bar);
			} else {
				realDrawable = ContextCompat.getDrawable(context, R.drawable.battery_bar);
			}
			ClipDrawable clipDrawable = new ClipDrawable(realDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
			batteryIcon.setImageDrawable(clipDrawable);
		}

		// The null check covers an icon that has no image drawable.
		ClipDrawable curBatteryDrawable = (ClipDrawable) batteryIcon.getDrawable();
		if (curBatteryDrawable != null) {
			// The level is set on every pass, even when the drawable was kept, so the fill tracks
			// each new percentage.
			curBatteryDrawable.setLevel(percent * 100);
		}
	}
}
