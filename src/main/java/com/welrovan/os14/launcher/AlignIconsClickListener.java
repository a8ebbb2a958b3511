/*
 * Handles the align-icons button in edit mode, and does nothing unless the drag-page tip is
 * visible. Clicks alternate on the shared flag launcher.leftUp[0]. When the flag is true, the
 * workspace's shake tidy-up runs and the flag is cleared. Otherwise the current page's icons,
 * folders and shortcut-style widgets are pushed toward the bottom-right, their positions are
 * saved, and the flag is set.
 */
package com.welrovan.os14.launcher;

import android.view.View;
import android.widget.Toast;

import com.welrovan.os14.widget.ShortcutStyleWidgetView;

import common.stats.core.util.AnalyticsUtil;

import java.util.ArrayList;

class AlignIconsClickListener
  implements View.OnClickListener
{
  final Launcher launcher;
  
  AlignIconsClickListener(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  public void onClick(View paramView)
  {
    if (this.launcher.mOverviewDragPageTip.getVisibility() == 0)
    {
      AnalyticsUtil.logEvent(this.launcher, "202006_edit_mode_click", "align_icon");
      AnalyticsUtil.logEvent(this.launcher, "edit_mode_click_item_p", "align_icon");
      if (this.launcher.leftUp[0])
      {
        this.launcher.mWorkspace.tidyByShakeLeftUp();
        this.launcher.leftUp[0] = false;
      }
      else
      {
        Workspace localWorkspace = this.launcher.mWorkspace;
        CellLayout localCellLayout = (CellLayout)localWorkspace.getChildAt(localWorkspace.mCurrentPage);
        // Only a page whose first child is the shortcut container is aligned. A null page skips
        // straight to setting the flag.
        if ((localCellLayout != null) && ((localCellLayout.getChildAt(0) instanceof ShortcutAndWidgetContainer)))
        {
          // With no free 1x1 cell, a toast is shown and nothing moves, but the flag is still set
          // below.
          if (!localCellLayout.findCellForSpan(null, 1, 1))
          {
            Toast.makeText(localWorkspace.mLauncher, R.string.no_room_to_align, Toast.LENGTH_SHORT).show();
          }
          else
          {
            int[] vacantCell = new int[2];
            ArrayList<View> localArrayList = localCellLayout.getAllChildInReadingOrder();
            int delay = 0;
            float f = 30.0F;
            // Items are walked from last to first in reading order, so the last item claims the
            // last free cell.
            for (int j = -1 + localArrayList.size(); j >= 0; j--)
            {
              View localView = localArrayList.get(j);
              if (((localView instanceof BubbleTextView)) || ((localView instanceof FolderIcon)) || ((localView instanceof ShortcutStyleWidgetView)))
              {
                CellLayout.LayoutParams localLayoutParams = (CellLayout.LayoutParams)localView.getLayoutParams();
                boolean[][] occupied = localCellLayout.mOccupied;
                // The item's own cell is freed during the scan, so an item already in the last
                // free spot finds itself and stays put. The mark is restored right after.
                localCellLayout.markCellsAsUnoccupiedForView(localView, occupied);
                // find the last vacant 1x1 cell, scanning from the bottom-right corner
                int countX = localCellLayout.mCountX - 0;
                boolean found = false;
                // Rows are scanned bottom to top and columns right to left. The dx and dy loops
                // cover one cell, so an occupied cell moves x one step left, and x reaching -1
                // moves the scan up a row.
                for (int y = localCellLayout.mCountY - 0 - 1; (y >= 0) && (!found); y--)
                {
                  int x = countX - 1;
                  scan: while (x >= 0)
                  {
                    for (int dx = 0; dx < 1; dx++)
                    {
                      for (int dy = 0; dy < 1; dy++)
                      {
                        if (occupied[x + dx][y + dy])
                        {
                          x = x + dx - 1;
                          continue scan;
                        }
                      }
                    }
                    vacantCell[0] = x;
                    vacantCell[1] = y;
                    found = true;
                    break;
                  }
                }
                localCellLayout.markCellsAsOccupiedForView(localView, occupied);
                int mCountX = localCellLayout.mCountX;
                // An item moves only to a later reading index y*mCountX+x. With 4 columns, an icon
                // at (1,2) has index 9 and a free cell (3,4) has index 19, so it moves.
                if (vacantCell[1] * mCountX + vacantCell[0] > localLayoutParams.cellY * mCountX + localLayoutParams.cellX)
                {
                  localCellLayout.animateChildToPosition(localView, vacantCell[0], vacantCell[1], 150, delay, true, true);
                  // Each move starts later by a gap that shrinks 10 percent each time: the delays
                  // are 0, 30, 57 and 81 as f goes 30, 27, 24.3.
                  delay = (int)(delay + f);
                  double d = f;
                  ((ItemInfo)localView.getTag()).requiresDbUpdate = true;
                  f = (float)(d * 0.9D);
                }
              }
            }
            localWorkspace.updateItemLocationsInDatabase(localCellLayout);
          }
        }
        this.launcher.leftUp[0] = true;
      }
    }
  }
}
