package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

/**
 * The process-wide state of the launcher: the model, the icon cache, the provider and the grid.
 */
public class LauncherAppState {
    private static WeakReference<LauncherProvider> sLauncherProvider;
    private static Context sContext;
    private static LauncherAppState INSTANCE;

    private final AppFilter mAppFilter;
    private final LauncherModel mModel;
    private final IconCache mIconCache;
    private final boolean mIsScreenLarge;
    private DynamicGrid mDynamicGrid;

    public static LauncherAppState getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LauncherAppState();
        }
        return INSTANCE;
    }

    public Context getContext() {
        return sContext;
    }

    /** Sets the application context; a new one drops the state built on the old one. */
    public static void setApplicationContext(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sContext != appContext) {
            INSTANCE = null;
        }
        sContext = appContext;
    }

    private LauncherAppState() {
        if (sContext == null) {
            throw new IllegalStateException("LauncherAppState inited before app context set");
        }
        mIsScreenLarge = sContext.getResources().getConfiguration().smallestScreenWidthDp >= 720;
        mIconCache = new IconCache(sContext);
        mAppFilter = null;
        mModel = new LauncherModel(this, mIconCache, mAppFilter);

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        sContext.registerReceiver(mModel, filter);
    }

    /** Unregisters the model's receiver when the process ends. */
    public void onTerminate() {
        try {
            sContext.unregisterReceiver(mModel);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /** Makes the launcher the model's callbacks. */
    LauncherModel setLauncher(LauncherModel.Callbacks launcher) {
        mModel.initialize(launcher);
        return mModel;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    static void setLauncherProvider(LauncherProvider provider) {
        sLauncherProvider = new WeakReference<>(provider);
    }

    public static LauncherProvider getLauncherProvider() {
        return sLauncherProvider != null ? sLauncherProvider.get() : null;
    }

    /** Builds the device profile for the screen once; later calls return it. */
    public DynamicGrid initDynamicGrid(Context context, boolean force, int minWidth, int minHeight,
            int width, int height, int availableWidth, int availableHeight) {
        if (mDynamicGrid == null || force) {
            mDynamicGrid = new DynamicGrid(context, minWidth, minHeight, width, height,
                    availableWidth, availableHeight);
        }
        return mDynamicGrid;
    }

    public DynamicGrid getDynamicGrid() {
        return mDynamicGrid;
    }

    public boolean isScreenLarge() {
        return mIsScreenLarge;
    }
}
