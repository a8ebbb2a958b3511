/*
 * Wraps a SQLite transaction for try-with-resources. The transaction begins on construction.
 * close() ends it, keeping the changes only if commit() was called first.
 */
package com.welrovan.os14.launcher;

import android.database.sqlite.SQLiteDatabase;

public class LauncherDbUtils$SQLiteTransaction implements AutoCloseable {
    private final SQLiteDatabase mDb;

    public LauncherDbUtils$SQLiteTransaction(SQLiteDatabase db) {
        mDb = db;
        mDb.beginTransaction();
    }

    @Override
    public void close() {
        mDb.endTransaction();
    }

    public void commit() {
        mDb.setTransactionSuccessful();
    }
}
