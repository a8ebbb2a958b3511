/*
 * Runnable that sets a LocationSwitch's icon to a fixed index of its iconIds, reading those
 * package-private fields directly.
 */
package com.welrovan.os14.switchwidget.toggles;

class IconRefreshTask implements Runnable
{
  IconRefreshTask(LocationSwitch paramLocationSwitch1, int paramInt)
  {
    this.owner = paramLocationSwitch1;
    this.index = paramInt;
  }

  final LocationSwitch owner;

  final int index;

  @Override
  public void run()
  {
    this.owner.icon.setImageResource(this.owner.iconIds[this.index]);
  }
}
