/*
 * Ends the process at once: it tells MobclickAgent about the kill, then kills its own pid, so no
 * code after run executes.
 */
package com.welrovan.os14.launcher;

import android.os.Process;

import com.umeng.analytics.MobclickAgent;

class ImmediateKillRunnable
  implements Runnable
{
  final Launcher launcher;
  
  ImmediateKillRunnable(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  public void run()
  {
    MobclickAgent.onKillProcess(this.launcher);
    Process.killProcess(Process.myPid());
  }
}
