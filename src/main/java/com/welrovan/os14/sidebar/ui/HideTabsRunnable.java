/*
 * Restores the scroll view to full opacity and hides the first three tab views held by the parent
 * manager.
 */
package com.welrovan.os14.sidebar.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

class HideTabsRunnable implements Runnable {
   final SidebarConfigManager parent;
   final HorizontalScrollView scrollView;

   HideTabsRunnable(SidebarConfigManager parent, HorizontalScrollView scrollView) {
      this.parent = parent;
      this.scrollView = scrollView;
   }

   /**
    * Needs the parent's tabViews to hold at least three entries; GONE also removes each tab from
    * layout, not just from sight.
    */
   public void run() {
      this.scrollView.setAlpha(1.0F);
      this.parent.tabViews[0].setVisibility(View.GONE);
      this.parent.tabViews[1].setVisibility(View.GONE);
      this.parent.tabViews[2].setVisibility(View.GONE);
   }
}
