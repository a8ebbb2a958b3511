/*
 * Signals the start of a bind pass by calling startBinding on the launcher callbacks. It does so
 * only when loaderTask.tryGetCallbacks still returns callbacks for the ones captured at
 * construction; otherwise it does nothing.
 */
package com.welrovan.os14.launcher;

class StartBindingRunnable implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks oldCallbacks;

    StartBindingRunnable(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks) {
        this.loaderTask = loaderTask;
        this.oldCallbacks = callbacks;
    }

    @Override
    public void run() {
        final LauncherModel.Callbacks callbacks = loaderTask.tryGetCallbacks(oldCallbacks);
        if (callbacks != null) {
            callbacks.startBinding();
        }
    }

}
