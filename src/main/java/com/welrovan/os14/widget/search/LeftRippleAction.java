package com.welrovan.os14.widget.search;

import android.content.Context;

import com.example.search.view.RippleView;

/**
 * Runs the search once the ripple on the bar's left button has finished, with a haptic pulse first.
 */
class LeftRippleAction implements RippleView.OnRippleCompleteListener {
    final SearchBarView owner;
    final Context context;

    LeftRippleAction(SearchBarView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        rippleView.performHapticFeedback(1);
        SearchBarView.launchSearch(owner, context);
    }
}
