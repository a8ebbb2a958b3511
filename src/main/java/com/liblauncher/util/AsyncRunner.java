package com.liblauncher.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs jobs on a shared pool of background threads.
 */
public class AsyncRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable job) {
        EXECUTOR.execute(job);
    }

    /** Runs the job in the background, then the second one on the main thread. */
    public static void execute(final Runnable job, final Runnable onMainThread) {
        EXECUTOR.execute(() -> {
            job.run();
            new Handler(Looper.getMainLooper()).post(onMainThread);
        });
    }

    /** Runs the job in the background, then tells the callback on that same thread. */
    public static void execute(final Runnable job, final ResultCallback callback) {
        EXECUTOR.execute(() -> {
            try {
                job.run();
            } catch (RuntimeException e) {
                callback.back(e.toString(), -1);
                return;
            }
            callback.back(null, 0);
        });
    }
}
