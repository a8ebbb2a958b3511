/*
 * Gives a ListActivity a sliding menu through a SlidingHelper that receives its lifecycle steps,
 * key-ups, view lookups and content views. onCreate makes the helper and then sets a plain
 * ListView as the content, so the list also becomes the helper's above view.
 */
package com.welrovan.os14.slidingmenu.lib.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class SlidingListActivity extends ListActivity {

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
		// Views not in the activity's content are looked up through the helper.
		return helper.findViewById(paramInt);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new SlidingHelper(this);
		helper.onCreate();
		// ListActivity looks for its list by the id android.R.id.list, so the list built here
		// carries that id.
		ListView localListView = new ListView(this);
		localListView.setId(android.R.id.list);
		// This call runs after the helper exists, so registerAboveContentView receives the list.
		setContentView(localListView);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// If the helper consumes the key-up, the list activity never sees it.
		boolean b = helper.onKeyUp(keyCode);
		if (b)
			return b;
		return super.onKeyUp(keyCode, event);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		helper.onPostCreate(savedInstanceState);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		helper.onSaveInstanceState(outState);
	}

	public void setContentView(int id) {
		// The layout is inflated with no parent; the overload below then sizes it to MATCH_PARENT.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		// Every content view, including the default list, is registered with the helper here.
		helper.registerAboveContentView(v);
	}

}
