/*
 * Runs a custom notification that works as a quick-settings toolbar and carries out the toolbar's
 * button actions. Each action reaches onStartCommand as an intent with the toolbar action and an
 * integer operation code. Code 8 builds the notification from a semicolon-separated setting, and
 * each button's PendingIntent sends its own code back to this same service. Wi-Fi, mobile-data and
 * torch state are cached in fields; refreshToolbar repaints the state icons whose view ids were
 * recorded during the build, then reposts the notification. A broadcast receiver keeps the Wi-Fi
 * and data flags current, and CleanMemoryTask runs the memory cleanup off the main thread.
 */
package com.welrovan.os14.notificationtoolbar;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.welrovan.os14.cleanupwidget.MemoryUtils;
import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;

import common.stats.core.util.AnalyticsUtil;
import common.prefs.store.PrefsStore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import androidx.core.app.NotificationCompat;

public class NotificationToolbarService extends Service {

    /**
     * One toolbar button as built by operation 8. It holds the icon and label to show, the
     * operation code its click sends back to onStartCommand, the setting entry it came from (used
     * as the component to launch for code 10), and the three view ids of its slot.
     */
    class ToolbarItem {
        private String componentName;
        private Bitmap icon;
        int imageId;
        private int operation;
        private String title;
        int buttonId;
        int textId;

        public ToolbarItem(Bitmap icon, String title, int operation, String componentName, int buttonId, int imageId, int textId) {
            this.icon = icon;
            this.title = title;
            this.componentName = componentName;
            this.operation = operation;
            this.buttonId = buttonId;
            this.imageId = imageId;
            this.textId = textId;
        }
    }

    /**
     * Created together with notificationManager and remoteViews in operation 8; refreshToolbar and
     * onDestroy rely on the builder being non-null only after that build.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private Camera camera;
    /**
     * Cached toggle states. Operations 2 to 4 flip them directly, the receiver and the build step
     * resync them from the system, and refreshToolbar picks the on or off icon from them.
     */
    private boolean wifiConnected;
    private boolean mobileDataEnabled;
    private boolean torchOn;
    /**
     * Created on the first cleanup result and reused for later results.
     */
    private CleanToastView cleanToastView;

    /**
     * Image view ids of the slots that hold a Wi-Fi, data or torch tab, refilled on each build so
     * refreshToolbar knows which images to swap. They are lists because the setting may repeat a
     * tab in several slots.
     */
    private ArrayList<Integer> wifiViewIds = new ArrayList<Integer>();
    private ArrayList<Integer> dataViewIds = new ArrayList<Integer>();
    private ArrayList<Integer> torchViewIds = new ArrayList<Integer>();

    /**
     * Kills background apps off the main thread, then shows how far memory in use dropped since
     * the last cleanup. onPreExecute runs first on the main thread and sets context and the
     * previous reading, which doInBackground and onPostExecute both depend on; onPostExecute saves
     * the new reading for the next run.
     */
    public class CleanMemoryTask extends AsyncTask<Integer, Integer, Integer> {
        long previousRemainMemory;
        long totalMemory = 0;
        long remainMemory = 0;
        Context context;

        CleanMemoryTask() {
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            MemoryUtils.killBackgroundApps(NotificationToolbarService.this.getApplicationContext());
            this.totalMemory = MemoryUtils.getTotalMemory();
            // Holds total minus available memory, so it measures memory still in use after the
            // kill; a lower value means more was freed.
            this.remainMemory = this.totalMemory - MemoryUtils.getAvailableMemory(this.context);
            AnalyticsUtil.logRemainMemory(NotificationToolbarService.this.getApplicationContext(), this.remainMemory);
            MemoryUtils.getFormattedAvailMemory(this.context);
            return Integer.valueOf(0);
        }

        @Override
        protected void onPostExecute(Integer num) {
            super.onPostExecute(num);
            // Memory values are compared in megabytes
            float remainMemoryMb = this.remainMemory >> 20;
            // Shifting by 20 divides by 1,048,576, so this is the drop in whole megabytes.
            // Example: 3,221,225,472 bytes before (3072 MB) and 2,936,012,800 bytes now (2800 MB)
            // give 272, which takes the second message. On the first run the saved reading is 0,
            // so the result is negative and the first message is used.
            int freeMemory = (int) ((this.previousRemainMemory >> 20) - remainMemoryMb);
            // Zero or a negative drop selects the other message string, still formatted with the
            // same number.
            if (freeMemory <= 0) {
                if (NotificationToolbarService.this.cleanToastView == null) {
                    NotificationToolbarService.this.cleanToastView = new CleanToastView(this.context, null);
                }
                NotificationToolbarService.this.cleanToastView.setMessage(NotificationToolbarService.this.getString(R.string.widget_floatview_msg_bytes_alloc_count_less, new Object[]{Integer.valueOf(freeMemory)}));
            } else {
                if (NotificationToolbarService.this.cleanToastView == null) {
                    NotificationToolbarService.this.cleanToastView = new CleanToastView(this.context, null);
                }
                NotificationToolbarService.this.cleanToastView.setMessage(NotificationToolbarService.this.getString(R.string.widget_floatview_msg_bytes_alloc_count, new Object[]{Integer.valueOf(freeMemory)}));
            }
            NotificationToolbarService.this.cleanToastView.show();
            // Saves this run's reading under the same file and key names that onPreExecute reads,
            // so the next cleanup compares against it.
            PrefsStore.getInstance(this.context).putLong("cleanup_widget_pref", "RemainMemorySize", this.remainMemory);
        }

        @Override
        protected void onPreExecute() {
            this.context = NotificationToolbarService.this.getApplicationContext();
            // The reading saved by the previous run, or 0 when none has been saved yet.
            this.previousRemainMemory = this.context.getSharedPreferences("cleanup_widget_pref", 0).getLong("RemainMemorySize", 0L);
            super.onPreExecute();
        }
    }

    /**
     * Handles both the mobile-state broadcast and connectivity changes. The mobile-state broadcast
     * carries the data flag directly; any other action rereads Wi-Fi from the network info for
     * type 1 and data through isMobileDataEnabled. An exception, for example from a null network
     * info, leaves both flags and the toolbar unchanged.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if ("con.kk.launcher.ACTION_MOBILE_STATE".equals(intent.getAction())) {
                    NotificationToolbarService.this.mobileDataEnabled = intent.getBooleanExtra("mobile_state", false);
                    NotificationToolbarService.this.refreshToolbar();
                    return;
                }
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    connectivityManager.getNetworkInfo(0);
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
                    NotificationToolbarService.this.wifiConnected = networkInfo.isConnectedOrConnecting();
                    NotificationToolbarService.this.mobileDataEnabled = NotificationToolbarService.this.isMobileDataEnabled();
                    NotificationToolbarService.this.refreshToolbar();
                } catch (Exception e) {
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is driven only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with a null intent carries no operation, so nothing is done.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if ("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR".equals(intent.getAction())) {
            // The code selects the action; the default -1 and any unlisted code match no case and
            // are ignored.
            int intExtra = intent.getIntExtra("extra_tools_notify_operation", -1);
            switch (intExtra) {
                case 0:
                    collapseStatusBar(getApplicationContext());
                    new CleanMemoryTask().execute(new Integer[0]);
                    break;
                case 1:
                    collapseStatusBar(getApplicationContext());
                    NotificationToolbarMoreActivity.start(getApplicationContext());
                    break;
                case 2:
                    // Flips the cached flag first and repaints right away instead of waiting for
                    // the connectivity broadcast to confirm the change.
                    this.wifiConnected = !this.wifiConnected;
                    ((WifiManager) getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(this.wifiConnected);
                    refreshToolbar();
                    break;
                case 3:
                    // AppUtil applies the new state, while the icon follows the cached flag
                    // immediately.
                    this.mobileDataEnabled = !this.mobileDataEnabled;
                    AppUtil.setMobileConnected(getApplicationContext(), this.mobileDataEnabled);
                    refreshToolbar();
                    break;
                case 4:
                    // Without a flash, the torch state is left alone and only the repaint below
                    // runs. With one, the opened camera is kept in the field so a later press, a
                    // rebuild or onDestroy can find it.
                    if (getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                        try {
                            if (this.torchOn) {
                                this.camera.stopPreview();
                                this.camera.release();
                                this.camera = null;
                                this.torchOn = false;
                            } else {
                                // Opens the camera only when none is held yet.
                                if (this.camera == null) {
                                    this.camera = Camera.open();
                                }
                                Camera.Parameters parameters = this.camera.getParameters();
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                this.camera.setParameters(parameters);
                                this.camera.startPreview();
                                this.torchOn = true;
                            }
                            refreshToolbar();
                        } catch (Exception e) {
                            // On any failure, whatever camera was opened is stopped and released
                            // and the torch is marked off, so the flag never claims a torch
                            // without a held camera.
                            if (this.camera != null) {
                                this.camera.stopPreview();
                                this.camera.release();
                                this.camera = null;
                                this.torchOn = false;
                            }
                        }
                    }
                    refreshToolbar();
                    break;
                case 5:
                    Context applicationContext = getApplicationContext();
                    // Opens the launcher with the extra asking it to show all apps, and also
                    // broadcasts the all-apps action.
                    Intent allAppsIntent = new Intent(applicationContext, Launcher.class);
                    allAppsIntent.addFlags(268435456);
                    allAppsIntent.putExtra("EXTRA_IS_START_ALL_APPS", true);
                    startActivity(allAppsIntent);
                    sendBroadcast(new Intent("com.welrovan.os14.launcher.ACTION_ALL_APPS"));
                    collapseStatusBar(getApplicationContext());
                    break;
                case 10:
                    collapseStatusBar(getApplicationContext());
                    // The flattened component name that the build step put on this button's
                    // PendingIntent.
                    String stringExtra = intent.getStringExtra("extra_tools_notify_com");
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addCategory("android.intent.category.LAUNCHER");
                    launchIntent.addFlags(270532608);
                    launchIntent.setComponent(ComponentName.unflattenFromString(stringExtra));
                    // A failed launch is ignored.
                    try {
                        getApplicationContext().startActivity(launchIntent);
                        break;
                    } catch (Exception e) {
                        break;
                    }
                case 8:
                    this.notificationManager = (NotificationManager) getSystemService("notification");
                    // The builder and notification manager are recreated on every build, replacing
                    // the ones refreshToolbar used before.
                    this.notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), (String) null);
                    this.notificationBuilder.setAutoCancel(true);
                    this.notificationBuilder.setOngoing(true);
                    this.notificationBuilder.setContentText("Hello");
                    this.notificationBuilder.setContentTitle("Notification");
                    this.notificationBuilder.setSmallIcon(R.drawable.icon);
                    this.notificationBuilder.setWhen(System.currentTimeMillis());
                    // The setting lists fixed tab keys or flattened component names, separated by
                    // semicolons. Example: "TAB_WIFI;TAB_TORCH;pkg/pkg.Main" fills slots 1 to 3
                    // with Wi-Fi, torch and that app.
                    String notificationToolbarMore = SettingData.getNotificationToolbarMore(getApplicationContext());
                    String packageName = getPackageName();
                    this.remoteViews = new RemoteViews(packageName, (int) R.layout.layout_notification_toolbar);
                    ArrayList arrayList = new ArrayList();
                    String[] split = notificationToolbarMore.split(";");
                    // The id lists are cleared so a rebuild with a different tab layout keeps no
                    // stale slots.
                    if (this.wifiViewIds == null) {
                        this.wifiViewIds = new ArrayList();
                    } else {
                        this.wifiViewIds.clear();
                    }
                    if (this.dataViewIds == null) {
                        this.dataViewIds = new ArrayList();
                    } else {
                        this.dataViewIds.clear();
                    }
                    if (this.torchViewIds == null) {
                        this.torchViewIds = new ArrayList();
                    } else {
                        this.torchViewIds.clear();
                    }
                    Resources resources = getApplicationContext().getResources();
                    LauncherModel model = LauncherAppState.getInstance().getModel();
                    PackageManager packageManager = getApplicationContext().getPackageManager();
                    // Slots are positional: the entry at index i uses slot i+1 even when an
                    // earlier entry produced no item. Only indices 0 to 4 are given view ids.
                    for (int index = 0; index < split.length; index++) {
                        int buttonId = 0;
                        int imageId = 0;
                        int textId = 0;
                        if (index == 0) {
                            buttonId = R.id.notification_text1;
                            imageId = R.id.image1;
                            textId = R.id.notification_image1;
                        } else if (index == 1) {
                            buttonId = R.id.notification_text2;
                            imageId = R.id.image2;
                            textId = R.id.notification_image2;
                        } else if (index == 2) {
                            buttonId = R.id.notification_text3;
                            imageId = R.id.image3;
                            textId = R.id.notification_image3;
                        } else if (index == 3) {
                            buttonId = R.id.notification_text4;
                            imageId = R.id.image4;
                            textId = R.id.notification_image4;
                        } else if (index == 4) {
                            buttonId = R.id.notification_text5;
                            imageId = R.id.image5;
                            textId = R.id.notification_image5;
                        }
                        ToolbarItem toolbarItem = null;
                        if (TextUtils.equals(split[index], "TAB_ALL_APPS")) {
                            // The operation code given to each tab is the switch case its button
                            // triggers.
                            toolbarItem = new ToolbarItem(((BitmapDrawable) resources.getDrawable(R.drawable.ic_allapps)).getBitmap(), resources.getString(R.string.all_apps_button_label), 5, split[index], buttonId, imageId, textId);
                        } else if (TextUtils.equals(split[index], "TAB_WIFI")) {
                            // State tabs start with their off icon; refreshToolbar replaces it
                            // from the cached state at the end of the build.
                            toolbarItem = new ToolbarItem(((BitmapDrawable) resources.getDrawable(R.drawable.icon_wifi_off)).getBitmap(), resources.getString(R.string.notification_toolbar_wifi), 2, split[index], buttonId, imageId, textId);
                            // Records the image view so refreshToolbar can swap the Wi-Fi icon.
                            this.wifiViewIds.add(Integer.valueOf(imageId));
                        } else if (TextUtils.equals(split[index], "TAB_DATA")) {
                            toolbarItem = new ToolbarItem(((BitmapDrawable) resources.getDrawable(R.drawable.icon_data_off)).getBitmap(), resources.getString(R.string.notification_toolbar_data), 3, split[index], buttonId, imageId, textId);
                            this.dataViewIds.add(Integer.valueOf(imageId));
                        } else if (TextUtils.equals(split[index], "TAB_TORCH")) {
                            toolbarItem = new ToolbarItem(((BitmapDrawable) resources.getDrawable(R.drawable.icon_flashlight_off)).getBitmap(), resources.getString(R.string.notification_toolbar_torch), 4, split[index], buttonId, imageId, textId);
                            this.torchViewIds.add(Integer.valueOf(imageId));
                        } else if (TextUtils.equals(split[index], "TAB_BOOST")) {
                            toolbarItem = new ToolbarItem(((BitmapDrawable) resources.getDrawable(R.drawable.ic_clean)).getBitmap(), resources.getString(R.string.notification_toolbar_clean), 0, split[index], buttonId, imageId, textId);
                        } else {
                            // Any other entry is a flattened component name of an app to launch
                            try {
                                // Resolves the component through the package manager and takes its
                                // icon and title via AppInfo and the launcher's icon cache; any
                                // failure drops the entry and leaves its slot unfilled.
                                AppInfo appInfo = new AppInfo(packageManager.resolveActivity(new Intent().setComponent(ComponentName.unflattenFromString(split[index])), 0), model.mIconCache);
                                toolbarItem = new ToolbarItem(appInfo.iconBitmap, appInfo.title.toString(), 10, split[index], buttonId, imageId, textId);
                            } catch (Exception e) {
                            }
                        }
                        if (toolbarItem != null) {
                            arrayList.add(toolbarItem);
                        }
                    }
                    // The more button sends code 1, using request code 1.
                    this.remoteViews.setOnClickPendingIntent(R.id.more_button, PendingIntent.getService(getApplicationContext(), 1, new Intent("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 1), 134217728));
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        ToolbarItem item = (ToolbarItem) it.next();
                        this.remoteViews.setImageViewBitmap(item.imageId, item.icon);
                        this.remoteViews.setTextViewText(item.textId, item.title);
                        if (item.operation != 10) {
                            // The button id doubles as the request code. Button intents share one
                            // action and differ only in extras, which PendingIntent matching
                            // ignores, so distinct request codes keep one PendingIntent per
                            // button.
                            this.remoteViews.setOnClickPendingIntent(item.buttonId, PendingIntent.getService(getApplicationContext(), item.buttonId, new Intent("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", item.operation), 134217728));
                        } else {
                            // App buttons also carry the component name that operation 10
                            // launches.
                            this.remoteViews.setOnClickPendingIntent(item.buttonId, PendingIntent.getService(getApplicationContext(), item.buttonId, new Intent("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", item.operation).putExtra("extra_tools_notify_com", item.componentName), 134217728));
                        }
                    }
                    this.notificationBuilder.setContent(this.remoteViews);
                    // The receiver handles both connectivity changes and the mobile-state
                    // broadcast. It is registered only when a Wi-Fi tab is shown, once: a rebuild
                    // first drops the earlier registration.
                    try {
                        // Unregistering throws IllegalArgumentException when the receiver is not
                        // registered, as on the first build; that case is ignored.
                        unregisterReceiver(this.networkReceiver);
                    } catch (IllegalArgumentException e) {
                    }
                    if (this.wifiViewIds.size() > 0) {
                        registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                        registerReceiver(this.networkReceiver, new IntentFilter("con.kk.launcher.ACTION_MOBILE_STATE"));
                    }
                    if (this.torchViewIds.size() > 0) {
                        boolean flashOn = false;
                        // The torch flag is reread from the held camera's flash mode, so with no
                        // held camera the torch counts as off.
                        if (getPackageManager().hasSystemFeature("android.hardware.camera.flash") && this.camera != null) {
                            Camera.Parameters currentParameters = this.camera.getParameters();
                            if (currentParameters != null && "torch".equals(currentParameters.getFlashMode())) {
                                flashOn = true;
                            }
                        }
                        this.torchOn = flashOn;
                    }
                    if (this.dataViewIds.size() > 0) {
                        // Data state is read fresh when a data tab is shown. Wi-Fi state is not
                        // read here; it keeps its cached value until the receiver or operation 2
                        // changes it.
                        this.mobileDataEnabled = isMobileDataEnabled();
                    }
                    // Applies the state icons and posts the newly built notification.
                    refreshToolbar();
                    break;
                case 9:
                    // Stopping leads to onDestroy, which removes the notification and releases the
                    // camera.
                    stopSelf();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Closes the notification shade by calling StatusBarManager through reflection, trying
     * collapsePanels first and collapse if that fails. If both fail, the stack trace is printed
     * and the shade stays open.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Method collapsePanels = Class.forName("android.app.StatusBarManager").getMethod("collapsePanels");
            collapsePanels.setAccessible(true);
            collapsePanels.invoke(context.getSystemService("statusbar"));
        } catch (Exception e) {
            // Fall back to the other StatusBarManager method name
            try {
                Class.forName("android.app.StatusBarManager").getMethod("collapse").invoke(context.getSystemService("statusbar"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the operator name is null or empty, which is taken to mean no mobile
     * network. Otherwise it calls getMobileDataEnabled on ConnectivityManager by reflection and
     * parses the result's text; a null result or any reflection failure also gives false.
     */
    public boolean isMobileDataEnabled() {
        String networkOperatorName = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        boolean enabled = false;
        if (!(networkOperatorName == null || networkOperatorName.length() == 0)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                Object invoke = connectivityManager.getClass().getMethod("getMobileDataEnabled").invoke(connectivityManager);
                if (invoke != null) {
                    enabled = Boolean.valueOf(invoke.toString()).booleanValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enabled;
    }

    /**
     * Does nothing until operation 8 has built remoteViews, which also means notificationManager
     * and the builder exist. Sets every recorded torch, data and Wi-Fi image to the on or off icon
     * that matches its cached flag, then builds and posts the notification again, replacing the
     * one shown.
     */
    public void refreshToolbar() {
        if (this.remoteViews == null) {
            return;
        }
        for (int i = 0; i < this.torchViewIds.size(); i++) {
            if (this.torchOn) {
                this.remoteViews.setImageViewResource(((Integer) this.torchViewIds.get(i)).intValue(), R.drawable.icon_flashlight_on);
            } else {
                this.remoteViews.setImageViewResource(((Integer) this.torchViewIds.get(i)).intValue(), R.drawable.icon_flashlight_off);
            }
        }
        for (int i = 0; i < this.dataViewIds.size(); i++) {
            if (this.mobileDataEnabled) {
                this.remoteViews.setImageViewResource(((Integer) this.dataViewIds.get(i)).intValue(), R.drawable.icon_data_on);
            } else {
                this.remoteViews.setImageViewResource(((Integer) this.dataViewIds.get(i)).intValue(), R.drawable.icon_data_off);
            }
        }
        for (int i = 0; i < this.wifiViewIds.size(); i++) {
            if (this.wifiConnected) {
                this.remoteViews.setImageViewResource(((Integer) this.wifiViewIds.get(i)).intValue(), R.drawable.icon_wifi_on);
            } else {
                this.remoteViews.setImageViewResource(((Integer) this.wifiViewIds.get(i)).intValue(), R.drawable.icon_wifi_off);
            }
        }
        // The same id 110 is cancelled in onDestroy.
        this.notificationManager.notify(110, this.notificationBuilder.build());
    }

    @Override
    public void onDestroy() {
        try {
            // Ignored when the receiver was never registered, for example when no Wi-Fi tab was
            // shown.
            unregisterReceiver(this.networkReceiver);
        } catch (IllegalArgumentException e) {
        }
        // A non-null builder means operation 8 ran and set notificationManager, so the
        // notification can be cancelled; any held camera is stopped and released in the same
        // branch.
        if (this.notificationBuilder != null) {
            this.notificationManager.cancel(110);
            if (this.camera != null) {
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
            }
        }
        super.onDestroy();
    }
}
