/*
 * Enables the behind view's children when the above view selects page 0 or 2, and disables them on
 * page 1.
 */
package com.welrovan.os14.slidingmenu.lib;

class SlidingPageListener extends CustomViewAbove.SimpleOnPageChangeListener {
    final CustomViewAbove above;

    SlidingPageListener(CustomViewAbove above) {
        super();
        this.above = above;
    }

    @Override
    public void onPageSelected(int position) {
        // Until a behind view is attached, page changes are ignored.
        if (above.viewBehind != null) {
            boolean enabled = true;
            if (position != 0) {
                if (position == 1) {
                    enabled = false;
                    above.viewBehind.setChildrenEnabled(enabled);
                    return;
                } else if (position != 2) {
                    // Page indexes other than 0, 1 and 2 leave the children's enabled state
                    // unchanged.
                    return;
                }
            }
            above.viewBehind.setChildrenEnabled(enabled);
        }
    }
}
