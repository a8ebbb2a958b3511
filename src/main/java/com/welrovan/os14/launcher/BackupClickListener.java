/*
 * Confirm button of the backup dialog: an empty title gets a toast and keeps the dialog open;
 * otherwise data is backed up to a folder named by the title under the base backup path, and a
 * failure shows a toast and deletes that folder before the dialog closes.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.util.BackupUtil;
import com.welrovan.os14.launcher.util.FileUtil;

//备份 dialog确定监听
final class BackupClickListener implements View.OnClickListener {
    final EditText backupTitle;
    final Context context;
    final MaterialDialog dialog;

    BackupClickListener(EditText editText, Context context, MaterialDialog dialog) {
        this.backupTitle = editText;
        this.context = context;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Only a zero-length title is rejected; a title made of spaces still passes.
        String backupFileTitle = backupTitle.getText() + "";
        if (TextUtils.isEmpty(backupFileTitle)) {
            Toast.makeText(context, context.getString(R.string.pref_manage_backup_title_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            BackupUtil.backupData(context, FileUtil.getBaseBackupPath() + "/" + backupTitle.getText());
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.pref_manage_backup_failed), Toast.LENGTH_SHORT).show();
            BackupUtil.deleteDirectory(FileUtil.getBaseBackupPath() + "/" + backupTitle.getText());
        }
        dialog.dismiss();
    }
}
