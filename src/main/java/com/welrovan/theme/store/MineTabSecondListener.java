package com.welrovan.theme.store;

class MineTabSecondListener implements RippleView.c_2 {
    final MineTabActivity activity;
    MineTabSecondListener(MineTabActivity _activity) {
        activity = _activity;
    }
    @Override
    public void a(RippleView rippleView) {
        // Switches to the page that holds wallpaperView.
        activity.selectTab(activity.pages.indexOf(activity.wallpaperView));
    }
}
