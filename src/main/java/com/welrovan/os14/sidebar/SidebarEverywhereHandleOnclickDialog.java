/*
 * Shows a one-time dialog after the first tap on the sidebar handle. Pressing OK records that the
 * hint was seen and closes the activity. The static showing flag is true from onCreate until pause
 * or destroy. Finishing on pause means that leaving the dialog without OK leaves the setting
 * unchanged.
 */
package com.welrovan.os14.sidebar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.umeng.analytics.MobclickAgent;

public class SidebarEverywhereHandleOnclickDialog extends Activity{

	//Note 是否正在显示
	public static boolean showing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sidebar_handle_onclick);

		((TextView) findViewById(R.id.sidebar_handle_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SettingData.setSidebarEverywhereHandleOnclickFirst(SidebarEverywhereHandleOnclickDialog.this, false);
				finish();
			}
		});
		showing = true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		showing = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		showing = false;
		// Pausing closes the dialog, so it never waits in the background.
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
