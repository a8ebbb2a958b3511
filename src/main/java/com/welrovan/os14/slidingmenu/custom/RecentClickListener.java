/*
 * Handles a tap on one recent-apps cell: it logs two analytics events, then tries to open the item
 * at the stored position. An item whose className is the launcher package and whose intent text
 * mentions launcher_setting or theme opens launcher settings or the theme store directly. Any
 * other item is started through its stored intent. If that intent is null or starting it throws,
 * className is parsed as a flattened component name and started as a new task. Errors after the
 * analytics calls are caught and printed or ignored.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import common.stats.core.util.AnalyticsUtil;

class RecentClickListener implements View.OnClickListener {

    /**
     * Index into adapter.items taken at bind time and read again only when the cell is tapped.
     */
    final int position;
    final RecentAppsAdapter adapter;

    @Override
     public final void onClick(View view) {
         AnalyticsUtil.logEvent(adapter.context, "202006_side_bar_click", "recent");
         AnalyticsUtil.logEvent(adapter.context, "sidebar_click_items_p", "recent");
         int position = this.position;
         StringBuilder b = new StringBuilder("Contacts: ").append(adapter.items);
         try {
             // The item is read inside the try, so an index that is out of range for a replaced
             // list ends in the outer catch.
             Intent intent = adapter.items.get(position).info.intent;
             String className = adapter.items.get(position).className;
             String tag = SidebarRecentWidget.TAG;
             String log = "onBindViewHolder " + intent + className;
             // The two built-in entries from LoadRecentsTask use the bare package name as
             // className, while other items use a ComponentName's toString text. This test
             // therefore picks out the built-ins, and the intent text tells settings from theme.
             if (TextUtils.equals(className, "com.welrovan.os14.launcher") && intent != null) {
                 String intentString = intent.toString();
                 if (intentString.contains("launcher_setting")) {
                     LauncherSetting.startLauncherSetting(adapter.context);
                     return;
                 } else if (intentString.contains("theme")) {
                     KKStoreTabHostActivity.start(adapter.context, null, 0, false);
                     return;
                 }
            }

             try {
                 // Normal path: start the stored intent. A null intent or a thrown exception falls
                 // through to the component fallback below.
                 Intent launchIntent = adapter.items.get(position).info.intent;
                 if (launchIntent != null) {
                     adapter.context.startActivity(launchIntent);
                     return;
                 }
             } catch (Exception ex) {

             }

             // fall back to launching the component by its flattened name
             ComponentName component = ComponentName.unflattenFromString(className);
             if (component != null) {
                 // makeRestartActivityTask builds a MAIN/LAUNCHER intent for the component with
                 // flags that make it the root of a new, cleared task.
                 Intent restartIntent = Intent.makeRestartActivityTask(component);
                 if (restartIntent != null) {
                     try {
                         // Restricts the intent to the component's own package before it is
                         // started.
                         restartIntent.setPackage(restartIntent.getComponent().getPackageName());
                         adapter.context.startActivity(restartIntent);
                     } catch (Exception e) {
                     }
                 }
             }
         } catch (Throwable th) {
             th.printStackTrace();
         }
     }

    RecentClickListener(RecentAppsAdapter recentAppsAdapter, int i) {
        this.adapter = recentAppsAdapter;
        this.position = i;
    }
}
