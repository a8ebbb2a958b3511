/*
 * Hides the keyboard and clears the search field's focus when a touch drag on the nested scroll
 * view is mostly vertical.
 */
package com.example.search;

import android.view.MotionEvent;

import com.example.search.view.ObservableNestedScrollView;

class MoreTouchListener implements ObservableNestedScrollView.OnNestedTouchListener {

    final SearchActivity activity;
    final float slop;

    @Override
    public void onTouchMove(MotionEvent down, MotionEvent move) {
        float xDiff = move.getX() - down.getX();
        float yDiff = move.getY() - down.getY();
        // Mostly vertical means less than slop sideways and more than twice slop vertically. With
        // slop 8, a move of 5 px across and 20 px down qualifies, but 5 across and 12 down does
        // not.
        if(Math.abs(xDiff) < slop && Math.abs(yDiff) > slop * 2){
            SearchActivity.hideKeyboard(activity);
            activity.searchInput.clearFocus();
        }
    }

    @Override
    public void onTouchUp(MotionEvent down, MotionEvent move) {}

    @Override
    public void onTouchCancel() {}

    MoreTouchListener(SearchActivity activity, float slop) {
        this.activity = activity;
        this.slop = slop;
    }
}
