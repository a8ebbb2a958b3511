/*
 * Runnable that completes a drop according to the pending item's type: 1 adds a shortcut, 4 adds
 * an app widget, 5 handles a KK widget, and any other type throws. For type 5 it wraps the widget
 * info in a new PendingAddKKWidgetInfo and branches on appWidgetId. Three negative ids open other
 * pickers and log an event. Some ids park the KK info on the edit-mode view and open a style
 * activity once space is confirmed. The rest try to add the widget at workspace.mTargetCell.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;

import com.welrovan.os14.launcher.util.GestureActionUtil;
import com.welrovan.os14.launcher.widget.PendingAddWidgetInfo;
import com.welrovan.os14.widget.clock.ClockSettingActivity;
import com.welrovan.os14.widget.freestyle.FreeStyleSelectStyleActivity;
import com.welrovan.os14.widget.rahmen.SelectRahmenActivity;
import com.welrovan.os14.widget.search.SearchBarView;
import com.welrovan.os14.widget.search.SelectSearchStyleActivity;

import common.stats.core.util.AnalyticsUtil;

class Workspace$20 implements Runnable {
    final Workspace workspace;
    final PendingAddItemInfo pendingInfo;
    final ItemInfo item;
    final long container;
    final long screenId;
    Workspace$20(Workspace workspace, PendingAddItemInfo pendingInfo, ItemInfo item, long container, long screenId) {
       this.workspace = workspace;
       this.pendingInfo = pendingInfo;
       this.item = item;
       this.container = container;
       this.screenId = screenId;
    }

    @Override
    public void run() {
           Launcher mLauncher = workspace.mLauncher;
           switch (pendingInfo.itemType) {
               case 1:
                   mLauncher.processShortcutFromDrop(pendingInfo.componentName, container,
                           screenId, workspace.mTargetCell, null);
                   break;
               case 4:
                   // The span comes from the dropped item, not from pendingInfo.
                   int[] span = new int[2];
                   span[0] = item.spanX;
                   span[1] = item.spanY;
                   // A type-4 pending item is cast to PendingAddWidgetInfo, so any other class
                   // throws ClassCastException here.
                   mLauncher.addAppWidgetFromDrop((PendingAddWidgetInfo) pendingInfo,
                           container, screenId, workspace.mTargetCell, span, null);
                   break;
               case 5: {
                   // This is built outside the try below, so a failing cast here is not caught.
                   // Sizes are copied from the dropped item, and the type is forced to 5.
                   PendingAddKKWidgetInfo kkPendingInfo = new PendingAddKKWidgetInfo(
                           ((PendingAddWidgetInfo) pendingInfo).widgetInfo, null, null);
                   kkPendingInfo.itemType = 5;
                   kkPendingInfo.spanX = item.spanX;
                   kkPendingInfo.spanY = item.spanY;
                   kkPendingInfo.minSpanX = item.minSpanX;
                   kkPendingInfo.minSpanY = item.minSpanY;
                   try {
                       LauncherAppWidgetInfo info=((PendingAddWidgetInfo) pendingInfo).widgetInfo;
                       // These three negative ids add nothing. They open the widget list, the
                       // action picker or the KK action dialog, and they record an analytics
                       // event.
                       if (info.appWidgetId == -1000) {
                           mLauncher.showWidgetsView(true, true);
                           AnalyticsUtil.logEvent(mLauncher, "EditModePageView", "Widget_SystemWidget");
                       } else if (info.appWidgetId == -1001) {
                           mLauncher.pickActionInLowSdk();
                           AnalyticsUtil.logEvent(mLauncher, "EditModePageView", "Widget_SystemAction");
                       } else if (info.appWidgetId == -1002){
                           GestureActionUtil.showKKAction(mLauncher, mLauncher.mWorkspace, -100);
                           AnalyticsUtil.logEvent(mLauncher, "EditModePageView", "Widget_KKShortcut");
                       } else if (info.appWidgetId == 8087) {
                           // The KK info is parked before the space check, so it stays set even
                           // when _checkSpace fails and no activity starts.
                           mLauncher.mEditModePagedView.mPendingAddKKWidgetInfo = kkPendingInfo;
                           if (workspace._checkSpace(item.spanX, item.spanY, item.minSpanX, item.minSpanY)) {
                               SelectRahmenActivity.start(mLauncher, (int) LauncherAppState.getLauncherProvider().getNextNewItemId(), true,true);
                           }
                       } else if (info.appWidgetId == 8089) {
                           // The analytics event is logged only when the space check and add
                           // succeed.
                           if(workspace._checkSpaceAndAddWidget(info, kkPendingInfo, workspace.mTargetCell)) {
                               AnalyticsUtil.logEvent(mLauncher, "EditModePageView", "Widget_KKSwitchWidget");
                           }
                       } else if (info.appWidgetId == 8091) {
                           mLauncher.mEditModePagedView.mPendingAddKKWidgetInfo = kkPendingInfo;
                           if (workspace._checkSpace(item.spanX, item.spanY, item.minSpanX, item.minSpanY)) {
                               FreeStyleSelectStyleActivity.start(mLauncher, (int) LauncherAppState.getLauncherProvider().getNextNewItemId(), true,true);
                           }
                       } else if (info.appWidgetId == 8090) {
                           mLauncher.mEditModePagedView.mPendingAddKKWidgetInfo = kkPendingInfo;
                           if (workspace._checkSpace(item.spanX, item.spanY, item.minSpanX, item.minSpanY)) {
                               // This id passes the fixed value 101 to the clock settings
                               // activity, like the matching case in Workspace$19.
                               ClockSettingActivity.start(mLauncher, 101, true,true);
                           }
                       } else if (info.appWidgetId == 8092) {
                           // On failure the broadcast and the event are skipped; on success they
                           // follow the add.
                           if (!workspace._checkSpaceAndAddWidget(info, kkPendingInfo, workspace.mTargetCell)) {
                               return;
                           }
                           mLauncher.sendBroadcast(new Intent("com.welrovan.os14.launcher.ACTION_KK_BOOST_CLEAR_UPDATA"));
                           AnalyticsUtil.logEvent(mLauncher, "EditModePageView", "Widget_KKBoost");
                       } else if (info.appWidgetId == 8081) {
                           mLauncher.mEditModePagedView.mPendingAddKKWidgetInfo = kkPendingInfo;
                           // Opens the search style picker with a new item id and the drop flag
                           // set.
                           if (workspace._checkSpace(item.spanX, item.spanY, item.minSpanX, item.minSpanY)) {
                               Intent intent = new Intent(mLauncher, SelectSearchStyleActivity.class);
                               intent.putExtra("appWidgetId", (int) LauncherAppState.getLauncherProvider().getNextNewItemId());
                               String dropWidgetExtra = SearchBarView.DROP_WIDGET_EXTRA;
                               intent.putExtra("is_drop_widget", true);
                               mLauncher.startActivity(intent);
                           }
                       }
                       else {
                           // Any other id is added directly, and the result of the check is not
                           // used.
                           workspace._checkSpaceAndAddWidget(info, kkPendingInfo, workspace.mTargetCell);
                       }
                   } catch (Exception e) {
                       // Any exception raised inside the try is printed and swallowed, so run
                       // returns normally.
                       e.printStackTrace();
                   }
                   break;
               }
               default:
                   throw new IllegalStateException("Unknown item type: " + pendingInfo.itemType);
           }
    }
}
