/*
 * Scroll-change listener whose callback does nothing; it ignores the weather widget it receives.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.view.ViewTreeObserver;

class NoopScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    NoopScrollListener(WeatherWidget weatherWidget) {
    }

    @Override
    public void onScrollChanged() {
    }
}
