/*
 * Runnable posted by Launcher$52 that calls the launcher's overviewModeWithAddEdit().
 */
package com.welrovan.os14.launcher;

class Launcher$52$1 implements Runnable {
    final Launcher$52 owner;

    Launcher$52$1(Launcher$52 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.launcher.overviewModeWithAddEdit();
    }
}
