/*
 * Runs when the overlay guide dialog closes. If the OK button never set the shared flag, it turns
 * the eye-protection setting off, clears permissionGranted and hides the filter through
 * ToolsAdapter.refreshState.
 */
package com.welrovan.sidebar.adapter;

import android.content.DialogInterface;

import Utils.PrefsUtils;

class PermissionDismissListener implements DialogInterface.OnDismissListener {
    final ToolsAdapter tools;
    final boolean[] checked;

    PermissionDismissListener(ToolsAdapter tools, boolean[] checked) {
        this.tools = tools;
        this.checked = checked;
    }

    public void onDismiss(DialogInterface dialog) {
        if (!this.checked[0]) {
            PrefsUtils.setEyeProtectionEnabled(this.tools.context, false);
            this.tools.permissionGranted = false;
            ToolsAdapter.refreshState(this.tools);
        }
    }
}
