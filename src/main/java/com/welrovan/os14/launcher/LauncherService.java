/*
 * Runs several launcher features in one background service, each switched on or off by a start
 * intent. The notification toolbar is built from a stored list of tabs, and each button sends a
 * PendingIntent back into onStartCommand with an operation number. The sidebar's controller,
 * receiver and preference listener are created on one command number and torn down on another, and
 * a keep-alive command binds a helper service. Three running flags record which features are
 * active, and after most commands the service stops itself once all three are false. The toolbar
 * state (wifi/data/torch flags and the lists of image-view ids) is shared by the build step,
 * updataNotification, openOrCloseLight and the connectivity receiver, so the build operation has
 * to run before any toggle can redraw anything.
 */
package com.welrovan.os14.launcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.welrovan.os14.cleanupwidget.MemoryUtils;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.notificationtoolbar.NotificationToolbarMoreActivity;
import com.welrovan.os14.sidebar.SidebarConfig;
import com.welrovan.os14.sidebar.SidebarController;
import com.welrovan.os14.sidebar.keepalive.KeepAliveHandler;
import com.welrovan.os14.widget.ClearAdDialogActivity;
import common.stats.core.util.AnalyticsUtil;
import common.prefs.store.PrefsStore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LauncherService extends Service {
    /**
     * Static flag that the sidebar start path sets to true and the stop path shown never resets.
     * onConfigurationChanged reads it together with a null check on mManager.
     */
    private static boolean mIsRunning;
    /**
     * notiRunning, switchRunning and liveRunning track the toolbar, the sidebar and keep-alive.
     * onStartCommand stops the service when all three are false.
     */
    private boolean notiRunning;
    private boolean switchRunning;
    private boolean liveRunning;

    /**
     * Held only while the torch is lit. openOrCloseLight opens it when lighting the torch and
     * releases it and sets it to null when turning the torch off or after an error.
     */
    private Camera camera;

    /**
     * Created lazily by whichever path first needs it and then reused. Almost every command ends
     * by calling keepAlive on it.
     */
    private KeepAliveHandler mKeephandler;

    // for sidebar
    private SidebarController mManager;
    /**
     * Created by the sidebar start command (flag value 300). They stay null until then, so
     * receiver callbacks and onConfigurationChanged depend on that command having run.
     */
    private SidebarConfig mConfiguration;
    private RecentsReceiver mReceiver;
    private SharedPreferences mPrefs;
    private SharedPreferences.OnSharedPreferenceChangeListener mPrefsListener;


    // for notification toolbar
    private NotificationManager mNotificationManager;
    /**
     * Built by toolbar operation 100 and kept, so that updataNotification can change icons on
     * mRemoteView and post notification 110 again without rebuilding the layout.
     */
    private NotificationCompat.Builder mNotifyBuilder;
    private RemoteViews mRemoteView;
    private boolean mIsConnectMoblie; // 是否点亮数据图标
    private boolean mIsConnectWiFi;   // 是否点亮wifi图标
    private boolean isOpenFlashLight; // 是否点亮电筒图标
    /**
     * Set to true or false by the handle show and handle hide broadcasts in RecentsReceiver.
     */
    private boolean isShowHandle;

    /**
     * Used by AssistServiceConnection as the foreground notification id for both this service and
     * the assist service, so the two share a single id.
     */
    private final int PID = android.os.Process.myPid();
    /**
     * Created on the first keep-alive bind and set back to null after onServiceConnected unbinds,
     * so a later keep-alive command binds again.
     */
    private AssistServiceConnection mConnection;

    /**
     * The build step fills these lists with the image-view ids of the toolbar slots that show
     * wifi, data and torch. updataNotification walks them to swap icons. A tab that appears in two
     * slots adds two ids.
     */
    private ArrayList<Integer> mWifiImageViewIdList; // wifi imageview id集合
    private ArrayList<Integer> mDataImageViewIdList; // 数据 imageview id集合
    private ArrayList<Integer> mTorchImageViewIdList;// 电筒imageview id集合

    /**
     * The lists are allocated here so that updataNotification and the close operation can call
     * size() or clear() before any toolbar has been built.
     */
    public LauncherService() {
        super();
        notiRunning = false;
        switchRunning = false;
        liveRunning = false;

        mWifiImageViewIdList = new ArrayList<Integer>();
        mDataImageViewIdList = new ArrayList<Integer>();
        mTorchImageViewIdList = new ArrayList<Integer>();
    }

    /**
     * Handles three kinds of action. Toolbar intents carry an operation number as an int extra.
     * Sidebar and keep-alive intents carry their command number in the intent flags. Apart from
     * the keep-alive start, each path falls through to the check that stops the service when no
     * feature is running.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is passed straight to super without touching any state, so none of the
        // running flags change.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The command number is read from getFlags(), not from an extra. Only the sidebar branch
        // (300/301) and the keep-alive branch (200/201) compare it.
        int startid = intent.getFlags();
        String action = intent.getAction();
        // The operation numbers here match the notify values that the build step puts into each
        // slot's PendingIntent: 0 boost, 1 more, 2 wifi, 3 data, 4 torch, 5 all apps, 10 app. 100
        // builds the toolbar and 101 closes it. A missing extra gives -1, which matches no case.
        if ("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR".equals(action)) {
            int operation = intent.getIntExtra("extra_tools_notify_operation", -1);
            switch (operation) {
                case 0: // 一键加速
                    AnalyticsUtil.logEvent(getApplicationContext(), "click_notification_toolbar_type",
                            "CLEAN");
                    closeSatusBar(getApplicationContext());
                    new CleanTask().execute();
                    break;
                case 1:   // 更多
                    AnalyticsUtil.logEvent(getApplicationContext(), "click_notification_toolbar_type",
                            "MORE");
                    closeSatusBar(getApplicationContext());
                    NotificationToolbarMoreActivity.launch(getApplicationContext());
                    break;
                case 2:   // wifi
                    AnalyticsUtil.logEvent(getApplicationContext(), "click_notification_toolbar_type",
                            "WIFI");
                    // The local flag is flipped before WifiManager is asked, so the icon shows the
                    // requested state at once. The connectivity receiver later overwrites the flag
                    // with the real connected state.
                    mIsConnectWiFi = !mIsConnectWiFi;
                    ((WifiManager) getSystemService(WIFI_SERVICE)).setWifiEnabled(mIsConnectWiFi);
                    updataNotification();
                    break;
                case 3:   // data
                    AnalyticsUtil.logEvent(getApplicationContext(), "click_notification_toolbar_type",
                            "DATA");
                    // Same pattern as wifi: the flag is flipped first and AppUtil is asked to
                    // apply it. The mobile-state broadcast or the connectivity receiver can
                    // correct the flag afterwards.
                    mIsConnectMoblie = !mIsConnectMoblie;
                    AppUtil.setMobileConnected(getApplicationContext(), mIsConnectMoblie);
                    updataNotification();
                    break;
                case 4:  // torch
                    AnalyticsUtil.logEvent(getApplicationContext(), "click_notification_toolbar_type",
                            "TORCH");
                    // openOrCloseLight already redraws on success. This second call also redraws
                    // when it took its error path and reset isOpenFlashLight.
                    openOrCloseLight();
                    updataNotification();
                    break;
                case 5:    // allapps
                    AnalyticsUtil.logEvent(getApplicationContext(), "click_notification_toolbar_type",
                            "ALL_APPS");
                    // Opens the launcher activity in a new task with the all-apps extra, then
                    // broadcasts the all-apps action, then collapses the status bar.
                    Intent launcherIntent = new Intent(getApplicationContext(), Launcher.class);
                    launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launcherIntent.putExtra("EXTRA_IS_START_ALL_APPS", true);
                    startActivity(launcherIntent);
                    sendBroadcast(new Intent("com.welrovan.os14.launcher.ACTION_ALL_APPS"));
                    closeSatusBar(getApplicationContext());
                    break;
                case 10:    // app
                    AnalyticsUtil.logEvent(getApplicationContext(), "click_notification_toolbar_type",
                            "APP");
                    closeSatusBar(getApplicationContext());
                    // The extra holds the flattened component string that the build step stored as
                    // tabStr. unflattenFromString can return null, and isLauncherActivity rejects
                    // null and any component that is not a launcher entry of its package, so only
                    // those entries are started.
                    String packageName = intent.getStringExtra("extra_tools_notify_com");
                    Intent appIntent = new Intent(Intent.ACTION_MAIN);
                    appIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    ComponentName appComponent = ComponentName.unflattenFromString(packageName);
                    if (!isLauncherActivity(appComponent)) {
                        break;
                    }
                    appIntent.setComponent(appComponent);

                    // A failed launch, for example because the app was uninstalled since the
                    // toolbar was built, is swallowed and the operation ends quietly.
                    try {
                        getApplicationContext().startActivity(appIntent);
                    } catch (Exception e) {}
                    break;
                case 101: // close
                    // Close operation: it cancels notification 110, deletes the channel on O and
                    // later, unregisters the observer, turns off a lit torch and clears the id
                    // lists. Then it marks the toolbar as stopped so the final check can stop the
                    // service.
                    if (mNotificationManager != null) {
                        mNotificationManager.cancel(110);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                mNotificationManager.deleteNotificationChannel(
                                        "launcher_notification");
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (wifiAndDataObserver != null) {
                        try {
                            unregisterReceiver(wifiAndDataObserver);
                        } catch (Exception e) {
                        }
                    }
                    // Turning the torch off releases the camera here, so it is not kept open after
                    // the toolbar that controls it is gone.
                    if (isOpenFlashLight) {
                        openOrCloseLight();
                    }
                    // 清空集合
                    if (mWifiImageViewIdList != null) {
                        mWifiImageViewIdList.clear();
                        mDataImageViewIdList.clear();
                        mTorchImageViewIdList.clear();
                    }
                    notiRunning = false;
                    if (mKeephandler == null) {
                        mKeephandler = new KeepAliveHandler(this);
                    }
                    mKeephandler.keepAlive(this);
                    break;
                case 100: // show the toolbar notification
                    // Build operation. Running it again rebuilds the toolbar from the current
                    // stored tab list.
                    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    // On O and later a notification must name a channel, so the channel is created
                    // before the builder that refers to it. Creating a channel that already exists
                    // under the same id is allowed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String channelName = getResources().getString(R.string.on_scr_setting);
                        NotificationChannel notificationChannel = new NotificationChannel("launcher_notification",
                                channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        mNotificationManager.createNotificationChannel(notificationChannel);
                        mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext(), "launcher_notification");
                    } else {
                        mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext(), (String) null);
                    }
                    // The notification is marked both auto-cancel and ongoing. Its visible content
                    // comes from the custom RemoteViews set further down, not from the title and
                    // text.
                    mNotifyBuilder.setAutoCancel(true);
                    mNotifyBuilder.setOngoing(true);

                    // 更新通知的标题、内容等
                    mNotifyBuilder.setContentText("Hello");
                    mNotifyBuilder.setContentTitle("Notification");
                    mNotifyBuilder.setChannelId("launcher_notification");
                    // One device brand gets a different small-icon drawable. Every other brand
                    // uses the default one.
                    if (Build.BRAND.equals("Xiaomi")){
                        mNotifyBuilder.setSmallIcon(R.drawable.ic_onn_noti);
                    } else {
                        mNotifyBuilder.setSmallIcon(R.drawable.onn_noti_icon);
                    }
                    mNotifyBuilder.setWhen(System.currentTimeMillis());

                    // 设置通知内容
                    String toolbarMore = SettingData.getNotificationToolbarMore(getApplicationContext());
                    String mPackageName = getPackageName();
                    // The RemoteViews is kept in mRemoteView so later icon swaps change this same
                    // layout.
                    mRemoteView = new RemoteViews(mPackageName, R.layout.tools_notify_item);

                    List<ToolInfo> mToolsDatas = new ArrayList<ToolInfo>();
                    // The stored setting is a semicolon-separated list. Each entry is either one
                    // of the NotificationToolbarMoreActivity tab constants or a flattened
                    // component name. For example, TAB_WIFI;TAB_TORCH;<component> fills slots one
                    // to three with wifi, torch and that app.
                    final String[] mToolsData = toolbarMore.split(";");
                    // The lists are cleared on a rebuild so that ids from an earlier layout don't
                    // keep receiving icon swaps.
                    if (mWifiImageViewIdList == null) {
                        mWifiImageViewIdList = new ArrayList<Integer>();
                    } else {
                        mWifiImageViewIdList.clear();
                    }
                    if (mDataImageViewIdList == null) {
                        mDataImageViewIdList = new ArrayList<Integer>();
                    } else {
                        mDataImageViewIdList.clear();
                    }
                    if (mTorchImageViewIdList == null) {
                        mTorchImageViewIdList = new ArrayList<Integer>();
                    } else {
                        mTorchImageViewIdList.clear();
                    }
                    ToolInfo toolInfo;
                    Context mContext = getApplicationContext();
                    Resources res = mContext.getResources();
                    LauncherAppState launcherAppState = LauncherAppState.getInstance();
                    LauncherModel model = launcherAppState.getModel();
                    final PackageManager mPackageManager = mContext
                            .getPackageManager();
                    for (int i = 0, size = mToolsData.length; i < size; ++i) {

                        toolInfo = null;
                        int parentId = 0, imageId = 0, textId = 0;
                        // The index picks one of five fixed slots in the layout. Entries from
                        // index 5 onward keep 0 for all three ids.
                        if (i == 0) {
                            parentId = R.id.first_item_ll;
                            imageId = R.id.first_item_iv;
                            textId = R.id.first_item_tv;
                        } else if (i == 1) {
                            parentId = R.id.second_item_ll;
                            imageId = R.id.second_item_iv;
                            textId = R.id.second_item_tv;
                        } else if (i == 2) {
                            parentId = R.id.third_item_ll;
                            imageId = R.id.third_item_iv;
                            textId = R.id.third_item_tv;
                        } else if (i == 3) {
                            parentId = R.id.fourth_item_ll;
                            imageId = R.id.fourth_item_iv;
                            textId = R.id.fourth_item_tv;
                        } else if (i == 4) {
                            parentId = R.id.fifth_item_ll;
                            imageId = R.id.fifth_item_iv;
                            textId = R.id.fifth_item_tv;
                        }
                        Bitmap bitmap;
                        // Each known tab gets its built-in icon, a title and the operation number
                        // its click will send back. Wifi, data and torch also record their image
                        // id for later icon swaps.
                        if (TextUtils.equals(mToolsData[i], NotificationToolbarMoreActivity.TAB_ALL_APPS)) {
                            bitmap = ((BitmapDrawable)res.getDrawable(R.drawable.tools_onn_all_apps)).getBitmap();
                            toolInfo = new ToolInfo(bitmap,
                                    res.getString(R.string.notification_item_title_all),
                                    5,
                                    mToolsData[i],
                                    parentId,
                                    imageId,
                                    textId);
                        } else if (TextUtils.equals(mToolsData[i], NotificationToolbarMoreActivity.TAB_WIFI)) {
                            bitmap = ((BitmapDrawable)res.getDrawable(R.drawable.tools_onn_wifi)).getBitmap();
                            toolInfo = new ToolInfo(bitmap,
                                    res.getString(R.string.notification_item_title_wifi),
                                    2,
                                    mToolsData[i],
                                    parentId,
                                    imageId,
                                    textId);
                            mWifiImageViewIdList.add(imageId);
                        } else if (TextUtils.equals(mToolsData[i], NotificationToolbarMoreActivity.TAB_DATA)) {
                            bitmap = ((BitmapDrawable)res.getDrawable(R.drawable.tools_onn_data)).getBitmap();
                            toolInfo = new ToolInfo(bitmap,
                                    res.getString(R.string.notification_item_title_data),
                                    3,
                                    mToolsData[i],
                                    parentId,
                                    imageId,
                                    textId);
                            mDataImageViewIdList.add(imageId);
                        } else if (TextUtils.equals(mToolsData[i], NotificationToolbarMoreActivity.TAB_TORCH)) {
                            bitmap = ((BitmapDrawable)res.getDrawable(R.drawable.tools_onn_torch)).getBitmap();
                            toolInfo = new ToolInfo(bitmap,
                                    res.getString(R.string.notification_item_title_torch),
                                    4,
                                    mToolsData[i],
                                    parentId,
                                    imageId,
                                    textId);
                            mTorchImageViewIdList.add(imageId);
                        } else if (TextUtils.equals(mToolsData[i], NotificationToolbarMoreActivity.TAB_BOOST)) {
                            bitmap = ((BitmapDrawable)res.getDrawable(R.drawable.tools_onn_boost)).getBitmap();
                            toolInfo = new ToolInfo(bitmap,
                                    res.getString(R.string.notification_item_title_boost),
                                    0,
                                    mToolsData[i],
                                    parentId,
                                    imageId,
                                    textId);
                        } else {
                            // Any other entry is treated as a flattened component and resolved
                            // through PackageManager and the launcher model's icon cache. Any
                            // exception drops the entry, so its slot gets no bitmap, text or click
                            // target.
                            try {
                                ComponentName componentName = ComponentName.unflattenFromString(mToolsData[i]);
                                Intent componentIntent = new Intent();
                                componentIntent.setComponent(componentName);

                                ResolveInfo resolveInfo = mPackageManager
                                   .resolveActivity(componentIntent, 0);
                                AppInfo appInfo = new AppInfo(resolveInfo,
                                        model.mIconCache);
                                toolInfo = new ToolInfo(appInfo.iconBitmap,
                                        appInfo.title.toString(),
                                        10,
                                        mToolsData[i],
                                        parentId,
                                        imageId,
                                        textId);
                            } catch (Exception e) { }
                        }
                        if (toolInfo != null) {
                            mToolsDatas.add(toolInfo);
                        }
                    }

                    // 打开更多
                    PendingIntent morePendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                            new Intent("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR").setPackage(getPackageName())
                                    .putExtra("extra_tools_notify_operation", 1),
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // The more button uses request code 1. FLAG_UPDATE_CURRENT makes a rebuild
                    // replace the extras of an existing matching PendingIntent.
                    mRemoteView.setOnClickPendingIntent(R.id.iv_more_function, morePendingIntent);

                    // Each slot uses its parentId as the request code. PendingIntent matching
                    // ignores extras, so without different codes, slots with the same action would
                    // share one PendingIntent, and FLAG_UPDATE_CURRENT would leave every slot
                    // sending the last slot's operation.
                    for (ToolInfo info : mToolsDatas) {
                        mRemoteView.setImageViewBitmap(info.imageId, info.bitmap);
                        mRemoteView.setTextViewText(info.textId, info.title);
                        // App slots (10) also carry the component string, which operation 10 reads
                        // back to launch the app.
                        if (info.notify != 10) {
                            mRemoteView.setOnClickPendingIntent(
                                    info.parentId,
                                    PendingIntent.getService(
                                            getApplicationContext(),
                                            info.parentId,
                                            new Intent("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR").setPackage(getPackageName())
                                                    .putExtra("extra_tools_notify_operation", info.notify),
                                            PendingIntent.FLAG_UPDATE_CURRENT));
                        } else {
                            mRemoteView.setOnClickPendingIntent(
                                    info.parentId,
                                    PendingIntent.getService(
                                            getApplicationContext(),
                                            info.parentId,
                                            new Intent("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR").setPackage(getPackageName())
                                                    .putExtra("extra_tools_notify_operation", info.notify)
                                                    .putExtra("extra_tools_notify_com", info.tabStr),
                                            PendingIntent.FLAG_UPDATE_CURRENT));
                        }
                    }

                    mNotifyBuilder.setContent(mRemoteView);

                    // 显示通知
                    // A rebuild first drops the earlier registration, so each broadcast arrives
                    // once.
                    try {
                        unregisterReceiver(wifiAndDataObserver);
                    } catch (Exception e) {
                    }
                    // The observer is registered only when a wifi slot exists. It listens for
                    // connectivity changes and for the mobile-state broadcast, and both kinds of
                    // event refresh the wifi and data icons.
                    if (mWifiImageViewIdList.size() > 0) {
                        try {
                            registerReceiver(
                                    wifiAndDataObserver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                        } catch (Exception e) {
                        }
                        try {
                            registerReceiver(
                                    wifiAndDataObserver, new IntentFilter("con.kk.launcher.ACTION_MOBILE_STATE"));
                        } catch (Exception e) {
                        }
                    }
                    // The torch flag is reset and then taken from the held camera's flash mode.
                    // When no camera is held the flag stays false, so the icon starts unlit.
                    if (mTorchImageViewIdList.size() > 0) {
                        isOpenFlashLight = false;
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                            if (camera != null) {
                                try {
                                    Camera.Parameters mParameters = camera.getParameters();
                                    if (mParameters != null) {
                                        if (Camera.Parameters.FLASH_MODE_TORCH.equals(mParameters.getFlashMode())) {
                                            isOpenFlashLight = true;
                                        } else {
                                            isOpenFlashLight = false;
                                        }
                                    } else {
                                        isOpenFlashLight = false;
                                    }
                                } catch (Exception e) {
                                    isOpenFlashLight = false;
                                }
                            }
                        }
                    }

                    // The initial data state is read only when a data slot exists. Otherwise the
                    // flag keeps its earlier value.
                    if (mDataImageViewIdList.size() > 0) {
                        mIsConnectMoblie = isConnectMobile();
                    }

                    // Draws the icons for the current flags and posts notification 110, then marks
                    // the toolbar as running so the final check keeps the service alive.
                    updataNotification();
                    notiRunning = true;  // noti 通知已运行
                    if (mKeephandler == null) {
                        mKeephandler = new KeepAliveHandler(this);
                    }
                    mKeephandler.keepAlive(this);
                    break;
            }
        } else if (action.equals("com.welrovan.os14.launcher.LauncherService.ACTION_SIDEBAR")){
            // 300 starts the sidebar. The switchRunning check makes a repeated 300 only renew
            // keep-alive, without a second controller or receiver registration.
            if(startid == 300){
                if (!switchRunning) {
                    // 开始调用
                    mConfiguration = SidebarConfig.getInstance(LauncherService.this);
                    mManager = new SidebarController(LauncherService.this);

                    // The receiver's filter lists the five overlay and handle actions and
                    // shutdown. It is registered before the handle-show broadcast below, so that
                    // broadcast reaches it.
                    mReceiver = new RecentsReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.welrovan.os14.launcher.toucher.ACTION_SHOW_OVERLAY");
                    filter.addAction("com.welrovan.os14.launcher.toucher.ACTION_HIDE_OVERLAY");
                    filter.addAction("com.welrovan.os14.launcher.toucher.ACTION_HANDLE_HIDE");
                    filter.addAction("com.welrovan.os14.launcher.toucher.ACTION_HANDLE_SHOW");
                    filter.addAction("com.welrovan.os14.launcher.toucher.ACTION_TOGGLE_OVERLAY");
                    filter.addAction(Intent.ACTION_SHUTDOWN);
                    try {
                        registerReceiver(mReceiver, filter);
                    } catch (Exception ignored) { }

                    // The configuration is loaded from the default preferences, and the controller
                    // gets an initial pass with a null key before the change listener is attached.
                    mPrefs = PreferenceManager.getDefaultSharedPreferences(LauncherService.this);
                    mConfiguration.loadPreferences(LauncherService.this, mPrefs);
                    mManager.onPreferenceChanged(mPrefs, null);
                    mPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                        @Override
                        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                            // Only these keys reload the configuration and notify the controller.
                            // Changes to any other preference are ignored.
                            if ("adjust_handle".equals(key)
                                    || "animate".equals(key)
                                    || "auto_hide_handle".equals(key)
                                    || "drag_handle_color".equals(key)
                                    || "drag_handle_enable".equals(key)
                                    || "drag_handle_location_new".equals(key)
                                    || "drag_handle_opacity".equals(key)
                                    || "pref_drag_handle_transparent".equals(key)
                                    || "handle_height_land".equals(key)
                                    || "handle_height_port".equals(key)
                                    || "handle_pos_start_relative_land".equals(key)
                                    || "handle_pos_start_relative_port".equals(key)
                                    || "show_rambar".equals(key)
                                    || "start_on_boot".equals(key)
                               ) {
                                updatePrefs(LauncherService.this, sharedPreferences, key);
                            }
                        }
                    };
                    mPrefs.registerOnSharedPreferenceChangeListener(mPrefsListener);
                    mIsRunning = true;
                    switchRunning = true;
                    // The new RecentsReceiver picks up this broadcast and shows the drag handle
                    // when the configuration enables it.
                    sendBroadcast(new Intent("com.welrovan.os14.launcher.toucher.ACTION_HANDLE_SHOW"));
                }
                if (mKeephandler == null) {
                    mKeephandler = new KeepAliveHandler(this);
                }
                mKeephandler.keepAlive(this);
            }
            else if(startid == 301 ){
                //关闭调用
                if (switchRunning) {
                    // 停止调用之前注册的广播
                    if (mReceiver != null) {
                        try {
                            unregisterReceiver(mReceiver);
                        } catch (Exception e) { }
                    }
                    if (mManager != null) {
                        this.mManager.hidePanel();
                        this.mManager.destroy();
                        mPrefs.unregisterOnSharedPreferenceChangeListener(mPrefsListener);
                    }

                    switchRunning = false;
                }
                if (mKeephandler == null) {
                    mKeephandler = new KeepAliveHandler(this);
                }
                mKeephandler.keepAlive(this);
            }
        } else if (action.equals("com.welrovan.os14.launcher.LauncherService.ACTION_NOT_BE_KILL")) {
            // 200 starts keep-alive. It binds AssistService only below O and only when the device
            // brand is not one excluded string. It returns START_STICKY at once, skipping the log
            // and the stop check.
            if(startid == 200 ){
                if (!Utilities.ATLEAST_OREO && !"LG".equals(Build.BRAND)) {
                    if (mConnection == null)
                        mConnection = new AssistServiceConnection();
                    bindService(new Intent(this, AssistService.class),
                            mConnection, Context.BIND_AUTO_CREATE);
                }
                liveRunning = true;
                return Service.START_STICKY;
            } else if(startid == 201 ){
                // 201 drops foreground state with notification removal and clears the keep-alive
                // flag, so the check below may stop the service.
                stopForeground(true);
                liveRunning = false;
            }
        }
        Log.e(">>>>>>>>>>>>>>>>>>" + action, "laucherservice的个数" + notiRunning + switchRunning + liveRunning);
        // Stops the service once the toolbar, the sidebar and keep-alive are all off.
        if (!notiRunning && !switchRunning && !liveRunning) {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 折叠通知面板
     */
    public static void closeSatusBar(Context context){
        // Uses reflection on StatusBarManager. It tries collapsePanels first and falls back to
        // collapse when that method is missing or the call fails. A failure of both only prints
        // the stack trace.
        try {
            Class statusclass = Class.forName("android.app.StatusBarManager");
            // 获取状态栏实例
            Object statudbarObj = context.getSystemService("statusbar");
            // 调用收起通知方法
            Method collapsePanels = statusclass.getMethod("collapsePanels");
            collapsePanels.setAccessible(true);
            collapsePanels.invoke(statudbarObj);
        } catch (Exception e) {
            try {
                Class statusClass = Class.forName("android.app.StatusBarManager");
                Object statusBarObject = context.getSystemService("statusbar");
                statusClass.getMethod("collapse").invoke(statusBarObject);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the component's class is one of the activities PackageManager lists
     * for MAIN/LAUNCHER in that package. unflattenFromString expands a short name such as
     * pkg/.Main to pkg.Main, which matches activityInfo.name.
     */
    private boolean isLauncherActivity(ComponentName component) {
        if (component == null) {
            return false;
        }
        Intent query = new Intent(Intent.ACTION_MAIN);
        query.addCategory(Intent.CATEGORY_LAUNCHER);
        query.setPackage(component.getPackageName());
        List<ResolveInfo> infos = getPackageManager().queryIntentActivities(query, 0);
        if (infos == null) {
            return false;
        }
        for (ResolveInfo info : infos) {
            if (info.activityInfo != null
                    && component.getClassName().equals(info.activityInfo.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false unless the network operator name is non-empty. It then calls the
     * getMobileDataEnabled method of ConnectivityManager through reflection and parses the
     * result's string form. Any reflection failure leaves the result false.
     */
    public boolean isConnectMobile() {
        TelephonyManager tel = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String nwOperatorName = tel.getNetworkOperatorName();
        boolean isChecked = false;
        if (nwOperatorName != null && nwOperatorName.length() != 0) {
            //检查网络连接
            ConnectivityManager mcm = (ConnectivityManager)
                    getSystemService(CONNECTIVITY_SERVICE);
            try {
                Class<?> cmClass = mcm.getClass();
                Class<?>[] argClasses = new Class[0];
                Method vMethod = cmClass.getMethod("getMobileDataEnabled", argClasses);
                Object value = vMethod.invoke(mcm);
                if (value != null) {
                    isChecked = Boolean.valueOf(value.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isChecked;
    }


    /**
     * Binding is not supported: onBind returns null and all control goes through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hides an open sidebar panel and then resets the controller's state. When the sidebar was
     * never started, mManager is null, and the resulting exception is caught.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
	    if (mManager.isPanelShowing()) {
	        mReceiver.hide();
	    }
        } catch (Exception e) { }
        if (mIsRunning && mManager != null) {
            mManager.resetState();
        }
    }

    /**
     * Keep-alive is set up once per service instance here. Later commands reuse the same handler.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if(mKeephandler == null){
            mKeephandler = new KeepAliveHandler(this);
            mKeephandler.keepAlive(this);
        }
    }

    /**
     * Does nothing on devices without a camera flash. It branches on isOpenFlashLight: turning off
     * stops the preview and releases the camera, and turning on sets torch mode and starts a
     * preview on a dummy SurfaceTexture so the camera can run it.
     */
    public void openOrCloseLight() {
    	if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
    		try {
    			if (camera == null) {
    				camera = Camera.open();
    			}
    			if (isOpenFlashLight) {
    				camera.stopPreview();
    				camera.release();
    				camera = null;
    				isOpenFlashLight = false;
    			} else {
    				Camera.Parameters parameters = camera.getParameters();
    				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    				camera.setParameters(parameters);
                    camera.setPreviewTexture(new SurfaceTexture(0));
    				camera.startPreview();
    				isOpenFlashLight = true;
    			}
    			updataNotification();
    		} catch (Exception e) {
    			// Any failure releases a held camera and resets the flag so the next toggle starts
    			// from a clean open.
    			if (camera != null) {
    				camera.stopPreview();
    				camera.release();
    				camera = null;
    				isOpenFlashLight = false;
    			}
    			// Camera.open and most camera calls report failures, such as the camera being in
    			// use or access denied, as RuntimeException. In that case the status bar is
    			// collapsed and the launcher is started with the camera-check action.
    			if (e instanceof RuntimeException) {
    				closeSatusBar(getApplicationContext());
    				Intent cameraIntent = new Intent("com.welrovan.os14.launcher.CHECK_CAMERA_ACTION");
    				cameraIntent.setComponent(new ComponentName(getApplicationContext(), Launcher.class));
    				cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				startActivity(cameraIntent);
    			}
    		}
    	}
    }

    /**
     * Returns early until the build operation has created mRemoteView. After that it sets each
     * recorded torch, data and wifi image to the lit or unlit drawable for its flag and posts the
     * notification again under id 110. Posting errors are swallowed.
     */
    public void updataNotification() {
    	if (mRemoteView == null)
    		return ;
    	int size = mTorchImageViewIdList.size();
    	for (int i = 0; i < size; ++i) {
    		if (isOpenFlashLight) {
    			mRemoteView.setImageViewResource(mTorchImageViewIdList.get(i),
    					R.drawable.tools_onn_torch_open);
    		} else {
    			mRemoteView.setImageViewResource(mTorchImageViewIdList.get(i),
    					R.drawable.tools_onn_torch);
    		}
    	}

    	size = mDataImageViewIdList.size();
    	for (int i = 0; i < size; ++i) {
    		if (mIsConnectMoblie) {
    			mRemoteView.setImageViewResource(mDataImageViewIdList.get(i),
    					R.drawable.tools_onn_data_open);
    		} else {
    			mRemoteView.setImageViewResource(mDataImageViewIdList.get(i),
    					R.drawable.tools_onn_data);
    		}
    	}

    	size = mWifiImageViewIdList.size();
    	for (int i = 0; i < size; ++i) {
    		if (mIsConnectWiFi) {
    			mRemoteView.setImageViewResource(mWifiImageViewIdList.get(i),
    					R.drawable.tools_onn_wifi_open);
    		} else {
    			mRemoteView.setImageViewResource(mWifiImageViewIdList.get(i),
    					R.drawable.tools_onn_wifi);
    		}
    	}
        // 更新通知
        try {
            mNotificationManager
                    .notify(110, mNotifyBuilder.build());
        } catch (Exception e) { }
    }

    /**
     * Registered by the build operation only when a wifi slot exists, and unregistered on close
     * and on every rebuild.
     */
    private BroadcastReceiver wifiAndDataObserver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if(intent == null)
        		return;
        	String action = intent.getAction();
        	if (action == null)
        		return;

        	// The mobile-state broadcast carries the data state directly in its extra, which
        	// defaults to false when missing.
        	if ("con.kk.launcher.ACTION_MOBILE_STATE".equals(action)) {
        		mIsConnectMoblie = intent.getBooleanExtra("mobile_state", false);
                updataNotification();
        	} else {
                // A connectivity change re-reads whether wifi is connected or connecting and
                // re-reads the mobile data setting. Any exception, including a null NetworkInfo,
                // leaves the flags as they were.
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    //移动网络
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo netWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    mIsConnectWiFi = netWorkInfo.isConnectedOrConnecting();

                    mIsConnectMoblie = isConnectMobile();

                    updataNotification();
                } catch (Exception e) { }
            }
        }
    } ;

    /**
     * Needs mConfiguration and mManager, which are set by the sidebar start command. The
     * configuration is reloaded before the controller sees the changed key.
     */
    public void updatePrefs(Context context, SharedPreferences prefs, String key) {
        mConfiguration.loadPreferences(context, prefs);
        mManager.onPreferenceChanged(prefs, key);
    }

    /**
     * Receives the sidebar overlay and handle commands.
     */
    public class RecentsReceiver extends BroadcastReceiver {
        /**
         * The show and hide actions check whether the panel is showing first, so a repeated
         * broadcast does nothing. The toggle action picks show or hide from the same check.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.welrovan.os14.launcher.toucher.ACTION_SHOW_OVERLAY".equals(action)) {
                if ( mManager.isPanelShowing()) {
                    return;
                }
                mManager.showPanel();
            } else if ("com.welrovan.os14.launcher.toucher.ACTION_HIDE_OVERLAY".equals(action)) {
                if (! mManager.isPanelShowing()) {
                    return;
                }
                hide();
            } else if ("com.welrovan.os14.launcher.toucher.ACTION_HANDLE_SHOW".equals(action)) {
                isShowHandle = true;
                // Handle-show only shows the drag handle when the loaded configuration enables it.
                // Handle-hide hides it regardless.
                if (mConfiguration.dragHandleEnabled) {
                    mManager.getDragHandle().showHandle();
                }
            } else if ("com.welrovan.os14.launcher.toucher.ACTION_HANDLE_HIDE".equals(action)) {
            	isShowHandle = false;
                mManager.getDragHandle().hideHandle();
            } else if ("com.welrovan.os14.launcher.toucher.ACTION_TOGGLE_OVERLAY".equals(action)) {
            	if (! mManager.isPanelShowing()) {
            		mManager.showPanel();
            	} else {
            		hide();
            	}
            } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
                // nothing to do on shutdown
            }
            else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
		// Screen-off sends the hide-overlay broadcast, so the panel closes through the same
		// guarded path as any other hide.
		sendBroadcast(new Intent("com.welrovan.os14.launcher.toucher.ACTION_HIDE_OVERLAY"));
	    }
        }
        private void hide() {
            mManager.hidePanel();
        }
    }

    /**
     * onPreExecute runs first on the main thread. It sets mContext, which doInBackground also
     * uses, and reads the used-memory figure saved by the previous run.
     */
    class CleanTask extends AsyncTask<Integer, Void, Integer> {
        long AvailMemorySize = 0;
        long RemainMemorySize = 0;
        long mOldRemain ;
        Context mContext;
        /**
         * Kills background apps, then takes used memory as total minus available, in bytes, and
         * logs it.
         */
        @Override
        protected Integer doInBackground(Integer... params) {
        	Context context = getApplicationContext();
    	    MemoryUtils.killBackgroundApps(context);
            AvailMemorySize = MemoryUtils.getTotalMemory();
            RemainMemorySize = AvailMemorySize - MemoryUtils.getAvailableMemory(mContext);
            AnalyticsUtil.logRemainMemory(getApplicationContext(), RemainMemorySize);
            MemoryUtils.getFormattedAvailMemory(mContext);
            return 0;
        }

        /**
         * Freed megabytes are the old used value minus the new one, each shifted right by 20 bits.
         * For example, 3221225472 bytes before (3072) and 2952790016 after (2816) give 256. Zero
         * or a negative result shows the saved message instead.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            String desStr = "";
            float n= RemainMemorySize >> 20;
            int freed = (int) ((mOldRemain >>20) - n);

            if (freed <= 0) {
                // When the app is not in front the message appears as a toast. When it is in
                // front, the message is passed to ClearAdDialogActivity, started in a new task.
                if (!AnalyticsUtil.isSelfFrontProcess(getApplicationContext())) {
                    Toast toast = Toast.makeText(mContext,
                            R.string.memory_saved,
                            Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    desStr = getString(R.string.memory_saved);
                    Intent clearIntent = new Intent(getBaseContext(),
                            ClearAdDialogActivity.class);
                    clearIntent.putExtra("message", desStr);
                    clearIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(clearIntent);
                }
            } else {
                if (!AnalyticsUtil.isSelfFrontProcess(getApplicationContext())) {
                    Toast toast = Toast.makeText(
                            mContext,
                            mContext.getString(R.string.memory_cleaned,
                                    freed),
                            Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    desStr = getString(R.string.memory_cleaned,
                            freed);
                    Intent clearIntent = new Intent(getBaseContext(),
                            ClearAdDialogActivity.class);
                    clearIntent.putExtra("message", desStr);
                    clearIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(clearIntent);
                }
            }
            // Stores the new used-memory figure under the same pref name and key that onPreExecute
            // reads, so the next run measures against it.
            PrefsStore.getInstance(mContext).putLong("cleanup_widget_pref", "RemainMemorySize", RemainMemorySize);
        }

        @Override
        protected void onPreExecute() {
            mContext = getApplicationContext();
            SharedPreferences pref = mContext.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
            mOldRemain = pref.getLong("RemainMemorySize", 0);
            super.onPreExecute();
        }
    }

    /**
     * Describes one toolbar slot. notify is the operation number its click sends, tabStr is its
     * raw entry from the stored list, and the three ids are the slot's layout views.
     */
    class ToolInfo {
        private String title;
        private Bitmap bitmap;
        private String tabStr;
        private int notify;
        int parentId;
        int imageId;
        int textId;

        public ToolInfo(Bitmap b, String t, int num, String tab,
                        int p_id, int i_id, int t_id) {
            bitmap = b;
            title = t;
            tabStr = tab;
            notify = num;
            parentId = p_id;
            imageId = i_id;
            textId = t_id;
        }
    }

    /**
     * Binds to AssistService and puts both services into the foreground with the same id.
     */
    private class AssistServiceConnection implements ServiceConnection {
        /**
         * Runs once per bind. On Jelly Bean and later it starts this service and the assist
         * service in the foreground under the shared PID id, then takes the assist service out of
         * the foreground with notification removal. It then unbinds and clears mConnection so a
         * later command can bind again.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AssistService mService = ((AssistService.LocalBinder)service).getService();

            if (Utilities.ATLEAST_JB) {
                startForeground(PID, new Notification.Builder(
                        getApplicationContext()).setContentIntent(
                        PendingIntent.getActivity(LauncherService.this, 0,
                                new Intent(LauncherService.this, Launcher.class),
                                0)).build());

                mService.startForeground(PID, new Notification.Builder(
                        getApplicationContext()).setContentIntent(
                        PendingIntent.getActivity(LauncherService.this, 0,
                                new Intent(LauncherService.this, Launcher.class),
                                0)).build());
                mService.stopForeground(true);
            }
            unbindService(mConnection);
            mConnection = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    }
}
