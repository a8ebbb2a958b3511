/*
 * Positive button of the overlay guide dialog that EyeProtectClickListener shows for the checked
 * brand. It opens the system screen for this app's draw-over-other-apps permission, using a
 * package: URI built from the app's package name. It then sets the shared flag so the dialog's
 * dismiss listener leaves the eye-protection setting alone.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import app.common.text.util.CalendarTextUtil;

import com.welrovan.sidebar.view.PermissionDialog;

class OverlayDialogClickListener implements View.OnClickListener {
    final ToolsAdapter tools;
    final boolean[] checked;
    final PermissionDialog dialog;

    OverlayDialogClickListener(ToolsAdapter tools, boolean[] checked, PermissionDialog dialog) {
        this.tools = tools;
        this.checked = checked;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse(CalendarTextUtil.newBuilder("package:")
                        .append(this.tools.context.getPackageName()).toString()));
        this.tools.context.startActivity(intent);
        // Both flags are set as soon as the settings screen is opened, before the user acts on it
        // there.
        this.tools.permissionGranted = true;
        this.checked[0] = true;
        this.dialog.dismiss();
    }
}
