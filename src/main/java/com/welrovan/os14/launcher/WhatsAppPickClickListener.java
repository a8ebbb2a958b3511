package com.welrovan.os14.launcher;

import android.content.Intent;
import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

/**
 * Select-button handler for the widget dialog: ensures the shared widget host exists, allocates a
 * new widget id from it, and launches the platform widget picker for result (request code 1110)
 * with that id as "appWidgetId".
 */
class WhatsAppPickClickListener implements View.OnClickListener {
    final MaterialDialog dialog;
    final WhatsAppClickListener owner;

    WhatsAppPickClickListener(WhatsAppClickListener o, MaterialDialog dialog) {
        owner = o;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("android.appwidget.action.APPWIDGET_PICK");
        owner.initWhatsAppWidgetHost();
        intent.putExtra("appWidgetId", owner.setting.mWhatsAppWidgetHost.allocateAppWidgetId());
        owner.setting.startActivityForResult(intent, 1110);
        // The dialog is dismissed only after the picker has been started.
        dialog.dismiss();
    }
}
