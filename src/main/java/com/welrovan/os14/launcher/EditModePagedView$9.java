/*
 * Completion step for a widget preview task: it always removes the task from the running list, and
 * it applies the loaded previews to the page only if the task was not cancelled.
 */
package com.welrovan.os14.launcher;

class EditModePagedView$9 implements AsyncTaskCallback {
    final EditModePagedView this$0;

    EditModePagedView$9(EditModePagedView editModePagedView) {
        this.this$0 = editModePagedView;
    }

    public void run(AppsCustomizeAsyncTask task, AsyncTaskPageData data) {
        this.this$0.mRunningTasks.remove(task);
        if(task.isCancelled()) {
            return;
        }
        this.this$0.onSyncWidgetPageItems(data);
    }
}
