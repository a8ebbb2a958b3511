package com.welrovan.theme.store;

import com.welrovan.os14.ripple.layout.RippleView;

/**
 * The mine screen's icon-pack tab: switches to the page that lists the icon packs.
 */
class IconPackTabListener implements RippleView.ExpandClickListener {
    final MineTabActivity activity;
    IconPackTabListener(MineTabActivity _activity) {
        activity = _activity;
    }
    @Override
    public void onComplete(RippleView rippleView) {
        activity.selectTab(activity.pages.indexOf(activity.iconPackView));
    }
}
