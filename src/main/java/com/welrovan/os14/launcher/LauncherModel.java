package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.welrovan.os14.launcher.compat.LauncherActivityInfoCompat;
import com.welrovan.os14.launcher.compat.LauncherAppsCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.desktop.ChangeIconPreference;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import com.welrovan.os14.launcher.mode.WidgetsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher's model: it loads the desktop and the dock from the database (placing the
 * installed apps there on the first start), keeps them in memory and binds them to the launcher.
 */
public class LauncherModel extends BroadcastReceiver {
    static final String TAG = "Launcher.Model";

    /** Binds this many items at a time, so the main thread stays free between chunks. */
    private static final int ITEMS_CHUNK = 6;

    static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    static {
        sWorkerThread.start();
    }
    static final Handler sWorker = new Handler(sWorkerThread.getLooper());

    /** Every item on the desktop and in the dock, by id. */
    static final HashMap<Long, ItemInfo> sBgItemsIdMap = new HashMap<>();
    /** The items placed directly on the desktop or in the dock. */
    static final ArrayList<ItemInfo> sBgWorkspaceItems = new ArrayList<>();
    /** The desktop pages' screen ids, in order. */
    static final ArrayList<Long> sBgWorkspaceScreens = new ArrayList<>();
    /** The folders by id, with their contents. */
    static final HashMap<Long, FolderInfo> sBgFolders = new HashMap<>();
    static final Object sBgLock = new Object();

    private final LauncherAppState mApp;
    private final Object mLock = new Object();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LoaderTask mLoaderTask;
    private boolean mIsLoaderTaskRunning;
    private boolean mWorkspaceLoaded;
    private boolean mAllAppsLoaded;

    WeakReference<Callbacks> mCallbacks;

    public AllAppsList mBgAllAppsList;
    /** The folders of the app drawer, by id. */
    static final HashMap<Long, FolderInfo> sAppsFolders = new HashMap<>();
    /** The App Library's folders, one for each kind of app ("Other" has the id -1), by id. */
    static final HashMap<Long, FolderInfo> sAppLibraryFolders = new HashMap<>();
    public IconCache mIconCache;

    /** What the model tells the launcher while it binds. */
    public interface Callbacks {
        void startBinding();

        void bindScreens(ArrayList<Long> orderedScreenIds);

        void bindItems(ArrayList<ItemInfo> shortcuts, int start, int end, boolean forceAnimateIcons);

        void finishBindingItems(boolean upgradePath);

        void bindAllApplications(ArrayList<AppInfo> apps);

        void bindWidgetsModel(com.welrovan.os14.launcher.mode.WidgetsModel model);
    }

    /** Picks items: the parent folder (or null), the item, and the component it starts. */
    public interface ItemInfoFilter {
        boolean filterItem(ItemInfo parent, ItemInfo info, ComponentName cn);
    }

    LauncherModel(LauncherAppState app, IconCache iconCache, AppFilter appFilter) {
        mApp = app;
        mBgAllAppsList = new AllAppsList(iconCache, appFilter);
        mIconCache = iconCache;
    }

    /** Runs on the loader's thread: now when called there, else later. */
    static void runOnWorkerThread(Runnable r) {
        if (sWorkerThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            sWorker.post(r);
        }
    }

    /** Makes the launcher the one the model binds to. */
    public void initialize(Callbacks callbacks) {
        synchronized (mLock) {
            mCallbacks = new WeakReference<>(callbacks);
        }
    }

    public boolean isAllAppsLoaded() {
        return mAllAppsLoaded;
    }

    boolean isLoadingWorkspace() {
        synchronized (mLock) {
            return mLoaderTask != null && mLoaderTask.mIsLoadingAndBindingWorkspace;
        }
    }

    /** Loads (or reloads) the model on the loader thread and binds it to the callbacks. */
    public void startLoader(boolean isLaunching) {
        synchronized (mLock) {
            if (mCallbacks != null && mCallbacks.get() != null) {
                if (mLoaderTask != null) {
                    mLoaderTask.stopLocked();
                }
                mLoaderTask = new LoaderTask(mApp.getContext(), isLaunching);
                sWorker.post(mLoaderTask);
            }
        }
    }

    public void stopLoader() {
        synchronized (mLock) {
            if (mLoaderTask != null) {
                mLoaderTask.stopLocked();
            }
        }
    }

    /** Drops the loaded state, so the next start loads from the database again. */
    public void resetLoadedState(boolean resetAllAppsLoaded, boolean resetWorkspaceLoaded) {
        synchronized (mLock) {
            stopLoader();
            if (resetAllAppsLoaded) {
                mAllAppsLoaded = false;
            }
            if (resetWorkspaceLoaded) {
                mWorkspaceLoaded = false;
            }
        }
    }

    /**
     * A package was installed, removed or changed: a new app gets an icon in the first free cell
     * of the desktop, a removed app's icons go, and the model is loaded and bound again.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final String packageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
        final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        final Context appContext = context.getApplicationContext();
        if (packageName != null && !replacing) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                runOnWorkerThread(() -> addPackageToDesktop(appContext, packageName));
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                runOnWorkerThread(() -> deletePackageFromDatabase(appContext, packageName));
            }
        }
        if (packageName != null) {
            mIconCache.remove(packageName, UserHandleCompat.myUserHandle());
        }
        runOnWorkerThread(() -> {
            resetLoadedState(true, true);
            startLoader(false);
        });
    }

    /** Puts an icon for each launchable activity of the package in the desktop's first free cells. */
    void addPackageToDesktop(Context context, String packageName) {
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        DynamicGrid dynamicGrid = mApp.getDynamicGrid();
        if (provider == null || dynamicGrid == null) {
            return;
        }
        int countX = (int) dynamicGrid.getDeviceProfile().numColumns;
        int countY = (int) dynamicGrid.getDeviceProfile().numRows;
        ContentResolver cr = context.getContentResolver();
        ArrayList<Long> screens = loadWorkspaceScreensDb(context);
        UserHandleCompat user = UserHandleCompat.myUserHandle();
        for (LauncherActivityInfoCompat info : LauncherAppsCompat.getInstance(context).getActivityList(packageName, user)) {
            ShortcutInfo item = new AppInfo(context, info, user, mIconCache).makeShortcut();
            long screenId = screens.isEmpty() ? -1 : screens.get(screens.size() - 1);
            int cell = screenId < 0 ? -1 : firstFreeCell(cr, screenId, countX, countY);
            if (cell < 0) {
                screenId = provider.generateNewScreenId();
                ContentValues screen = new ContentValues();
                screen.put(LauncherSettings.WorkspaceScreens._ID, screenId);
                screen.put(LauncherSettings.WorkspaceScreens.SCREEN_RANK, screens.size());
                cr.insert(LauncherSettings.WorkspaceScreens.CONTENT_URI, screen);
                screens.add(screenId);
                cell = 0;
            }
            item.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
            item.screenId = screenId;
            item.cellX = cell % countX;
            item.cellY = cell / countX;
            ContentValues values = new ContentValues();
            item.onAddToDatabase(values);
            values.put(LauncherSettings.Favorites._ID, provider.generateNewItemId());
            cr.insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values);
        }
    }

    /** The first free cell of the desktop page, counted row by row, or -1 when it is full. */
    private static int firstFreeCell(ContentResolver cr, long screenId, int countX, int countY) {
        boolean[] taken = new boolean[countX * countY];
        Cursor c = cr.query(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION,
                new String[] {LauncherSettings.Favorites.CELLX, LauncherSettings.Favorites.CELLY,
                        LauncherSettings.Favorites.SPANX, LauncherSettings.Favorites.SPANY},
                "container = ? AND screen = ?",
                new String[] {String.valueOf(LauncherSettings.Favorites.CONTAINER_DESKTOP), String.valueOf(screenId)},
                null);
        try {
            while (c.moveToNext()) {
                for (int x = c.getInt(0); x < c.getInt(0) + Math.max(1, c.getInt(2)) && x < countX; x++) {
                    for (int y = c.getInt(1); y < c.getInt(1) + Math.max(1, c.getInt(3)) && y < countY; y++) {
                        if (x >= 0 && y >= 0) {
                            taken[y * countX + x] = true;
                        }
                    }
                }
            }
        } finally {
            c.close();
        }
        for (int i = 0; i < taken.length; i++) {
            if (!taken[i]) {
                return i;
            }
        }
        return -1;
    }

    /** Deletes the rows of the items that start the package's activities. */
    static void deletePackageFromDatabase(Context context, String packageName) {
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION,
                new String[] {LauncherSettings.Favorites._ID, LauncherSettings.Favorites.INTENT},
                null, null, null);
        ArrayList<Long> ids = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                try {
                    Intent intent = Intent.parseUri(c.getString(1), 0);
                    ComponentName cn = intent.getComponent();
                    if (packageName.equals(cn != null ? cn.getPackageName() : intent.getPackage())) {
                        ids.add(c.getLong(0));
                    }
                } catch (URISyntaxException | NullPointerException e) {
                    // a row without a usable intent belongs to no package
                }
            }
        } finally {
            c.close();
        }
        for (long id : ids) {
            cr.delete(LauncherSettings.Favorites.getContentUri(id, false), null, null);
        }
    }

    public static Comparator<ItemInfo> getAppNameComparator() {
        final Collator collator = Collator.getInstance();
        return (a, b) -> {
            String titleA = a.title == null ? "" : a.title.toString().trim();
            String titleB = b.title == null ? "" : b.title.toString().trim();
            int result = collator.compare(titleA, titleB);
            if (result == 0 && a.componentName != null && b.componentName != null) {
                result = a.componentName.compareTo(b.componentName);
            }
            return result;
        };
    }

    /** Puts the item into the in-memory lists after its row was written. */
    static void updateItemArrays(ItemInfo item, long itemId, StackTraceElement[] stackTrace) {
        synchronized (sBgLock) {
            ItemInfo modelItem = sBgItemsIdMap.get(itemId);
            if (modelItem != null && item != modelItem) {
                Log.w(TAG, "item info does not match the model's: " + item + " / " + modelItem);
            }
            if (item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                    || item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                if (!sBgWorkspaceItems.contains(modelItem != null ? modelItem : item)) {
                    sBgWorkspaceItems.add(modelItem != null ? modelItem : item);
                }
            } else if (modelItem != null) {
                sBgWorkspaceItems.remove(modelItem);
            }
        }
    }

    /** Writes the values to the item's row. */
    static void updateItemInDatabaseHelper(Context context, final ContentValues values, final ItemInfo item) {
        final long itemId = item.id;
        final Uri uri = LauncherSettings.Favorites.getContentUri(itemId, false);
        final ContentResolver cr = context.getContentResolver();
        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        runOnWorkerThread(new UpdateItemInfoRunnable(itemId, values, cr, uri, item, stackTrace));
    }

    /** Writes the values to the row of the given id. */
    static void updateItemInDatabaseHelper(Context context, final ContentValues values, final long itemId) {
        final Uri uri = LauncherSettings.Favorites.getContentUri(itemId, false);
        final ContentResolver cr = context.getContentResolver();
        runOnWorkerThread(() -> cr.update(uri, values, null, null));
    }

    /** Writes every field of the item to its row. */
    static void updateItemInDatabase(Context context, final ItemInfo item) {
        final ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        updateItemInDatabaseHelper(context, values, item);
    }

    /** Moves the item and writes its new place. */
    static void moveItemInDatabase(Context context, final ItemInfo item, final long container,
            final long screenId, final int cellX, final int cellY) {
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        item.screenId = screenId;
        final ContentValues values = new ContentValues();
        values.put(LauncherSettings.Favorites.CONTAINER, item.container);
        values.put(LauncherSettings.Favorites.CELLX, item.cellX);
        values.put(LauncherSettings.Favorites.CELLY, item.cellY);
        values.put(LauncherSettings.Favorites.SCREEN, item.screenId);
        updateItemInDatabaseHelper(context, values, item);
    }

    /** Moves many items in one batch. */
    static void moveItemsInDatabase(Context context, final ArrayList<ItemInfo> items, final long container,
            final int screen) {
        ArrayList<ContentValues> contentValues = new ArrayList<>();
        for (ItemInfo item : items) {
            item.container = container;
            item.screenId = screen;
            ContentValues values = new ContentValues();
            values.put(LauncherSettings.Favorites.CONTAINER, item.container);
            values.put(LauncherSettings.Favorites.CELLX, item.cellX);
            values.put(LauncherSettings.Favorites.CELLY, item.cellY);
            values.put(LauncherSettings.Favorites.SCREEN, item.screenId);
            contentValues.add(values);
        }
        runOnWorkerThread(new BatchUpdateItemsRunnable(items, contentValues, new Throwable().getStackTrace(),
                context.getContentResolver()));
    }

    /** Gives the item a new id, writes its row and adds it to the model. */
    static void addItemToDatabase(Context context, final ItemInfo item, final long container,
            final long screenId, final int cellX, final int cellY, final boolean notify) {
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        item.screenId = screenId;
        final ContentValues values = new ContentValues();
        final ContentResolver cr = context.getContentResolver();
        item.onAddToDatabase(values);
        item.id = LauncherAppState.getLauncherProvider().generateNewItemId();
        values.put(LauncherSettings.Favorites._ID, item.id);
        runOnWorkerThread(() -> {
            cr.insert(notify ? LauncherSettings.Favorites.CONTENT_URI
                    : LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values);
            synchronized (sBgLock) {
                sBgItemsIdMap.put(item.id, item);
                updateItemArrays(item, item.id, null);
            }
        });
    }

    /** Adds the item when it has no row yet, else moves it. */
    static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, long screenId,
            int cellX, int cellY) {
        if (item.container == ItemInfo.NO_ID) {
            addItemToDatabase(context, item, container, screenId, cellX, cellY, false);
        } else {
            moveItemInDatabase(context, item, container, screenId, cellX, cellY);
        }
    }

    /** Deletes the item's row and drops it from the model. */
    static void deleteItemFromDatabase(Context context, final ItemInfo item) {
        final ContentResolver cr = context.getContentResolver();
        final Uri uri = LauncherSettings.Favorites.getContentUri(item.id, false);
        runOnWorkerThread(() -> {
            cr.delete(uri, null, null);
            synchronized (sBgLock) {
                sBgItemsIdMap.remove(item.id);
                sBgWorkspaceItems.remove(item);
                sBgFolders.remove(item.id);
            }
        });
    }

    /** The intent stored in the item's row, or null. */
    static String queryMyWidgetIconIntent(Context context, long id) {
        Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.getContentUri(id, false),
                new String[] {LauncherSettings.Favorites.INTENT}, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** The desktop pages' ids in their order, as the database holds them. */
    static ArrayList<Long> loadWorkspaceScreensDb(Context context) {
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri screensUri = LauncherSettings.WorkspaceScreens.CONTENT_URI;
        final Cursor sc = contentResolver.query(screensUri, null, null, null,
                LauncherSettings.WorkspaceScreens.SCREEN_RANK);
        ArrayList<Long> screenIds = new ArrayList<>();
        try {
            final int idIndex = sc.getColumnIndexOrThrow(LauncherSettings.WorkspaceScreens._ID);
            while (sc.moveToNext()) {
                screenIds.add(sc.getLong(idIndex));
            }
        } finally {
            sc.close();
        }
        return screenIds;
    }

    /** Rewrites the pages' order. */
    void updateWorkspaceScreenOrder(Context context, final ArrayList<Long> screens) {
        final ArrayList<Long> screensCopy = new ArrayList<>(screens);
        final ContentResolver cr = context.getContentResolver();
        final Uri uri = LauncherSettings.WorkspaceScreens.CONTENT_URI;
        runOnWorkerThread(() -> {
            cr.delete(uri, null, null);
            ContentValues[] values = new ContentValues[screensCopy.size()];
            for (int i = 0; i < screensCopy.size(); i++) {
                ContentValues v = new ContentValues();
                v.put(LauncherSettings.WorkspaceScreens._ID, screensCopy.get(i));
                v.put(LauncherSettings.WorkspaceScreens.SCREEN_RANK, i);
                values[i] = v;
            }
            cr.bulkInsert(uri, values);
            synchronized (sBgLock) {
                sBgWorkspaceScreens.clear();
                sBgWorkspaceScreens.addAll(screensCopy);
            }
        });
    }

    /** Loads the apps and the desktop and binds them, on the loader thread. */
    class LoaderTask implements Runnable {
        Context mContext;
        boolean mIsLaunching;
        boolean mIsLoadingAndBindingWorkspace;
        private volatile boolean mStopped;

        LoaderTask(Context context, boolean isLaunching) {
            mContext = context;
            mIsLaunching = isLaunching;
        }

        @Override
        public void run() {
            synchronized (mLock) {
                if (mStopped) {
                    return;
                }
                mIsLoaderTaskRunning = true;
            }
            final Callbacks cbk = mCallbacks.get();
            mIsLoadingAndBindingWorkspace = true;
            loadAllApps();
            if (!mWorkspaceLoaded) {
                loadWorkspace();
                mWorkspaceLoaded = true;
            }
            bindWorkspace(cbk);
            bindAllApps(cbk);
            mHandler.post(new WidgetsModelBindRunnable(LauncherModel.this, cbk, new WidgetsModel(mContext)));
            synchronized (mLock) {
                mIsLoaderTaskRunning = false;
            }
        }

        void stopLocked() {
            synchronized (LoaderTask.this) {
                mStopped = true;
            }
        }

        /** The callbacks, unless the loader was stopped or the launcher has changed. */
        Callbacks tryGetCallbacks(Callbacks oldCallbacks) {
            synchronized (mLock) {
                if (mStopped || mCallbacks == null) {
                    return null;
                }
                Callbacks callbacks = mCallbacks.get();
                if (callbacks != oldCallbacks || callbacks == null) {
                    return null;
                }
                return callbacks;
            }
        }

        private void loadAllApps() {
            mBgAllAppsList.data.clear();
            mBgAllAppsList.added.clear();
            UserHandleCompat user = UserHandleCompat.myUserHandle();
            List<LauncherActivityInfoCompat> apps = LauncherAppsCompat.getInstance(mContext)
                    .getActivityList(null, user);
            for (LauncherActivityInfoCompat app : apps) {
                if (!app.getComponentName().getPackageName().equals(mContext.getPackageName())) {
                    mBgAllAppsList.add(new AppInfo(mContext, app, user, mIconCache));
                }
            }
            mBgAllAppsList.added.clear();
            mAllAppsLoaded = true;
            updateAppLibraryFolders(mContext, new ArrayList<>(mBgAllAppsList.data));
        }

        /**
         * On the first start (an empty favorites table) the installed apps are placed: the first
         * ones fill the dock, the others fill desktop pages in order of their names.
         */
        private void addInstalledAppsToDatabase(ContentResolver cr) {
            LauncherProvider provider = LauncherAppState.getLauncherProvider();
            DeviceProfile grid = mApp.getDynamicGrid().getDeviceProfile();
            int countX = (int) grid.numColumns;
            int countY = (int) grid.numRows;
            int hotseatCount = grid.numHotseatIcons;
            ArrayList<AppInfo> apps = new ArrayList<>(mBgAllAppsList.data);
            Collections.sort(apps, getAppNameComparator());

            ArrayList<ContentValues> rows = new ArrayList<>();
            ArrayList<Long> screens = new ArrayList<>();
            int cell = 0;
            long screenId = -1;
            for (int i = 0; i < apps.size(); i++) {
                ShortcutInfo item = apps.get(i).makeShortcut();
                if (i < hotseatCount) {
                    item.container = LauncherSettings.Favorites.CONTAINER_HOTSEAT;
                    item.screenId = i;
                    item.cellX = i;
                    item.cellY = 0;
                } else {
                    if (screenId < 0 || cell >= countX * countY) {
                        screenId = provider.generateNewScreenId();
                        screens.add(screenId);
                        cell = 0;
                    }
                    item.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
                    item.screenId = screenId;
                    item.cellX = cell % countX;
                    item.cellY = cell / countX;
                    cell++;
                }
                ContentValues values = new ContentValues();
                item.onAddToDatabase(values);
                values.put(LauncherSettings.Favorites._ID, provider.generateNewItemId());
                rows.add(values);
            }
            if (screens.isEmpty()) {
                screens.add(provider.generateNewScreenId());
            }
            ContentValues[] screenRows = new ContentValues[screens.size()];
            for (int i = 0; i < screens.size(); i++) {
                screenRows[i] = new ContentValues();
                screenRows[i].put(LauncherSettings.WorkspaceScreens._ID, screens.get(i));
                screenRows[i].put(LauncherSettings.WorkspaceScreens.SCREEN_RANK, i);
            }
            cr.bulkInsert(LauncherSettings.WorkspaceScreens.CONTENT_URI, screenRows);
            cr.bulkInsert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION,
                    rows.toArray(new ContentValues[0]));
        }

        private void loadWorkspace() {
            final ContentResolver cr = mContext.getContentResolver();
            Cursor count = cr.query(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION,
                    new String[] {LauncherSettings.Favorites._ID}, null, null, null);
            boolean empty = count == null || count.getCount() == 0;
            if (count != null) {
                count.close();
            }
            if (empty) {
                addInstalledAppsToDatabase(cr);
            }

            synchronized (sBgLock) {
                sBgWorkspaceItems.clear();
                sBgItemsIdMap.clear();
                sBgFolders.clear();
                sBgWorkspaceScreens.clear();
                sBgWorkspaceScreens.addAll(loadWorkspaceScreensDb(mContext));

                final Cursor c = cr.query(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION,
                        null, null, null, null);
                try {
                    final int idIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites._ID);
                    final int intentIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.INTENT);
                    final int titleIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.TITLE);
                    final int iconTypeIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.ICON_TYPE);
                    final int iconIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.ICON);
                    final int containerIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.CONTAINER);
                    final int itemTypeIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.ITEM_TYPE);
                    final int screenIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.SCREEN);
                    final int cellXIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLX);
                    final int cellYIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLY);
                    final int spanXIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.SPANX);
                    final int spanYIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.SPANY);
                    final int appWidgetIdIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.APPWIDGET_ID);
                    while (c.moveToNext()) {
                        int itemType = c.getInt(itemTypeIndex);
                        // -4: the private folder
                        if (itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER || itemType == -4) {
                            FolderInfo folder = findOrMakeFolder(c.getLong(idIndex));
                            folder.itemType = itemType;
                            folder.title = c.getString(titleIndex);
                            folder.container = c.getInt(containerIndex);
                            folder.screenId = c.getInt(screenIndex);
                            folder.cellX = c.getInt(cellXIndex);
                            folder.cellY = c.getInt(cellYIndex);
                            folder.isMakefolder = !com.welrovan.os14.launcher.setting.data.SettingData
                                    .getFolderMakeCoverKey(mContext).contains(":" + folder.id + ";");
                            folder.isMostusefolder = folder.getIsMostUseFolderId(mContext, folder.id);
                            folder.isToolboxfolder = FolderInfo.getIsToolboxFolderId(mContext, folder.id);
                            // the icon editor's picture: EditItemInfo stores it with icon type 2
                            byte[] folderIcon = c.getBlob(iconIndex);
                            if (c.getInt(iconTypeIndex) == 2 && folderIcon != null) {
                                folder.bitmapIcon = BitmapFactory.decodeByteArray(folderIcon, 0, folderIcon.length);
                                folder.customIcon = true;
                            }
                            sBgItemsIdMap.put(folder.id, folder);
                            sBgWorkspaceItems.add(folder);
                            continue;
                        }
                        if (itemType == LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET) {
                            // The launcher's own widgets: their view is made from the kind's id.
                            LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(c.getInt(appWidgetIdIndex), itemType);
                            widget.id = c.getLong(idIndex);
                            widget.container = c.getInt(containerIndex);
                            widget.screenId = c.getInt(screenIndex);
                            widget.cellX = c.getInt(cellXIndex);
                            widget.cellY = c.getInt(cellYIndex);
                            widget.spanX = c.getInt(spanXIndex);
                            widget.spanY = c.getInt(spanYIndex);
                            sBgItemsIdMap.put(widget.id, widget);
                            if (widget.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                                sBgWorkspaceItems.add(widget);
                            }
                            continue;
                        }
                        if (itemType != LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                                && itemType != LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {
                            continue;
                        }
                        Intent intent;
                        try {
                            intent = Intent.parseUri(c.getString(intentIndex), 0);
                        } catch (URISyntaxException | NullPointerException e) {
                            Log.w(TAG, "skipping an item whose intent does not parse");
                            continue;
                        }
                        ShortcutInfo info = new ShortcutInfo();
                        info.itemType = itemType;
                        info.intent = intent;
                        info.componentName = intent.getComponent();
                        LauncherActivityInfoCompat app = LauncherAppsCompat.getInstance(mContext)
                                .resolveActivity(intent, UserHandleCompat.myUserHandle());
                        info.firstInstallTime = app != null ? app.getFirstInstallTime() : 0;
                        info.id = c.getLong(idIndex);
                        info.container = c.getInt(containerIndex);
                        info.screenId = c.getInt(screenIndex);
                        info.cellX = c.getInt(cellXIndex);
                        info.cellY = c.getInt(cellYIndex);
                        info.spanX = c.getInt(spanXIndex);
                        info.spanY = c.getInt(spanYIndex);
                        byte[] data = c.getBlob(iconIndex);
                        if ((c.getInt(iconTypeIndex) == LauncherSettings.Favorites.ICON_TYPE_BITMAP
                                || info.componentName == null) && data != null) {
                            Bitmap icon = BitmapFactory.decodeByteArray(data, 0, data.length);
                            info.setIcon(Utilities.resampleIconBitmap(icon, mContext));
                            info.customIcon = true;
                            info.title = c.getString(titleIndex);
                        } else {
                            info.updateIcon(mIconCache);
                            // an app keeps the label the editors gave it (ChangeIconPreference holds one then)
                            if (itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT || info.title == null
                                    || ChangeIconPreference.getInstance(mContext).getValue(info.getPackageName(), info.getClassName()) != null) {
                                info.title = c.getString(titleIndex);
                            }
                        }
                        sBgItemsIdMap.put(info.id, info);
                        if (info.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                                || info.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                            sBgWorkspaceItems.add(info);
                        } else if (info.container > 0) {
                            findOrMakeFolder(info.container).add(info);
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }

        /** The folder of the id, made (and kept) when the first of its rows comes. */
        private FolderInfo findOrMakeFolder(long id) {
            FolderInfo folder = sBgFolders.get(id);
            if (folder == null) {
                folder = new FolderInfo();
                folder.id = id;
                sBgFolders.put(id, folder);
            }
            return folder;
        }

        private void bindWorkspace(final Callbacks oldCallbacks) {
            final ArrayList<ItemInfo> workspaceItems;
            final ArrayList<Long> orderedScreenIds;
            synchronized (sBgLock) {
                workspaceItems = new ArrayList<>(sBgWorkspaceItems);
                orderedScreenIds = new ArrayList<>(sBgWorkspaceScreens);
            }
            Collections.sort(workspaceItems, new ContainerOrderComparator(this));
            mHandler.post(new StartBindingRunnable(this, oldCallbacks));
            mHandler.post(new BindScreensRunnable(this, oldCallbacks, orderedScreenIds));
            for (int i = 0; i < workspaceItems.size(); i += ITEMS_CHUNK) {
                final int start = i;
                final int chunkSize = Math.min(ITEMS_CHUNK, workspaceItems.size() - i);
                mHandler.post(() -> {
                    Callbacks callbacks = tryGetCallbacks(oldCallbacks);
                    if (callbacks != null) {
                        callbacks.bindItems(workspaceItems, start, start + chunkSize, false);
                    }
                });
            }
            mHandler.post(new FinishBindingItemsRunnable(this, oldCallbacks, 0));
        }

        private void bindAllApps(final Callbacks oldCallbacks) {
            final ArrayList<AppInfo> list = new ArrayList<>(mBgAllAppsList.data);
            mHandler.post(() -> {
                Callbacks callbacks = tryGetCallbacks(oldCallbacks);
                if (callbacks != null) {
                    callbacks.bindAllApplications(list);
                }
            });
        }
    }

    /** The installed apps as shortcuts for the App Library, hidden ones left out. */
    public ArrayList<ShortcutInfo> getAppLibraryShortcuts(Launcher launcher) {
        ArrayList<AppInfo> apps = new ArrayList<>(mBgAllAppsList.data);
        Launcher.hideAndPfolderAppIfNeeds(launcher, apps);
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
        for (AppInfo app : apps) {
            shortcuts.add(app.makeShortcut());
        }
        return shortcuts;
    }

    /** Puts each app in the App Library's folder of its kind (the system's app category). */
    void updateAppLibraryFolders(Context context, ArrayList<AppInfo> apps) {
        Launcher.hideAndPfolderAppIfNeeds(context, apps);
        Collections.sort(apps, getAppNameComparator());
        HashMap<Long, FolderInfo> folders = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        for (AppInfo app : apps) {
            int category = ApplicationInfo.CATEGORY_UNDEFINED;
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    category = pm.getApplicationInfo(app.componentName.getPackageName(), 0).category;
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            long id = category == ApplicationInfo.CATEGORY_UNDEFINED ? -1L : -200L - category;
            FolderInfo folder = folders.get(id);
            if (folder == null) {
                folder = new FolderInfo();
                folder.id = id;
                CharSequence title = Build.VERSION.SDK_INT >= 26 && id != -1L
                        ? ApplicationInfo.getCategoryTitle(context, category) : null;
                folder.title = title != null ? title : "Other";
                folders.put(id, folder);
            }
            folder.add(app.makeShortcut());
        }
        synchronized (sAppLibraryFolders) {
            sAppLibraryFolders.clear();
            sAppLibraryFolders.putAll(folders);
        }
    }
}
