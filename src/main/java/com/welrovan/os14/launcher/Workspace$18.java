/*
 * Runnable that asks the launcher to leave spring-loaded drag mode through its delayed exit,
 * passing true, false and null.
 */
package com.welrovan.os14.launcher;

/**
 * 退出弹簧加载拖拽模式
 */
class Workspace$18 implements Runnable
{
    final Workspace workspace;
    Workspace$18(Workspace workspace)
    {
        this.workspace=workspace;
    }
    @Override
    public void run()
    {
        workspace.mLauncher.exitSpringLoadedDragModeDelayed(true, false, null);
    }
}
