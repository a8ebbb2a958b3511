/*
 * Shows one confirmation dialog that either applies an icon-theme package or switches the launcher
 * style, chosen by whether the intent carries a style extra. onCreate reads the package, name and
 * style extras, builds the matching MaterialDialog, and finishes when the user cancels. Confirming
 * stores the choice through SettingData, sets RESULT_OK and raises mApply. onDestroy then kills
 * the app's own process whenever mApply is set.
 */
package com.welrovan.os14.launcher.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

public class IconThemeApplyActivity extends Activity {

	private String	mPackageName;

	private String	mAppName;
	private String mStype;
	/**
	 * Only the confirm buttons set this; onDestroy reads it to decide whether to kill the process.
	 */
	boolean mApply = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null)
		{
			mPackageName = intent.getStringExtra(EXTRA_PKG);
			String name = intent.getStringExtra(EXTRA_NAME);
			// When no name is passed, the installed application's label is used. An unknown
			// package leaves the name null, and it becomes an empty string below.
			if (name == null && mPackageName != null)
			{
				PackageManager localPackageManager = getPackageManager();
				try
				{
					ApplicationInfo appInfo = localPackageManager.getApplicationInfo(mPackageName, 128);
					name = localPackageManager.getApplicationLabel(appInfo).toString();
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}

			}
			if (name == null)
				name = "";
			mAppName = name;
			mStype = intent.getStringExtra(EXTRA_STYLE);
		}
		MaterialDialog mCustomDialog = null;
		View.OnClickListener listener = null;
		// With no style extra the package is treated as an icon theme; otherwise mStype names a
		// launcher style.
		if (TextUtils.isEmpty(mStype)) {
			mCustomDialog = new MaterialDialog(this);
			mCustomDialog.setTitle(R.string.theme_apply_theme);
			mCustomDialog.setMessage(getString(R.string.theme_apply_theme_confirm, mAppName));
			final MaterialDialog dialog = mCustomDialog;
			mCustomDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setTheme();
					setResult(RESULT_OK);
					dialog.dismiss();
					finish();
					// Setting the flag after finish() still works, because finish() only schedules
					// destruction and onDestroy runs later and sees true.
					mApply = true;
				}
			};
		}
		else {
			String[] keys = getResources().getStringArray(R.array.switch_key);
			List<String> list = Arrays.asList(keys);
			// A style missing from R.array.switch_key closes the activity without showing any
			// dialog.
			if (! list.contains(mStype)) {
				finish();
				return;
			}
			// Choosing the style that is already active only shows a toast and closes.
			if (TextUtils.equals(SettingData.getLauncherModel(this), mStype)) {
				Toast.makeText(this, "You had applied " + mAppName, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}

			mCustomDialog = new MaterialDialog(this);
			mCustomDialog.setTitle(R.string.switch_style);
			mCustomDialog.setMessage(getString(R.string.switch_style_confirm, mAppName));
			final MaterialDialog dialog = mCustomDialog;
			mCustomDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mApply = true;
					SettingData.switchLauncherModel(IconThemeApplyActivity.this, mStype);
					setResult(RESULT_OK);
					dialog.dismiss();
					// Also saves the style under pref_launcher_model in the default preferences.
					// commit writes synchronously, so the value is stored before onDestroy kills
					// the process.
					PreferenceManager.getDefaultSharedPreferences(IconThemeApplyActivity.this).edit().putString("pref_launcher_model", mStype).commit();
					finish();
				}
			};
		}
		// Both branches reach this point: the positive button gets whichever listener that branch
		// built.
		mCustomDialog.setPositiveButton(R.string.ok, listener);
		mCustomDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Runs only after a confirmed apply: MobclickAgent is notified first, then the app's own
		// process is killed.
		if (mApply) {
			MobclickAgent.onKillProcess(this);
			Process.killProcess(Process.myPid());
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/**
	 * Does nothing when no package was passed. The saves and the wallpaper change run as a task
	 * posted to the looper of the calling thread, which is the main thread when called from the
	 * confirm button.
	 */
	protected void setTheme() {
		if (mPackageName != null){
			Handler mThemeHandler = new Handler();
			mThemeHandler.post(new Runnable() {
				@Override
				public void run() {
					SettingData.setThemeAppName(IconThemeApplyActivity.this,mAppName);
					SettingData.setThemePackageName(IconThemeApplyActivity.this, mPackageName);
					setWallpaper(mPackageName);
				}
			});
		}
	}

	public static final String	EXTRA_PKG	= "com.welrovan.os14.launcher.theme.EXTRA_PKG";

	public static final String	EXTRA_NAME	= "com.welrovan.os14.launcher.theme.EXTRA_NAME";
	public static final String EXTRA_STYLE = "com.welrovan.os14.launcher.theme.EXTRA_STYLE";

	/**
	 * Looks in the theme package for a string resource theme_wallpaper whose value names one of
	 * its drawables. If the value is wp_blue, drawable wp_blue is resolved and applied as
	 * wallpaper. A missing package or any other exception is printed and leaves the wallpaper as
	 * it was.
	 */
	private void setWallpaper(String mPackageName) {
		try {
			Context context = createPackageContext(mPackageName, Context.CONTEXT_IGNORE_SECURITY);
			Resources resources = context.getResources();
			int resId = resources.getIdentifier("theme_wallpaper", "string", mPackageName);
			if (resId > 0) {
				String wallName = resources.getString(resId);
				resId = resources.getIdentifier(wallName, "drawable", mPackageName);
				if (resId > 0) {
					AppUtil.setWallpaperByResId(getApplicationContext(), resources, resId);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
