/*
 * When the ripple on this tab finishes expanding, selects the page index of the wallpaper
 * container in the activity's page list.
 */
package com.welrovan.theme.store;

import com.welrovan.os14.ripple.layout.RippleView;

class MineTabThirdListener implements RippleView.ExpandClickListener {
    final MineTabActivity activity;
    MineTabThirdListener(MineTabActivity _activity) {
        activity = _activity;
    }
    @Override
    public void onComplete(RippleView rippleView) {
        activity.selectTab(activity.pages.indexOf(activity.wallpaperContainer));
    }
}
