package com.welrovan.os14.launcher;

import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.preference.Preference;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;

import common.prefs.store.PrefsStore;

/**
 * Handles clicks on pref_more_unread_whatsapp_count. If it is on, it is unchecked and a dialog
 * asks for a widget, whose Select button hands off to WhatsAppPickClickListener. Otherwise the
 * stored widget id is deleted from the shared AppWidgetHost and the saved id reset to -1.
 * initWhatsAppWidgetHost lazily creates that host on LauncherSetting, and both listeners call it
 * before using mWhatsAppWidgetHost.
 */
class WhatsAppClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    WhatsAppClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Unlike the other listeners in this package, no click logging happens here.
        if (setting.pref_more_unread_whatsapp_count.isChecked()) {
            setting.pref_more_unread_whatsapp_count.setChecked(false);
            MaterialDialog dialog = new MaterialDialog(setting);
            dialog.setTitle(setting.getResources().getString(R.string.pick_a_widget));
            dialog.setMessage(setting.getResources().getString(R.string.choose_widget_to_supply_notifications));
            dialog.setPositiveButton(setting.getResources().getString(R.string.select), new WhatsAppPickClickListener(this, dialog));
            dialog.show();
        } else {
            int whatsAppWidgetId = SettingData.getWhatsAppWidgetId(setting.getApplicationContext());
            // The host must exist before deleteAppWidgetId, so it's created here if needed.
            initWhatsAppWidgetHost();
            setting.mWhatsAppWidgetHost.deleteAppWidgetId(whatsAppWidgetId);
            Context applicationContext = setting.getApplicationContext();
            PrefsStore.getInstance(applicationContext).putInt(PrefsStore.getPrefsName(applicationContext), "pref_more_unread_whatsapp_id", -1);
        }
        return false;
    }

    /**
     * Creates the host with host id 1025 only when LauncherSetting has none yet, so repeated calls
     * reuse one host; any Exception or Error from startListening is ignored and the host is still
     * kept.
     */
    final void initWhatsAppWidgetHost() {
        if (setting.mWhatsAppWidgetHost == null) {
            setting.mWhatsAppWidgetHost = new AppWidgetHost(setting.getApplicationContext(), 1025);
            try {
                setting.mWhatsAppWidgetHost.startListening();
            } catch (Exception | Error e) {
            }
        }
    }
}
