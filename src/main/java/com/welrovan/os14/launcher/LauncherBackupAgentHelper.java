/*
 * Backup agent for the launcher. Its onCreate adds no helpers and does nothing.
 */
package com.welrovan.os14.launcher;

import android.app.backup.BackupAgentHelper;

public class LauncherBackupAgentHelper extends BackupAgentHelper {
    @Override
    public void onCreate() {
    }
}
