package com.welrovan.os14.launcher;

/**
 * Work of a page's preview loading, run in the background or after it.
 */
interface AsyncTaskCallback {
    void run(AppsCustomizeAsyncTask task, AsyncTaskPageData data);
}
