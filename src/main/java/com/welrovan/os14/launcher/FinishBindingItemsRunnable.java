/*
 * Ends a workspace bind pass. It tells the still-current callbacks that binding has finished, then
 * clears the loader task's loading-and-binding flag. The long passed to the constructor is not
 * stored.
 */
package com.welrovan.os14.launcher;

class FinishBindingItemsRunnable implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks oldCallbacks;

    FinishBindingItemsRunnable(LauncherModel.LoaderTask loaderTask,
                               LauncherModel.Callbacks callbacks, long t) {
        this.loaderTask = loaderTask;
        this.oldCallbacks = callbacks;
    }

    @Override
    public void run() {
        LauncherModel.Callbacks forceAnimateIcons = loaderTask.tryGetCallbacks(oldCallbacks);
        if (forceAnimateIcons != null) {
            forceAnimateIcons.finishBindingItems(false);
        }

        // Cleared even when the callbacks are gone, so the loader task is not left marked as
        // loading and binding.
        loaderTask.mIsLoadingAndBindingWorkspace = false;
    }
}
