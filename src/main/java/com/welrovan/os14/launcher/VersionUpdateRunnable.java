/*
 * For users the app reports as old, records the current version code under key_primary_version and
 * the current time under key_current_version_install_time. Other users are left unchanged.
 */
package com.welrovan.os14.launcher;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welrovan.os14.launcher.util.AppUtil;

class VersionUpdateRunnable
  implements Runnable
{
  final Launcher launcher;
  
  VersionUpdateRunnable(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  public void run()
  {
    if (AppUtil.isOldUser(this.launcher))
    {
      Launcher localContext = this.launcher;
      SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(localContext);
      int versionCode = AppUtil.getVersionCode(localContext);
      // commit writes both values synchronously on the calling thread, not in the background.
      localSharedPreferences.edit().putInt("key_primary_version", versionCode).putLong("key_current_version_install_time", System.currentTimeMillis()).commit();
    }
  }
}
