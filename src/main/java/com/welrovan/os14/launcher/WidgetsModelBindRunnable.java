/*
 * Hands a widgets model to the launcher callbacks after checking them against the model's current
 * mCallbacks reference.
 */
package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.mode.WidgetsModel;

/**
 * Binds the widgets model if the given callbacks are still the current ones.
 */
class WidgetsModelBindRunnable implements Runnable {
    final LauncherModel launcherModel;
    final LauncherModel.Callbacks callbacks;
    final WidgetsModel widgetsModel;

    WidgetsModelBindRunnable(LauncherModel launcherModel,
                             LauncherModel.Callbacks callbacks, WidgetsModel widgetsModel) {
        this.launcherModel = launcherModel;
        this.callbacks = callbacks;
        this.widgetsModel = widgetsModel;
    }

    @Override
    public void run() {
        // The check compares object identity. If the callbacks were replaced after this runnable
        // was created, or mCallbacks now yields null, the bind is skipped.
        LauncherModel.Callbacks cur = launcherModel.mCallbacks.get();
        if (callbacks == cur && cur != null) {
            callbacks.bindWidgetsModel(widgetsModel);
        }

    }
}
