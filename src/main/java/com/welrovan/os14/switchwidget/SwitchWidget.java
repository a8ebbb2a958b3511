/*
 * Base for one quick-settings switch shown in an image view. Subclasses supply the title, the
 * drawing, click and long-press handling, and stop. The base holds the activity and the widget id,
 * and offers a check for the system write-settings permission.
 */
package com.welrovan.os14.switchwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.dialog.MaterialDialog;

public abstract class SwitchWidget {
    private Activity activity;
    protected String key;
    /**
     * It stays 0 until setWidgetId is called, the same value SettingSwitchActivity treats as no
     * widget.
     */
    private int widgetId = 0;

    public abstract String getTitle();
    public abstract void onLongPress();
    public abstract void onClick();
    public abstract void bindImage(ImageView imageView);
    public abstract void stop();

    public SwitchWidget(Activity activity) {
        this.activity = activity;
    }

    protected boolean checkWriteSettings() {
        // Settings.System.canWrite only exists from Android M; before that, or with no activity,
        // the check reports the permission as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.activity != null) {
            boolean canWrite = Settings.System.canWrite(this.activity);
            if (!canWrite) {
                // When the grant is missing, a dialog explains why it is needed, and its button
                // leads to the permission screen.
                final MaterialDialog dialog = new MaterialDialog(this.activity);
                dialog.setTitle(R.string.app_name);
                dialog.setMessage(R.string.settings_notifications_write_settings_permission_desc);
                dialog.setPositiveButton(R.string.next, new View.OnClickListener() {
                    /**
                     * Opens the system screen where the write-settings permission can be granted.
                     *
                     * @param v The clicked button.
                     */
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The "package:" URI opens the write-settings screen on this app's own
                        // entry.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // If no activity can handle the intent, the failure is ignored and the
                            // dialog still closes.
                            activity.startActivity(intent);
                        } catch (Exception ignore) {
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
            // The result reflects the grant at call time, so the caller gets false even while the
            // dialog opens; a grant made from that screen shows only on a later call.
            return canWrite;
        }
        return true;
    }

    public Context getContext() {
        return activity;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }
}
