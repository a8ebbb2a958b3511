/*
 * Background step for a widget preview task: it waits sleepMs and then loads the page's previews.
 * An interrupted sleep is ignored and loading still runs. If the task was cancelled, the page data
 * is cleaned up even when loading throws.
 */
package com.welrovan.os14.launcher;

class EditModePagedView$8 implements AsyncTaskCallback {
    final int val$sleepMs;
    final EditModePagedView this$0;

    EditModePagedView$8(EditModePagedView editModePagedView, int sleepMs) {
        this.this$0 = editModePagedView;
        this.val$sleepMs = sleepMs;
    }

    public void run(AppsCustomizeAsyncTask task, AsyncTaskPageData data) {
        try {
            try {
                Thread.sleep(this.val$sleepMs);
            }
            catch(Exception ignoredException) {
            }

            this.this$0.loadWidgetPreviewsInBackground(task, data);
        }
        finally {
            if(task.isCancelled()) {
                data.cleanup(true);
            }
        }
    }
}
