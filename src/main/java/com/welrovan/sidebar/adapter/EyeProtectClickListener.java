/*
 * Toggles the eye-protection filter from its tool cell. Each tap first picks which helper draws
 * the filter and stores that choice on the shared ToolsAdapter. It then checks overlay permission
 * and may show a guide dialog whose listeners later change the adapter's permissionGranted flag.
 * Only when that flag is still true after these checks does it flip the stored setting, recolor
 * the icon, and show or hide the filter through the chosen helper.
 */
package com.welrovan.sidebar.adapter;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import Utils.PrefsUtils;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.holder.TextIconViewHolder;
import com.welrovan.sidebar.utils.DeviceUtils;
import com.welrovan.sidebar.view.PermissionDialog;
import com.welrovan.sidebar.view.SidebarCompatView;
import com.welrovan.sidebar.view.SidebarPanelView;
import com.umeng.analytics.MobclickAgent;

class EyeProtectClickListener implements View.OnClickListener {
    final ToolsAdapter tools;
    final TextIconViewHolder holder;

    EyeProtectClickListener(ToolsAdapter tools, TextIconViewHolder holder) {
        this.tools = tools;
        this.holder = holder;
    }

    public void onClick(View view) {
        MobclickAgent.onEvent(this.tools.context, "sidebar_click_tools");

        // The compat list helper is used only for the checked brand with getMiuiVersion()
        // returning 8 on an API level below 25 (N_MR1). useList records which of the two helper
        // fields is non-null for refreshState and the code below.
        if (TextUtils.equals("Xiaomi", Build.BRAND)
                && DeviceUtils.getMiuiVersion() == 8
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            this.tools.listHelper = SidebarCompatView.getInstance(this.tools.context);
            this.tools.dialogHelper = null;
            this.tools.useList = true;
        } else {
            this.tools.dialogHelper = SidebarPanelView.getInstance(this.tools.context);
            this.tools.listHelper = null;
            this.tools.useList = false;
        }

        // Each tap asks afresh: a guide dismissed earlier no longer blocks the toggle.
        this.tools.permissionGranted = true;
        // For the checked brand, the guide appears when the version is above 8 or the global check
        // flag is set, and the app lacks overlay permission.
        if (TextUtils.equals("Xiaomi", Build.BRAND)
                && (DeviceUtils.getMiuiVersion() > 8 || DeviceUtils.overlayCheckEnabled)
                && !DeviceUtils.hasOverlayPermission(this.tools.context)) {
            this.tools.permissionGranted = false;

            // A one-element array lets the button listener and the dismiss listener share a
            // mutable flag. The button sets it, and the dismiss listener turns the setting off
            // only when it was never set.
            final boolean[] granted = {false};
            PermissionDialog dialog = new PermissionDialog(this.tools.context);
            dialog.setTitle(R.string.action_guide);
            dialog.setMessage(R.string.eye_protect_xiaomi_guide_text);
            dialog.setPositiveButton(R.string.action_ok, new OverlayDialogClickListener(this.tools, granted, dialog));
            dialog.setOnDismissListener(new PermissionDismissListener(this.tools, granted));
            dialog.show();
        } else if (DeviceUtils.overlayCheckEnabled && !DeviceUtils.hasOverlayPermission(this.tools.context)) {
            this.tools.permissionGranted = false;

            PermissionDialog dialog = new PermissionDialog(this.tools.context);
            dialog.setTitle(R.string.action_guide);
            dialog.setMessage(R.string.eye_protection_guide_text);
            dialog.setPositiveButton(R.string.action_ok, new OverlayPermissionClickListener(this.tools, dialog));
            dialog.show();
        }

        // When either dialog was shown, the flag is still false here because show() returns at
        // once, so the toggle is skipped on that tap.
        if (this.tools.permissionGranted) {
            if (PrefsUtils.isEyeProtectionEnabled(this.tools.context)) {
                // Turning off: the tint goes back to white, the setting is cleared, and
                // refreshState hides the filter through the helper chosen above.
                this.holder.icon.setColorFilter(Color.WHITE);
                PrefsUtils.setEyeProtectionEnabled(this.tools.context, false);
                ToolsAdapter.refreshState(this.tools);
                return;
            }

            this.holder.icon.setColorFilter(Color.parseColor("#69DF4D"));
            PrefsUtils.setEyeProtectionEnabled(this.tools.context, true);

            if (this.tools.useList) {
                this.tools.listHelper.showFilter();
            } else {
                this.tools.dialogHelper.showFilter();
            }
        }
    }
}
