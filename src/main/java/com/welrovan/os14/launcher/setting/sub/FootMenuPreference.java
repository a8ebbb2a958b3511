/*
 * Wires the settings footer's rate and share buttons each time the preference's view is bound.
 * When its ripple finishes, the rate button opens a square about dialog sized from the screen
 * width. The dialog's feedback, rate and close buttons each dismiss it after their action. The
 * share button shares the app, and both buttons log an analytics event. On iOS-launcher builds
 * with a navigation bar, the footer gets extra bottom padding.
 */
package com.welrovan.os14.launcher.setting.sub;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import Utils.PrefsUtils;

import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.theme.ThemeUtil;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.BackupUtil;
import com.welrovan.os14.ripple.layout.RippleView;

import common.stats.core.util.AnalyticsUtil;

public class FootMenuPreference extends Preference {
	public FootMenuPreference(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
	}

	public FootMenuPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FootMenuPreference(Context context) {
		super(context);
	}

	/**
	 * Each ripple button lookup is null-checked, so a layout that lacks a button leaves it
	 * unwired.
	 */
	private void initView(View v){
		if (Utilities.IS_IOS_LAUNCHER){
			LinearLayout li = (LinearLayout)v.findViewById(R.id.foot_layout);
			if (li!=null && Utils.SystemHelper.hasNavigationBar(getContext().getResources())){
				// Bottom padding becomes 24dp plus 16dp, 40dp in pixels, replacing the old bottom
				// padding while the other sides stay as they were.
				li.setPadding(li.getPaddingLeft(),li.getPaddingTop(), li.getPaddingRight(),Utilities.pxFromDp(24f+16f, getContext().getResources().getDisplayMetrics()));
			}
		}
		RippleView rv = (RippleView)v.findViewById(R.id.ripple_rate);
		if (rv != null) {
			rv.setOnRippleCompleteListener(new RippleView.ExpandClickListener()
			{
				@Override
				public void onComplete(RippleView rippleView)
				{
					final Context context = getContext();

					WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
					// The context must be an Activity here, since its layout inflater builds the
					// dialog content.
					LayoutInflater li = ((Activity)context).getLayoutInflater();
					final View dialogbox = li.inflate(R.layout.dialog7_foot_about, null);

					int width = windowManager.getDefaultDisplay().getWidth();

					RelativeLayout aboutContentLayout = (RelativeLayout) dialogbox.findViewById(R.id.relative7_about_lauctober);
					LinearLayout linear7_dowload = (LinearLayout) dialogbox.findViewById(R.id.linear7_dowload);



					TextView themesButton = (TextView) dialogbox.findViewById(R.id.text7_theme);
					TextView rate_text = (TextView) dialogbox.findViewById(R.id.text7_share_rate);
					ImageView x_close = (ImageView)dialogbox.findViewById(R.id.img7_close);
					ViewGroup.LayoutParams lp1 = aboutContentLayout.getLayoutParams();
					// The content area is a square at 90% of the display width, and the download
					// row is 14% of that side. On a 1080-pixel-wide screen this gives 972 by 972
					// and a 136-pixel row.
					int mWidthAboutContentLayout = (int) (width * 0.9f);
					lp1.width = (int)mWidthAboutContentLayout;
					lp1.height=(int)mWidthAboutContentLayout;

					lp1 = linear7_dowload.getLayoutParams();
					lp1.height=(int)(mWidthAboutContentLayout * 0.14f);

					final MaterialDialog mMaterialDialog = new MaterialDialog(context);
					mMaterialDialog.setView(dialogbox);

					themesButton.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									PrefsUtils.openFeedback(context, "com.welrovan.os14.launcher", ThemeUtil.getColorPrimary(context));
									mMaterialDialog.dismiss();
								}
							});

					rate_text.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									LauncherSetting.rate(context);
									mMaterialDialog.dismiss();
								}
							});


					x_close.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mMaterialDialog.dismiss();
								}
							});


					mMaterialDialog.show();
					mMaterialDialog.removeBackground();
					// Logged when the dialog opens, under the same event name as the share button
					// but with a different label.
					AnalyticsUtil.logEvent(getContext(), "KKSetting_onPreferenceClick", "FootMenuPref_Rate");
				}
			});
		}
		rv = (RippleView)v.findViewById(R.id.ripple_share);
		if (rv != null) {
			rv.setOnRippleCompleteListener(new RippleView.ExpandClickListener()
			{
				@Override
				public void onComplete(RippleView rippleView)
				{
					AppUtil.shareApp(getContext());
					AnalyticsUtil.logEvent(getContext(), "KKSetting_onPreferenceClick", "FootMenuPref_Share");
				}
			});
		}

	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// A NullPointerException during binding is swallowed, so the buttons not yet wired stay
		// unwired and the row is still shown.
		try {  
			View parent = (View) view.getParent();  
			initView(view);


		} catch (NullPointerException e){

		}
	}
}
