/*
 * Hides the keyboard and also clears the search field's focus when a drag on the over-scroll list
 * moves more than twice slop vertically and less than slop sideways.
 */
package com.example.search;

import android.view.MotionEvent;

import com.example.search.view.OverScrollRecyclerView;

/**
 * Same vertical-drag test as MoreTouchListener, applied to the over-scroll list: a drag hides the
 * keyboard.
 */
class OverScrollTouchListener implements OverScrollRecyclerView.OnOverScrollTouchListener {

    final SearchActivity activity;
    final float slop;

    @Override
    public void onTouchMove(MotionEvent down, MotionEvent move) {
        float xDiff = move.getX() - down.getX();
        float yDiff = move.getY() - down.getY();
        // With slop 10, a move of 4 px across and 25 px down hides the keyboard. A move of 12 px
        // across does not, whatever the vertical distance.
        if(Math.abs(xDiff) < slop && Math.abs(yDiff) > slop * 2){
            SearchActivity.hideKeyboard(activity);
            activity.searchInput.clearFocus();
        }
    }

    @Override
    public void onTouchUp(MotionEvent down, MotionEvent move) {}

    @Override
    public void onTouchCancel() {}

    OverScrollTouchListener(SearchActivity activity, float slop) {
        this.activity = activity;
        this.slop = slop;
    }

}
