/*
 * Rebuilds the home-screen layout straight in the favorites database and then schedules a process
 * kill. Workspace items are sorted into three groups: ones to drop from the pass, folders to break
 * up, and items to re-lay out. Drawer apps with no shortcut yet are added as new rows. Folder
 * contents, leftover items and new shortcuts are then sorted by name and written cell by cell from
 * the second page on, skipping cells held by certain item types and adding screens as pages fill.
 * Only database rows change here; the in-memory item objects are changed only where a field is set
 * directly.
 */
package com.welrovan.os14.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class ReorganizeRunnable
  implements Runnable
{
  final Launcher launcher;
  
  ReorganizeRunnable(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  public void run()
  {
    Uri localUri = LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION;
    ContentResolver localContentResolver = this.launcher.getContentResolver();
    long firstScreenId = this.launcher.mWorkspace.getScreenIdForPageIndex(0);
    int numColumns = (int)this.launcher.getDeviceProfile().numColumns;
    int numRows = (int)this.launcher.getDeviceProfile().numRows;
    // A clone is used so that removing entries does not touch the shared background list.
    ArrayList workspaceItems = (ArrayList)LauncherModel.sBgWorkspaceItems.clone();
    ArrayList folders = new ArrayList();
    ArrayList itemsToPlace = new ArrayList();
    ArrayList existingShortcuts = new ArrayList();
    // The walk runs backward from the end, so removing the current item never shifts an entry
    // still to be visited.
    for (int index = -1 + workspaceItems.size(); index >= 0; index--)
    {
      ItemInfo localItemInfo = (ItemInfo)workspaceItems.get(index);
      int isShortcut;
      if ((localItemInfo instanceof ShortcutInfo)) {
        isShortcut = 1;
      } else {
        isShortcut = 0;
      }
      if (isShortcut != 0) {
        existingShortcuts.add(localItemInfo);
      } else if ((localItemInfo instanceof FolderInfo)) {
        // Folder contents count as existing shortcuts, so apps inside folders are not added again
        // from the drawer.
        existingShortcuts.addAll(((FolderInfo)localItemInfo).contents);
      }
      int onOtherScreen;
      if (localItemInfo.screenId != firstScreenId) {
        onOtherScreen = 1;
      } else {
        onOtherScreen = 0;
      }
      // plain items off the first screen and hotseat keep their place in the list to be re-laid out
      if ((onOtherScreen != 0) && (localItemInfo.container != -101L))
      {
        int isFolder;
        if ((localItemInfo instanceof FolderInfo)) {
          isFolder = 1;
        } else {
          isFolder = 0;
        }
        // Folders off the first screen are set aside to be broken up. Every other item reaching
        // here, on the first screen or in container -101, leaves the list.
        if (isFolder == 0) {
          continue;
        }
        folders.add(localItemInfo);
      }
      workspaceItems.remove(localItemInfo);
    }
    ArrayList drawerShortcuts = new ArrayList();
    ArrayList alreadyPlaced = new ArrayList();
    Iterator localIterator1 = this.launcher.mDrawerShowApps.iterator();
    while (localIterator1.hasNext())
    {
      AppInfo localAppInfo = (AppInfo)localIterator1.next();
      ShortcutInfo localShortcutInfo = new ShortcutInfo(localAppInfo);
      drawerShortcuts.add(localShortcutInfo);
    }
    Iterator localIterator2 = drawerShortcuts.iterator();
    while (localIterator2.hasNext())
    {
      ShortcutInfo drawerShortcut = (ShortcutInfo)localIterator2.next();
      boolean found = false;
      Iterator localIterator3 = existingShortcuts.iterator();
      while (localIterator3.hasNext())
      {
        ItemInfo existingItem = (ItemInfo)localIterator3.next();
        if ((existingItem instanceof ShortcutInfo))
        {
          ShortcutInfo existingShortcut = (ShortcutInfo)existingItem;
          Intent existingIntent = existingShortcut.intent;
          // A drawer app is a duplicate when its component equals that of any existing shortcut.
          // Intents or components that are null never match.
          if ((existingIntent != null) && (existingIntent.getComponent() != null) && (drawerShortcut.intent.getComponent() != null) && (drawerShortcut.intent.getComponent().equals(existingShortcut.intent.getComponent())))
          {
            found = true;
            break;
          }
        }
      }
      if (found) {
        alreadyPlaced.add(drawerShortcut);
      } else {
        new StringBuilder("cancelClassifyFolder: add ").append((Object)drawerShortcut.title).toString();
      }
    }
    drawerShortcuts.removeAll(alreadyPlaced);
    drawerShortcuts.size();
    Iterator localIterator4 = drawerShortcuts.iterator();
    while (localIterator4.hasNext())
    {
      // New shortcuts are inserted at screen 1, cell (0,0) only as a starting row; the placement
      // loop below moves each one by its id.
      ItemInfo newItem = (ItemInfo)localIterator4.next();
      newItem.container = -100L;
      newItem.itemType = 0;
      LauncherModel.addItemToDatabase(this.launcher, newItem, -100L, 1L, 0, 0, false);
    }
    for (int folderIndex = 0; folderIndex < folders.size(); folderIndex++)
    {
      FolderInfo localFolderInfo = (FolderInfo)folders.get(folderIndex);
      ArrayList folderContents = localFolderInfo.contents;
      for (int contentIndex = 0; contentIndex < folderContents.size(); contentIndex++)
      {
        // Folder contents are moved out to the -100 container, and the folder row itself is
        // deleted.
        ShortcutInfo folderShortcut = (ShortcutInfo)folderContents.get(contentIndex);
        folderShortcut.container = -100L;
        itemsToPlace.add(folderShortcut);
      }
      LauncherModel.deleteItemFromDatabase(this.launcher, localFolderInfo);
    }
    itemsToPlace.addAll(workspaceItems);
    itemsToPlace.addAll(drawerShortcuts);
    // Placement starts on the screen at page index 1, so the first page is never filled.
    long screenId = this.launcher.mWorkspace.getScreenIdForPageIndex(1);
    if (itemsToPlace.size() > 0)
    {
      // Sorting by app name sets the cell order. With 4 columns, the sixth item (cellIndex 5)
      // lands at (1,1) unless a cell before it was skipped.
      Collections.sort(itemsToPlace, LauncherModel.getAppNameComparator());
      int cellIndex = 0;
      for (int itemIndex = 0; itemIndex < itemsToPlace.size(); itemIndex++)
      {
        ItemInfo localItemInfo = (ItemInfo)itemsToPlace.get(itemIndex);
        long targetScreenId;
        int cellX;
        int cellY;
        Cursor localCursor;
        // skip cells already taken by widgets or similar items, adding a screen when the current one is full
        for (;;)
        {
          int cellsPerScreen;
          // In this mode the bottom row is kept out of each page: 5 rows and 4 columns give 16
          // cells instead of 20.
          if (Utilities.IS_IOS_LAUNCHER) {
            cellsPerScreen = (numRows - 1) * numColumns;
          } else {
            cellsPerScreen = numColumns * numRows;
          }
          // A full page inserts a new screen row with id screenId+1 and rank screenId, and
          // restarts at cell 0.
          if (cellIndex >= cellsPerScreen)
          {
            ContentValues screenValues = new ContentValues();
            targetScreenId = 1L + screenId;
            screenValues.put("_id", Long.valueOf(targetScreenId));
            screenValues.put("screenRank", Long.valueOf(screenId));
            localContentResolver.insert(LauncherSettings.WorkspaceScreens.CONTENT_URI, screenValues);
            cellIndex = 0;
          }
          else
          {
            targetScreenId = screenId;
          }
          cellX = cellIndex % numColumns;
          cellY = cellIndex / numColumns;
          localCursor = localContentResolver.query(localUri, null, "screen= ? and cellX = ? and cellY = ?", new String[] { String.valueOf(targetScreenId), String.valueOf(cellX), String.valueOf(cellY) }, null);
          // The cell is used when no row is there, or when the row's type is outside the four
          // listed. Rows of those four types are stepped past.
          if ((!localCursor.moveToNext()) || ((localCursor.getInt(localCursor.getColumnIndexOrThrow("itemType")) != 5) && (localCursor.getInt(localCursor.getColumnIndexOrThrow("itemType")) != 2) && (localCursor.getInt(localCursor.getColumnIndexOrThrow("itemType")) != -4) && (localCursor.getInt(localCursor.getColumnIndexOrThrow("itemType")) != -2))) {
            break;
          }
          // Skipping advances by the blocker's spanX: a span-2 item at cellIndex 6 moves the
          // search to 8. Rows it spans below are met and skipped again later.
          cellIndex = localCursor.getInt(localCursor.getColumnIndexOrThrow("spanX")) + cellIndex;
          localCursor.close();
          screenId = targetScreenId;
        }
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("screen", Long.valueOf(targetScreenId));
        localContentValues.put("cellX", Integer.valueOf(cellX));
        localContentValues.put("cellY", Integer.valueOf(cellY));
        long container = localItemInfo.container;
        // The container is written only when it is non-zero, so folder contents carry -100 while
        // other items keep their stored container.
        if (container != 0L) {
          localContentValues.put("container", Long.valueOf(container));
        }
        localContentResolver.update(localUri, localContentValues, "_id= ?", new String[] { String.valueOf(localItemInfo.id) });
        localCursor.close();
        cellIndex++;
        screenId = targetScreenId;
      }
    }
    // The kill runs on its own thread after a one-second delay, following all the database writes
    // above.
    new Thread(new KillAfterDelayRunnable(this)).start();
  }
}
