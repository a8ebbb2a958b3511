/*
 * Holds the sidebar's sizes and appearance as one shared instance, built on first use. The
 * constructor reads density, converts fixed dp sizes to pixels, loads stroke and corner dimensions
 * and finally reads user preferences. Several fields named in dp hold pixels after construction:
 * maxPercent and handleWidthDp are scaled by density in place. loadPreferences fills in the handle
 * position, height, colour and opacity. It can be called again to refresh them after settings
 * change.
 */
package com.welrovan.os14.sidebar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.sidebar.ui.SidebarBackground;

/**
 * 侧边栏配置类
 *
 */
public class SidebarConfig {
    /**
     * Created from the application context, so the singleton does not hold an Activity.
     */
    public static SidebarConfig instance;
	public float density;
	public boolean expanded;
	public int handleStartPosition;
	private int defaultHandleHeight;
	public int handleHeight;
	public int handleColor;
	public int strokeWidth;
	public int cornerRadius;
	public float scale = 1.0f;
	public int styleType = 1;
	public int expandedWidth;
	public int collapsedWidth;
	public boolean animate = true;
	public int defaultHandleDp = 60;
	public int maxPercent = 100;
	public int handleWidthDp = 60;
	public int handleSize = 60;
	public int padding = 8;
	public int sideBarWidth;
	public int dragHandleColor;
	public float dragHandleOpacity;
	public int dragHandleSize;
	public boolean autoHideHandle;
	public boolean dragHandleEnabled = false;
	public boolean visible;
	private WindowManager windowManager;
	/**
	 * Height of the hotseat in pixels, read from settings. loadPreferences subtracts it when
	 * working out the default handle position.
	 */
	private int hotseatHeight = -1;
    
	
	private SidebarConfig(Context context) {
    	
        this.hotseatHeight = SettingData.getSideBarHotseatHeight(context);
        this.density=context.getResources().getDisplayMetrics().density;
        this.windowManager = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
        Point point = new Point();
        // getRealSize includes system bars; if calling it throws an Error, the plain getSize is
        // used instead.
        try {
            Display realDisplay = this.windowManager.getDefaultDisplay();
            realDisplay.getRealSize(point);
        } catch (Error error) {
            Display display = this.windowManager.getDefaultDisplay();
            display.getSize(point);
        }
        this.handleColor = context.getResources().getColor(R.color.sidebar_everywhere_handle_color);
        // Half-up rounding of 60 dp: at density 2.0 this is 0.5 + 120 = 120 px, at 1.5 it is 90
        // px.
        this.defaultHandleHeight = ((int)(0.5D + this.density * 60.0F));
        Math.round(5.0F * this.density);
        visible = true;
        this.expandedWidth = Math.round(80.0F * this.density);
        this.collapsedWidth = Math.round(40.0F * this.density);
        // Now in pixels: at density 2.0, 100 becomes 200.
        this.maxPercent = Math.round(this.maxPercent * this.density);
        this.handleWidthDp = Math.round(this.handleWidthDp * this.density);
        Math.round(this.handleSize * this.density);
        this.sideBarWidth = Math.round(60.0F * this.density);
        // If either dimension resource is missing, both values that were not read stay 0.
        try {
            this.strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.sidebar_everywhere_handle_stroke_width);
            this.cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.sidebar_everywhere_handle_corner_radius);
        } catch (Exception e) {
        }
        new SidebarBackground(0xFF000000, this.strokeWidth, this.cornerRadius);
        // Runs last because the defaults it uses need hotseatHeight, defaultHandleHeight,
        // handleColor and density to be set first.
        loadPreferences(context, PreferenceManager.getDefaultSharedPreferences(context));
	}
    
	public static SidebarConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SidebarConfig(context.getApplicationContext());
        }
        return instance;
    }
	
	/**
	 * Measures the default display each time, so rotation is reflected. getMetrics reports the app
	 * area, not the full real size.
	 */
	public int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Full screen width unless the style setting is exactly "not full screen", in which case the
     * offset dimension is subtracted; a null style gives full width.
     */
    public int getSidebarWidth(Context context) {
        String style = SettingData.getSidebarStyle(context);
        boolean notFullScreen = false;
        if (style != null) {
            boolean matches = TextUtils.equals(style, "not full screen");
            notFullScreen = false;
            if (matches)
                notFullScreen = true;
           
        }
        if (notFullScreen) {
        	
        	return getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.sidebar_not_full_screen_offset);
        	
        }
        else{
        	return getScreenWidth();
        }
    }
    
    public void loadPreferences(Context context, SharedPreferences preferences) {
    	
		this.styleType = 1;
		this.animate = preferences.getBoolean("animate", true);
        this.defaultHandleDp = Integer.valueOf("60");
		preferences.getBoolean("show_rambar", false);
        // Default handle start as a percentage of screen height, using integer division. Example:
        // height 1920, hotseat 200, handle 120 gives (1920 − 200 − 60) / 19 = 87.
        int i = (getScreenHeight() - hotseatHeight - defaultHandleHeight / 2) / (getScreenHeight() / 100);
        int landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        boolean dissplit = context.getResources().getBoolean(R.bool.sidebar_everywhere_landscape_split);
		// Separate landscape keys are used only when the device is in landscape and the resource
		// enables split settings; otherwise portrait keys apply.
		if ((landscape != 0) && (dissplit)) {
			this.handleStartPosition = preferences.getInt(
					"handle_pos_start_relative_land", i);
			this.handleHeight = preferences.getInt("handle_height_land", defaultHandleHeight);
		} else {
			this.handleStartPosition = preferences.getInt(
					"handle_pos_start_relative_port", i);
			this.handleHeight = preferences.getInt("handle_height_port", defaultHandleHeight);
		}
		Math.round((defaultHandleDp + padding) * density);
		Math.round((defaultHandleDp + padding * 3) * density);
		this.dragHandleColor = preferences.getInt("drag_handle_color", handleColor);
		// Stored as a whole percentage; the default of 30 becomes 0.3.
		this.dragHandleOpacity = preferences.getInt("drag_handle_opacity", 30) / 100.0F;
		this.autoHideHandle = preferences.getBoolean("auto_hide_handle", false);
		this.dragHandleEnabled = preferences.getBoolean("drag_handle_enable", false);
		// Every reload starts the sidebar collapsed.
		this.expanded = false;
		Integer.valueOf("0").intValue();
		this.dragHandleSize = Math.round(20.0F * this.density);
	}
}
