package com.welrovan.theme.store;

class MineTabFirstListener implements RippleView.c_2 {
    final MineTabActivity activity;
    MineTabFirstListener(MineTabActivity _activity) {
        activity = _activity;
    }
    @Override
    public void a(RippleView rippleView) {
        // Goes to the page holding themeView. If that view is not in pages, indexOf returns -1.
        activity.selectTab(activity.pages.indexOf(activity.themeView));
    }
}
