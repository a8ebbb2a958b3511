/*
 * Decides what happens when the eye-protection switch changes. Turning it on may first meet one of
 * three permission gates: on Xiaomi an overlay app-op check done by reflection, on Meizu an
 * app-ops access check, otherwise the generic draw-over-apps permission. A failed gate shows a
 * non-cancelable dialog whose OK button opens the matching settings screen and closes the panel,
 * then turns the switch back off. Otherwise the new state is saved to default preferences, a
 * scheduling hint may appear, and the color layer is shown or hidden.
 */
package com.welrovan.controlcenter;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.CompoundButton;

import common.prefs.store.PrefsStore;

import java.lang.reflect.Method;
import java.util.Calendar;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welrovan.os14.launcher.R;

class EyeProtectionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        MaterialDialog.Builder builder;
        MaterialDialog.ButtonCallback callback;
        // flag becomes 1 only when the reflective check returns 0, AppOpsManager.MODE_ALLOWED; any
        // reflection failure leaves it 0, and the dialog is shown.
        int flag = 0;
        // On Xiaomi the gate applies for MIUI versions above 8 or when overlay permission is
        // required. Passing it does not skip the generic overlay check further down.
        if (checked && TextUtils.equals("Xiaomi", Build.BRAND) && (Utils.SystemHelper.getMiuiVersion() > 8 || Utils.SystemHelper.isOverlayPermissionRequired)) {
            Context context = this.panel.context;
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // app op 24 is the "draw over other apps" permission
                Method m = AppOpsManager.class.getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                if (((Integer) m.invoke(appOps, new Object[]{Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), context.getPackageName()})).intValue() == 0) {
                    flag = 1;
                }
            } catch (Exception e) {
            }
            if (flag == 0) {
                builder = new MaterialDialog.Builder(this.panel.context);
                builder.contentColor(-16777216);
                builder.titleColor(-16777216);
                builder.title(R.string.dialog_notice_title);
                builder.content(R.string.xiaomi_overlay_message);
                // With autoDismiss off, buttons do not close the dialog by themselves, so each
                // callback dismisses it. cancelable(false) and the outside-touch setting leave the
                // buttons as the only way out.
                builder.autoDismiss(false);
                builder.neutralText(R.string.cancel);
                builder.positiveText(R.string.dialog_ok);
                builder.cancelable(false);
                callback = new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse("package:" + panel.context.getPackageName()));
                        Utils.SystemHelper.startActivitySafely(panel.context, intent);
                        panel.closePanel();
                        dialog.dismiss();
                    }
                };
                builder.callback(callback);
                MaterialDialog dialog = builder.build();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The switch is reset to off right after the dialog appears, without waiting for
                // the user's choice.
                panel.eyeProtectionBox.setChecked(false);
                return;
            }
        }
        // The Meizu branch sends the user to the app's details settings page instead of the
        // overlay permission screen.
        if (checked && TextUtils.equals("Meizu", Build.BRAND) && !ControlCenterPanel.hasAppOpsAccess(panel.getContext())) {
            builder = new MaterialDialog.Builder(this.panel.context);
            builder.contentColor(-16777216);
            builder.titleColor(-16777216);
            builder.title(R.string.dialog_notice_title);
            builder.content(R.string.cc_meizu_overlay_message);
            builder.autoDismiss(false);
            builder.neutralText(R.string.cancel);
            builder.positiveText(R.string.dialog_ok);
            builder.cancelable(false);
            callback = new MaterialDialog.ButtonCallback() {
                @Override
                public void onNeutral(MaterialDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onPositive(MaterialDialog dialog) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", panel.context.getPackageName(), null));
                    Utils.SystemHelper.startActivitySafely(panel.context, intent);
                    panel.closePanel();
                    dialog.dismiss();
                }
            };
            builder.callback(callback);
            MaterialDialog dialog = builder.build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            panel.eyeProtectionBox.setChecked(false);
        } else if (!checked || !Utils.SystemHelper.isOverlayPermissionRequired || Utils.SystemHelper.canDrawOverlays(this.panel.context)) {
            // commit writes synchronously, so the preference is stored before the layer changes
            // below.
            PreferenceManager.getDefaultSharedPreferences(this.panel.context).edit().putBoolean("pref_eye_protection", checked).commit();
            // Applies to both on and off: if scheduled protection is enabled and the current time
            // is in range, today's day is stored as a tag and a hint is shown.
            if (Utils.PrefsUtils.isProtectionTimingEnabled(this.panel.getContext()) && ControlCenterPanel.isInTimeRange(this.panel)) {
                // Field 5 is Calendar.DAY_OF_MONTH, so on the 14th the stored tag is 14.
                int today = Calendar.getInstance().get(5);
                Context context = this.panel.getContext();
                PrefsStore.getInstance(context).putInt(PrefsStore.getPrefsName(context), "pref_eye_protection_mode_regular_tag", today);
                this.panel.showHintToast(R.string.cc_eye_protection_scheduled, false);
            }
            if (checked) {
                // The layer is shown on whichever sidebar view the panel uses, then the desktop
                // color layer preference is reset to 0; the return skips the hide below.
                if (this.panel.useCompatSidebar) {
                    this.panel.sidebarCompatView.showLayer();
                } else {
                    this.panel.sidebarPanelView.showLayer();
                }
                Context context = this.panel.getContext();
                PrefsStore.getInstance(context).putInt(PrefsStore.getPrefsName(context), "pref_desktop_color_layer", 0);
                return;
            }
            // Reached only when turning off.
            ControlCenterPanel.hideEyeProtection(this.panel);
        } else {
            // Shown when turning on while overlay permission is required and not granted.
            builder = new MaterialDialog.Builder(this.panel.context);
            builder.contentColor(-16777216);
            builder.titleColor(-16777216);
            builder.title(R.string.dialog_notice_title);
            builder.content(R.string.overlay_permission_message);
            builder.autoDismiss(false);
            builder.neutralText(R.string.cancel);
            builder.positiveText(R.string.dialog_ok);
            builder.cancelable(false);
            callback = new MaterialDialog.ButtonCallback() {
                @Override
                public void onNeutral(MaterialDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onPositive(MaterialDialog dialog) {
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:" + panel.context.getPackageName()));
                    Utils.SystemHelper.startActivitySafely(panel.context, intent);
                    panel.closePanel();
                    dialog.dismiss();
                }
            };
            builder.callback(callback);
            MaterialDialog dialog = builder.build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            panel.eyeProtectionBox.setChecked(false);
        }
    }

    EyeProtectionSwitchListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }
}
