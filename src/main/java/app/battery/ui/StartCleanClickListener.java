/*
 * Click listener that starts a new CleanTask of the given screen on AsyncTask's shared thread
 * pool, so it may run in parallel with other tasks, then dismisses the dialog.
 */
package app.battery.ui;

import android.app.Dialog;
import android.view.View;

class StartCleanClickListener implements View.OnClickListener {

    final CleanScreen outer;

    final Dialog dialog;

    StartCleanClickListener(CleanScreen outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        outer.new CleanTask().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        dialog.dismiss();
    }
}
