/*
 * Background service that owns the overlays and the screenshot capturer and switches capture on
 * and off. Starting or binding with an owner extra marks the service as bound and shows the
 * floating overlay. The toggle button's click calls toggleCapture, and touches on the capture
 * overlay call checkMemory. Stopping hides the overlays, stops the capturer after a short delay
 * and stops the service. The capturing flag and the static bindState decide which of these paths
 * run.
 */
package rennebex;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class ScreenshotService extends Service implements Callback {

    /**
     * Holds -1 before any start or bind with an owner and again after destroy, and 0 once one has
     * happened. stopCapture hides overlays and stops the service only when it is 0.
     */
    public static int bindState = -1;

    private LocalBinder binder = new LocalBinder();
    private boolean capturing = false;
    private OverlayFactory factory;
    private Overlay menuOverlay;
    private Overlay floatingOverlay;
    private Overlay tutorialOverlay;
    private Overlay toolbarOverlay;
    private ScreenshotCapturer capturer = null;
    private Handler handler;
    private Runnable hideRunnable;
    private MediaProjection projection = null;
    private boolean stopping = false;



    @Override
    public void onCreate()
    {
        super.onCreate();
        factory = new OverlayFactory(this);
        // Overlays come from the factory by integer code. The toolbar one must be a
        // ProgressOverlay because hideToolbar casts it, and it gets no callback.
        menuOverlay = factory.createOverlay(1);
        menuOverlay.setCallback(this);
        floatingOverlay = factory.createOverlay(2);
        floatingOverlay.setCallback(this);
        tutorialOverlay = factory.createOverlay(0);
        tutorialOverlay.setCallback(this);
        toolbarOverlay = factory.createOverlay(4);
        capturer = new ScreenshotCapturer(this);
        // Created in onCreate on the main thread, so hideRunnable and other posts run there.
        handler = new Handler();
        hideRunnable = this::hideToolbar;

    }

    /*
    Sets up the bindState via the start Intent
     */

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent, or one without an owner extra, changes nothing.
        if(intent == null)
        {
            return super.onStartCommand(intent, flags, startId);
        }
        String owner = intent.getStringExtra("owner");
        if(owner == null)
        {
            return super.onStartCommand(intent, flags, startId);
        }
        owner.equals("main activity");
        bindState = 0;
        // show removes an attached view first, so repeated starts do not add it twice.
        floatingOverlay.show();
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent)
    {
        if(intent == null)
        {
            return null;
        }
        // Binding without an owner extra returns null, so no binder is handed out and bindState
        // stays as it was.
        String owner = intent.getStringExtra("owner");
        if(owner == null)
        {
            return null;
        }
        owner.equals("main activity");
        bindState = 0;
        return binder;
    }



    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Hiding before closing matters here. hide sets each hidden flag, so the close calls below
        // skip views already removed.
        if(stopping) {
            if(handler != null && hideRunnable != null) {
                handler.removeCallbacks(hideRunnable);
            }
            floatingOverlay.hide();
            menuOverlay.hide();
            capturer.stop();

        }
        bindState = -1;
        menuOverlay.close();
        floatingOverlay.close();
        toolbarOverlay.close();
        if(projection != null) {
            projection.stop();
        }
        projection = null;
    }


    public void toggleCapture()
    {
        if(!capturing) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The preference defaults to true, so the first toggle ever counts as the first run.
            // commit writes false synchronously before the tutorial shows.
            boolean firstRun = prefs.getBoolean("first_running", true);

            if(firstRun)
            {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("first_running", false);
                editor.commit();
            }

            // On the first run only the tutorial is shown and capture does not start; a later
            // toggle starts it.
            if(firstRun)
            {
                tutorialOverlay.show();
                handler.removeCallbacks(hideRunnable);
                hideToolbar();
            }
            else
            {
                // Clears the previous capture before starting a new session, and cancels any
                // pending toolbar hide before hiding the toolbar now.
                capturer.lastCapture = null;
                if(handler != null && hideRunnable != null) {
                    handler.removeCallbacks(hideRunnable);
                    hideToolbar();
                }
                capturing = true;
                stopping = false;
                menuOverlay.show();
                capturer.start();
            }
        }
        else
        {
            stopCapture();
        }
    }


    private void hideToolbar()
    {
        // ProgressOverlay.hide removes the view without a check, so it is only called while the
        // toolbar is shown.
        if(!(((ProgressOverlay) toolbarOverlay).hidden))
        {
            toolbarOverlay.hide();
        }
    }

    /**
     * stops capturing when the used memory exceeds 80% of the maximum heap
     */

    public void checkMemory()
    {
        boolean flag = true;
        long totalMemory = Runtime.getRuntime().totalMemory();
        long totalMaxMemory = Runtime.getRuntime().maxMemory();

        // Multiplying by 1.0 makes the division floating point; with longs it would be 0. For
        // example, 210 MB of a 256 MB limit is about 0.82, so capture stops and a toast is shown.
        // At 200 MB the ratio is 0.78 and a capture is taken.
        if(totalMemory*1.0/totalMaxMemory > 0.8)
        {
            stopCapture();
            flag = false;
            Toast.makeText(this, "out of memory", Toast.LENGTH_SHORT).show();
        }

        if(!flag)
        {
            return;
        }

        capturer.capture();
    }



    private void stopCapture()
    {
        capturing = false;
        // The overlays are hidden only when bound, and both must be attached then, since hide
        // removes without a check.
        if( bindState == 0)
        {
            floatingOverlay.hide();
            menuOverlay.hide();
        }
        // A Handler on the calling thread's looper stops the capturer 50 ms later. stopSelf runs
        // then only if bindState is still 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                capturer.stop();
                if(bindState == 0)
                {
                    stopSelf();
                }

            }
        }, 50);
    }



    /**
     * Empty binder returned from onBind.
     */
    public class LocalBinder extends Binder
    {

    }







}
