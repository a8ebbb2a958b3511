package com.welrovan.os14.launcher;

import android.view.View;
import android.view.ViewGroup;

/**
 * On click, detaches the CenterSettingGuide from the ViewGroup given at construction; the
 * LauncherSetting argument isn't kept.
 */
class RemoveGuideClickListener implements View.OnClickListener {
    final CenterSettingGuide guideView;
    final ViewGroup settingView;

    RemoveGuideClickListener(LauncherSetting setting, ViewGroup group, CenterSettingGuide guide) {
        settingView = group;
        guideView = guide;
    }

    @Override
    public void onClick(View view) {
        settingView.removeView(guideView);
    }
}
