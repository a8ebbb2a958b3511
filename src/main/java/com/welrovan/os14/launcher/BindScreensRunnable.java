/*
 * Delivers the ordered list of workspace screen ids to the launcher callbacks. It does so only
 * while loaderTask.tryGetCallbacks still returns callbacks for the ones captured at construction.
 * An exception thrown inside bindScreens is reported to the Umeng analytics agent instead of
 * propagating.
 */
package com.welrovan.os14.launcher;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

class BindScreensRunnable implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks oldCallbacks;
    final ArrayList orderedScreens;

    BindScreensRunnable(LauncherModel.LoaderTask loaderTask, LauncherModel.Callbacks callbacks, ArrayList orderedScreenIds) {
        this.loaderTask = loaderTask;
        this.oldCallbacks = callbacks;
        this.orderedScreens = orderedScreenIds;
    }

    @Override
    public void run() {
        final LauncherModel.Callbacks callbacks = loaderTask.tryGetCallbacks(oldCallbacks);
        // A null result means the captured callbacks are no longer usable, so the screens are not
        // bound at all.
        if (callbacks != null) {
            try {
                callbacks.bindScreens(orderedScreens);
            } catch (Exception e) {
                MobclickAgent.reportError(loaderTask.mContext, e);
            }
        }
    }

}
