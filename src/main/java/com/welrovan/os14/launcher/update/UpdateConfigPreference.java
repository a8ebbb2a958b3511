/*
 * Lazily created single holder for the update_data preferences, opened with MODE_MULTI_PROCESS so
 * values written by another process are reloaded.
 */
package com.welrovan.os14.launcher.update;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateConfigPreference {

    private static UpdateConfigPreference mSelf;
    private SharedPreferences mPref;

    private UpdateConfigPreference(Context context){
        mPref = context.getSharedPreferences("update_data", context.MODE_PRIVATE|context.MODE_MULTI_PROCESS);
    }

    /**
     * The first caller's Context opens the file; later calls ignore their Context and return the
     * same instance.
     */
    public static UpdateConfigPreference getInstance(Context context){
        if (mSelf == null){
            mSelf = new UpdateConfigPreference(context);

        }
        return mSelf;
    }

    public SharedPreferences getSharedPreferences(){
        return mPref;
    }
}
