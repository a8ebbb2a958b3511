/*
 * Positive button of the overlay guide dialog used on other devices. It opens the system
 * overlay-permission screen for this app, sets permissionGranted on the shared ToolsAdapter and
 * dismisses the dialog. No shared flag is needed because that dialog has no dismiss listener.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import app.common.text.util.CalendarTextUtil;

import com.welrovan.sidebar.view.PermissionDialog;

class OverlayPermissionClickListener implements View.OnClickListener {
    final ToolsAdapter tools;
    final PermissionDialog dialog;

    OverlayPermissionClickListener(ToolsAdapter tools, PermissionDialog dialog) {
        this.tools = tools;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse(CalendarTextUtil.newBuilder("package:")
                        .append(this.tools.context.getPackageName()).toString()));
        this.tools.context.startActivity(intent);
        this.tools.permissionGranted = true;
        this.dialog.dismiss();
    }
}
