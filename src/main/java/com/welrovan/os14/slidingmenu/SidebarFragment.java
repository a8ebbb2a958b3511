/*
 * Fragment that supplies the sliding menu's content: a SidebarContainerView panel on non-iOS
 * launcher builds, or a SidebarLayoutCustom on iOS builds. BaseActivity reads its package-private
 * fields to forward open, close and scroll events.
 */
package com.welrovan.os14.slidingmenu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.slidingmenu.lib.SidebarLayoutCustom;
import com.welrovan.sidebar.SidebarContainerView;
import com.welrovan.sidebar.SiderBarConfigActivity;

public class SidebarFragment  extends Fragment {
    
    private Context activity;

    SidebarContainerView sidebarView;
    SidebarLayoutCustom customLayout;
	/**
	 * Overwritten from the background style on non-iOS builds; BaseActivity checks it for values 1
	 * and 3.
	 */
	int sidebarPosition = 3;
    
    public SidebarFragment() {
        super();
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// This static flag is set before any container view is built here.
    	SidebarContainerView.defaultLoadNews = false;

        if (!Utilities.IS_IOS_LAUNCHER) {
            boolean isDayNightMode = SettingData.getNightModeEnable(activity);

            sidebarView = new SidebarContainerView(activity, isDayNightMode);
			sidebarPosition = SiderBarConfigActivity.getBackgroundStyle(activity);
            return sidebarView.getPanelView();
        } else {
            customLayout = new SidebarLayoutCustom(activity, null);
            return customLayout;
        }

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		int orientation = activity.getResources().getConfiguration().orientation;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured in onCreate, before onCreateView uses it to build the views.
		activity = getActivity();
	 }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// sidebarView stays null on iOS builds, so only the container-view branch gets the
		// unregister call.
		if (sidebarView != null) {
			sidebarView.unregisterToolsReceiver(activity);
		}
	}
}
