/*
 * Flips one on/off preference for a row of the ToggleAdapter list. The row position picks the
 * preference file and key: 0 memory clean, 1 battery manage, 2 storage manage, 3 load news. Each
 * is read (defaulting to true, or to SidebarContainerView.defaultLoadNews for news), written back
 * inverted with commit, and the row is then redrawn. Turning news on may instead ask for storage
 * read permission and leave the value unchanged.
 */
package com.welrovan.sidebar.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SidebarContainerView;

class SettingToggleClickListener implements View.OnClickListener {
    final ToggleAdapter adapter;
    final int position;
    final ToggleAdapter.ToggleViewHolder holder;

    SettingToggleClickListener(ToggleAdapter adapter, int position, ToggleAdapter.ToggleViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Holds the value read before the flip; positions above 3 leave it false.
        boolean boolVal = false;
        // Example: with nothing stored, position 0 reads true, commits false, and boolVal stays
        // true.
        if (position == 0) {
            adapter.prefs = adapter.context.getSharedPreferences("ShowMemoryClean", 0);
            boolVal = adapter.prefs.getBoolean("showMemoryClean", true);
            if (boolVal) adapter.prefs.edit().putBoolean("showMemoryClean", false).commit();
            else adapter.prefs.edit().putBoolean("showMemoryClean", true).commit();

        } else if (position == 1) {
            adapter.prefs = adapter.context.getSharedPreferences("ShowBatteryManage", 0);
            boolVal = adapter.prefs.getBoolean("showBatteryManage", true);

            if (boolVal) adapter.prefs.edit().putBoolean("showBatteryManage", false).commit();
            else adapter.prefs.edit().putBoolean("showBatteryManage", true).commit();

        } else if (position == 2) {
            adapter.prefs = adapter.context.getSharedPreferences("ShowStorageManage", 0);
            boolVal = adapter.prefs.getBoolean("showStorageManage", true);

            if (boolVal) adapter.prefs.edit().putBoolean("showStorageManage", false).commit();
            else adapter.prefs.edit().putBoolean("showStorageManage", true).commit();

        } else if (position == 3) {
            adapter.prefs = adapter.context.getSharedPreferences("LoadNews", 0);
            boolVal = adapter.prefs.getBoolean("load_news", SidebarContainerView.defaultLoadNews);

            if (boolVal) adapter.prefs.edit().putBoolean("load_news", false).commit();
            else {

                // On API 23 and above, news can only be switched on once storage read permission
                // is held. Below that level, or once the permission is granted, the preference is
                // written true directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        !ToggleAdapter.hasStoragePermission(adapter)) {

                    // This point is reached whenever hasStoragePermission is false, and that
                    // includes any context that is not an Activity; the cast requires an Activity.
                    Activity activity = (Activity) adapter.context;
                    // The dialog is shown when a rationale is expected; otherwise the permission is
                    // requested directly. The preference is not changed on this click.
                    if (activity.shouldShowRequestPermissionRationale(
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        new AlertDialog.Builder(activity)
                                .setMessage("Please allow permission to read sdcard to obtain news!")
                                .setCancelable(false)
                                .setPositiveButton(R.string.action_ok, new
                                        DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface
                                                                        dialogInterface, int i) {
                                                // The activity's permission result callback receives
                                                // request code 123.
                                                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                                            }
                                        })
                                .show();
                    } else {
                        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                    }
                } else {
                    adapter.prefs.edit().putBoolean("load_news", true).commit();
                }
            }
        }
        // boolVal is the value from before the toggle, so the row is first painted with the old
        // state. notifyDataSetChanged then rebinds, and onBindViewHolder rereads the stored value.
        adapter.updateToggleView(boolVal, holder.title, holder.icon);
        adapter.notifyDataSetChanged();
    }
}
