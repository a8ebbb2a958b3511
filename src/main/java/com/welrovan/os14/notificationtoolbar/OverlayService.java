/*
 * Keeps a transparent strip at the top of the screen as an overlay window and turns drags on it
 * into pulling down a notification center view or a control center panel, or into opening search.
 * showViews rebuilds the enabled panels from SettingData, prepares the strip and its touch
 * handling, and posts reattachRunnable, which 1.2 s later adds the strip to the WindowManager and
 * calls reattachToWindow and show on the panels; removeViews undoes this. The panel fields and
 * static instance are shared by the lifecycle callbacks, the strip's touch listener and
 * closeDialogsReceiver, all of which run on the main thread.
 */
package com.welrovan.os14.notificationtoolbar;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.example.search.SearchActivity;
import com.welrovan.controlcenter.ControlCenterPanel;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.umeng.analytics.MobclickAgent;

import rennebex.ScreenshotService;

public class OverlayService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static OverlayService instance = null;
    public NotificationCenterView notificationCenterView;
    public ControlCenterPanel controlCenterPanel;
    public Handler handler;
    /**
     * After showViews this refers to the same view as triggerView; hideViews only hides it and
     * drops the reference, while removal from the window goes through triggerView.
     */
    public View dummyView;
    public View triggerView;
    private WindowManager windowManager;
    /**
     * Per-gesture state of the strip's touch listener, reset on each ACTION_DOWN.
     */
    private boolean searchTriggered;
    private float touchStartX;
    private float touchStartY;
    /**
     * Largest raw Y reached during the current drag; starting it at 0 lets the first move set it.
     */
    private float maxTouchY;

    SharedPreferences preferences;

    /**
     * Removing before adding lets this run on a strip that is already attached as well as on a
     * fresh one. Each step has its own catch, so removeView on a strip not yet in the window
     * throws, is printed, and addView still runs with the parameters set in showViews.
     */
    Runnable reattachRunnable = new Runnable() {
        @Override
        public void run() {
            if (windowManager == null)
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            if (triggerView != null) {
                try {
                    windowManager.removeView(triggerView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    windowManager.addView(triggerView, triggerView.getLayoutParams());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Read once into a local so the null check and the call use the same object.
            final ControlCenterPanel ccp = controlCenterPanel;
            if (ccp != null) {
                ccp.reattachToWindow();
            }

            final NotificationCenterView ncv = notificationCenterView;
            if (ncv != null) {
                ncv.show();
            }
        }
    };

    public OverlayService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Every configuration change removes all overlays, and they are rebuilt only outside
        // landscape, so in landscape there is no strip or panel until a later non-landscape change
        // or start command.
        hideViews(false);

        if (config.orientation != Configuration.ORIENTATION_LANDSCAPE)
            showViews(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        handler = new Handler();

        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // sent by the control centre's screenshots shortcut
            filter.addAction(getPackageName() + ".open_screen_capture_service");
            if (Build.VERSION.SDK_INT >= 33) {
                // The flag overload exists from API 33; RECEIVER_NOT_EXPORTED stops other apps
                // from sending the screenshot action here, while system broadcasts such as
                // ACTION_CLOSE_SYSTEM_DIALOGS still arrive.
                registerReceiver(closeDialogsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(closeDialogsReceiver, filter);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideViews(true);
        instance = null;
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

        // The receiver field is set by its initializer, so unregistering is always attempted; the
        // catch covers the case where registration in onCreate failed.
        if (closeDialogsReceiver != null) {
            try {
                unregisterReceiver(closeDialogsReceiver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a change to the selected controls reloads the panel's shortcuts; other keys in this
        // preferences file are ignored.
        if (key.equals("pref_controls_selected")) {
            if (controlCenterPanel != null) {
                controlCenterPanel.loadShortcuts();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        preferences = getSharedPreferences("pref_control_center_prefernce", MODE_PRIVATE);
        // Runs on every start command; registering the same listener again has no extra effect.
        preferences.registerOnSharedPreferenceChangeListener(this);
        showViews(true);
        // The default result asks the system to restart the service if it is killed, which calls
        // this again with a null intent; the intent is not read here.
        return super.onStartCommand(intent, flags, startId);
    }



    @Override
    public boolean stopService(Intent name) {
        instance = null;
        return super.stopService(name);
    }

    private void hideViews(boolean removeOnly) {
        removeViews();

        try {
            if (windowManager == null)
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            if (dummyView != null) {
                dummyView.setVisibility(View.GONE);
                dummyView = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tears down in the order control center, notification center, strip. All steps share one try,
     * so an exception in one, such as removeView on a strip that reattachRunnable has not yet
     * added, skips the steps after it.
     */
    private void removeViews() {
        try {
            if (windowManager == null)
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            if (controlCenterPanel != null) {
                controlCenterPanel.setVisibility(View.GONE);
                controlCenterPanel.detachFromWindow();
                controlCenterPanel = null;
            }
            if (notificationCenterView != null) {
                notificationCenterView.setVisibility(View.GONE);
                notificationCenterView.release();
                notificationCenterView = null;
            }
            if (triggerView != null) {
                triggerView.setVisibility(View.GONE);
                windowManager.removeView(triggerView);
                triggerView = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * re chooses whether the strip starts VISIBLE or GONE; every call in this file passes true.
     * The panels are created here but only reach the screen when reattachRunnable runs.
     */
    public void showViews(boolean re) {
        removeViews();
        if (SettingData.isEnableNotificationCenter(this)) {
            notificationCenterView = new NotificationCenterView(getApplicationContext());
        }

        if (SettingData.getLauncherControlCenterEnable(this) && controlCenterPanel == null) {
            controlCenterPanel = new ControlCenterPanel(getApplicationContext(), true, true);
        }

        triggerView = new View(this);
        // The strip is what the panels hide while they are open and show again when they close.
        dummyView = triggerView;
        int height = Utilities.pxFromDp(16f, getResources().getDisplayMetrics());

        WindowManager.LayoutParams parameters;
        // TYPE_APPLICATION_OVERLAY is the overlay type required from Android O, and older releases
        // use TYPE_PHONE; either needs the draw-over-other-apps permission, without which addView
        // throws and reattachRunnable only prints the error.
        if (Utilities.ATLEAST_OREO) {
            parameters = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            parameters = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        parameters.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        // Colour 0 is fully transparent, so the strip is invisible but still receives touches.
        triggerView.setBackgroundColor(0);
        triggerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent vent) {
                // Guards against events arriving after removeViews has dropped the strip.
                if (triggerView == null)
                    return false;

                int action = vent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = vent.getRawX();
                        touchStartY = vent.getRawY();
                        maxTouchY = 0;
                        searchTriggered = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float y = vent.getRawY();
                        // my is the downward distance from where the finger went down. The zone
                        // below is chosen by the starting X, not the current one: on a 1080 px
                        // wide strip, a start up to 432 px pulls notifications, up to 648 px arms
                        // search, and anything further right pulls the control center.
                        float my = y - touchStartY;
                        if (maxTouchY < y)
                            maxTouchY = y;
                        // left two fifths pull the notification center, the middle fifth opens search, the rest pulls the control center
                        if (touchStartX <= triggerView.getWidth() / 5f * 2f) {
                            if (notificationCenterView == null || !SettingData.isEnableNotificationCenter(OverlayService.this)) {
                                return true;
                            }

                            notificationCenterView.shown = false;

                            if (notificationCenterView.getVisibility() != View.VISIBLE) {
                                notificationCenterView.setVisibility(View.VISIBLE);
                            }

                            // The panel's top follows the finger: at my = 0 it sits fully above
                            // the screen, at my = height it is fully down. For a 1600 px panel
                            // dragged 400 px, translationY is -1200.
                            notificationCenterView.setTranslationY(-notificationCenterView.getHeight() + my);
                        } else if (touchStartX <= triggerView.getWidth() / 5f * 3f) {
                            // Search is only armed here; whether it launches is decided on
                            // release.
                            searchTriggered = true;
                        } else {
                            if (!SettingData.getLauncherControlCenterEnable(OverlayService.this)) {
                                return true;
                            }

                            if (controlCenterPanel == null) {
                                return true;
                            }
                            if (controlCenterPanel.getVisibility() != View.VISIBLE) {
                                controlCenterPanel.setVisibility(View.VISIBLE);
                            }

                            controlCenterPanel.setTranslationY(-controlCenterPanel.getHeight() + my);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // The control center is settled on every release, whichever zone the drag
                        // used. It opens if its top has come down past a quarter of its height and
                        // the finger ended within an eighth of the height above its lowest point:
                        // for a 1600 px panel, translationY must exceed -1200 and maxTouchY minus
                        // the final Y must be under 200.
                        if (controlCenterPanel != null) {
                            if (controlCenterPanel.getTranslationY() > -controlCenterPanel.getHeight() / 4f * 3f && maxTouchY - vent.getY() < controlCenterPanel.getHeight() / 8f) {
                                controlCenterPanel.setPanelVisible(true);
                            } else {
                                controlCenterPanel.setPanelVisible(false);
                            }
                        }

                        float dx = vent.getX() - touchStartX;
                        float dy = vent.getY() - touchStartY;
                        if (searchTriggered) {
                            // Search needs a mostly downward pull: sideways less than the strip
                            // height and down more than it. With a 44 px strip, dx 20 and dy 300
                            // launches search.
                            if (Math.abs(dx) < triggerView.getHeight() && dy > triggerView.getHeight()) {
                                SearchActivity.launch(OverlayService.this, false, false);
                                MobclickAgent.onEvent(OverlayService.this, "open_search_from_status_middle");
                                searchTriggered = false;
                                // Returning here skips settling the notification center for this
                                // gesture.
                                return true;
                            }
                        }

                        if (notificationCenterView == null) {
                            return true;
                        }

                        // Same open rule as the control center, applied to the notification
                        // center's own height.
                        if (notificationCenterView.getTranslationY() > -notificationCenterView.getHeight() / 4f * 3f && maxTouchY - vent.getY() < notificationCenterView.getHeight() / 8f) {
                            notificationCenterView.setPanelVisible(true);
                        } else {
                            notificationCenterView.setPanelVisible(false);
                        }
                        break;
                }

                return true;
            }
        });

        triggerView.setLayoutParams(parameters);
        if (re) triggerView.setVisibility(View.VISIBLE);
        else triggerView.setVisibility(View.GONE);

        triggerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int key, KeyEvent vent) {
                return false;
            }
        });

        // Dropping any pending reattach means rapid rebuilds attach only the newest strip, once,
        // 1200 ms after the last call.
        handler.removeCallbacks(reattachRunnable);
        handler.postDelayed(reattachRunnable, 1200);
    }

    /**
     * Returns false when no control center panel exists, for example when it is disabled in
     * SettingData.
     */
    public boolean showControlCenter() {
        boolean result = false;

        if (controlCenterPanel != null) {
            if (controlCenterPanel.getVisibility() != View.VISIBLE) {
                controlCenterPanel.setVisibility(View.VISIBLE);
            }
            controlCenterPanel.setPanelVisible(true);
            result = true;
        }

        return result;
    }

    /**
     * The panel is asked to open whenever it exists, but true is returned only when the view
     * currently has a parent.
     */
    public boolean showNotificationCenter() {
        if (notificationCenterView != null) {
            if (notificationCenterView.getVisibility() != View.VISIBLE) {
                notificationCenterView.setVisibility(View.VISIBLE);
            }
            notificationCenterView.setPanelVisible(true);

            ViewParent parents = notificationCenterView.getParent();
            String message = "showNotiCenter: " + parents;
            return parents != null;
        }
        return false;
    }

    BroadcastReceiver closeDialogsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra("reason");
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // Only home or recents closes the panels; other close reasons leave them as they
                // are.
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    if (controlCenterPanel != null)
                        controlCenterPanel.setPanelVisible(false);
                    if (notificationCenterView != null)
                        notificationCenterView.setPanelVisible(false);
                }
            } else if ((context.getPackageName() + ".open_screen_capture_service").equals(action)) {
                // The action is matched against the receiving context's package name, the same
                // prefix used when it was added to the filter.
                startService(new Intent(context, ScreenshotService.class).putExtra("owner", "control center"));
            }
        }
    };

}
