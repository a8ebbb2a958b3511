/*
 * Runnable that finishes dropping a pending KK widget. It accepts only item type 5 and then
 * branches on the widget id. Some ids park pendingInfo on the launcher's edit-mode view and open a
 * style or settings activity instead of adding anything. The rest add the widget at
 * workspace.mTargetCell on the given container and screen.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;

import com.welrovan.os14.widget.clock.ClockSettingActivity;
import com.welrovan.os14.widget.freestyle.FreeStyleSelectStyleActivity;
import com.welrovan.os14.widget.rahmen.SelectRahmenActivity;
import com.welrovan.os14.widget.search.SearchBarView;
import com.welrovan.os14.widget.search.SelectSearchStyleActivity;

/**
 * 添加KK小部件
 */
class Workspace$19 implements Runnable
{
    final Workspace workspace;
    final PendingAddKKWidgetInfo pendingInfo;
    final ItemInfo item;
    final long container;
    final long screenId;

    Workspace$19(Workspace workspace, PendingAddKKWidgetInfo pendingInfo, ItemInfo item, long container, long screenId)
    {
        this.workspace=workspace;
        this.pendingInfo=pendingInfo;
        this.item=item;
        this.container=container;
        this.screenId=screenId;
    }
    @Override
    public void run()
    {
        // Any item type other than 5 ends in the IllegalStateException below.
        if (pendingInfo.itemType == 5)
        {
            // The span comes from the dropped item and is used only by the branches that call
            // addKKWidgetFromDrop.
            int[] span = new int[2];
            span[0] = item.spanX;
            span[1] = item.spanY;
            Launcher mLauncher = workspace.mLauncher;
            switch (pendingInfo.info.appWidgetId)
            {
                case 8087:
                {
                    // The widget is not added here. pendingInfo stays on mEditModePagedView, and
                    // the activity receives the provider's next item id narrowed to int.
                    mLauncher.mEditModePagedView.mPendingAddKKWidgetInfo = pendingInfo;
                    SelectRahmenActivity.start(mLauncher, (int) LauncherAppState.getLauncherProvider().getNextNewItemId(), true,false);
                    return;
                }
                case 8091:
                {
                    mLauncher.mEditModePagedView.mPendingAddKKWidgetInfo = pendingInfo;
                    FreeStyleSelectStyleActivity.start(mLauncher, (int) LauncherAppState.getLauncherProvider().getNextNewItemId(), true,false);
                    return;
                }
                case 8090:
                {
                    mLauncher.mEditModePagedView.mPendingAddKKWidgetInfo = pendingInfo;
                    // Unlike the other pickers, this one gets the fixed value 101 rather than a
                    // new item id.
                    ClockSettingActivity.start(mLauncher, 101, true,false);
                    return;
                }
                case 8092:
                {
                    // The broadcast goes out before the widget is added. break then leaves the
                    // switch, which ends the same way as a return.
                    mLauncher.sendBroadcast(new Intent("com.welrovan.os14.launcher.ACTION_KK_BOOST_CLEAR_UPDATA"));
                    mLauncher.addKKWidgetFromDrop(pendingInfo, container, screenId, workspace.mTargetCell, span,null);
                    break;
                }
                case 8081:
                {
                    EditModePagedView widgetsContainerView = mLauncher.mEditModePagedView;
                    // Without an edit-mode view nothing is parked or started, so nothing happens
                    // for this drop.
                    if (widgetsContainerView != null) {
                        widgetsContainerView.mPendingAddKKWidgetInfo = pendingInfo;
                        Intent intent = new Intent(mLauncher, SelectSearchStyleActivity.class);
                        intent.putExtra("appWidgetId", (int) LauncherAppState.getLauncherProvider().getNextNewItemId());
                        String dropWidgetExtra = SearchBarView.DROP_WIDGET_EXTRA;
                        intent.putExtra("is_drop_widget", true);
                        mLauncher.startActivity(intent);
                    }
                    return;
                }
                default:
                {
                    mLauncher.addKKWidgetFromDrop(pendingInfo, container, screenId, workspace.mTargetCell, span,null);
                    return;
                }
            }
        }else
        {
            throw new IllegalStateException("Unknown item type: " + pendingInfo.itemType);
        }
    }
}
