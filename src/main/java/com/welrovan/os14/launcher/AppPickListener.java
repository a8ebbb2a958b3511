/*
 * Handles a pick in the choose-apps dialog. In set-default mode, the tapped anchor icon is first
 * rebuilt in place as a shortcut to the picked app and saved. The picked app is then launched if
 * it has a launch intent, and the dialog is always removed from the drag layer.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.dialog.ChooseAppsLayout;

import java.util.ArrayList;

class AppPickListener
  implements AdapterView.OnItemClickListener
{
  final Launcher launcher;
  final ArrayList subList;
  final ChooseAppsLayout dialog;
  final View anchorView;
  
  AppPickListener(Launcher paramLauncher, ArrayList paramArrayList, ChooseAppsLayout paramChooseAppsLayout, View paramView)
  {
    this.launcher = paramLauncher;
    this.subList = paramArrayList;
    this.dialog = paramChooseAppsLayout;
    this.anchorView = paramView;
  }
  
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The clicked position indexes subList directly, so the adapter must list apps in the same
    // order.
    AppInfo localAppInfo = (AppInfo)this.subList.get(paramInt);
    if (this.dialog.isSetDefault())
    {
      ShortcutInfo oldInfo = (ShortcutInfo)this.anchorView.getTag();
      ShortcutInfo newInfo = new ShortcutInfo(localAppInfo);
      newInfo.cellX = oldInfo.cellX;
      newInfo.cellY = oldInfo.cellY;
      newInfo.screenId = oldInfo.screenId;
      // Copying position, container and id makes the database update overwrite the anchor's
      // existing row instead of describing a new item.
      newInfo.id = oldInfo.id;
      newInfo.container = oldInfo.container;
      BubbleTextView localBubbleTextView = (BubbleTextView)this.anchorView;
      // The cached icon for the component is dropped before applying, so the view loads it fresh.
      this.launcher.mIconCache.remove(newInfo.intent.getComponent(), UserHandleCompat.myUserHandle());
      localBubbleTextView.applyFromShortcutInfo(newInfo, this.launcher.mIconCache);
      LauncherModel.updateItemInDatabase(this.launcher, newInfo);
    }
    Context localContext = LauncherApplication.getContext();
    String str = localAppInfo.componentName.getPackageName();
    Intent localIntent = localContext.getPackageManager().getLaunchIntentForPackage(str);
    // A package with no launch intent starts nothing, but the dialog is still removed.
    if (localIntent != null)
    {
      localIntent.addCategory("android.intent.category.LAUNCHER");
      localIntent.setFlags(270532608);
      localContext.startActivity(localIntent);
    }
    this.launcher.mDragLayer.removeView(this.dialog);
  }
}
