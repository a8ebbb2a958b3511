/*
 * Opens "font.db" at version 1 and creates UserFontsTable, with an integer key and columns for
 * package name, app name, font name and path. An upgrade only re-runs the create statement, which
 * leaves an existing table and its rows in place because of IF NOT EXISTS.
 */
package com.welrovan.os14.launcher.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FontDBHelper extends SQLiteOpenHelper {

    public FontDBHelper(Context context) {
        super(context, "font.db", null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        try {
            UserFonts.GetInstance();
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + "UserFontsTable" + "("
                    + "_id" + " INTEGER PRIMARY KEY,"
                    + "pkgName" + " VARCHAR,"
                    + "appName" + " NVARCHAR,"
                    + "FontName" + " VARCHAR,"
                    + "path" + " VARCHAR)");
        } catch (SQLException e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        onCreate(db);
    }
}
