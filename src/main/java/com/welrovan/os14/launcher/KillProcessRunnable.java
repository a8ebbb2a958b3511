/*
 * Kills the app process after reporting the kill to MobclickAgent. It reaches the launcher through
 * the ScheduleKillRunnable that created it.
 */
package com.welrovan.os14.launcher;

import android.os.Process;

import com.umeng.analytics.MobclickAgent;

class KillProcessRunnable
  implements Runnable
{
  final ScheduleKillRunnable outer;
  
  KillProcessRunnable(ScheduleKillRunnable paramScheduleKillRunnable)
  {
    this.outer = paramScheduleKillRunnable;
  }
  
  public void run()
  {
    MobclickAgent.onKillProcess(this.outer.launcher);
    Process.killProcess(Process.myPid());
  }
}
