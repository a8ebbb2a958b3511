/*
 * Carries out the action chosen in an app's popup menu, using the app captured when the menu was
 * built. Ids 100 and 103 send broadcasts whose action is prefixed with this app's package name and
 * carry the component as a string. Ids 101 and 102 hand off to FileUtils, falling back to the
 * intent component's package when the item has no package name. Only the paths that break out of
 * the switch show a toast.
 */
package com.example.search.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.search.SearchActivity;
import com.example.search.model.AppInfo2;
import com.example.search.utils.FileUtils;
import com.example.search.view.ActionPopupMenu;
import com.welrovan.os14.launcher.R;

class AppMenuClickListener implements ActionPopupMenu.MenuItemClickListener {

    final AppListAdapter owner;
    final AppInfo2 info;
    final Context context;

    AppMenuClickListener(AppListAdapter owner, AppInfo2 info, Context context) {
        this.owner = owner;
        this.info = info;
        this.context = context;
    }

    @Override
    public void onMenuAction(ActionPopupMenu actionPopupMenu, int id, View view) {
        Toast message;
        String packageName = info.packageName;
        switch (id) {
            case 100: {
                // The intent is not null-checked here because AppLongClickListener opens the menu
                // only when the intent and its component are set.
                ComponentName component = info.intent.getComponent();
                if (component != null) {
                    Intent intent = new Intent();
                    intent.setAction(context.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
                    intent.putExtra("componentName", component.toString());
                    context.sendBroadcast(intent);
                    message = Toast.makeText(owner.context, R.string.toast_sent_to_desktop, Toast.LENGTH_SHORT);
                    break;
                }
                return;
            }

            case 101:
                if (packageName != null) {
                    FileUtils.openAppDetails(context, packageName);
                    return;
                }

                // Without a package name, the package is taken from the launch component if there
                // is one; otherwise nothing happens.
                if (info.intent != null && info.intent.getComponent() != null && info.intent.getComponent().getPackageName() != null) {
                    FileUtils.openAppDetails(context, info.intent.getComponent().getPackageName());
                }
                return;

            case 102:
                if (packageName != null) {
                    FileUtils.uninstallApp(this.context, packageName);
                    return;
                }

                if (info.intent != null && info.intent.getComponent() != null && info.intent.getComponent().getPackageName() != null) {
                    FileUtils.openAppDetails(context, info.intent.getComponent().getPackageName());
                }
                return;

            case 103: {
                ComponentName component = info.intent.getComponent();
                // Finishing the screen needs a SearchActivity; any other context gets an error
                // toast and no broadcast.
                if (component != null && context instanceof SearchActivity) {

                    Intent intent = new Intent();
                    intent.setAction(context.getPackageName() + ".ACTION_PISITIONING");
                    intent.putExtra("componentName", component.toString());
                    intent.putExtra("packageName", component.getPackageName());
                    context.sendBroadcast(intent);

                    ((SearchActivity) context).finish();
                    return;
                }
                message = Toast.makeText(context, "Error", Toast.LENGTH_SHORT);
                break;
            }
            default:
                return;
        }
        // Reached only from case 100 after the broadcast is sent, and from the error path of case
        // 103.
        message.show();
    }


}
