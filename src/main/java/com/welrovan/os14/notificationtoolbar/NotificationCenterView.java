/*
 * Runs a full-screen overlay panel, added through the WindowManager, that lists active
 * notifications in a RecyclerView and slides down from the top edge of the screen. initView builds
 * the view tree, a background handler thread and the adapter, which is handed the same
 * notifications and notificationGroups lists that this class later refills in place. Notifications
 * reach those lists in two ways: loadActiveNotifications rebuilds both from the listener service
 * on a worker thread, and onNotificationPosted inserts a single posting; in both cases the list
 * changes are applied on the UI thread. show attaches the view hidden and parked above the screen,
 * setPanelVisible then animates it in or out, and touch handling drags it upward and closes it on
 * release.
 */
package com.welrovan.os14.notificationtoolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.blur.BlurView;
import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.umeng.analytics.MobclickAgent;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

public class NotificationCenterView extends RelativeLayout {
    public static final String TAG = NotificationCenterView.class.getName();
    /**
     * Set to true only when the slide-in animation ends.
     */
    public boolean shown;
    protected BlurWallpaperProvider blurProvider;
    /**
     * Flat list of recent notifications; the adapter holds this same instance, so it is only
     * cleared and refilled, never reassigned, and it is changed only inside runnables posted to
     * the UI thread.
     */
    private ArrayList<StatusBarNotification> notifications = new ArrayList<>();
    /**
     * Postings older than fifteen minutes, one group per package name; shared with the adapter in
     * the same way as notifications.
     */
    private ArrayList<NotificationGroup> notificationGroups = new ArrayList<>();
    private WindowManager windowManager;
    private LinearLayoutManager layoutManager;
    private NotificationAdapter adapter = null;
    private HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper, so signal updates and the type check for new postings run
     * off the UI thread.
     */
    private Handler handler;
    private int signalLevel;
    /**
     * Before every frame, gives each visible row's blur_layout, when it is a BlurView, a blur
     * drawable built from the shared wallpaper provider at the list_item_height size; returning
     * true lets the frame go on drawing.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        public boolean onPreDraw() {
            if (NotificationCenterView.this.blurProvider != null) {
                int i = 0;
                while (i < NotificationCenterView.this.recyclerView.getChildCount()) {
                    View view = NotificationCenterView.this.recyclerView.getChildAt(i).findViewById(R.id.blur_layout);
                    if (view instanceof BlurView) {
                        ((BlurView) view).createBlurDrawable(NotificationCenterView.this.blurProvider, NotificationCenterView.this.getResources().getDimensionPixelSize(R.dimen.list_item_height));
                    }
                    i++;
                }
            }
            return true;
        }
    };
    RecyclerView recyclerView;
    View permissionView;
    View handleView;
    /**
     * Subscribed in initView; each callback hands its work to handler, so the stored level is
     * computed on the background thread rather than the telephony callback thread.
     */
    private PhoneStateListener signalListener = new PhoneStateListener() {
        public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            NotificationCenterView.this.handler.post(new Runnable() {
                public void run() {
                    try {
                        if (Utilities.ATLEAST_MARSHMALLOW) {
                            // On this path the platform level 0 to 4 is mapped to one fixed value
                            // per level (level 3 stores 29), and any other level stores -1.
                            switch (signalStrength.getLevel()) {
                                case 0:
                                    NotificationCenterView.this.signalLevel = 2;
                                    break;
                                case 1:
                                    NotificationCenterView.this.signalLevel = 9;
                                    break;
                                case 2:
                                    NotificationCenterView.this.signalLevel = 19;
                                    break;
                                case 3:
                                    NotificationCenterView.this.signalLevel = 29;
                                    break;
                                case 4:
                                    NotificationCenterView.this.signalLevel = 39;
                                    break;
                                default:
                                    NotificationCenterView.this.signalLevel = -1;
                                    break;

                            }


                        } else {
                            // Otherwise the raw GSM strength is stored unchanged.
                            NotificationCenterView.this.signalLevel = signalStrength.getGsmSignalStrength();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };
    /**
     * Last wallpaper crop made by WallpaperBlurTask; kept on the view so a later run that gets no
     * bitmap can reuse it.
     */
    BitmapDrawable backgroundDrawable;

    /**
     * Raw Y of the last ACTION_DOWN; move events measure the drag from this point.
     */
    private float touchDownY;

    public NotificationCenterView(Context context) {
        super(context);
        // this receiver is created but never registered
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
            }
        };
        initView();
    }

    public NotificationCenterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // this receiver is created but never registered
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
            }
        };
        initView();
    }

    public NotificationCenterView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // this receiver is created but never registered
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
            }
        };
        initView();
    }

    /**
     * Classifies a posting by its extras, checked in this order: 1 when both title and text are
     * empty after falling back to the big title and big text, 2 when the title contains this app's
     * app_name string, 3 when the extras carry a MediaSession.Token, otherwise 0. Because of the
     * order, a media notification with no title or text is 1. The callers here list only type 0.
     */
    @TargetApi(19)
    public static int getNotificationType(Context context, StatusBarNotification statusBarNotification) {
        Notification notification = statusBarNotification.getNotification();
        Bundle extras = notification.extras;
        String title = extras.getString("android.title");
        if (TextUtils.isEmpty(title)) {
            title = extras.getString("android.title.big");
        }
        CharSequence text = (CharSequence) extras.get("android.text");
        // The big-text fallback is read only when ATLEAST_KITKAT holds; Bundle.getString gives
        // null when the stored value is not a String.
        if ((TextUtils.isEmpty(text)) && (Utilities.ATLEAST_KITKAT)) {
            text = extras.getString("android.bigText");
        }
        if ((TextUtils.isEmpty(title)) && (TextUtils.isEmpty(text))) {
            return 1;
        }
        if ((!TextUtils.isEmpty(title)) && (title.contains(context.getResources().getString(R.string.app_name)))) {
            return 2;
        }
        if (Utilities.ATLEAST_LOLLIPOP) {
            // Any failure while reading the media session extra is ignored and the posting falls
            // through to type 0.
            try {
                Object mediaSession = notification.extras.get("android.mediaSession");
                if ((mediaSession instanceof MediaSession.Token)) {
                    return 3;
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Drags the panel with the finger, upward only: on ACTION_MOVE the offset is the raw Y minus
     * touchDownY, clamped to at most 0. Example: down at 800 and a move to 650 gives -150, while a
     * move to 900 gives 0. ACTION_UP closes the panel whatever the distance dragged, ACTION_CANCEL
     * is consumed with no change, and all other actions are left unhandled.
     */
    final boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            default:
                return false;
            case 0:
                this.touchDownY = event.getRawY();
                return true;
            case 2:
                float f = event.getRawY() - this.touchDownY;
                if (f > 0.0F) {
                    f = 0.0F;
                }
                setTranslationY(f);
                return true;
            case 1:
                setPanelVisible(false);
                return true;
            case 3:
                return true;
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // A Back key press (KEYCODE_BACK with ACTION_DOWN) closes the panel, and the event is
        // still passed on to the superclass.
        if ((event.getKeyCode() == 4) && (event.getAction() == 0)) {
            setPanelVisible(false);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Accepts an untyped object and ignores anything that is not a StatusBarNotification; the type
     * check runs on handler, and postings of any type other than 0 are dropped.
     */
    @TargetApi(18)
    public void onNotificationPosted(final Object object) {
        this.handler.post(new Runnable() {
            public void run() {
                if ((object instanceof StatusBarNotification)) {
                    final StatusBarNotification posted = (StatusBarNotification) object;
                    try {
                        if (NotificationCenterView.getNotificationType(NotificationCenterView.this.getContext(), posted) == 0) {
                            // While the panel is not VISIBLE, a full reload replaces the
                            // incremental update.
                            if (NotificationCenterView.this.getVisibility() != 0) {
                                NotificationCenterView.this.loadActiveNotifications();
                                return;
                            }
                            NotificationCenterView.this.post(new Runnable() {
                                public void run() {
                                    boolean replaced = false;
                                    // Works on the live list here, on the UI thread that owns it
                                    // and where the adapter reads it.
                                    final ArrayList<StatusBarNotification> list = NotificationCenterView.this.notifications;
                                    int i = 0;
                                    // Removes every existing entry with the same tag, id and
                                    // package; i is not advanced after a removal because the next
                                    // entry slides into index i.
                                    while (i < list.size()) {
                                        StatusBarNotification existing = list.get(i);
                                        if (TextUtils.equals(existing.getTag(), posted.getTag()) && existing.getId() == posted.getId() && existing.getPackageName().equals(posted.getPackageName())) {
                                            list.remove(i);
                                            replaced = true;
                                            continue;
                                        }
                                        i++;
                                    }
                                    // The posting always goes to the front, so an update to an
                                    // existing notification moves it to the top.
                                    list.add(0, posted);
                                    // A replacement may have removed an entry at any position, so
                                    // the whole list is refreshed instead of a single insert.
                                    if (replaced) {
                                        NotificationCenterView.this.adapter.notifyDataSetChanged();
                                        return;
                                    }
                                    NotificationCenterView.this.adapter.notifyItemInserted(1);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Re-attaches the panel as its own window: any earlier attachment is removed first, with
     * failures such as not being attached swallowed, and it starts INVISIBLE so nothing shows
     * before it is positioned.
     */
    public void show() {
        try {
            this.windowManager.removeView(this);
        } catch (Exception e) {
        }
        setVisibility(View.INVISIBLE);
        try {
            this.windowManager.addView(this, getLayoutParams());
        } catch (Exception e) {
        }
        // Posted so that getHeight is read after layout; the panel is parked exactly one height
        // above the screen, which is the start point for setPanelVisible(true), and then the
        // background task and ToolbarRefreshTask are queued.
        post(new Runnable() {
            public void run() {
                NotificationCenterView.this.setTranslationY(-NotificationCenterView.this.getHeight());
                NotificationCenterView.this.post(new WallpaperBlurTask(NotificationCenterView.this));
                NotificationCenterView.this.post(new ToolbarRefreshTask(NotificationCenterView.this));
            }
        });
    }

    /**
     * Called from every constructor. The handler must exist before the signal listener is
     * subscribed at the end, because its callbacks post to it, and the adapter is built on the
     * shared lists before loadActiveNotifications fills them.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        this.handlerThread = new HandlerThread("NotificationCenter-Thread");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
        this.windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        View toolbarView = inflate(getContext(), R.layout.activity_toolbar, null);
        // -1 for both sizes is MATCH_PARENT, so the inflated toolbar layout fills the panel.
        addView(toolbarView, new RelativeLayout.LayoutParams(-1, -1));

        this.recyclerView = ((RecyclerView) findViewById(R.id.recycler_view));
        this.permissionView = findViewById(R.id.rl_permission);
        ImageView privacyCheckbox = (ImageView) findViewById(R.id.privacy_checkbox);
        this.handleView = findViewById(R.id.handle_view);
        this.blurProvider = BlurWallpaperProvider.getInstance(getContext());
        this.blurProvider.updateAsync();
        // The adapter receives the live notifications and notificationGroups lists, not copies.
        this.adapter = new NotificationAdapter(getContext(), this.notifications, this.notificationGroups, new NotificationCenterListener(this));
        this.layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // All four item animations use one 320 ms duration.
        this.recyclerView.getItemAnimator().setAddDuration(320L);
        this.recyclerView.getItemAnimator().setRemoveDuration(320L);
        this.recyclerView.getItemAnimator().setMoveDuration(320L);
        this.recyclerView.getItemAnimator().setChangeDuration(320L);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView view, int newState) {
                try {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) NotificationCenterView.this.handleView.getLayoutParams();
                    // Handle height is 40 dp while the list can still scroll down and 60 dp once
                    // it is at the bottom or cannot scroll; it is updated only when the scroll
                    // state changes.
                    if (view.canScrollVertically(1)) {
                        layoutParams.height = Utilities.pxFromDp(40.0F, NotificationCenterView.this.getResources().getDisplayMetrics());
                    } else {
                        layoutParams.height = Utilities.pxFromDp(60.0F, NotificationCenterView.this.getResources().getDisplayMetrics());
                    }
                    NotificationCenterView.this.handleView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onScrolled(RecyclerView view, int dx, int dy) {
            }
        });
        // Row swipe and drag gestures go through ToolbarItemTouchCallback, which works on the
        // adapter.
        new ItemTouchHelper(new ToolbarItemTouchCallback(this.adapter)).attachToRecyclerView(this.recyclerView);
        this.recyclerView.addItemDecoration(new ToolbarItemDecoration(getResources().getDimensionPixelOffset(R.dimen.toolbar_margin)));
        // The handle strip takes its touches through ToolbarTouchListener, which receives this
        // panel.
        this.handleView.setOnTouchListener(new ToolbarTouchListener(this));
        if (Utilities.ATLEAST_KITKAT) {
            loadActiveNotifications();
        }
        this.permissionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel before opening the notification-listener settings; the intent
                // is started only if some activity resolves it, and it carries
                // FLAG_ACTIVITY_NEW_TASK because the context need not be an activity.
                setPanelVisible(false);
                if (Utilities.ATLEAST_LOLLIPOP) {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        WindowManager.LayoutParams layoutParams;
        // Window type TYPE_APPLICATION_OVERLAY (2038) on Android O and later, TYPE_PHONE (2002)
        // before that; both are full-size and translucent (-3), with FLAG_LAYOUT_IN_SCREEN, plus
        // FLAG_FULLSCREEN on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(-1, -1, 2038, 1280, -3);
        } else {
            layoutParams = new WindowManager.LayoutParams(-1, -1, 2002, 256, -3);
        }
        if (Utilities.ATLEAST_P) {
            // Mode 1 (short edges) lets the panel draw into a display cutout.
            layoutParams.layoutInDisplayCutoutMode = 1;
        }
        // 1536 combines SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN and
        // SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, so content is laid out behind the system bars.
        setSystemUiVisibility(1536);
        // show passes these window params to addView through getLayoutParams; the next statement
        // subscribes signalListener with LISTEN_SIGNAL_STRENGTHS (256).
        setLayoutParams(layoutParams);
        ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(this.signalListener, 256);
    }

    /**
     * Closing is skipped when the panel is already INVISIBLE; otherwise it slides up by its full
     * height, then becomes INVISIBLE and shows OverlayService's dummyView again when the service
     * instance exists. Opening goes ahead only when the notification-center setting is on and the
     * screen is in portrait, and on API 21 and later it shows the permission row while the
     * listener service is not enabled.
     */
    public void setPanelVisible(boolean visible) {
        if (!visible) {
            if (getVisibility() == View.INVISIBLE) {
                return;
            }
            animate().translationY(-getHeight()).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    NotificationCenterView.this.setVisibility(View.INVISIBLE);
                    if (OverlayService.instance != null) {
                        try {
                            OverlayService.instance.dummyView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                }
            }).start();
            return;
        }
        if (!SettingData.isEnableNotificationCenter(getContext()))
            return;
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
            return;
        if ((Build.VERSION.SDK_INT >= 21) && (!Utils.PrefsUtils.isNotificationListenerServiceEnabled(getContext()))) {
            this.permissionView.setVisibility(VISIBLE);
        } else {
            this.permissionView.setVisibility(GONE);
        }
        MobclickAgent.onEvent(getContext(), "open_notify_center_from_status_left");
        // The panel is made VISIBLE before animating so the slide from the parked offset can be
        // seen; shown is set and dummyView hidden only when the animation ends, and a null
        // OverlayService.instance there just lands in the empty catch.
        setVisibility(View.VISIBLE);
        animate().translationY(0.0F).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                NotificationCenterView.this.shown = true;
                try {
                    OverlayService.instance.dummyView.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Each step swallows its own failure so the later steps still run; windowManager is fetched
     * again if an earlier release cleared it, and it is set to null after the removal.
     */
    public void release() {
        try {
            if (this.windowManager == null) {
                this.windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
            }
            this.windowManager.removeView(this);
            this.windowManager = null;
        } catch (Exception e) {
        }
        if (handlerThread != null) {
            try {
                this.handlerThread.interrupt();
            } catch (Exception e) {
            }
        }
        // Listening with 0 (LISTEN_NONE) stops the signal-strength callbacks.
        try {
            ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(this.signalListener, 0);
        } catch (Exception e) {
        }
    }

    public NotificationAdapter getAdapter() {
        return adapter;
    }

    /**
     * Rebuilds both lists on a new thread. If the listener service is not connected yet, it waits
     * 5 seconds once, and if the service is still absent nothing changes. Type-0 postings up to
     * fifteen minutes old go to the flat list, and older ones are grouped by package.
     */
    @TargetApi(19)
    public void loadActiveNotifications() {
        try {

            // Process the initial notifications
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    if (ShowBadgeListenerService.myService == null) {

                        try {
                            Thread.sleep(5000);
                        } catch (Exception e) {

                        }

                    }

                    if (ShowBadgeListenerService.myService != null) {
                        try {
                            final ArrayList<StatusBarNotification> notification = new ArrayList<StatusBarNotification>();
                            final ArrayList<NotificationGroup> group = new ArrayList<NotificationGroup>();
                            final StatusBarNotification[] array = ShowBadgeListenerService.myService.getActiveNotifications();
                            if (array != null) {
                                for (int i = 0; i < array.length; ++i) {
                                    final StatusBarNotification statusBarNotification = array[i];
                                    if (NotificationCenterView.getNotificationType(NotificationCenterView.this.getContext(), statusBarNotification) == 0) {
                                        // The threshold is 15 * 60 * 1000 = 900,000 ms; a posting
                                        // 20 minutes old (1,200,000 ms) is grouped, and one 5
                                        // minutes old stays in the flat list.
                                        if (System.currentTimeMillis() - statusBarNotification.getPostTime() > 15 * 60 * 1000) {
                                            boolean grouped = false;
                                            int j = 0;
                                            // Linear search for the package's group; the group's
                                            // timestamp rises to the newest post time among its
                                            // members, so posts at 100 and 250 leave it at 250 in
                                            // either order.
                                            while (j < group.size()) {
                                                final NotificationGroup notificationGroup = group.get(j);
                                                if (notificationGroup.getTag().equals(statusBarNotification.getPackageName())) {
                                                    notificationGroup.getNotifications().add(statusBarNotification);
                                                    if (statusBarNotification.getPostTime() > notificationGroup.getTimestamp()) {
                                                        notificationGroup.setTimestamp(statusBarNotification.getPostTime());
                                                    }
                                                    grouped = true;
                                                    break;
                                                } else {
                                                    ++j;
                                                }
                                            }
                                            if (!grouped) {
                                                final ArrayList<StatusBarNotification> list = new ArrayList<StatusBarNotification>();
                                                list.add(statusBarNotification);
                                                group.add(new NotificationGroup(list, statusBarNotification.getPackageName(), statusBarNotification.getPostTime()));
                                            }
                                        } else {
                                            notification.add(statusBarNotification);
                                        }
                                    }
                                }
                            }
                            // The lists are built off the UI thread and swapped in on it, cleared
                            // and refilled in place because the adapter holds the same instances,
                            // and then resetGroupExpansion(true) is called on the adapter.
                            NotificationCenterView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        NotificationCenterView.this.notifications.clear();
                                        NotificationCenterView.this.notificationGroups.clear();
                                        NotificationCenterView.this.notifications.addAll(notification);
                                        NotificationCenterView.this.notificationGroups.addAll(group);
                                        NotificationCenterView.this.adapter.resetGroupExpansion(true);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        } catch (Throwable throwable) {

                            throwable.printStackTrace();
                        }
                    }
                }
            }.start();
        } catch (Throwable e) {

        }

    }

    /**
     * The pre-draw hook is registered only while the view is attached and is removed on detach.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
        postInvalidate();
    }

    public void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
        super.onDetachedFromWindow();
        release();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the panel body is handled by handleTouch.
        return handleTouch(event);
    }

    /**
     * Queues the wallpaper background task on the UI thread, so it runs after any pending layout.
     */
    public void refreshBackground() {
        post(new WallpaperBlurTask(this));
    }

    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
    }

    /**
     * The adapter's listener: a tap on a row opens the notification, closes the panel and removes
     * the notification. The adapter also reaches the panel through centerView.
     */
    static class NotificationCenterListener implements ToolbarCallback {
        final NotificationCenterView centerView;

        NotificationCenterListener(NotificationCenterView centerView) {
            this.centerView = centerView;
        }

        @Override
        public void onItemPosted(StatusBarNotification notification) {
            try {
                if (Utilities.ATLEAST_KITKAT && notification.getNotification().contentIntent != null) {
                    PendingIntent pendingIntent = notification.getNotification().contentIntent;
                    pendingIntent.send();
                }
                centerView.setPanelVisible(false);
                if (Utilities.ATLEAST_LOLLIPOP) {
                    ShowBadgeListenerService.myService.cancelNotification(notification.getKey());
                } else if (Utilities.ATLEAST_KITKAT) {
                    ShowBadgeListenerService.myService.cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
