/*
 * Sends each touch on the attached view to the list view's gesture detector.
 */
package com.welrovan.os14.sidebar.ui;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListTouchListener implements View.OnTouchListener{
   final HorizontalListView listView;

   HorizontalListTouchListener(HorizontalListView horizontallistview) {
      this.listView = horizontallistview;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // Returning the detector's result marks the event as consumed only when a gesture was
      // recognized.
      return this.listView.gestureDetector.onTouchEvent(event);
   }
}
