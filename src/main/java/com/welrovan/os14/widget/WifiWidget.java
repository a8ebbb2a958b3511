/*
 * Shows a square blurred card with four buttons: a wifi toggle, a DataSwitch toggle, a SoundSwitch
 * toggle and a settings shortcut. The wifi button goes through the shared WifiObserved instance,
 * which this view listens to while attached so that the icon follows state changes. The other two
 * buttons forward taps to SwitchWidget toggles bound to their images. onMeasure sizes the card as
 * a square and each icon as a square of half its side minus padding.
 */
package com.welrovan.os14.widget;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.blur.BlurDrawable;
import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.util.WifiObserved;
import com.welrovan.os14.switchwidget.SettingSwitchActivity;
import com.welrovan.os14.switchwidget.SwitchWidget;
import com.welrovan.os14.switchwidget.toggles.DataSwitch;
import com.welrovan.os14.switchwidget.toggles.SoundSwitch;

public class WifiWidget extends ShortcutWidgetView implements WifiObserved.WifiObserver {
	private ImageView wifiIcon;
	private ImageView firstIcon;
	private ImageView secondIcon;
	private ImageView settingsIcon;
    private BlurDrawable blurDrawable;
	private ViewGroup container2;
	public WifiWidget(Context context) {
		super(context);
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.wifi_widget_name);
	}
	

	@Override
	protected void initViews() {
		super.initViews();
		LayoutInflater.from(launcher).inflate(R.layout.wifi_widget_layout, container,true);
		container2 = (ViewGroup) findViewById(R.id.wifi_switch_layout);
		wifiIcon = (ImageView) findViewById(R.id.wifi_btn);
		firstIcon = (ImageView) findViewById(R.id.wifi_btn1);
		secondIcon = (ImageView) findViewById(R.id.wifi_btn2);
		settingsIcon = (ImageView) findViewById(R.id.settings_img);
		BlurWallpaperProvider mBlurWallpaperProvider = launcher.mBlurWallpaperProvider;
        float radius = getResources().getDimensionPixelSize(R.dimen.blur_radius_xsmall);
        blurDrawable = new BlurDrawable(mBlurWallpaperProvider, radius, 3);
        container.setBackgroundDrawable(blurDrawable);
		settingsIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(launcher, SettingSwitchActivity.class);
				// The settings screen receives the fixed extra WidgetId = 15.
				intent.putExtra("WidgetId", 15);
				launcher.startActivity(intent);
			}
		});
		wifiIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is not changed here; it follows the state that WifiObserved later
				// reports through onWifiChange.
				WifiObserved.getWifiObserved(launcher).tap();
			}
		});
		// Each toggle is bound to its icon, and the icon's taps are forwarded to the toggle's
		// onClick.
		firstToggle = new DataSwitch(launcher);
		firstToggle.bindImage(firstIcon);
		firstIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				firstToggle.onClick();
			}
		});
		secondToggle = new SoundSwitch(launcher);
		secondToggle.bindImage(secondIcon);
		secondIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				secondToggle.onClick();
			}
		});
	}
	SwitchWidget firstToggle;
	SwitchWidget secondToggle;
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	// The listener is removed again in onDetachedFromWindow. The icon is set from the current
    	// status at once, so it is right before any change callback; any state other than
    	// WIFI_STATE_ENABLED shows the off image.
    	WifiObserved.getWifiObserved(launcher).addListener(this);
		if(WifiObserved.getWifiObserved(launcher).getWifiStatus() == WifiManager.WIFI_STATE_ENABLED){
			wifiIcon.setImageResource(R.drawable.wifi_widget_on);
		}				
		else {
			wifiIcon.setImageResource(R.drawable.wifi_widget_off);
		}
    }
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		WifiObserved.getWifiObserved(launcher).removeListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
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
		int vSpan = widgetLp != null ? widgetLp.cellVSpan : 4;
		int hSpan = widgetLp != null ? widgetLp.cellHSpan : 2;
		// Defaults to 2 wide by 4 tall outside a CellLayout; a 400x800 container with those spans
		// gives min(800/4*2, 400/2*2) = 400.
		int size = Math.min(lp.height/vSpan *2, lp.width/hSpan * 2);
		lp.height = size;
		lp.width = size;
		container.measure(MeasureSpec.makeMeasureSpec(size,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size,MeasureSpec.EXACTLY));
		container2.measure(MeasureSpec.makeMeasureSpec(size,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size,MeasureSpec.EXACTLY));
		// Each icon gets half the side minus container2's top padding: size 400 with padding 20
		// gives 180. All four icons are measured exactly to this, then their layout params are set
		// to the same size.
		int picSize = (int) (size/2.0f) - container2.getPaddingTop();
		int spec = MeasureSpec.makeMeasureSpec(picSize,MeasureSpec.EXACTLY);
		wifiIcon.measure(spec, spec);
		firstIcon.measure(spec, spec);
		secondIcon.measure(spec, spec);
		settingsIcon.measure(spec, spec);
		
		ViewGroup.LayoutParams lp2 = wifiIcon.getLayoutParams();
		lp2.height = picSize;
		lp2.width = picSize;
		ViewGroup.LayoutParams lp3 = firstIcon.getLayoutParams();
		lp3.height = picSize;
		lp3.width = picSize;
		ViewGroup.LayoutParams lp5 = secondIcon.getLayoutParams();
		lp5.height = picSize;
		lp5.width = picSize;
		ViewGroup.LayoutParams lp6 = settingsIcon.getLayoutParams();
		lp6.height = picSize;
		lp6.width = picSize;
	}

	@Override
	public void onWifiChange(int state) {
		// Callbacks that arrive before initViews find wifiIcon null and are ignored. Enabling,
		// disabling and unknown states all show the off image.
		if(null != wifiIcon){
			 if(state == WifiManager.WIFI_STATE_ENABLED) 
				wifiIcon.setImageResource(R.drawable.wifi_widget_on);
			else 
				wifiIcon.setImageResource(R.drawable.wifi_widget_off);
		}
	}
}
