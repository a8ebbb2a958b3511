/*
 * Wraps one widget bind as a Runnable; running it passes the stored widget info to the launcher's
 * bindAppWidget.
 */
package com.welrovan.os14.launcher;

class BindWidgetRunnable
  implements Runnable
{
  final Launcher launcher;
  final LauncherAppWidgetInfo item;
  
  BindWidgetRunnable(Launcher paramLauncher, LauncherAppWidgetInfo paramLauncherAppWidgetInfo)
  {
    this.launcher = paramLauncher;
    this.item = paramLauncherAppWidgetInfo;
  }
  
  public void run()
  {
    this.launcher.bindAppWidget(this.item);
  }
}
