package com.welrovan.os14.switchwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public abstract class SwitchWidget {
    private Activity activity;
    protected String key;
    private int widgetId = 0;

    public abstract String getTitle();
    public abstract void onLongPress();
    public abstract void onClick();
    public abstract void bindImage(ImageView imageView);
    public abstract void stop();

    public SwitchWidget(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true below API 23 or when there is no activity; otherwise it returns the current
     * permission state and, when the permission is missing, shows a dialog to request it.
     */
    protected boolean checkWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.activity != null) {
            boolean canWrite = Settings.System.canWrite(this.activity);
            if (!canWrite) {
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this.activity);
                dialogBuilder.title(R.string.app_name);
                dialogBuilder.theme(Theme.LIGHT);
                dialogBuilder.content(R.string.settings_notifications_write_settings_permission_desc);
                dialogBuilder.positiveText(R.string.next);
                dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                    /**
                     * Opens the system screen where the write-settings permission can be granted.
                     *
                     * @param dialog The dialog instance.
                     */
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package URI opens the permission screen for this app specifically.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        // NEW_TASK lets the screen start from a context that may not be an
                        // activity task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // If no activity can handle this intent, the failure is swallowed.
                            activity.startActivity(intent);
                        } catch (Exception ignore) {
                        }
                    }
                });

                dialogBuilder.show();
            }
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
