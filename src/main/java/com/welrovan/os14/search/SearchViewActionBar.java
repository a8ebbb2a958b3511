/*
 * Shows a search field in the action bar with the keyboard forced open, and closes the activity as
 * soon as the user leaves it. onCreate requests the action bar and registers a screen-off
 * receiver. onCreateOptionsMenu then inflates the menu, binds the SearchView to a searchable
 * configuration, focuses it and raises the soft keyboard. Losing window focus, pausing or the
 * screen turning off all go through hideInputAndFinish, which drops the keyboard and finishes. So
 * the activity never stays in the background.
 */
package com.welrovan.os14.search;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.umeng.analytics.MobclickAgent;
import com.welrovan.os14.launcher.R;

import java.util.List;

public class SearchViewActionBar extends Activity implements SearchView.OnQueryTextListener{

	/**
	 * Registered in onCreate and unregistered in onDestroy; it only reacts to screen-off.
	 */
	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
				hideInputAndFinish();
		}
	};
	/**
	 * Stays null until onCreateOptionsMenu runs.
	 */
	private SearchView searchView;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.search_view_action_bar, menu);

		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) searchItem.getActionView();
		// Not iconified, so the text field shows expanded at once rather than as a search icon.
		searchView.setIconifiedByDefault(false);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		if (searchManager != null) {
			List<SearchableInfo> searchables = searchManager
					.getSearchablesInGlobalSearch();

			// Starts from this activity's own searchable info; the loop below replaces it with the
			// last global searchable whose suggest authority starts with "applications", if there
			// is one.
			SearchableInfo info = searchManager
					.getSearchableInfo(getComponentName());

			// 添加全局搜索设置
			for (SearchableInfo inf : searchables) {
				// The null check guards startsWith, since a searchable may declare no suggest
				// authority.
				if (inf.getSuggestAuthority() != null
						&& inf.getSuggestAuthority().startsWith("applications")) {
					info = inf;
				}
			}

			// 设置搜索
			searchView.setSearchableInfo(info);
		}

		searchView.setFocusable(true);
		searchView.setFocusableInTouchMode(true);
		searchView.requestFocus();
		InputMethodManager localInputMethodManager = (InputMethodManager) 
				getSystemService(Context.INPUT_METHOD_SERVICE);
		localInputMethodManager.showSoftInput(searchView,
				InputMethodManager.SHOW_FORCED);
		// Toggling as well as showing makes the keyboard appear even when showSoftInput has no
		// effect yet, for example because the view is not attached.
		localInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_NOT_ALWAYS);

		searchView.setQueryRefinementEnabled(true);
		searchView.setOnQueryTextListener(this);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Any exception is swallowed, including one from searchView being null before the menu exists,
	 * in which case finish is not reached.
	 */
	protected void hideInputAndFinish() {
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
			finish();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(null);
		// requestFeature must come before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_search_view_action_bar);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		if (screenOffReceiver != null)
			try {
				unregisterReceiver(screenOffReceiver);
			} catch (Exception e) {
			}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Finishing on every pause means the search screen is dismissed whenever another window
		// comes to the front.
		hideInputAndFinish();
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves SearchView's default handling in place, which for submit means
		// launching the search intent.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus)
			hideInputAndFinish();
	}

}
