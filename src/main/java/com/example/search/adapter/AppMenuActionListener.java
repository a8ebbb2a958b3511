/*
 * Carries out the action picked from the popup that AppAdapter.showPopupMenu builds for one
 * AppInfo2. Ids 100 and 103 send a broadcast whose action is the host package name plus a fixed
 * suffix, carrying the component's toString() text. Ids 101 and 102 pass the package name to
 * FileUtils. Only the paths that break out of the switch reach the shared makeText.show() at the
 * end: id 100 with a component, and the error branch of 103.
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

class AppMenuActionListener implements ActionPopupMenu.MenuItemClickListener {
    final AppAdapter adapter;
    final AppInfo2 model;
    final Context context;

    @Override
    public void onMenuAction(ActionPopupMenu actionPopupMenu, int menuAction, View view) {
        // This may be null, in which case 101 and 102 do nothing.
        String str = this.model.packageName;
        Toast makeText;
        switch (menuAction) {
            case 100:
                ComponentName component = this.model.intent.getComponent();
                // If the intent has no component, the method returns with no broadcast and no
                // toast.
                if (component != null) {
                    Intent intent = new Intent();
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.context.getPackageName());
                    sb.append(".ACTION_SEND_TO_DESKTOP");
                    intent.setAction(sb.toString());
                    // The extra carries ComponentName.toString() output, so a receiver must read
                    // that same form.
                    intent.putExtra("componentName", component.toString());
                    this.context.sendBroadcast(intent);
                    // On the shown call path both contexts are the adapter's context, because
                    // ItemLongClickListener passes adapter.context.
                    makeText = Toast.makeText(this.adapter.context, R.string.toast_sent_to_desktop, Toast.LENGTH_SHORT);
                    break;
                } else {
                    return;
                }
            case 101:
                if (str != null) {
                    FileUtils.ignoreApp(this.context, str);
                    return;
                }
                return;
            case 102:
                if (str != null) {
                    FileUtils.forceStopApp(this.context, str);
                    return;
                }
                return;
            case 103:
                ComponentName positionComponent = this.model.intent.getComponent();
                // Both a component and a SearchActivity context are required, because the activity
                // is finished after sending; any other case falls through to the "Error" toast.
                if (positionComponent != null && this.context instanceof SearchActivity) {
                    Intent intent2 = new Intent();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(this.context.getPackageName());
                    sb2.append(".ACTION_PISITIONING");
                    intent2.setAction(sb2.toString());
                    intent2.putExtra("componentName", positionComponent.toString());
                    // The package name is sent as its own extra, so the receiver does not have to
                    // split the component text.
                    intent2.putExtra("packageName", positionComponent.getPackageName());
                    this.context.sendBroadcast(intent2);
                    ((SearchActivity) this.context).finish();
                    return;
                }
                makeText = Toast.makeText(this.context, "Error", Toast.LENGTH_SHORT);
                break;
            default:
                // Ids not listed above are ignored without feedback.
                return;
        }
        // makeText is assigned on both paths that break out of the switch, so it is set whenever
        // this line runs.
        makeText.show();
    }

    AppMenuActionListener(AppAdapter appAdapter, AppInfo2 model, Context context) {
        this.adapter = appAdapter;
        this.model = model;
        this.context = context;
    }
}
