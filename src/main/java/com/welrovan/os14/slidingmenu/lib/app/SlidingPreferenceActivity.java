/*
 * Gives the settings base activity a sliding menu through a SlidingHelper that receives its
 * lifecycle steps, key-ups, view lookups and content views. The helper is built before
 * super.onCreate, so any content view the base class sets at that point is already registered. The
 * helper's own onCreate step comes after that.
 */
package com.welrovan.os14.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;

public class SlidingPreferenceActivity extends BaseSettingActivity {

	private SlidingHelper helper;

	public void setBehindContentView(View view) {
		new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		helper.setBehindContentView(view);
	}

	public View findViewById(int paramInt) {
		View localView = super.findViewById(paramInt);
		if (localView != null)
			return localView;
		// Views missing from the activity's content are looked up through the helper.
		return helper.findViewById(paramInt);
	}

	public void onCreate(Bundle savedInstanceState) {
		// the helper must exist before the base class sets the content view
		helper = new SlidingHelper(this);
		super.onCreate(savedInstanceState);
		// Content set during super.onCreate is registered before this call;
		// registerAboveContentView therefore runs ahead of the helper's onCreate.
		helper.onCreate();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-up goes to the helper first and reaches the base class only when the helper does not
		// consume it.
		boolean b = helper.onKeyUp(keyCode);
		if (b)
			return b;
		return super.onKeyUp(keyCode, event);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The helper's post-create step follows the base class's own.
		helper.onPostCreate(savedInstanceState);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		helper.onSaveInstanceState(outState);
	}

	public void setContentView(int id) {
		// Inflating with no parent means the MATCH_PARENT params below replace the layout's root
		// params.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		// All three setContentView overloads end here, so each content view reaches the helper.
		helper.registerAboveContentView(v);
	}
}
