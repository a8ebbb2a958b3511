/*
 * Runnable posted by Launcher$51 that opens the system settings through GestureActionUtil, with no
 * analytics event.
 */
package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.util.GestureActionUtil;

class Launcher$51$1 implements Runnable {
    final Launcher$51 owner;

    Launcher$51$1(Launcher$51 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GestureActionUtil.startSystemSettings(owner.launcher);
    }
}
