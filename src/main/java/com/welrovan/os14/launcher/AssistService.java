package com.welrovan.os14.launcher;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound helper of LauncherService's keep-alive: it shares the foreground notification id and then
 * leaves the foreground, so LauncherService stays in the foreground with no notification shown.
 */
public class AssistService extends Service {

    private final LocalBinder mBinder = new LocalBinder();

    /** Hands the bound service to its client. */
    public class LocalBinder extends Binder {
        public AssistService getService() {
            return AssistService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
