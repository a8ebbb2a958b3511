/*
 * Gives haptic feedback on the ripple view and then starts the owner's search, once the ripple
 * animation completes, using the context supplied at construction.
 */
package com.welrovan.os14.widget.search;

import android.content.Context;

import com.example.search.view.RippleView;

class RippleCompleteListener implements RippleView.OnRippleCompleteListener {
    final SearchBarView owner;
    final Context context;

    RippleCompleteListener(SearchBarView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Constant 1 is HapticFeedbackConstants.VIRTUAL_KEY.
        rippleView.performHapticFeedback(1);
        SearchBarView.launchSearch(owner, context);
    }
}
