package com.welrovan.os14.launcher.alive;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

/**
 * A periodic job that wakes the launcher's process now and then, scheduled on the first run.
 */
public class AliveJobService extends JobService {
    private static final int JOB_ID = 1001;
    private static final long PERIOD_MS = 15 * 60 * 1000L;

    /** Schedules the periodic job once; a job already scheduled is kept. */
    public static void startUploadService(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null || scheduler.getPendingJob(JOB_ID) != null) {
            return;
        }
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, AliveJobService.class))
                .setPeriodic(PERIOD_MS)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Running is the whole point: the process is started; there is no work left to finish.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
