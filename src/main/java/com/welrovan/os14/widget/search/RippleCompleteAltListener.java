/*
 * Starts the owner's search when a ripple animation on the search bar finishes, after giving
 * haptic feedback on the ripple view. The context is fixed when the listener is built.
 */
package com.welrovan.os14.widget.search;

import android.content.Context;

import com.example.search.view.RippleView;

class RippleCompleteAltListener implements RippleView.OnRippleCompleteListener {
    final SearchBarView owner;
    final Context context;

    RippleCompleteAltListener(SearchBarView owner, Context context) {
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
