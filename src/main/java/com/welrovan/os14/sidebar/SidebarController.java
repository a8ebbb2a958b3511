/*
 * Entry point that builds and coordinates the sidebar. The constructor makes sure the shared
 * configuration exists, then creates the panel window, the configuration screen and the drag
 * handle. showPanel and hidePanel check the panel's state first, so repeated calls do nothing.
 * resetState only refreshes whichever parts are currently showing.
 */
package com.welrovan.os14.sidebar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welrovan.os14.sidebar.ui.DragHandle;
import com.welrovan.os14.sidebar.ui.SidebarConfigManager;
import com.welrovan.os14.sidebar.ui.SidebarWindowController;

/**
 * 侧边栏入口类
 *
 */
public class SidebarController {

	private Context context;
	private SidebarWindowController panel;
	private SidebarConfigManager config;
	private DragHandle dragHandle;

	public SidebarController(Context context) {
		this.context = context;
		// Created first so the components built next can get the shared configuration.
		SidebarConfig.getInstance(this.context);
		panel = new SidebarWindowController(this.context);
		// The panel reports back to this controller.
		panel.setListener(this);
		config = new SidebarConfigManager(this.context);
		dragHandle = new DragHandle(this.context);
	}

	public DragHandle getDragHandle() {
		return dragHandle;
	}

	public void hidePanel() {
		if (!isPanelShowing()) {
			return;
		}
		panel.close();
	}

	public void showPanel() {
		if (isPanelShowing()) {
			return;
		}
		panel.open();
	}

	/**
	 * Uses the same broadcast action that SampleListView sends on a leftward swipe.
	 */
	public void requestHideOverlay() {
		Intent ignoringHoverIntent = new Intent(
				"com.welrovan.os14.launcher.toucher.ACTION_HIDE_OVERLAY");
		context.sendBroadcast(ignoringHoverIntent);
	}

	public SidebarConfigManager getConfig() {
		return config;
	}

	public boolean isPanelShowing() {
		return panel.isShowing();
	}

	public void reloadConfig() {
		config.reload();
	}

	public void resetState() {
		if (panel.isShowing()) {
			panel.refreshLayout();
		}
		if (config.isShowing()) {
			config.reset();
		}
	}

	/**
	 * Called when the service stops the feature: the panel leaves the screen.
	 */
	public void destroy() {
		// The drag handle is hidden as well; hidePanel returns at once if the panel is already
		// closed.
		hidePanel();
		dragHandle.hideHandle();
	}

	public void onPreferenceChanged(SharedPreferences preferences, String key) {
		config.onPreferenceChanged(key);
	}
}
