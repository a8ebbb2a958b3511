/*
 * Posts a KillProcessRunnable to the launcher's UI thread, so the kill can be requested from any
 * thread.
 */
package com.welrovan.os14.launcher;

class ScheduleKillRunnable
  implements Runnable
{
  final Launcher launcher;
  
  ScheduleKillRunnable(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  public void run()
  {
    this.launcher.runOnUiThread(new KillProcessRunnable(this));
  }
}
