/*
 * Records app launches in a SQLite "favorite" table, keeping one row per component with a launch
 * count and a last-access time. It derives two orderings from that table: a recency list (newest
 * access first) and a count list (fewest launches first), each cached in memory. Launches are
 * first queued in a pending list. Once more than three are queued, a background task writes them,
 * reloads both caches and, on OS14 builds, broadcasts a library refresh. getSortFavorite prefers
 * system usage statistics when they are allowed and otherwise reads recent table rows, merging in
 * pending launches. Callers share one instance through getInstance.
 */
package com.welrovan.os14.launcher.data;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.welrovan.os14.launcher.AllAppsList;
import com.welrovan.os14.launcher.ItemInfo;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.sidebar.StorageManageActivity;
import com.welrovan.sidebar.utils.BitmapUtils;
import com.welrovan.theme.store.util.AppInstallChecker;

import com.liblauncher.util.AsyncRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class DrawerSortByFavoriteManager {

    private Context mContext;
    private FavoriteSortDBHelper mHelper;
    private static DrawerSortByFavoriteManager sInstance;
    /**
     * Set to true once a background flush has run; nothing in this class resets it.
     */
    public boolean isInsertOrUpdate = false;

    /**
     * Launches recorded since the last switch of sort mode; checkIfNeedRefreshDrawerList reads and
     * resets it.
     */
    private int mCurrentClickCountForResort = 0;
    /**
     * Launches queued but not yet written to the table; readers take a snapshot or clear it while
     * holding its lock.
     */
    private final List<ComponentName> mShouldInsertItemList = new ArrayList<ComponentName>();
    /**
     * Cached component names ordered by lastAccess descending; an empty cache means the next read
     * re-queries the table.
     */
    private final ArrayList<String> mRecentAppsStr = new ArrayList<String>();
    /**
     * Cached component names ordered by count ascending; clearing it forces getSortFavoriteList to
     * reload.
     */
    private final ArrayList<String> mMoreUseApps = new ArrayList<String>();

    public static class SortFavorite {
        public String mComponentName, mPackage;
        public int mCount;
        public long mLastAccess;
        public int _id;

        /**
         * When both sides have component names, those decide equality; otherwise a non-empty
         * package on this side is compared; otherwise identity. For example, two usage-stats
         * entries that hold only package "a.b" are equal, so list.contains removes duplicates per
         * package.
         */
        public boolean equals(Object o) {
            if (!(o instanceof SortFavorite)) return false;
            if (!TextUtils.isEmpty(mComponentName)
                    && !TextUtils.isEmpty(((SortFavorite) o).mComponentName)) {
                return TextUtils.equals(mComponentName, ((SortFavorite) o).mComponentName);
            }
            if (!TextUtils.isEmpty(mPackage)) {
                return TextUtils.equals(mPackage, ((SortFavorite) o).mPackage);
            }
            return super.equals(o);
        }
    }

    /**
     * The first call creates the instance; later calls return it and ignore their context
     * argument.
     */
    public static DrawerSortByFavoriteManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DrawerSortByFavoriteManager(context);
        }
        return sInstance;
    }

    /**
     * Keeps the application context rather than the caller's, so the long-lived singleton does not
     * hold an Activity.
     */
    private DrawerSortByFavoriteManager(Context context) {
        mContext = context.getApplicationContext();
        mHelper = new FavoriteSortDBHelper(mContext);
    }

    class FavoriteSortDBHelper extends SQLiteOpenHelper {

        public FavoriteSortDBHelper(Context context) {
            // Database version 1; any version change goes through onUpgrade, which rebuilds the
            // table.
            super(context, "sort_favorite.db", null, 1);
        }

        public void onCreate(SQLiteDatabase db) {
            // Create the favorite table.
            final String createSql = "create table if not exists " + "favorite"
                    + " (" + "_id" + " integer not null primary key autoincrement, "
                    + "componentname" + " text not null, "
                    + "package" + " text not null, "
                    + "installed" + " int not null, "
                    + "count" + " int not null, "
                    + "lastAccess" + " int not null );";
            db.execSQL(createSql);

            // The index on componentname serves the per-component lookup in
            // getSortFavorite(String).
            createVersionThreeIndices(db);
        }

        private void createVersionThreeIndices(SQLiteDatabase db) {
            final String normalSql = "CREATE INDEX IF NOT EXISTS %s on %s (%s);";
            String indexSql = String.format(normalSql,
                    "index_component_name",
                    "favorite",
                    "componentname");
            db.execSQL(indexSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
            // An upgrade discards every stored count and time. onCreate already builds the index,
            // so the following call does nothing because of IF NOT EXISTS.
            db.execSQL("DROP TABLE IF EXISTS " + "favorite");
            onCreate(db);
            createVersionThreeIndices(db);
        }
    }

    /**
     * Returns the first row whose componentname matches, or null when there is none.
     */
    private SortFavorite getSortFavorite(String component) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor c = db.query("favorite", null, "componentname"
                + "=?", new String[] { component }, null, null, null);
        if (c != null && c.moveToFirst()) {
            int indexid = c.getColumnIndex("_id");
            int indexname = c.getColumnIndex("componentname");
            int indexpkg = c.getColumnIndex("package");
            int indexins = c.getColumnIndex("installed");
            int indexcount = c.getColumnIndex("count");
            int last_access = c.getColumnIndex("lastAccess");
            SortFavorite item = new SortFavorite();
            item._id = c.getInt(indexid);
            item.mComponentName = c.getString(indexname);
            item.mPackage = c.getString(indexpkg);
            item.mCount = c.getInt(indexcount);
            c.getInt(indexins);
            item.mLastAccess = c.getInt(last_access);
            c.close();
            return item;
        }
        return null;
    }

    /**
     * A new component gets count 1 and the current time; an existing row has its count raised by
     * one (for example 4 becomes 5) and its lastAccess refreshed. Any exception is logged and
     * reported as false.
     */
    private boolean insertOrUpdate(String componentName, String packageName) {
        try {
            SortFavorite item = getSortFavorite(componentName);
            ContentValues values = new ContentValues();
            if (item == null) {
                values.put("componentname", componentName);
                values.put("package", packageName);
                values.put("installed", 1);
                values.put("count", 1);
                values.put("lastAccess", System.currentTimeMillis());
                return mHelper.getWritableDatabase().insert("favorite", null,
                        values) != -1;
            } else {
                values.put("count", item.mCount + 1);
                values.put("lastAccess", System.currentTimeMillis());
                return mHelper.getWritableDatabase().update("favorite",
                        values, "_id" + "=?",
                        new String[] { "" + item._id }) >= 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes every row of the package on a background thread; failures are ignored.
     */
    public void deleteItemFromDB(final String pkg) {
        AsyncRunner.execute(new Runnable() {
            public void run() {
                try {
                    mHelper.getWritableDatabase().delete("favorite",
                            "package" + "=?", new String[] { pkg });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The eleventh recorded launch since the last reset is the first to pass the check; it stores
     * sort mode 4 and starts the count again.
     */
    public void checkIfNeedRefreshDrawerList() {
        if (mCurrentClickCountForResort > 10) {
            SettingData.setAppsSort(mContext, 4);
            mCurrentClickCountForResort = 0;
        }
    }

    /**
     * Every call counts toward the resort threshold and queues cn. It also marks the component as
     * clicked in NewInstallAppHelper, which removes its new-app tag.
     */
    public void insertOrUpdate(ComponentName cn) {
        mCurrentClickCountForResort++;
        mShouldInsertItemList.add(cn);
        if (cn != null) {
            NewInstallAppHelper.getInstance().insertComponent(cn.flattenToString());
        }
        // Writes are batched: a flush is scheduled only once the queue holds more than three
        // entries, that is, on the fourth queued launch.
        if (mShouldInsertItemList.size() > 3) {
            AsyncRunner.execute(new Runnable() {
                public void run() {
                    // insert first
                    ArrayList<ComponentName> copy = null;
                    // Copying and clearing under the lock lets new launches queue up while the
                    // slow database writes run outside it.
                    synchronized (mShouldInsertItemList) {
                        copy = new ArrayList<ComponentName>(mShouldInsertItemList);
                        mShouldInsertItemList.clear();
                    }
                    for (ComponentName cn : copy) {
                        insertOrUpdate(cn.flattenToString(), cn.getPackageName());
                    }

                    // update recents and sort list
                    getRecentsFavoriteList(-1);
                    // Clearing the count cache makes the next getSortFavoriteList call re-query
                    // the updated table.
                    mMoreUseApps.clear();
                    getSortFavoriteList();
                    isInsertOrUpdate = true;
                    if (Utilities.IS_OS14_LAUNCHER) {
                        // The broadcast is limited to this app's own package.
                        Intent intent = new Intent("action_refresh_library");
                        intent.setPackage(mContext.getPackageName());
                        mContext.sendBroadcast(intent);
                    }
                }
            });
        }
    }

    /**
     * The count list is taken once, when the comparator is built. A component later in that list
     * (more launches) sorts first. A component missing from it gets index -1 and sorts after all
     * recorded ones. Ties fall back to the app-name comparator. For example, with list [a, b], b
     * (index 1) comes before a (index 0).
     */
    public Comparator<ItemInfo> getComparator() {
        final List<String> list = getSortFavoriteList();
        return new Comparator<ItemInfo>() {
            @Override
            public int compare(ItemInfo lhs, ItemInfo rhs) {
                String t = lhs.componentName.flattenToString();
                String t1 = rhs.componentName.flattenToString();
                int inl = list.indexOf(t);
                int inr = list.indexOf(t1);
                return inl > inr ? -1 : inl < inr ? 1 : LauncherModel.getAppNameComparator().compare(
                        lhs, rhs);
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void addAppUsageFrequentApps(Context context, List<SortFavorite> list, AllAppsList mAllAppsList) {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < mAllAppsList.data.size(); index++) {
            if (mAllAppsList.data.get(index).componentName != null) {
                sb.append(mAllAppsList.data.get(index).componentName.getPackageName());
                sb.append(";;");
            }
        }
        String appList = new String(sb);
        UsageStatsManager usageStatsManager = (UsageStatsManager) context
                .getSystemService(Context.USAGE_STATS_SERVICE);
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        cal.add(Calendar.DAY_OF_WEEK, -15);
        long time = cal.getTimeInMillis();
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST, time, now);
        if (usageStatsList != null && usageStatsList.size() > 0) {
            for (UsageStats usageStats : usageStatsList) {
                SortFavorite favorite = new SortFavorite();
                favorite.mPackage = usageStats.getPackageName();
                if (!appList.contains(favorite.mPackage)) continue;
                if (!TextUtils.isEmpty(favorite.mPackage)
                        && !TextUtils.equals(favorite.mPackage, "android")) {
                    usageStats.getFirstTimeStamp();
                    usageStats.getLastTimeUsed();
                    usageStats.getLastTimeStamp();
                    long st = usageStats.getLastTimeStamp();
                    favorite.mLastAccess = st;
                    // An entry counts only when both its last time stamp and its last use fall
                    // inside the window; duplicates of a package are dropped through
                    // SortFavorite.equals.
                    if (favorite.mLastAccess > time && usageStats.getLastTimeUsed() > time) {
                        if (!list.contains(favorite)) list.add(favorite);
                    }
                }
            }
        }
    }

    /**
     * Returns pending launches, newest first, followed by the cached recents, with duplicates
     * removed and the result cut to max entries. -1 means reload and no limit. Example: pending
     * [x, y], recents [y, z], max 2 gives [y, x, y, z] before removing duplicates, which yields
     * [y, x].
     */
    public List<String> getRecentsFavoriteList(int max) {
        ArrayList<String> list = new ArrayList<String>();
        synchronized (mRecentAppsStr) {
            if (max == -1) {
                mRecentAppsStr.clear();
            }
            // An empty table leaves the cache empty, so each later call queries the table again.
            if (mRecentAppsStr.size() <= 0) {
                Cursor c = null;
                try {

                    SQLiteDatabase db = mHelper.getReadableDatabase();
                    c = db.query("favorite",
                            new String[] { "componentname" }, null,
                            null, null, null, "lastAccess" + " DESC");
                    int comp_index = c.getColumnIndex("componentname");
                    if (c.moveToFirst()) {
                        do {
                            list.add(c.getString(comp_index));
                        } while (c.moveToNext());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        try {
                            c.close();
                        } catch (Exception e) {

                        }
                    }
                }
                mRecentAppsStr.addAll(list);
            }
        }

        ArrayList<String> inserttemp = new ArrayList<String>();
        synchronized (mShouldInsertItemList) {
            try {
                if (mShouldInsertItemList.size() > 0) {
                    ArrayList<ComponentName> copy = new ArrayList<ComponentName>(
                            mShouldInsertItemList);
                    // Walks the queue backwards so the most recently queued launch comes first.
                    for (int index = copy.size() - 1; index >= 0; index--) {
                        ComponentName c = copy.get(index);
                        inserttemp.add(c.flattenToString());
                    }
                }
            } catch (Exception e) {
            }

        }
        inserttemp.addAll(mRecentAppsStr);
        ArrayList<String> realResult = new ArrayList<String>();
        for (int index = 0; index < inserttemp.size(); index++) {
            String temp = inserttemp.get(index);
            if (!realResult.contains(temp)) {
                // The limit is checked only before adding a new name, so skipping duplicates never
                // ends the loop early.
                if (realResult.size() >= max && max != -1) {
                    // reach the max size so break the loop
                    break;
                } else {
                    realResult.add(temp);
                }
            }
        }

        return realResult;
    }

    /**
     * When usage access is enabled and granted, any usage-based result is returned as it is; those
     * entries carry only a package and an access time. Otherwise the method returns table rows
     * accessed within five days, newest first, followed by pending launches whose package is not
     * already listed.
     */
    public List<SortFavorite> getSortFavorite(AllAppsList mAllAppsList) {
        ArrayList<SortFavorite> result = new ArrayList<SortFavorite>();
        if (AppInstallChecker.usageStatsEnabled) {
            if (StorageManageActivity.hasUsageAccess(mContext)) {
                try {
                    addAppUsageFrequentApps(mContext, result, mAllAppsList);
                } catch (Exception e) {
                }
            }
        }
        if (result.size() > 0) {
            return result;
        }
        Cursor c = null;
        try {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            c = db.query("favorite", null, null, null, null, null,
                    "lastAccess" + " DESC");
            while (c != null && c.moveToNext()) {
                SortFavorite item = new SortFavorite();
                item._id = c.getInt(c.getColumnIndexOrThrow("_id"));
                item.mComponentName = c
                        .getString(c.getColumnIndexOrThrow("componentname"));
                item.mPackage = c
                        .getString(c.getColumnIndexOrThrow("package"));
                c.getInt(c.getColumnIndexOrThrow("installed"));
                item.mCount = c
                        .getInt(c.getColumnIndexOrThrow("count"));
                item.mLastAccess = c
                        .getLong(c.getColumnIndexOrThrow("lastAccess"));
                // Treats the difference as milliseconds and truncates it to whole days. 5.9 days
                // gives 5 and the row is kept; 6 days drops it.
                long days = (BitmapUtils.getCurrentTime() - item.mLastAccess) / 1000 / 60 / 60
                        / 24;
                if (days <= 5) {
                    result.add(item);
                }
            }

            // so here, we have 2 list, one is sorted, and the second is the should insert list
            ArrayList<String> componentList = new ArrayList<String>();
            if (result.size() > 0) {
                for (int index = 0; index < result.size(); index++) {
                    componentList.add(result.get(index).mPackage);
                }
            }
            synchronized (mShouldInsertItemList) {
            if (mShouldInsertItemList.size() > 0) {
                for (int index = 0; index < mShouldInsertItemList.size(); index++) {
                    ComponentName cn = mShouldInsertItemList.get(index);
                    // When no recent rows exist, every pending launch is added. componentList is
                    // not updated inside the loop, so two pending launches with the same package
                    // are both added.
                    if (componentList.size() <= 0
                            || (cn != null && !componentList.contains(cn.getPackageName()))) {
                        SortFavorite favorite = new SortFavorite();
                        favorite.mPackage = cn.getPackageName();
                        result.add(favorite);
                        // This writes to the database directly, so the item leaves the pending
                        // list and the recents cache is reloaded on next read.
                        insertOrUpdate(cn.flattenToString(), cn.getPackageName());
                        // Decrementing the index after the removal keeps the loop from skipping
                        // the entry that shifts into this slot.
                        mShouldInsertItemList.remove(index--);
                        synchronized (mRecentAppsStr) {
                            mRecentAppsStr.clear();
                        }
                    }
                }
            }
            }

        } catch (Exception e) {

        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Returns a fresh copy of the cached list, so callers cannot change the cache. An empty cache
     * makes the method query the table again.
     */
    public List<String> getSortFavoriteList() {
        synchronized (mMoreUseApps) {
            ArrayList<String> list = new ArrayList<String>();
            if (mMoreUseApps.size() <= 0) {
                Cursor c = null;
                try {

                    SQLiteDatabase db = mHelper.getWritableDatabase();
                    c = db.query("favorite", new String[] {
                            "componentname",
                            "count" }, null,
                            null, null, null, "count" + " ASC");
                    int comp_index = c.getColumnIndex("componentname");
                    if (c.moveToFirst()) {
                        do {
                            mMoreUseApps.add(c.getString(comp_index));
                        } while (c.moveToNext());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        try {
                            c.close();
                        } catch (Exception e) {

                        }
                    }
                }
            }
            list.addAll(mMoreUseApps);
            return list;
        }
    }
}
