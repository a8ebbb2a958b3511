/*
 * Shows the current time and date on a blurred card and opens a clock app when tapped. TimeUpdater
 * is posted to the view's Handler and rewrites both texts. It runs on attach, when the window
 * becomes visible, when the screen turns on, and on each time tick, time change or time zone
 * change broadcast. The tick receiver is dropped on screen off, window GONE or detach, and
 * re-registered on attach, visibility or screen on; boolean flags guard against doubled calls.
 * onMeasure forces a square card and shrinks both text sizes until each fits a fixed share of it.
 */
package com.welrovan.os14.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.blur.BlurDrawable;
import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.widget.clock.ClockIntentProvider;

import app.common.text.util.CalendarTextUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ClockWidget extends ShortcutWidgetView {
	private View clickArea;
	private TextView dateView, timeView;
	private BlurDrawable blurDrawable;
	/**
	 * Each flag is true only between a receiver's register and unregister calls, so a receiver is
	 * never registered twice or unregistered while not registered, which would throw.
	 */
	private boolean timeReceiverRegistered;
	private boolean screenReceiverRegistered;
	private Handler handler;

	private TimeUpdater timeTask;
	private Intent launchIntent;
	/**
	 * Each tick, time change or zone change just posts timeTask, which rebuilds both texts from
	 * the current clock.
	 */
	private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handler.post(timeTask);
		}
	};
	/**
	 * On screen on it refreshes at once and resumes ticks, but only if this window is visible; on
	 * screen off it stops ticks.
	 */
	private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				if (getWindowVisibility() == VISIBLE) {
					if (timeTask != null && handler != null) {
						handler.post(timeTask);
					}
					registerTimeReceiver();
				}
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				unregisterTimeReceiver();
			}
		}
	};

	@Override
	protected void initViews() {
		super.initViews();
		LayoutInflater.from(launcher).inflate(R.layout.clock_widget_layout, container);
		clickArea = findViewById(R.id.click_area);
		dateView = (TextView) findViewById(R.id.date_view);
		timeView = (TextView) findViewById(R.id.time_view);
		BlurWallpaperProvider mBlurWallpaperProvider = launcher.mBlurWallpaperProvider;
		float radius = getResources().getDimensionPixelSize(R.dimen.blur_radius_xsmall);
		blurDrawable = new BlurDrawable(mBlurWallpaperProvider, radius, 3);
		container.setBackgroundDrawable(blurDrawable);
		timeTask = new TimeUpdater();
		handler = new Handler();
		// May be null, in which case taps on clickArea do nothing; a failure to start the activity
		// is swallowed as well.
		launchIntent = ClockIntentProvider.getClockIntent(launcher);
		clickArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if (launchIntent != null) {
					try {
						getContext().startActivity(launchIntent);
					} catch (Exception e) {
					}
				}
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		if (handler != null && timeTask != null) {
			handler.post(timeTask);
		}
		registerTimeReceiver();
		IntentFilter sFilter = CalendarTextUtil.createIntentFilter(Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF);
		if (!screenReceiverRegistered) {
			getContext().registerReceiver(screenReceiver, sFilter);
			screenReceiverRegistered = true;
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Undoes what onAttachedToWindow set up, including a queued timeTask, so neither receiver
		// nor a pending refresh outlives the attachment.
		unregisterTimeReceiver();
		if (screenReceiverRegistered) {
			getContext().unregisterReceiver(screenReceiver);
			screenReceiverRegistered = false;
		}
		if (handler != null && timeTask != null) {
			handler.removeCallbacks(timeTask);
		}
		super.onDetachedFromWindow();
	}

	public ClockWidget(Context context) {
		super(context);
	}

	/**
	 * ACTION_TIME_TICK arrives once a minute. getHandler() is passed as the scheduler, so
	 * onReceive runs on that handler's thread.
	 */
	private void registerTimeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		if (!timeReceiverRegistered) {
			getContext().registerReceiver(timeReceiver, filter, null, getHandler());
			timeReceiverRegistered = true;
		}
	}

	private void unregisterTimeReceiver() {
		if (timeReceiverRegistered) {
			getContext().unregisterReceiver(timeReceiver);
			timeReceiverRegistered = false;
		}
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.clock_widget_name);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Passes this view's position within its parent to the blur drawable after every layout.
		if (blurDrawable != null) {
			blurDrawable.setPositionX(getX());
			blurDrawable.setPositionY(getY());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ViewGroup.LayoutParams lp = container.getLayoutParams();
		ViewGroup.LayoutParams ownLp = getLayoutParams();
		CellLayout.LayoutParams widgetLp = ownLp instanceof CellLayout.LayoutParams ? (CellLayout.LayoutParams) ownLp : null;
		// Falls back to 2 wide by 4 tall outside a CellLayout. The side is twice the per-cell
		// size, and the smaller axis wins: a 400x800 container with spans 2x4 gives min(800/4*2,
		// 400/2*2) = 400. Integer division runs first, so a height of 810 gives 404.
		int vSpan = widgetLp != null ? widgetLp.cellVSpan : 4;
		int hSpan = widgetLp != null ? widgetLp.cellHSpan : 2;
		int size = Math.min(lp.height / vSpan * 2, lp.width / hSpan * 2);
		// The side is written back into the container's layout params, then the container and
		// click area are measured exactly to it.
		lp.height = size;
		lp.width = size;
		container.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
		clickArea.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));

		// Shrink the text until it fits its share of the widget height.
		timeView.setTextSize(40);
		// measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural height. While
		// that height exceeds 28% of size, the text drops by 2 pixels (unit 0 is pixels); for size
		// 400 the limit is 112px.
		while (true) {
			int currentWidth = 0;
			int currentHeight = 0;
			timeView.measure(currentWidth, currentHeight);
			currentHeight = timeView.getMeasuredHeight();
			if (size * 0.28 < currentHeight) {
				timeView.setTextSize(0, (int) (timeView.getTextSize() - 2));
			} else {
				break;
			}
		} 
		// Same loop for the date, starting at 20sp and limited to 13% of size, which is 52px when
		// size is 400.
		dateView.setTextSize(20);
		while (true) {
			int currentWidth = 0;
			int currentHeight = 0;
			dateView.measure(currentWidth, currentHeight);
			currentHeight = dateView.getMeasuredHeight();
			if (size * 0.13 < currentHeight) {
				dateView.setTextSize(0, (int) (dateView.getTextSize() - 2));
			} else {
				break;
			}
		}
	}
	
	@Override
	protected void onWindowVisibilityChanged(int arg0) {
		// INVISIBLE matches neither branch, so the receiver and any queued refresh are left in
		// place.
		if (arg0 == View.VISIBLE && timeTask != null && handler != null) {
			handler.post(timeTask);
			registerTimeReceiver();
		} else if (View.GONE == arg0 && timeTask != null && handler != null) {
			unregisterTimeReceiver();
			handler.removeCallbacks(timeTask);
		}
		super.onWindowVisibilityChanged(arg0);
	}

	static void updateDate(ClockWidget clockWidget) {
		// A Chinese language gets a month, day and full weekday pattern in Locale.CHINA. Any other
		// language gets a short weekday, two-digit day and short month name in English.
		final String lang = clockWidget.getResources().getConfiguration().locale.getLanguage().toLowerCase();
		SimpleDateFormat format = null;
		Date date = null;
		if (lang.equals("zh") || lang.equals("zh_CN")) {
			format = new SimpleDateFormat("M月dd日 EEEE", Locale.CHINA);
			date = new Date(System.currentTimeMillis());
		} else {
			format = new SimpleDateFormat("E, dd MMM", Locale.ENGLISH);
			date = new Date(System.currentTimeMillis());
		}
		clockWidget.dateView.setText(format.format(date));
	}

	class TimeUpdater implements Runnable {

		@Override
		public void run() {
			// 12-hour mode maps Calendar.HOUR's 0 to 12 and adds no AM/PM marker. Both fields are
			// zero-padded: 13:07 shows as 01:07 in 12-hour mode and as 13:07 in 24-hour mode, and
			// 9:05 shows as 09:05.
			int minute = Calendar.getInstance().get(Calendar.MINUTE);
			int hour;
			if (DateFormat.is24HourFormat(getContext())) {
				hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			} else {
				hour = Calendar.getInstance().get(Calendar.HOUR);
				if (hour == 0)
					hour = 12;
			}
			StringBuilder builder = new StringBuilder();
			if (hour < 10)
				builder.append(0);
			builder.append(hour).append(":");
			if (minute < 10)
				builder.append(0);
			builder.append(minute);
			timeView.setText(builder.toString());
			ClockWidget.updateDate(ClockWidget.this);
		}
	}

}
