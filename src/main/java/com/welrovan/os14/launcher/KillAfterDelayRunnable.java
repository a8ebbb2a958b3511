/*
 * Ends the process about one second after being started. ReorganizeRunnable runs it on a new
 * thread.
 */
package com.welrovan.os14.launcher;

import android.os.Process;

import com.umeng.analytics.MobclickAgent;

class KillAfterDelayRunnable
  implements Runnable
{
  final ReorganizeRunnable outer;
  
  KillAfterDelayRunnable(ReorganizeRunnable paramReorganizeRunnable)
  {
    this.outer = paramReorganizeRunnable;
  }
  
  public void run()
  {
    try
    {
      // The sleep blocks only this worker thread. If the sleep is interrupted, the trace is
      // printed and the kill still happens early.
      Thread.sleep(1000L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    MobclickAgent.onKillProcess(this.outer.launcher);
    Process.killProcess(Process.myPid());
  }
}
