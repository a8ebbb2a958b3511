package com.welrovan.theme.store;

class MineTabThirdListener implements RippleView.c_2 {
    final MineTabActivity activity;
    MineTabThirdListener(MineTabActivity _activity) {
        activity = _activity;
    }
    @Override
    public void a(RippleView rippleView) {
        activity.selectTab(activity.pages.indexOf(activity.wallpaperContainer));
    }
}
