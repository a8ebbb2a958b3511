/*
 * Builds a full-screen control center: it inflates one layout, wires connectivity switches,
 * brightness and volume sliders, a grid of up to eight shortcuts and a music card, and runs the
 * show and hide animations. In floating mode the panel sets itself up as an overlay window, and
 * reattachToWindow and detachFromWindow add it to or remove it from the WindowManager; otherwise
 * it slides within its host. onAttachedToWindow starts a one-second refresh timer, registers a
 * broadcast receiver and a brightness-mode observer, and calls refreshControlState, which binds
 * the music notification service; onDetachedFromWindow undoes each of these. Closing either
 * animates the view up when swipeDismiss is set or broadcasts a close or remove action for other
 * components to handle. Music metadata and playback state arrive through the RemoteController
 * client callbacks once the service is bound.
 */
package com.welrovan.controlcenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.RemoteController;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.common.text.util.CalendarTextUtil;

import com.example.search.AppProvider;
import com.example.search.model.AppInfo2;
import com.welrovan.os14.launcher.R;
import com.welrovan.sidebar.view.SidebarCompatView;
import com.welrovan.sidebar.view.SidebarPanelView;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.liblauncher.util.AsyncRunner;
import com.liblauncher.util.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import controlbar.BrightnessControlView;
import controlbar.BrightnessTotalView;
import controlbar.ControlBarComponentArea;
import controlbar.VolumeAlarmView;
import controlbar.VolumeControlView;
import controlbar.VolumeMediaView;
import controlbar.VolumeRingtoneView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import media.TrackInfo;

import musicplayer.MusicControlView;
import musicplayer.MusicPlayComponentView;

import services.MusicNotificationListenerService;

import settings.AllSupportAudioAppActivity;

import switchbutton.SwitchViewImageView;

import ui.effect.anim.interpolator.PanelInterpolator;

@TargetApi(19)
public class ControlCenterPanel extends FrameLayout implements View.OnClickListener, RemoteController.OnClientUpdateListener {
    /**
     * When set before the panel attaches, this class is bound instead of
     * MusicNotificationListenerService; its binder must still be a
     * MusicNotificationListenerService.LocalBinder, because onServiceConnected casts to that type.
     */
    public static Class musicServiceClass;
    private ImageView brightnessIcon;
    BrightnessTotalView brightnessTotalView;
    CheckBox eyeProtectionBox;
    private CheckBox nightModeBox;
    /**
     * The one animation the panel is running, managed by setCurrentAnimator and cleared when that
     * animation ends.
     */
    private Animator currentAnimator;
    private CheckBox autoBrightnessBox;
    /**
     * Last intent built by a built-in shortcut in handleShortcutClick; each branch assigns it and
     * launches it at once, and it is read only inside the branch that set it.
     */
    private Intent pendingIntent;
    SidebarPanelView sidebarPanelView;
    WindowManager windowManager;
    /**
     * Raw Y of the last action-0 touch event; onTouchEvent measures drag distance from it.
     */
    float touchStartY;
    SidebarCompatView sidebarCompatView;
    private RelativeLayout settingsEntry;
    TextView hintText;
    View divider;
    /**
     * Tells which sidebar singleton initViews fetched: true means sidebarCompatView is set and
     * sidebarPanelView is null, false means the reverse.
     */
    boolean useCompatSidebar;
    ConstraintLayout musicPanel;
    private ImageView albumArt;
    private TextView deviceModelText;
    private TextView songTitleText;
    private TextView artistText;
    SeekBar musicProgressBar;
    SeekBar musicVolumeBar;
    TextView elapsedText;
    private TextView durationText;
    private ImageView musicAppButton;
    private ImageView playPauseButton;
    /**
     * Mirrors the last playback state handled in onClientPlaybackStateUpdate, and is reset to
     * false when onClientChange clears the card.
     */
    boolean isPlaying;
    private ConstraintLayout contentLayer;
    private ImageView appLauncherButton;
    ConstraintLayout mainLayout;
    ConstraintLayout controlsLayout;
    ConstraintLayout lowerLayout;
    private BroadcastReceiver screenReceiver;
    private SwitchViewImageView lockSwitch;
    /**
     * Set in onServiceConnected and null until the service binds; onDetachedFromWindow checks it
     * before removing this listener.
     */
    MusicNotificationListenerService musicService;
    private SwitchViewImageView bluetoothSwitch;
    RemoteController remoteController;
    private SwitchViewImageView wifiSwitch;
    /**
     * Created fresh in each onAttachedToWindow and cancelled on detach; a cancelled Timer cannot
     * schedule again, so every attach needs a new instance.
     */
    private Timer refreshTimer;
    private SwitchViewImageView rotationSwitch;
    /**
     * Receives the what=0 message that the refresh timer sends every second; sendMessage carries
     * it from the timer thread to the handler's looper.
     */
    private Handler handler;
    private SwitchViewImageView flashSwitch;
    /**
     * Duration in milliseconds from the latest metadata, or -1 when the editor has none.
     */
    Long musicDuration;
    CheckBox notDisturbBox;
    private ConstraintLayout shortcutRowOne;
    private ConstraintLayout expandButton;
    private ConstraintLayout shortcutRowTwo;
    private View contentBackdrop;
    private ImageView shortcutIcon1;
    private ControlBarComponentArea controlBarArea;
    private ImageView shortcutIcon2;
    VolumeControlView volumeControl;
    private ImageView shortcutIcon3;
    BrightnessControlView brightnessControl;
    private ImageView shortcutIcon4;
    MusicControlView musicControl;
    private ImageView shortcutIcon5;
    private ImageView settingsButton;
    private ImageView shortcutIcon6;
    private View settingsHint;
    private ImageView shortcutIcon7;
    private VolumeRingtoneView ringtoneVolumeView;
    private ImageView shortcutIcon8;
    VolumeMediaView mediaVolumeView;
    AppProvider appContext;
    private VolumeAlarmView alarmVolumeView;
    ImageView ringtoneIcon;
    ImageView mediaIcon;
    private Camera flashCamera;
    ImageView alarmIcon;
    /**
     * The eight shortcut views in grid order. Index i shows enabledItems.get(i), and
     * handleShortcutClick and toggleFlashlight index into it with that same position.
     */
    ImageView[] shortcutIcons;
    private Intent musicServiceIntent = null;
    /**
     * Non-null means a bind was made; refreshControlState binds only while it is null, and
     * onDetachedFromWindow resets it.
     */
    private ServiceConnection musicServiceConnection = null;
    /**
     * Every app the AppProvider reports, plus the five built-in pseudo-shortcuts that
     * loadShortcuts inserts.
     */
    private ArrayList<AppInfo2> allShortcuts = new ArrayList<>();
    /**
     * Shortcuts chosen in preferences, in the order of the saved keys. Positions match
     * shortcutIcons and the cc_shortcut_N ids handled in onClick.
     */
    private ArrayList<AppInfo2> enabledItems = new ArrayList<>();
    /**
     * When true, onDetachedFromWindow broadcasts the dark-mode change action.
     */
    boolean darkModeEnabled = false;
    /**
     * True when the panel is its own overlay window. It selects the window params, the sideways
     * slide animations, the blurred backdrop and which close broadcast is sent.
     */
    private boolean floatingMode = false;
    /**
     * Set only by the three-argument constructor. It switches closing and touch handling to the
     * drag-up-to-hide behaviour of setPanelVisible and onTouchEvent.
     */
    public boolean swipeDismiss = false;
    /**
     * Set true by animateIn and false by createHideAnimator, before either animation has run;
     * isShowing() returns it.
     */
    private boolean isShowing = false;
    // Keeps the auto-brightness box in sync with the system setting
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            try {
                // Updates the box only on API 23 and later, and only when the app may write system
                // settings; on older releases the box keeps the value read in initViews. A mode
                // value of 1 checks the box and any other value unchecks it.
                if (Build.VERSION.SDK_INT >= 23 && Settings.System.canWrite(ControlCenterPanel.this.getContext())) {
                    if (Settings.System.getInt(ControlCenterPanel.this.getContext().getContentResolver(), "screen_brightness_mode") == 1) {
                        ControlCenterPanel.this.autoBrightnessBox.setChecked(true);
                    } else {
                        ControlCenterPanel.this.autoBrightnessBox.setChecked(false);
                    }
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                ControlCenterPanel.this.autoBrightnessBox.setChecked(false);
            }
        }
    };
    Context context;
    private LayoutInflater inflater;

    /**
     * Returns true when the item at index is one of the five built-in pseudo-shortcuts, each
     * identified by a ComponentName made of this package and a fixed class string, and false for a
     * real app. With launch false it only classifies, which loadShortcuts uses to pick icons; with
     * launch true it also carries out the action. The index must lie within enabledItems.
     */
    private boolean handleShortcutClick(int index, boolean launch) {
        AppInfo2 item = this.enabledItems.get(index);
        // Flashlight: toggled in place without closing the panel, and only if the device reports a
        // camera flash feature.
        if (item.intent.getComponent().toString().equals((new ComponentName(this.getContext().getPackageName(), "controlCenterFlashLight")).toString())) {
            if (launch && this.getContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                try {
                    this.toggleFlashlight(index);
                } catch (Exception e) {
                    // Any failure to open or drive the camera releases a half-open camera so the
                    // next toggle starts from nothing, then broadcasts this package's
                    // camera-permission request action for another component to handle.
                    Camera camera = this.flashCamera;
                    if (camera != null) {
                        camera.stopPreview();
                        this.flashCamera.release();
                        this.flashCamera = null;
                    }

                    Intent requestPermission = new Intent(this.context.getPackageName() + ".request_camera_permisson");
                    this.context.sendBroadcast(requestPermission);
                }
            }

            return true;
        }

        // Clock: opens the alarms screen. A missing handler is ignored, and the panel closes
        // either way.
        if (item.intent.getComponent().toString().equals((new ComponentName(this.getContext().getPackageName(), "controlCenterClock")).toString())) {
            if (launch) {
                this.pendingIntent = new Intent("android.intent.action.SHOW_ALARMS");
                if (this.pendingIntent != null) {
                    this.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        this.getContext().startActivity(this.pendingIntent);
                    } catch (Exception e) {
                    }
                }

                this.closePanel();
            }

            return true;
        }

        // Calculator: there is no fixed intent, so it scans installed packages for one whose
        // lowercased name contains "calcul" and that has a launch intent; the first match in
        // getInstalledPackages order wins. If none matches, nothing starts but the panel still
        // closes.
        if (item.intent.getComponent().toString().equals((new ComponentName(this.getContext().getPackageName(), "controlCenterCalculator")).toString())) {
            if (launch) {
                Intent calculatorIntent = null;
                PackageManager packageManager = this.getContext().getPackageManager();
                for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
                    if (!packageInfo.packageName.toString().toLowerCase(Locale.ENGLISH).contains("calcul")) {
                        continue;
                    }

                    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageInfo.packageName.toString());
                    if (launchIntent != null) {
                        launchIntent.addCategory("android.intent.category.LAUNCHER");
                        launchIntent.setFlags(270532608);
                    }

                    if (launchIntent != null) {
                        calculatorIntent = launchIntent;
                        break;
                    }
                }

                this.pendingIntent = calculatorIntent;
                if (calculatorIntent != null) {
                    // setFlags replaces the flags set during the search, so the launch uses only
                    // the new-task flag.
                    calculatorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        this.getContext().startActivity(this.pendingIntent);
                    } catch (Exception e) {
                    }
                }

                this.closePanel();
            }

            return true;
        }

        // Camera: starts the still-image capture action and closes the panel.
        if (item.intent.getComponent().toString().equals((new ComponentName(this.getContext().getPackageName(), "controlCenterCamera")).toString())) {
            if (launch) {
                this.pendingIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                if (this.pendingIntent != null) {
                    this.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        this.getContext().startActivity(this.pendingIntent);
                    } catch (Exception e) {
                    }
                }

                this.closePanel();
            }

            return true;
        }

        // Screenshots: broadcasts this package's screen-capture action and, unlike the clock,
        // calculator and camera branches, leaves the panel open.
        if (item.intent.getComponent().toString().equals((new ComponentName(this.getContext().getPackageName(), "controlCenterScreenShots")).toString())) {
            if (launch) {
                Intent captureIntent = new Intent(this.getContext().getPackageName() + ".open_screen_capture_service");
                this.getContext().sendBroadcast(captureIntent);
            }

            return true;
        }

        // Not a built-in, so onClick launches the item's own intent.
        return false;
    }

    // Whether the current time lies in the configured start/end range; the range may wrap past midnight
    static boolean isInTimeRange(ControlCenterPanel panel) {
        // Both preference times must be hour:minute text with at least two colon-separated parts,
        // or parsing throws. When the end is after the start, the range is start <= now < end, so
        // 08:00–17:00 holds at 12:30. Otherwise the range wraps midnight and means now >= start or
        // now < end: 22:00–06:00 holds at 23:15 and 05:59 but not at 07:00. Equal start and end
        // give false.
        String startTime = Utils.PrefsUtils.getProtectionStartTime(panel.getContext());
        String endTime = Utils.PrefsUtils.getProtectionEndTime(panel.getContext());
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        String[] startParts = startTime.split(":");
        int startHour = Integer.valueOf(startParts[0]);
        int startMinute = Integer.valueOf(startParts[1]);
        String[] endParts = endTime.split(":");
        int endHour = Integer.valueOf(endParts[0]);
        int endMinute = Integer.valueOf(endParts[1]);
        return panel.isTimeAfter(startHour, startMinute, endHour, endMinute)
                ? !panel.isTimeAfter(hour, minute, startHour, startMinute) && panel.isTimeAfter(hour, minute, endHour, endMinute)
                : (startHour != endHour || startMinute != endMinute)
                && (!panel.isTimeAfter(hour, minute, startHour, startMinute) || panel.isTimeAfter(hour, minute, endHour, endMinute));
    }

    // True when secondHour:secondMinute is later than firstHour:firstMinute
    private boolean isTimeAfter(int firstHour, int firstMinute, int secondHour, int secondMinute) {
        // Strict comparison: 10:30 against 10:30 is false, while 10:30 against 10:31 or 11:00 is
        // true. Hours are compared first, and minutes only break a tie.
        if (secondHour > firstHour) {
            return true;
        } else {
            return firstHour == secondHour && secondMinute > firstMinute;
        }
    }

    /**
     * True only when this package is among the enabled notification listeners; refreshControlState
     * binds the music service only in that case.
     */
    final boolean isNotificationListenerEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Handles back. If any of the three secondary sections is visible, it returns to the main
     * layout; only when none of them is visible does it close the panel. The first back press
     * therefore collapses and the second closes.
     */
    final void collapseOrClose() {
        if (this.lowerLayout.getVisibility() != VISIBLE && this.controlsLayout.getVisibility() != VISIBLE && this.musicPanel.getVisibility() != VISIBLE) {
            this.closePanel();
        } else {
            this.mainLayout.setVisibility(VISIBLE);
            this.controlsLayout.setVisibility(GONE);
            this.lowerLayout.setVisibility(GONE);
            this.musicPanel.setVisibility(GONE);
        }
    }

    /**
     * With swipeDismiss the panel hides itself by animation. Otherwise it broadcasts instead: the
     * service-close action when in floating mode with the control-center preference on, and the
     * remove-panel action in all other cases.
     */
    final void closePanel() {
        if (this.swipeDismiss) {
            this.setPanelVisible(false);
        } else {
            boolean controlCenterEnabled = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_enable_control_center", false);
            Intent closeIntent = this.floatingMode && controlCenterEnabled ? new Intent(this.context.getPackageName() + ".service_close_control_center") : new Intent(this.context.getPackageName() + ".remove_control_center_panel");
            this.context.sendBroadcast(closeIntent);
        }
    }

    /**
     * Formats milliseconds as minutes:seconds and pads a single-character part with a leading
     * zero; minutes are not folded into hours. For 125000 ms totalSeconds is 125, giving 2 and 5
     * and the text 02:05, while 3725000 ms gives 62:05. Any leftover below a second is truncated.
     */
    final String formatDuration(long millis) {
        StringBuilder builder = new StringBuilder();
        long totalSeconds = millis / 1000L;
        String seconds = CalendarTextUtil.format(builder, (int) (totalSeconds % 60L), "");
        String minutes = CalendarTextUtil.format(new StringBuilder(), (int) (totalSeconds / 60L), "");
        if (minutes.length() == 1) {
            minutes = CalendarTextUtil.concat("0", minutes);
        }

        if (seconds.length() == 1) {
            seconds = CalendarTextUtil.concat("0", seconds);
        }

        return CalendarTextUtil.concat(minutes, ":", seconds);
    }

    /**
     * Shows textRes in a small popup anchored to the expand button and dismisses it after two
     * seconds. It appears at the top, 200 dp wide, for state-change hints, or at the bottom,
     * offset 100 px in both cases. Any failure, such as having no window to attach to, is
     * swallowed.
     */
    final void showHintToast(int textRes, boolean onTop) {
        try {
            final PopupWindow popupWindow = new PopupWindow(this.context);
            TextView hintView = (TextView) LayoutInflater.from(this.context).inflate(R.layout.control_center_hint, this.expandButton, false);
            if (onTop) {
                hintView.setWidth(Utils.SystemHelper.dpToPx(200.0F, this.getResources().getDisplayMetrics()));
            }

            hintView.setText(textRes);
            hintView.setTextColor(-1);
            popupWindow.setContentView(hintView);
            if (onTop) {
                popupWindow.showAtLocation(this.expandButton, Gravity.TOP, 0, 100);
            } else {
                popupWindow.showAtLocation(this.expandButton, Gravity.BOTTOM, 0, 100);
            }

            this.expandButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        popupWindow.dismiss();
                    } catch (Exception e) {
                    }
                }
            }, 2000L);
        } catch (Exception e) {
        }
    }

    /**
     * Runs one animator at a time. A repeat call with the same animator is ignored, and a
     * different one cancels the running animation first, so show and hide do not overlap. The
     * added end listener clears the slot once the new animation finishes.
     */
    public void setCurrentAnimator(Animator animator) {
        Animator previous = this.currentAnimator;
        if (previous == animator) {
            return;
        }

        if (previous != null) {
            previous.cancel();
            this.currentAnimator = null;
        }

        this.currentAnimator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes every listener on the stored animator, the caller's included, so a
                // reused animator would start again with none attached.
                ControlCenterPanel.this.currentAnimator.removeAllListeners();
                ControlCenterPanel.this.currentAnimator = null;
            }
        });
        this.currentAnimator.start();
    }

    /**
     * Slides the whole view vertically in swipe-dismiss mode. Showing moves translationY back to
     * 0; hiding moves it up by the view's own height and sets it invisible when the animation
     * ends.
     */
    public void setPanelVisible(boolean show) {
        ViewPropertyAnimator animator;
        Animator.AnimatorListener listener;
        if (show) {
            Context panelContext = this.getContext();
            if (panelContext != null) {
                try {
                    // Analytics event. Any exception or error it throws is swallowed, so tracking
                    // cannot stop the panel from showing.
                    MobclickAgent.onEvent(panelContext, "open_control_center_from_status_right");
                } catch (Exception | Error e) {
                }
            }

            // Shows only when the configuration orientation is 1; otherwise it returns before
            // changing visibility.
            if (this.getContext().getResources().getConfiguration().orientation != 1) {
                return;
            }

            this.setVisibility(View.VISIBLE);
            animator = this.animate().translationY(0.0F);
            listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            };
        } else {
            // Skips the hide when the visibility is already 4.
            if (this.getVisibility() == 4) {
                return;
            }

            animator = this.animate().translationY((float) (-this.getHeight()));
            listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ControlCenterPanel.this.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            };
        }

        animator.setListener(listener).start();
    }

    /**
     * Opens the camera lazily and keeps it open while the torch is on; turning the torch off
     * releases it. From flash mode off it switches to torch, sets a preview texture and starts the
     * preview. From torch it stops the preview and releases the camera. Any other mode changes
     * nothing. Exceptions propagate to handleShortcutClick, which releases the camera and
     * broadcasts the permission request.
     */
    public void toggleFlashlight(int index) {
        if (flashCamera == null) {
            flashCamera = Camera.open();
        }

        Camera.Parameters parameters = flashCamera.getParameters();
        if ("off".equals(parameters.getFlashMode())) {
            Camera.Parameters torchParameters = flashCamera.getParameters();
            torchParameters.setFlashMode("torch");
            flashCamera.setParameters(torchParameters);

            try {
                // A throwaway SurfaceTexture gives the preview a target. An IOException here is
                // only logged, and startPreview still runs.
                flashCamera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e) {
                e.printStackTrace();
            }

            flashCamera.startPreview();
            shortcutIcons[index].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.cc_flashlight_on));
        } else if ("torch".equals(parameters.getFlashMode())) {
            flashCamera.getParameters().setFlashMode("off");
            flashCamera.stopPreview();
            flashCamera.release();
            flashCamera = null;
            shortcutIcons[index].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.cc_flashlight_off));
        }
    }

    /**
     * Rebuilds enabledItems from the saved keys and refreshes the eight icons, so it must run
     * after initViews has found the shortcut rows and icons. When the application is an
     * AppProvider, the app list is cloned and the built-ins are inserted; otherwise allShortcuts
     * keeps whatever it already held.
     */
    public void loadShortcuts() {
        this.enabledItems.clear();
        if (this.getContext().getApplicationContext() instanceof AppProvider) {
            if (!this.allShortcuts.isEmpty()) {
                this.allShortcuts.clear();
            }

            this.appContext = (AppProvider) this.getContext().getApplicationContext();
            // ArrayList.clone is shallow: the list is new, but the AppInfo2 objects are shared
            // with the provider.
            this.allShortcuts = (ArrayList) this.appContext.getAllApps().clone();
            AppInfo2 flashlight = new AppInfo2();
            flashlight.intent = new Intent();
            flashlight.intent.setComponent(new ComponentName(this.getContext().getPackageName(), "controlCenterFlashLight"));
            flashlight.label = this.getResources().getString(R.string.cc_flashlight);
            flashlight.icon = this.getResources().getDrawable(R.drawable.cc_flashlight_off);
            // Each built-in is added only if the list does not already contain an equal item, as
            // AppInfo2's equals decides.
            if (!this.allShortcuts.contains(flashlight)) {
                this.allShortcuts.add(0, flashlight);
            }

            AppInfo2 calculator = new AppInfo2();
            calculator.intent = new Intent();
            calculator.intent.setComponent(new ComponentName(this.getContext().getPackageName(), "controlCenterCalculator"));
            calculator.label = this.getResources().getString(R.string.cc_calculator);
            calculator.icon = this.getResources().getDrawable(R.drawable.cc_shortcut_calculator);
            if (!this.allShortcuts.contains(calculator)) {
                this.allShortcuts.add(1, calculator);
            }

            AppInfo2 camera = new AppInfo2();
            camera.intent = new Intent();
            camera.intent.setComponent(new ComponentName(this.getContext().getPackageName(), "controlCenterCamera"));
            camera.label = this.getResources().getString(R.string.cc_camera);
            camera.icon = this.getResources().getDrawable(R.drawable.cc_shortcut_camera);
            if (!this.allShortcuts.contains(camera)) {
                this.allShortcuts.add(2, camera);
            }

            AppInfo2 clock = new AppInfo2();
            clock.intent = new Intent();
            clock.intent.setComponent(new ComponentName(this.getContext().getPackageName(), "controlCenterClock"));
            clock.label = this.getResources().getString(R.string.cc_clock);
            clock.icon = this.getResources().getDrawable(R.drawable.cc_shortcut_clock);
            if (!this.allShortcuts.contains(clock)) {
                // The insertion indices interact. With all five missing, the order becomes
                // flashlight, clock, calculator, camera, screenshots: the clock goes in at 1 ahead
                // of the calculator and camera, and screenshots lands at 4 after them.
                this.allShortcuts.add(1, clock);
            }

            AppInfo2 screenshots = new AppInfo2();
            screenshots.intent = new Intent();
            screenshots.intent.setComponent(new ComponentName(this.getContext().getPackageName(), "controlCenterScreenShots"));
            screenshots.label = this.getResources().getString(com.welrovan.os14.launcher.R.string.cc_screenshots);
            screenshots.icon = this.getResources().getDrawable(com.welrovan.os14.launcher.R.drawable.cc_shortcut_screenshots);
            if (!this.allShortcuts.contains(screenshots)) {
                this.allShortcuts.add(4, screenshots);
            }
        }

        // Order follows the semicolon-separated key string, and each key is compared with the
        // toString form of an item's ComponentName. A key matching several items adds them all; an
        // unknown key adds nothing.
        for (String shortcutKey : Utils.ControlCenterPrefs.getShortcutKeys(this.getContext()).split(";")) {
            for (AppInfo2 shortcut : this.allShortcuts) {
                if (shortcut.intent.getComponent().toString().equals(shortcutKey)) {
                    this.enabledItems.add(shortcut);
                }
            }
        }

        // Zero items hide both rows, one to four show only the first row, and five or more show
        // both.
        if (this.enabledItems.size() <= 0) {
            this.shortcutRowOne.setVisibility(View.GONE);
            this.shortcutRowTwo.setVisibility(View.GONE);
        } else if (this.enabledItems.size() > 4) {
            this.shortcutRowOne.setVisibility(View.VISIBLE);
            this.shortcutRowTwo.setVisibility(View.VISIBLE);
        } else {
            this.shortcutRowOne.setVisibility(View.VISIBLE);
            this.shortcutRowTwo.setVisibility(View.GONE);
        }

        // Rebuilt on every call; handleShortcutClick and toggleFlashlight need it to exist before
        // the first tap.
        this.shortcutIcons = new ImageView[]{this.shortcutIcon1, this.shortcutIcon2, this.shortcutIcon3, this.shortcutIcon4, this.shortcutIcon5, this.shortcutIcon6, this.shortcutIcon7, this.shortcutIcon8};

        for (int position = 0; position < this.enabledItems.size(); ++position) {
            // Only the first eight items have a view, so the method stops at position 8 and leaves
            // any extra items unshown.
            if (position > 7) {
                return;
            }

            this.shortcutIcons[position].setOnClickListener(this);
            ImageView iconView;
            Drawable background;
            // Built-ins get their icon as the background. Real apps get their icon as the image,
            // over a common app background.
            if (this.handleShortcutClick(position, false)) {
                // The flashlight icon reflects the torch state. It is read from the held camera if
                // one is open, probed in the background if camera permission is granted, and shown
                // as off otherwise.
                if (this.enabledItems.get(position).intent.getComponent() != null && this.enabledItems.get(position).intent.getComponent().equals(new ComponentName(this.getContext().getPackageName(), "controlCenterFlashLight"))) {
                    Camera camera = this.flashCamera;
                    if (camera == null) {
                        if (ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") == 0) {
                            final Drawable[] flashIcon = new Drawable[1];
                            final int index = position;
                            // The off icon is set at once so the tile is not blank while the probe
                            // runs.
                            this.shortcutIcons[position].setBackgroundDrawable(this.getResources().getDrawable(R.drawable.cc_flashlight_off));
                            // Reads the torch state in the background, then shows the matching icon
                            AsyncRunner.execute(new Runnable() {
                                // Opens the camera briefly just to read the flash mode, then
                                // releases it. Any failure, including a camera already in use,
                                // falls back to the off icon. The result reaches the callback
                                // through the one-element array.
                                @Override
                                public void run() {
                                    try {
                                        ControlCenterPanel.this.flashCamera = Camera.open();
                                        if ("off".equals(ControlCenterPanel.this.flashCamera.getParameters().getFlashMode())) {
                                            flashIcon[0] = ControlCenterPanel.this.getResources().getDrawable(R.drawable.cc_flashlight_off);
                                        } else {
                                            flashIcon[0] = ControlCenterPanel.this.getResources().getDrawable(R.drawable.cc_flashlight_on);
                                        }

                                        ControlCenterPanel.this.flashCamera.release();
                                        ControlCenterPanel.this.flashCamera = null;
                                    } catch (Exception e) {
                                        flashIcon[0] = ControlCenterPanel.this.getResources().getDrawable(R.drawable.cc_flashlight_off);
                                    }
                                }
                            }, new ResultCallback() {
                                @Override
                                public void back(String message, int code) {
                                    // Uses the captured index rather than position, because the
                                    // loop has moved on by the time this runs.
                                    ControlCenterPanel.this.shortcutIcons[index].setBackgroundDrawable(flashIcon[0]);
                                }
                            });
                            continue;
                        }

                        iconView = this.shortcutIcons[position];
                    } else {
                        // A camera is already held, as it is while the torch is on, so its current
                        // flash mode picks the icon directly.
                        try {
                            Drawable stateIcon = "off".equals(camera.getParameters().getFlashMode())
                                    ? this.getResources().getDrawable(R.drawable.cc_flashlight_off) : this.getResources().getDrawable(R.drawable.cc_flashlight_on);
                            this.shortcutIcons[position].setBackgroundDrawable(stateIcon);
                            continue;
                        } catch (Exception e) {
                            // If reading the parameters fails, it falls through to the off icon
                            // below.
                            iconView = this.shortcutIcons[position];
                        }
                    }

                    background = this.getResources().getDrawable(R.drawable.cc_flashlight_off);
                } else {
                    iconView = this.shortcutIcons[position];
                    background = this.enabledItems.get(position).icon;
                }
            } else {
                this.shortcutIcons[position].setImageDrawable(this.enabledItems.get(position).icon);
                iconView = this.shortcutIcons[position];
                background = this.getResources().getDrawable(R.drawable.cc_shortcut_app_bg);
            }

            iconView.setBackgroundDrawable(background);
        }
    }

    /**
     * Dispatches clicks. On devices matching a brand check with a system version above 10, it
     * first reads an app-op mode by reflection; if that mode is not allowed and another app's task
     * is on top, it warns that background popups must be permitted, and the click still proceeds.
     * Built-in shortcuts, music actions with a chosen player, the cover and the expand button
     * return early. The other handled ids close the panel afterwards, and unknown ids do nothing.
     */
    @Override
    public void onClick(View view) {
        boolean opAllowed;
        // MIUI-specific app op check through reflection
        if (TextUtils.equals("Xiaomi", Build.BRAND) && Utils.SystemHelper.getMiuiVersion() > 10) {
            AppOpsManager appOpsManager = (AppOpsManager) this.getContext().getSystemService("appops");

            try {
                opAllowed = ((Integer) appOpsManager.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class)
                        .invoke(appOpsManager, Integer.valueOf(10021), Integer.valueOf(android.os.Process.myUid()),
                                this.getContext().getPackageName())).intValue() == 0;
            } catch (Exception e) {
                Log.e("controlCenterPanel", "not support");
                // A reflection failure counts as not allowed, which only adds the warning.
                opAllowed = false;
            }
        } else {
            opAllowed = true;
        }

        if (!opAllowed) {
            String packageName = this.getContext().getPackageName();
            // getRunningTasks(1) returns the top task, and the warning is skipped when that task
            // belongs to this package.
            String topPackageName = ((ActivityManager) this.getContext().getSystemService("activity")).getRunningTasks(1).get(0).topActivity.getPackageName();
            if (!(!TextUtils.isEmpty(topPackageName) && topPackageName.equals(packageName))) {
                Toast.makeText(this.getContext(), R.string.cc_allow_background_popup, Toast.LENGTH_LONG).show();
            }
        }

        int id = view.getId();

        // Any exception inside the dispatch ends the click silently, without closing the panel.
        try {
            if (id == R.id.cc_settings_button) {
                Intent settingsIntent = new Intent();
                Uri.Builder builder = new Uri.Builder();
                // Uses this package name as the scheme and launcher_setting as the authority, and
                // limits the intent to this package so only one of its activities can receive it.
                // The extras name the control-center preference key.
                builder.authority("launcher_setting").scheme(this.getContext().getPackageName());
                settingsIntent.setData(builder.build());
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingsIntent.setPackage(this.getContext().getPackageName());
                settingsIntent.putExtra("extra_goto_key", "pref_control_center");
                settingsIntent.putExtra("extra_is_control_setting", true);
                Utils.SystemHelper.startActivitySafely(this.getContext(), settingsIntent);
                // Opening settings from here clears the stored settings-hint flag.
                Utils.ControlCenterPrefs.setHintShown(this.context, Boolean.FALSE);
            } else if (id == R.id.cc_expand_button) {
                this.showHintToast(R.string.cc_expand_hint, false);
                return;
            } else if (id == R.id.cc_shortcut_1) {
                // Built-in shortcuts are handled and return without reaching the closePanel at the
                // end; the ones that should close call closePanel themselves.
                if (this.handleShortcutClick(0, true)) {
                    return;
                }

                Utils.SystemHelper.startActivitySafely(this.getContext(), this.enabledItems.get(0).intent);
            } else if (id == R.id.cc_shortcut_2) {
                if (this.handleShortcutClick(1, true)) {
                    return;
                }

                Utils.SystemHelper.startActivitySafely(this.getContext(), this.enabledItems.get(1).intent);
            } else if (id == R.id.cc_shortcut_3) {
                if (this.handleShortcutClick(2, true)) {
                    return;
                }

                Utils.SystemHelper.startActivitySafely(this.getContext(), this.enabledItems.get(2).intent);
            } else if (id == R.id.cc_shortcut_4) {
                if (this.handleShortcutClick(3, true)) {
                    return;
                }

                Utils.SystemHelper.startActivitySafely(this.getContext(), this.enabledItems.get(3).intent);
            } else if (id == R.id.cc_shortcut_5) {
                if (this.handleShortcutClick(4, true)) {
                    return;
                }

                Utils.SystemHelper.startActivitySafely(this.getContext(), this.enabledItems.get(4).intent);
            } else if (id == R.id.cc_shortcut_6) {
                if (this.handleShortcutClick(5, true)) {
                    return;
                }

                Utils.SystemHelper.startActivitySafely(this.getContext(), this.enabledItems.get(5).intent);
            } else if (id == R.id.cc_shortcut_7) {
                if (this.handleShortcutClick(6, true)) {
                    return;
                }

                Utils.SystemHelper.startActivitySafely(this.getContext(), this.enabledItems.get(6).intent);
            } else if (id == R.id.cc_shortcut_8) {
                if (this.handleShortcutClick(7, true)) {
                    return;
                }

                Utils.SystemHelper.startActivitySafely(this.getContext(), this.enabledItems.get(7).intent);
            } else if (id == R.id.cc_music_previous) {
                // With a saved player package, this sends the media key code to that player
                // through MusicPlayComponentView and keeps the panel open. With none, it opens the
                // chooser of supported audio apps and closes the panel.
                if (Utils.PrefsUtils.getStringPref(this.context, "control_center_music_player", null) != null) {
                    MusicPlayComponentView.openPlayer(88);
                    return;
                }

                Intent chooserIntent = new Intent(this.context, AllSupportAudioAppActivity.class);
                chooserIntent.putExtra("isOpenByCenter", true);
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(chooserIntent);
            } else if (id == R.id.cc_music_play_pause) {
                if (Utils.PrefsUtils.getStringPref(this.context, "control_center_music_player", null) != null) {
                    MusicPlayComponentView.openPlayer(85);
                    return;
                }

                Intent chooserIntent = new Intent(this.context, AllSupportAudioAppActivity.class);
                chooserIntent.putExtra("isOpenByCenter", true);
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(chooserIntent);
            } else if (id == R.id.cc_music_next) {
                if (Utils.PrefsUtils.getStringPref(this.context, "control_center_music_player", null) != null) {
                    MusicPlayComponentView.openPlayer(87);
                    return;
                }

                Intent chooserIntent = new Intent(this.context, AllSupportAudioAppActivity.class);
                chooserIntent.putExtra("isOpenByCenter", true);
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(chooserIntent);
            } else if (id == R.id.cc_music_cover) {
                // The cover opens the saved player app, and launchApp closes the panel itself on
                // success. Without a saved player it opens the chooser, as the transport buttons
                // do.
                String playerPackage = Utils.PrefsUtils.getStringPref(this.context, "control_center_music_player", null);
                if (playerPackage != null) {
                    this.launchApp(playerPackage);
                    return;
                }

                Intent chooserIntent = new Intent(this.context, AllSupportAudioAppActivity.class);
                chooserIntent.putExtra("isOpenByCenter", true);
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(chooserIntent);
            } else {
                return;
            }

            // Reached only by the settings button, real-app shortcuts and the chooser paths.
            this.closePanel();
        } catch (Exception e) {
        }
    }

    /**
     * The two-argument form leaves swipeDismiss false, so initViews attaches the drag listener to
     * the content layer and closing goes through broadcasts.
     */
    public ControlCenterPanel(Context context, boolean floatingMode) {
        super(context);
        this.floatingMode = floatingMode;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.inflater.inflate(R.layout.control_center_panel, this);
        this.initViews();
    }

    /**
     * Looks up every view, loads the current system and preference state into them, and attaches
     * listeners. A constructor calls it once after inflation. Order matters, because loadShortcuts
     * and updateBackground at the end use views found earlier.
     */
    private void initViews() {
        this.windowManager = (WindowManager) this.getContext().getSystemService("window");
        // Floating mode builds overlay window params whose window type depends on the API level,
        // and from API 28 also sets a cutout mode. reattachToWindow later passes these params to
        // addView.
        if (this.floatingMode) {
            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= 26) {
                params = new WindowManager.LayoutParams(-1, -1, 2038, 256, -3);
            } else {
                params = new WindowManager.LayoutParams(-1, -1, 2002, 256, -3);
            }

            if (Build.VERSION.SDK_INT >= 28) {
                params.layoutInDisplayCutoutMode = 1;
            }

            this.setSystemUiVisibility(1536);
            this.setLayoutParams(params);
        }

        this.contentLayer = (ConstraintLayout) this.findViewById(R.id.cc_content_layer);
        this.mainLayout = (ConstraintLayout) this.findViewById(R.id.cc_main_layout);
        this.settingsButton = (ImageView) this.findViewById(R.id.cc_settings_button);
        this.settingsHint = this.findViewById(R.id.cc_settings_hint);
        this.controlsLayout = (ConstraintLayout) this.findViewById(R.id.cc_controls_layout);
        this.lowerLayout = (ConstraintLayout) this.findViewById(R.id.cc_lower_layout);
        this.lockSwitch = (SwitchViewImageView) this.findViewById(R.id.cc_switch_airplane);
        this.bluetoothSwitch = (SwitchViewImageView) this.findViewById(R.id.cc_switch_bluetooth);
        this.wifiSwitch = (SwitchViewImageView) this.findViewById(R.id.cc_switch_wifi);
        this.rotationSwitch = (SwitchViewImageView) this.findViewById(R.id.cc_switch_rotation);
        this.flashSwitch = (SwitchViewImageView) this.findViewById(R.id.cc_switch_data);
        this.contentBackdrop = (ConstraintLayout) this.findViewById(R.id.cc_content_backdrop);
        this.notDisturbBox = (CheckBox) this.findViewById(R.id.cc_not_disturb);
        this.expandButton = (ConstraintLayout) this.findViewById(R.id.cc_expand_button);
        boolean controlCenterEnabled = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_enable_control_center", false);
        // The settings hint shows only in orientation 1 while its preference flag is set. If the
        // control-center preference is already enabled, the flag is cleared instead and the hint
        // stays hidden.
        if (this.context.getSharedPreferences("pref_control_center_prefernce", 0).getBoolean("pref_is_show_setting_text", true) && this.getResources().getConfiguration().orientation == 1) {
            if (controlCenterEnabled) {
                Utils.ControlCenterPrefs.setHintShown(this.context, Boolean.FALSE);
            } else {
                this.settingsHint.setVisibility(View.VISIBLE);
            }
        }

        this.shortcutRowOne = (ConstraintLayout) this.findViewById(R.id.cc_shortcut_row_one);
        this.shortcutRowTwo = (ConstraintLayout) this.findViewById(R.id.cc_shortcut_row_two);
        this.shortcutIcon1 = (ImageView) this.findViewById(R.id.cc_shortcut_1);
        this.shortcutIcon2 = (ImageView) this.findViewById(R.id.cc_shortcut_2);
        this.shortcutIcon3 = (ImageView) this.findViewById(R.id.cc_shortcut_3);
        this.shortcutIcon4 = (ImageView) this.findViewById(R.id.cc_shortcut_4);
        this.shortcutIcon5 = (ImageView) this.findViewById(R.id.cc_shortcut_5);
        this.shortcutIcon6 = (ImageView) this.findViewById(R.id.cc_shortcut_6);
        this.shortcutIcon7 = (ImageView) this.findViewById(R.id.cc_shortcut_7);
        this.shortcutIcon8 = (ImageView) this.findViewById(R.id.cc_shortcut_8);
        this.settingsButton.setOnClickListener(this);
        this.musicControl = (MusicControlView) this.findViewById(R.id.cc_music_control);
        this.musicControl.setControlListener(new MusicControlListener(this));
        ImageButton allAppButton = (ImageButton) this.musicControl.findViewById(R.id.cc_music_all_apps);
        AnimationUtils.loadAnimation(this.context, com.welrovan.os14.launcher.R.anim.music_cover_rotate);
        this.expandButton.setOnClickListener(this);
        this.controlBarArea = (ControlBarComponentArea) this.findViewById(R.id.cc_control_bar_area);
        this.volumeControl = (VolumeControlView) this.controlBarArea.findViewById(R.id.cc_volume_control);
        this.volumeControl.setVolumeChangeListener(new VolumeChangeListener(this));
        this.volumeControl.setItemTouchCallback(new SecondaryModeListener(this));
        this.volumeControl.setOnTouchListener(new PanelTouchListener(this));
        this.brightnessControl = (BrightnessControlView) this.controlBarArea.findViewById(R.id.cc_brightness_control);
        this.brightnessControl.setBrightnessChangeListener(new SecondarySliderListener(this));
        this.brightnessControl.setBrightnessStateListener(new PanelModeListener(this));
        this.brightnessControl.setOnTouchListener(new PanelTouchListener(this));
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
        // The do-not-disturb box is restored from preferences only on API 24+ with
        // notification-policy access; otherwise it keeps its layout default.
        if (Build.VERSION.SDK_INT >= 24 && notificationManager.isNotificationPolicyAccessGranted()) {
            this.notDisturbBox.setChecked(this.context.getSharedPreferences("pref_control_center_prefernce", 0).getBoolean("pref_not_disturb_ios", false));
        }

        this.notDisturbBox.setOnCheckedChangeListener(new SoundModeListener(this));
        this.lockSwitch.setOnSwitchListener(new AirplaneModeButton(this, this.context));
        this.bluetoothSwitch.setOnSwitchListener(new BluetoothButton(this, this.context));
        this.wifiSwitch.setOnSwitchListener(new BrandCheckedButton(this, this.context));
        this.rotationSwitch.setOnSwitchListener(new PanelDismissButton(this, this.context));
        this.flashSwitch.setOnSwitchListener(new DataRoamingButton(this, this.context));
        // The three-argument constructor has already set swipeDismiss before initViews runs, so a
        // swipe-dismiss panel gets no drag listener on the content layer and handles touches in
        // onTouchEvent.
        if (!this.swipeDismiss) {
            this.contentLayer.setOnTouchListener(new PanelTouchListener(this));
        }

        this.ringtoneVolumeView = (VolumeRingtoneView) this.findViewById(R.id.cc_volume_ringtone);
        this.mediaVolumeView = (VolumeMediaView) this.findViewById(R.id.cc_volume_media);
        this.alarmVolumeView = (VolumeAlarmView) this.findViewById(R.id.cc_volume_alarm);
        this.ringtoneIcon = (ImageView) this.findViewById(R.id.cc_ringtone_icon);
        this.mediaIcon = (ImageView) this.findViewById(R.id.cc_media_icon);
        this.alarmIcon = (ImageView) this.findViewById(R.id.cc_alarm_icon);
        // Converted with *100/255 using integer division: a helper value of 128 gives 12800 / 255
        // = 50, which selects the mid icon.
        this.updateVolumeIcon(Utils.BrightnessVolumeHelper.getVolume(this.context, 3) * 100 / 255, this.ringtoneIcon);
        this.updateVolumeIcon(Utils.BrightnessVolumeHelper.getVolume(this.context, 4) * 100 / 255, this.mediaIcon);
        this.updateVolumeIcon(Utils.BrightnessVolumeHelper.getVolume(this.context, 5) * 100 / 255, this.alarmIcon);
        // Each slider's listener gets the same stream argument that was passed to getVolume above,
        // so a slider and its icon follow one stream.
        this.ringtoneVolumeView.setVolumeChangeListener(new VolumeChangeListener(this, 3));
        this.mediaVolumeView.setVolumeChangeListener(new VolumeChangeListener(this, 4));
        this.alarmVolumeView.setVolumeChangeListener(new VolumeChangeListener(this, 5));
        // One brand, on system version 8 below API 25, gets the compatibility sidebar, and every
        // other device gets SidebarPanelView. Exactly one of the two fields ends up non-null.
        if (TextUtils.equals("Xiaomi", Build.BRAND) && Utils.SystemHelper.getMiuiVersion() == 8 && Build.VERSION.SDK_INT < 25) {
            this.sidebarCompatView = SidebarCompatView.getInstance(this.context);
            this.sidebarPanelView = null;
            this.useCompatSidebar = true;
        } else {
            this.sidebarPanelView = SidebarPanelView.getInstance(this.context);
            this.sidebarCompatView = null;
            this.useCompatSidebar = false;
        }

        this.brightnessIcon = (ImageView) this.findViewById(R.id.cc_brightness_icon);
        this.brightnessTotalView = (BrightnessTotalView) this.findViewById(R.id.cc_brightness_total);
        this.updateBrightnessIcon(Utils.BrightnessVolumeHelper.getBrightness(this.context) * 100 / 255);
        this.nightModeBox = (CheckBox) this.findViewById(R.id.cc_night_mode);
        this.nightModeBox.setChecked(PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_night_mode_enable", false));
        this.nightModeBox.setOnCheckedChangeListener(new ToggleStateListener(this));
        this.eyeProtectionBox = (CheckBox) this.findViewById(R.id.cc_eye_protection);
        this.eyeProtectionBox.setChecked(PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_eye_protection", false));
        this.eyeProtectionBox.setOnCheckedChangeListener(new EyeProtectionSwitchListener(this));
        this.autoBrightnessBox = (CheckBox) this.findViewById(R.id.cc_auto_brightness);

        // The initial auto-brightness state is read here without the write-permission check that
        // brightnessObserver applies; the observer keeps it in sync afterwards.
        try {
            if (Settings.System.getInt(this.getContext().getContentResolver(), "screen_brightness_mode") == 1) {
                this.autoBrightnessBox.setChecked(true);
            } else {
                this.autoBrightnessBox.setChecked(false);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            this.autoBrightnessBox.setChecked(false);
        }

        this.autoBrightnessBox.setOnCheckedChangeListener(new BrightnessModeListener(this));
        this.brightnessTotalView.setBrightnessChangeListener(new PrimarySliderListener(this));
        this.settingsEntry = (RelativeLayout) this.findViewById(R.id.cc_eye_protection_entry);
        this.settingsEntry.setOnClickListener(new EyeProtectionClickListener(this));
        this.hintText = (TextView) this.findViewById(R.id.cc_eye_protection_hint);
        this.divider = this.findViewById(R.id.cc_eye_protection_divider);
        // Posted rather than run now, so it executes on the UI thread after the current
        // initialization finishes.
        this.hintText.post(new DragTouchListener(this));
        this.musicPanel = (ConstraintLayout) this.findViewById(R.id.cc_music_panel);
        this.albumArt = (ImageView) this.findViewById(R.id.cc_music_cover);
        this.deviceModelText = (TextView) this.findViewById(R.id.cc_music_device);
        this.songTitleText = (TextView) this.findViewById(R.id.cc_music_title);
        this.artistText = (TextView) this.findViewById(R.id.cc_music_artist);
        this.musicProgressBar = (SeekBar) this.findViewById(R.id.cc_music_progress);
        this.musicVolumeBar = (SeekBar) this.findViewById(R.id.cc_music_volume);
        this.elapsedText = (TextView) this.findViewById(R.id.cc_music_elapsed);
        this.durationText = (TextView) this.findViewById(R.id.cc_music_duration);
        this.musicAppButton = (ImageView) this.findViewById(R.id.cc_music_previous);
        this.playPauseButton = (ImageView) this.findViewById(R.id.cc_music_play_pause);
        this.appLauncherButton = (ImageView) this.findViewById(R.id.cc_music_next);
        this.deviceModelText.setText(Build.MODEL);
        this.musicPanel.setOnClickListener(new CoolerFragment(this));
        this.albumArt.setOnClickListener(this);
        this.musicAppButton.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.appLauncherButton.setOnClickListener(this);
        // Both bars use a 0–255 range. The volume bar starts at the helper's volume level and the
        // progress bar at 0.
        this.musicVolumeBar.setMax(255);
        // The thumb bitmap is enlarged 1.5 times, and each bar decodes and scales its own copy.
        Bitmap volumeThumb = scaleBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.cc_seek_thumb), 1.5F);
        BitmapDrawable volumeThumbDrawable = new BitmapDrawable(volumeThumb);
        this.musicVolumeBar.setThumb(volumeThumbDrawable);
        this.musicVolumeBar.setProgress(Utils.BrightnessVolumeHelper.getVolumeLevel(this.context));
        this.musicVolumeBar.setOnSeekBarChangeListener(new MusicSeekListener(this));
        this.musicProgressBar.setMax(255);
        Bitmap progressThumb = scaleBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.cc_seek_thumb), 1.5F);
        BitmapDrawable progressThumbDrawable = new BitmapDrawable(progressThumb);
        this.musicProgressBar.setThumb(progressThumbDrawable);
        this.musicProgressBar.setOnSeekBarChangeListener(new MusicVolumeSeekListener(this));
        // Handler for the refresh timer's messages; it is created here so it exists before
        // onAttachedToWindow starts the timer.
        this.handler = new MusicReadyListener(this);
        this.loadShortcuts();
        this.updateBackground();
    }

    /**
     * Re-syncs the panel with the system on every attach or re-add. It adjusts padding for the
     * navigation bar, binds the music service when allowed and not yet bound, shows the chosen
     * player, and reloads the brightness, volume and eye-protection values.
     */
    private void refreshControlState() {
        if (Utils.SystemHelper.hasNavigationBar(this.getResources())) {
            Resources resources = this.getResources();
            int navigationBarHeight;
            try {
                // On one brand the navigation bar height is taken as 0. Elsewhere the platform
                // dimen is used when present, and any lookup failure also gives 0.
                if (!TextUtils.equals("Meizu", Build.BRAND)) {
                    int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    if (identifier > 0 && Utils.SystemHelper.hasNavigationBar(resources)) {
                        navigationBarHeight = resources.getDimensionPixelSize(identifier);
                    } else {
                        navigationBarHeight = 0;
                    }
                } else {
                    navigationBarHeight = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                navigationBarHeight = 0;
            }

            // In orientation 2 the padding goes on the right edge, otherwise on the bottom.
            if (this.getResources().getConfiguration().orientation == 2) {
                this.contentLayer.setPadding(0, 0, navigationBarHeight, 0);
            } else {
                this.contentLayer.setPadding(0, 0, 0, navigationBarHeight);
            }
        } else {
            this.contentLayer.setPadding(0, 0, 0, 0);
        }

        // Binds only after notification-listener access is granted, and only while no connection
        // exists, so repeated refreshes do not bind twice. onDetachedFromWindow clears the
        // connection again.
        if (this.isNotificationListenerEnabled(this.context) && this.musicServiceConnection == null) {
            this.musicServiceIntent = musicServiceClass != null ? new Intent(this.context, musicServiceClass) : new Intent(this.context, MusicNotificationListenerService.class);
            this.musicServiceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    MusicNotificationListenerService.LocalBinder binder = (MusicNotificationListenerService.LocalBinder) service;
                    ControlCenterPanel.this.musicService = binder.getService();
                    // Registering the remote controller and adding this panel as a listener is
                    // what starts the onClient* callbacks below.
                    ControlCenterPanel.this.remoteController = ControlCenterPanel.this.musicService.registerRemoteController();
                    ControlCenterPanel.this.musicService.addExternalClientUpdateListener(ControlCenterPanel.this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }

            };
            this.context.bindService(this.musicServiceIntent, this.musicServiceConnection, 1);
        }

        String playerPackage = Utils.PrefsUtils.getStringPref(this.context, "control_center_music_player", null);
        // An empty or missing saved player shows the default player. A saved package that is no
        // longer installed is only logged and leaves the control as it was.
        if (TextUtils.isEmpty(playerPackage)) {
            this.musicControl.showDefaultPlayer();
        } else {
            try {
                ApplicationInfo applicationInfo = this.context.getPackageManager().getApplicationInfo(playerPackage, 0);
                this.musicControl.setPlayerApp(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Brightness and volumes are reported on a 0–255 scale, so they are converted to percent;
        // 255 gives 100.
        this.brightnessControl.setLevel(Utils.BrightnessVolumeHelper.getBrightness(this.getContext()) * 100 / 255);
        // The same percentage feeds both brightness views and the icon: 191 becomes 74, which
        // selects the high icon.
        this.brightnessTotalView.setLevel(Utils.BrightnessVolumeHelper.getBrightness(this.getContext()) * 100 / 255);
        this.updateBrightnessIcon(Utils.BrightnessVolumeHelper.getBrightness(this.getContext()) * 100 / 255);
        this.volumeControl.setLevel(Utils.BrightnessVolumeHelper.getVolume(this.getContext(), 4) * 100 / 255);
        this.mediaVolumeView.setLevel(Utils.BrightnessVolumeHelper.getVolume(this.getContext(), 4) * 100 / 255);
        this.ringtoneVolumeView.setLevel(Utils.BrightnessVolumeHelper.getVolume(this.getContext(), 3) * 100 / 255);
        this.alarmVolumeView.setLevel(Utils.BrightnessVolumeHelper.getVolume(this.getContext(), 5) * 100 / 255);
        // The eye-protection box is reloaded from preferences on every refresh, while night mode
        // is read only in initViews.
        this.eyeProtectionBox.setChecked(PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_eye_protection", false));
    }

    /**
     * Returns true when writing system settings still needs permission on API 23+, after sending
     * the user to the grant screen and closing the panel, so a caller can stop there. Returns
     * false when the change may go ahead, which includes every release below API 23.
     */
    static boolean requestWriteSettings(ControlCenterPanel panel) {
        boolean requested;
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(panel.getContext())) {
            requested = true;
            try {
                Intent writeSettingsIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                writeSettingsIntent.setData(Uri.parse("package:" + panel.getContext().getPackageName()));
                writeSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Toast.makeText(panel.getContext(), R.string.cc_allow_write_settings, Toast.LENGTH_LONG).show();
                Utils.SystemHelper.startActivitySafely(panel.getContext(), writeSettingsIntent);
            } catch (ActivityNotFoundException e) {
                if (TextUtils.equals("Meizu", Build.BRAND)) {
                    Intent detailsIntent = new Intent();
                    detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    detailsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    detailsIntent.setData(Uri.fromParts("package", panel.getContext().getPackageName(), null));
                    Utils.SystemHelper.startActivitySafely(panel.getContext(), detailsIntent);
                }

                e.printStackTrace();
            }

            panel.closePanel();
        } else {
            requested = false;
        }

        return requested;
    }

    /**
     * Sends the user to the notification-listener settings, closes the panel and shows a hint. It
     * does nothing when access is already granted.
     */
    static void requestNotificationAccess(ControlCenterPanel panel) {
        if (!panel.isNotificationListenerEnabled(panel.context)) {
            Intent listenerSettings = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            listenerSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.SystemHelper.startActivitySafely(panel.context, listenerSettings);
            panel.closePanel();
            Toast.makeText(panel.context, R.string.cc_allow_notification_access, Toast.LENGTH_LONG).show();
        }
    }

    // Checks app op 24 for this package through the hidden checkOp method
    public static boolean hasAppOpsAccess(Context context) {
        // A reflection failure or any mode other than 0 returns false. Outside an incoming binder
        // call, Binder.getCallingUid returns this process's own uid.
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        boolean granted = false;
        try {
            if (((Integer) AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class)
                    .invoke(appOpsManager, Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()),
                            context.getPackageName())).intValue() == 0) {
                granted = true;
            }
        } catch (Exception e) {
        }
        return granted;
    }

    /**
     * Returns a new filtered bitmap scaled by the same factor on both axes, so a 40×40 input at
     * 1.5 becomes 60×60. The input bitmap itself is not modified.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Picks one of four icons from a 0–100 level: 76–100 full, 51–75 high, 26–50 mid, and 25 or
     * below low. A level over 100 fails the first test and shows the high icon.
     */
    final void updateBrightnessIcon(int level) {
        int iconRes;
        if (level > 75 & level <= 100) {
            iconRes = R.drawable.cc_brightness_full;
        } else if (level > 50) {
            iconRes = R.drawable.cc_brightness_high;
        } else if (level > 25) {
            iconRes = R.drawable.cc_brightness_mid;
        } else {
            iconRes = R.drawable.cc_brightness_low;
        }

        this.brightnessIcon.setImageDrawable(this.getResources().getDrawable(iconRes));
    }

    /**
     * Uses the same bands as the brightness icon plus a mute case: 1–25 gives low, and 0 or below
     * gives mute. So 26 gives mid, 25 gives low and 0 gives mute.
     */
    final void updateVolumeIcon(int level, ImageView iconView) {
        int iconRes;
        if (level > 75 & level <= 100) {
            iconRes = R.drawable.cc_volume_full;
        } else if (level > 50) {
            iconRes = R.drawable.cc_volume_high;
        } else if (level > 25) {
            iconRes = R.drawable.cc_volume_mid;
        } else if (level > 0) {
            iconRes = R.drawable.cc_volume_low;
        } else {
            iconRes = R.drawable.cc_volume_mute;
        }

        iconView.setImageDrawable(this.getResources().getDrawable(iconRes));
    }

    /**
     * Toggles whichever sidebar view initViews selected; useCompatSidebar ensures the one called
     * is the non-null field.
     */
    static void toggleSidebar(ControlCenterPanel panel) {
        if (panel.useCompatSidebar) {
            panel.sidebarCompatView.toggle();
        } else {
            panel.sidebarPanelView.toggle();
        }
    }

    /**
     * Turns the eye-protection layer off on whichever sidebar view initViews created.
     */
    static void hideEyeProtection(ControlCenterPanel panel) {
        if (panel.useCompatSidebar) {
            panel.sidebarCompatView.hideLayer();
        } else {
            panel.sidebarPanelView.hideLayer();
        }
    }

    /**
     * Starts the package's launch intent and closes the panel only on success. Any failure shows a
     * toast and keeps the panel open.
     */
    final void launchApp(String packageName) {
        try {
            Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
            this.context.startActivity(launchIntent);
            this.closePanel();
        } catch (Exception e) {
            Toast.makeText(this.context, "App not installed, failed to start", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the panel from the window manager and re-adds it with its current layout params,
     * ignoring failures when it was not attached or cannot be added. It is made invisible and,
     * once posted after layout, moved up by its own height and refreshed, ready for a show
     * animation.
     */
    public void reattachToWindow() {
        try {
            this.windowManager.removeView(this);
        } catch (Exception e) {
        }

        this.setVisibility(View.INVISIBLE);

        try {
            this.windowManager.addView(this, this.getLayoutParams());
        } catch (Exception e) {
        }

        this.post(new Runnable() {
            @Override
            public void run() {
                ControlCenterPanel.this.setTranslationY((float) (-ControlCenterPanel.this.getHeight()));
                ControlCenterPanel.this.refreshControlState();
            }
        });
    }

    /**
     * Marks the panel as showing and starts the entry animation through setCurrentAnimator.
     * Floating mode slides the content in from the right by the screen width while fading the
     * backdrop from 0 to 1; otherwise the content rises from below by the screen height. Both last
     * 400 ms.
     */
    public void animateIn() {
        this.isShowing = true;
        if (this.floatingMode) {
            final int width = this.getContext().getResources().getDisplayMetrics().widthPixels;
            // Layer type 2 is set for the animation and reset to 0 by the listener. Cancel and end
            // both restore the final position, so an interrupted animation still leaves the
            // content at rest.
            this.contentLayer.setLayerType(2, null);
            this.contentBackdrop.setLayerType(2, null);
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this.contentLayer, View.TRANSLATION_X, new float[]{(float) width, 0.0F});
            slideAnimator.setDuration(400L);
            slideAnimator.setInterpolator(new PanelInterpolator());
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this.contentBackdrop, View.ALPHA, new float[]{0.0F, 1.0F});
            fadeAnimator.setDuration(400L);
            fadeAnimator.setInterpolator(new PanelInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            // Two separate play calls with no ordering between them make both animators start
            // together.
            animatorSet.play(slideAnimator);
            animatorSet.play(fadeAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    ControlCenterPanel.this.contentLayer.setTranslationX(0.0F);
                    ControlCenterPanel.this.contentLayer.setLayerType(0, null);
                    ControlCenterPanel.this.contentBackdrop.setAlpha(1.0F);
                    ControlCenterPanel.this.contentBackdrop.setLayerType(0, null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ControlCenterPanel.this.contentLayer.setTranslationX(0.0F);
                    ControlCenterPanel.this.contentLayer.setLayerType(0, null);
                    ControlCenterPanel.this.contentBackdrop.setAlpha(1.0F);
                    ControlCenterPanel.this.contentBackdrop.setLayerType(0, null);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Panel alpha is set back to 1 here because the hide animation leaves it at 0.
                    ControlCenterPanel.this.setAlpha(1.0F);
                    ControlCenterPanel.this.contentLayer.setTranslationX((float) width);
                    ControlCenterPanel.this.contentBackdrop.setAlpha(0.0F);
                }
            });
            this.setCurrentAnimator(animatorSet);
        } else {
            final int height = this.getContext().getResources().getDisplayMetrics().heightPixels;
            this.contentLayer.setLayerType(2, null);
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this.contentLayer, View.TRANSLATION_Y, new float[]{(float) height, 0.0F});
            slideAnimator.setDuration(400L);
            slideAnimator.setInterpolator(new PanelInterpolator());
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    ControlCenterPanel.this.contentLayer.setTranslationY(0.0F);
                    ControlCenterPanel.this.contentLayer.setLayerType(0, null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ControlCenterPanel.this.contentLayer.setTranslationY(0.0F);
                    ControlCenterPanel.this.contentLayer.setLayerType(0, null);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    ControlCenterPanel.this.contentLayer.setTranslationY((float) height);
                    ControlCenterPanel.this.setAlpha(1.0F);
                }
            });
            this.setCurrentAnimator(slideAnimator);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Codes 3 and 82 close the panel on every event with those codes, whatever the action.
        // Code 4 reacts only to action 0 and collapses before it closes. The event is always
        // passed on to the superclass.
        switch (event.getKeyCode()) {
            case 3:
                this.closePanel();
                break;
            case 4:
                if (event.getAction() != 0) {
                    break;
                }

                this.collapseOrClose();
                break;
            case 82:
                this.closePanel();
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Only a floating panel has a window to remove; failures such as not being attached are
     * ignored.
     */
    public void detachFromWindow() {
        if (this.floatingMode) {
            try {
                this.windowManager.removeView(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the exit animation without starting it, as the reverse of animateIn; the caller
     * starts it, for example through setCurrentAnimator. isShowing turns false at once. On end or
     * cancel the panel alpha is 0 and the content sits one screen width to the right or one screen
     * height down, which animateIn's start listener undoes.
     */
    public Animator createHideAnimator() {
        this.isShowing = false;
        if (this.floatingMode) {
            final int width = this.getContext().getResources().getDisplayMetrics().widthPixels;
            this.contentLayer.setLayerType(2, null);
            this.contentBackdrop.setLayerType(2, null);
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this.contentLayer, View.TRANSLATION_X, new float[]{0.0F, (float) width});
            slideAnimator.setDuration(400L);
            slideAnimator.setInterpolator(new PanelInterpolator());
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this.contentBackdrop, View.ALPHA, new float[]{1.0F, 0.0F});
            fadeAnimator.setDuration(400L);
            fadeAnimator.setInterpolator(new PanelInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(slideAnimator);
            animatorSet.play(fadeAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    ControlCenterPanel.this.setAlpha(0.0F);
                    ControlCenterPanel.this.contentBackdrop.setAlpha(0.0F);
                    ControlCenterPanel.this.contentBackdrop.setLayerType(0, null);
                    ControlCenterPanel.this.contentLayer.setTranslationX((float) width);
                    ControlCenterPanel.this.contentLayer.setLayerType(0, null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ControlCenterPanel.this.setAlpha(0.0F);
                    ControlCenterPanel.this.contentBackdrop.setAlpha(0.0F);
                    ControlCenterPanel.this.contentBackdrop.setLayerType(0, null);
                    ControlCenterPanel.this.contentLayer.setTranslationX((float) width);
                    ControlCenterPanel.this.contentLayer.setLayerType(0, null);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            return animatorSet;
        }

        final int height = this.getContext().getResources().getDisplayMetrics().heightPixels;
        this.contentLayer.setLayerType(2, null);
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this.contentLayer, View.TRANSLATION_Y, new float[]{0.0F, (float) height});
        slideAnimator.setDuration(400L);
        slideAnimator.setInterpolator(new PanelInterpolator());
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                ControlCenterPanel.this.setAlpha(0.0F);
                ControlCenterPanel.this.contentLayer.setTranslationY((float) height);
                ControlCenterPanel.this.contentLayer.setLayerType(0, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ControlCenterPanel.this.setAlpha(0.0F);
                ControlCenterPanel.this.contentLayer.setTranslationY((float) height);
                ControlCenterPanel.this.contentLayer.setLayerType(0, null);
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        return slideAnimator;
    }

    public boolean isShowing() {
        return this.isShowing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach starts on the main layout with the secondary sections hidden.
        this.mainLayout.setVisibility(VISIBLE);
        this.controlsLayout.setVisibility(GONE);
        this.lowerLayout.setVisibility(GONE);
        this.musicPanel.setVisibility(GONE);
        // Ticks immediately and then every second. The TimerTask runs on the timer's thread and
        // only sends message 0, leaving UI work to the handler.
        this.refreshTimer = new Timer();
        TimerTask refreshTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                ControlCenterPanel.this.handler.sendMessage(message);
            }
        };
        this.refreshTimer.schedule(refreshTask, 0L, 1000L);
        this.refreshControlState();
        // One receiver handles the volume, ringer, close, system-dialog, state-change and
        // background actions. It is registered here and unregistered in onDetachedFromWindow, so
        // it runs only while the panel is attached.
        this.screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String action = intent.getAction();
                String reason = intent.getStringExtra("reason");
                // A volume change refreshes every volume view and icon with the same *100/255
                // conversion, sets the music volume bar to the raw level, and then updates
                // do-not-disturb.
                if (TextUtils.equals(action, "VOLUME_CHANGE")) {
                    NotificationManager notificationManager = (NotificationManager) ControlCenterPanel.this.context.getSystemService("notification");
                    AudioManager audioManager = (AudioManager) ControlCenterPanel.this.context.getSystemService("audio");
                    ControlCenterPanel.this.volumeControl.setLevel(Utils.BrightnessVolumeHelper.getVolume(ControlCenterPanel.this.getContext(), 4) * 100 / 255);
                    ControlCenterPanel.this.musicVolumeBar.setProgress(Utils.BrightnessVolumeHelper.getVolumeLevel(ControlCenterPanel.this.getContext()));
                    ControlCenterPanel.this.mediaVolumeView.setLevel(Utils.BrightnessVolumeHelper.getVolume(ControlCenterPanel.this.getContext(), 4) * 100 / 255);
                    ControlCenterPanel.this.updateVolumeIcon(Utils.BrightnessVolumeHelper.getVolume(ControlCenterPanel.this.getContext(), 4) * 100 / 255, ControlCenterPanel.this.mediaIcon);
                    ControlCenterPanel.this.ringtoneVolumeView.setLevel(Utils.BrightnessVolumeHelper.getVolume(ControlCenterPanel.this.getContext(), 3) * 100 / 255);
                    ControlCenterPanel.this.updateVolumeIcon(Utils.BrightnessVolumeHelper.getVolume(ControlCenterPanel.this.getContext(), 3) * 100 / 255, ControlCenterPanel.this.ringtoneIcon);
                    ControlCenterPanel.this.alarmVolumeView.setLevel(Utils.BrightnessVolumeHelper.getVolume(ControlCenterPanel.this.getContext(), 5) * 100 / 255);
                    ControlCenterPanel.this.updateVolumeIcon(Utils.BrightnessVolumeHelper.getVolume(ControlCenterPanel.this.getContext(), 5) * 100 / 255, ControlCenterPanel.this.alarmIcon);
                    // With policy access on API 24+, the box is checked only when the ringer mode
                    // is 0.
                    if (Build.VERSION.SDK_INT >= 24 && notificationManager.isNotificationPolicyAccessGranted()) {
                        if (audioManager.getRingerMode() != 0) {
                            ControlCenterPanel.this.notDisturbBox.setChecked(false);
                        } else {
                            ControlCenterPanel.this.notDisturbBox.setChecked(true);
                        }
                    }
                } else if (TextUtils.equals(action, "android.media.RINGER_MODE_CHANGED")) {
                    NotificationManager notificationManager = (NotificationManager) ControlCenterPanel.this.context.getSystemService("notification");
                    AudioManager audioManager = (AudioManager) ControlCenterPanel.this.context.getSystemService("audio");
                    if (Build.VERSION.SDK_INT >= 24 && notificationManager.isNotificationPolicyAccessGranted()) {
                        if (audioManager.getRingerMode() != 0) {
                            ControlCenterPanel.this.notDisturbBox.setChecked(false);
                        } else {
                            ControlCenterPanel.this.notDisturbBox.setChecked(true);
                        }
                    }
                } else if (TextUtils.equals(action, receiverContext.getPackageName() + ".close_control_center_panel")) {
                    // The package-specific close action collapses first, just as back does.
                    try {
                        ControlCenterPanel.this.collapseOrClose();
                    } catch (Exception e) {
                    }
                } else if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)
                        && ("homekey".equals(reason) || "recentapps".equals(reason))) {
                    // Only the homekey and recentapps reasons reach here; other system-dialog
                    // closes are ignored.
                    ControlCenterPanel.this.closePanel();
                } else if (TextUtils.equals(action, receiverContext.getPackageName() + ".state_change")) {
                    String type = intent.getStringExtra("type");
                    int state = intent.getIntExtra("state", 0);
                    int hintRes;
                    if (type.equals("lock")) {
                        hintRes = state == 0 ? R.string.cc_lock_off : R.string.cc_lock_on;
                    } else if (type.equals("bluetooth")) {
                        hintRes = state == 0 ? R.string.cc_bluetooth_off : R.string.cc_bluetooth_on;
                    } else if (type.equals("wifi")) {
                        hintRes = state == 0 ? R.string.cc_wifi_off : R.string.cc_wifi_on;
                    } else {
                        return;
                    }

                    ControlCenterPanel.this.showHintToast(hintRes, true);
                } else if (TextUtils.equals(action, "action_change_control_center_background")) {
                    ControlCenterPanel.this.updateBackground();
                }
            }
        };
        // The helper builds the filter with the first two actions, and the rest are added one by
        // one to match the receiver's branches.
        IntentFilter filter = CalendarTextUtil.createIntentFilter("VOLUME_CHANGE", "android.media.RINGER_MODE_CHANGED");
        filter.addAction(this.context.getPackageName() + ".close_control_center_panel");
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        filter.addAction(this.context.getPackageName() + ".state_change");
        filter.addAction("action_change_control_center_background");
        this.getContext().registerReceiver(this.screenReceiver, filter);
        // Watches screen_brightness_mode and its descendants so brightnessObserver can re-sync the
        // auto-brightness box.
        this.getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), true, this.brightnessObserver);
    }

    /**
     * Called with clearing true when the media client goes away. The music card returns to a
     * placeholder cover, title, artist and --:-- duration, progress 0 and the play icon; a call
     * with false changes nothing.
     */
    @Override
    public void onClientChange(boolean clearing) {
        if (clearing) {
            this.musicControl.resetMetadata();
            String playerPackage = Utils.PrefsUtils.getStringPref(this.context, "control_center_music_player", null);
            if (TextUtils.isEmpty(playerPackage)) {
                this.musicControl.showDefaultPlayer();
            } else {
                try {
                    ApplicationInfo applicationInfo = this.context.getPackageManager().getApplicationInfo(playerPackage, 0);
                    this.musicControl.setPlayerApp(applicationInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            this.albumArt.setImageDrawable(this.getResources().getDrawable(R.drawable.cc_music_cover_default));
            this.durationText.setText("--:--");
            this.songTitleText.setText("Music Title");
            this.artistText.setText("Artist");
            this.musicProgressBar.setProgress(0);
            this.playPauseButton.setBackgroundResource(R.mipmap.cc_music_play);
            this.isPlaying = false;
        }
    }

    /**
     * Reads artist, title, duration and cover from the editor by numeric key, with the text "null"
     * and -1 as defaults. A cover that is missing or throws is replaced by the bundled default. A
     * duration of 0 or less shows --:--, while 245000 ms shows 04:05.
     */
    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor editor) {
        String artist = editor.getString(2, "null");
        editor.getString(1, "null");
        String title = editor.getString(7, "null");
        Long duration = editor.getLong(9, -1L);
        this.musicDuration = editor.getLong(9, -1L);
        Bitmap defaultCover = BitmapFactory.decodeResource(this.getResources(), R.mipmap.cc_music_cover);
        TrackInfo trackInfo = new TrackInfo();
        Bitmap cover = null;
        try {
            cover = editor.getBitmap(100, defaultCover);
            trackInfo.setCover(cover);
        } catch (Exception e) {
            trackInfo.setCover(defaultCover);
        }
        trackInfo.setTitle(title);
        trackInfo.setArtist(artist);
        this.musicControl.updateTrackInfo(trackInfo);
        if (cover != null) {
            this.albumArt.setImageBitmap(cover);
        } else {
            this.albumArt.setImageBitmap(defaultCover);
        }

        this.durationText.setText(duration.longValue() > 0L ? this.formatDuration(duration.longValue()) : "--:--");
        this.songTitleText.setText(title);
        this.artistText.setText(artist);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
    }

    /**
     * Forwards every state to the music control, then handles two values: 2 shows the play icon
     * and clears isPlaying, and 3 shows the pause icon and sets it. Both shrink the play button to
     * 0.9 over 200 ms, then post a 100 ms return to full size after 180 ms. Other states change
     * only the control.
     */
    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        this.musicControl.updatePlaybackState(state);
        switch (state) {
            case 2:
                this.playPauseButton.setBackgroundResource(R.mipmap.cc_music_play);
                this.isPlaying = false;
                this.musicControl.playButton.animate().scaleX(0.9F).scaleY(0.9F).setDuration(200L).start();
                Handler pausedHandler = new Handler();
                Runnable pausedRestore = new Runnable() {
                    @Override
                    public void run() {
                        ControlCenterPanel.this.musicControl.playButton.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).start();
                    }
                };
                pausedHandler.postDelayed(pausedRestore, 180L);
                break;
            case 3:
                this.playPauseButton.setBackgroundResource(R.drawable.cc_music_pause);
                this.isPlaying = true;
                this.musicControl.playButton.animate().scaleX(0.9F).scaleY(0.9F).setDuration(200L).start();
                Handler playingHandler = new Handler();
                Runnable playingRestore = new Runnable() {
                    @Override
                    public void run() {
                        ControlCenterPanel.this.musicControl.playButton.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).start();
                    }
                };
                playingHandler.postDelayed(playingRestore, 180L);
                break;
        }
    }

    @Keep
    public void onClientSessionEvent(String event, Bundle extras) {
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
    }

    /**
     * Undoes onAttachedToWindow step by step: removes this listener from the service, broadcasts
     * dark mode if it is enabled, unregisters the receiver, unbinds the service, cancels the timer
     * and stops observing brightness.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MusicNotificationListenerService service = this.musicService;
        if (service != null) {
            service.removeExternalClientUpdateListener(this);
        }

        if (this.darkModeEnabled) {
            Intent darkModeIntent = new Intent(this.context.getPackageName() + ".control_center_change_dark_mode");
            this.context.sendBroadcast(darkModeIntent);
        }

        try {
            if (this.screenReceiver != null) {
                this.getContext().unregisterReceiver(this.screenReceiver);
            }

            if (this.musicServiceConnection != null) {
                this.context.unbindService(this.musicServiceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared even when unregistering or unbinding threw, so the next refreshControlState
        // binds afresh.
        this.musicServiceConnection = null;

        Timer timer = this.refreshTimer;
        if (timer != null) {
            timer.cancel();
        }

        this.getContext().getContentResolver().unregisterContentObserver(this.brightnessObserver);
    }

    /**
     * Active only with swipeDismiss. Action 0 records the start, and action 2 follows the finger
     * upward but never below the resting position: from a start Y of 800, a move to 650 gives
     * translation -150 and a move to 900 gives 0. Action 1 hides the panel however far it was
     * dragged, and every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.swipeDismiss) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();
        if (action == 0) {
            this.touchStartY = event.getRawY();
        } else if (action == 2) {
            float offset = event.getRawY() - this.touchStartY;
            this.setTranslationY(offset > 0.0F ? 0.0F : offset);
        } else if (action == 1) {
            this.setPanelVisible(false);
        }

        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Floating mode only: the backdrop gets the blurred screen bitmap from WallpaperUtils. A
     * failure is logged and leaves the previous backdrop in place.
     */
    public void updateBackground() {
        if (this.floatingMode) {
            try {
                this.contentBackdrop.setBackgroundDrawable(new BitmapDrawable(WallpaperUtils.getScreenBitmapBlur(this.context, 0, -1)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The three-argument form sets swipeDismiss before initViews runs, and initViews uses it to
     * decide whether the content layer gets the drag listener.
     */
    public ControlCenterPanel(Context context, boolean floatingMode, boolean swipeDismiss) {
        super(context);
        this.swipeDismiss = swipeDismiss;
        this.floatingMode = floatingMode;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.inflater.inflate(R.layout.control_center_panel, this);
        this.initViews();
    }
}
