/*
 * Runnable posted by Launcher$53 that calls the launcher's startSettings().
 */
package com.welrovan.os14.launcher;

class Launcher$53$1 implements Runnable {
    final Launcher$53 owner;

    Launcher$53$1(Launcher$53 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.launcher.startSettings();
    }
}
