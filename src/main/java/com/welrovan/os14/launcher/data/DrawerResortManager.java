/*
 * Keeps a saved order of drawer apps in the SQLite table drawer of sort.db, with one row per app
 * holding an id, a position, a component name and a label. A single instance owns one
 * ResortDBHelper. Reads turn every row into a SortApps, and writes fill the shared columns through
 * bindContentValues. The helper keeps mMaxItemId as the largest id it knows and raises it from the
 * table in onOpen. Both insert paths use this counter: the insert without an id draws the next id
 * from it, and the insert with an explicit id raises it after a successful write.
 */
package com.welrovan.os14.launcher.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DrawerResortManager {
    /**
     * Created on the first getInstance call and kept after that, so the contexts passed in later
     * calls are ignored.
     */
    private static DrawerResortManager sInstance;

    private ResortDBHelper mHelper;

    private DrawerResortManager(Context context) {
        mHelper = new ResortDBHelper(context);
    }

    public static DrawerResortManager getInstance(Context context) {
        if(sInstance == null){
            sInstance = new DrawerResortManager(context);
        }

        return sInstance;
    }

    /**
     * A null sortApps leaves cv unchanged; _id is never set here, so each caller puts it in before
     * or leaves it out on purpose.
     */
    public void bindContentValues(ContentValues cv,SortApps sortApps){
        if(sortApps == null){
            return;
        }
        cv.put("_index",sortApps.sIndex);
        cv.put("_componentname",sortApps.sComponentName);
        cv.put("_appname",sortApps.sAppName);
    }

    /**
     * The query gives no ORDER BY, so the list comes back in table order and not sorted by sIndex;
     * an empty table gives an empty list.
     */
    public List<SortApps> getSortApps(){
        List<SortApps> list = new ArrayList<>();
        // Getting the database runs onCreate on first use and onOpen on each open, so the table
        // exists and the id counter is loaded before the query.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor c = db.query("drawer",
                null,
                null,
                null,
                null,
                null,
                null);

        try{
            int idColumnIndex = c.getColumnIndex("_id");
            int indexColumnIndex = c.getColumnIndex("_index");
            int componentColumnIndex = c.getColumnIndex("_componentname");
            int nameColumnIndex = c.getColumnIndex("_appname");
            if(c.moveToFirst()){
                do{
                    SortApps apps = new SortApps();
                    apps.sId = c.getInt(idColumnIndex);
                    apps.sIndex = c.getInt(indexColumnIndex);
                    apps.sComponentName = c.getString(componentColumnIndex);
                    apps.sAppName = c.getString(nameColumnIndex);
                    list.add(apps);
                }while(c.moveToNext());
            }
        }catch(Exception e){
            // return whatever was read so far
        }finally{
            try {
                c.close();
            } catch (Exception e2) {
                // ignore close failure
            }
        }

        return list;
    }

    /**
     * Returns the new row id, or -1 when the insert fails or throws. On success an id above the
     * counter moves the counter up: with a counter of 5, inserting id 9 sets it to 9, so the next
     * generated id is 10.
     */
    public long insert(SortApps sortApp, long id){
        try {
            ContentValues cv = new ContentValues();

            cv.put("_id", id);
            bindContentValues(cv, sortApp);
            SQLiteDatabase db = mHelper.getWritableDatabase();
            long rowId = db.insert("drawer", null, cv);
            if (rowId != -1 && id > mHelper.mMaxItemId) {
                mHelper.mMaxItemId = (int) id;
            }
            return rowId;
        }catch(Exception e){
            return -1;
        }
    }

    /**
     * The id is taken from the counter before the insert, so a failed insert still uses up that
     * id. The method returns true only when a row was added.
     */
    public boolean insert(SortApps sortApp){
        try{
            ContentValues cv = new ContentValues();

            cv.put("_id", mHelper.generateNewItemId());
            bindContentValues(cv, sortApp);
            SQLiteDatabase db = mHelper.getWritableDatabase();
            long id = db.insert("drawer", null, cv);
            if(id != -1){
                return true;
            }
        }catch(Exception e){
            return false;
        }
        return false;
    }

    /**
     * Matches the row by sortApp.sId and rewrites only the index, component name and app name. A
     * null sortApp throws when its sId is read, ends in the catch and returns false.
     */
    public boolean update(SortApps sortApp){
        try{
            ContentValues cv = new ContentValues();
            bindContentValues(cv, sortApp);

            SQLiteDatabase db = mHelper.getWritableDatabase();

            String[] whereArgs = new String[]{ "" + sortApp.sId };

            long id = db.update("drawer", cv,
                    "_id = ?", whereArgs);

            if(id != -1){
                return true;
            }
        }catch(Exception e){
            return false;
        }
        return false;
    }

    class ResortDBHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "sort.db";

        private static final int DATABASE_VERSION = 1;

        /**
         * Only grows, through generateNewItemId, through the explicit-id insert and through onOpen
         * taking the larger of itself and the stored maximum.
         */
        private int mMaxItemId = 1;

        public ResortDBHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Ids start after 1, so the first generated id is 2; on open the counter continues from
         * the largest _id stored, so ids stay unique after a restart.
         */
        public long generateNewItemId(){
            if(mMaxItemId < 0){
                throw new RuntimeException("Error: max item id was not initialized");
            }
            // Opening the database runs onOpen, which loads the largest stored id.
            getWritableDatabase();
            // Trace: when the largest stored _id is 7, onOpen sets the counter to 7 and this call
            // returns 8; the next call returns 9 without touching the table again.
            mMaxItemId++;
            return mMaxItemId;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try{
                db.execSQL("CREATE TABLE IF NOT EXISTS drawer"
                        + "("
                        + "_id INTEGER PRIMARY KEY,"
                        + "_componentname VARCHAR,"
                        + "_index INTEGER,"
                        + "_appname VARCHAR"
                        + ");");
            }catch(SQLException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // Runs each time the database is opened; Math.max keeps the in-memory counter from
            // moving back below ids already handed out in this process.
            Cursor c = db.rawQuery("SELECT MAX(_id) FROM drawer", null);
            try {
                if (c.moveToFirst()) {
                    mMaxItemId = Math.max(mMaxItemId, c.getInt(0));
                }
            } finally {
                c.close();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops every stored row and recreates the empty table, so the saved order
            // is lost.
            db.execSQL("DROP TABLE IF EXISTS drawer");
            onCreate(db);
        }
    }

    /**
     * Plain holder for one drawer row; getSortApps fills all four fields, while the write paths
     * store only sIndex, sComponentName and sAppName from it.
     */
    public static class SortApps {
        public int sId;//db _id
        public int sIndex;//app pos in all apps
        public String sComponentName;//component name
        public String sAppName;//app name
    }
}
