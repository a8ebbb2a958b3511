/*
 * When the ripple on this tab finishes expanding, selects the page index of the theme view in the
 * activity's page list.
 */
package com.welrovan.theme.store;

import com.welrovan.os14.ripple.layout.RippleView;

class MineTabFirstListener implements RippleView.ExpandClickListener {
    final MineTabActivity activity;
    MineTabFirstListener(MineTabActivity _activity) {
        activity = _activity;
    }
    @Override
    public void onComplete(RippleView rippleView) {
        activity.selectTab(activity.pages.indexOf(activity.themeView));
    }
}
