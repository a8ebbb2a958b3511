/*
 * Gives static access to information-center data: a new-message flag kept in the update_data
 * preferences, and two paths under FileUtil.getBasePath()/.info/. As an IntentService, it handles
 * queued intents one at a time on a worker thread.
 */
package com.welrovan.os14.launcher.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welrovan.os14.launcher.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class InfoCenterConfigService extends IntentService {

    public InfoCenterConfigService() {
        super("InfoCenterConfigService");
    }

    public static boolean hasNewMessage(Context context){

        SharedPreferences sharedPreferences = UpdateConfigPreference.getInstance(context).getSharedPreferences();

        // Stays false until something stores pref_information_center_new as true.
        return sharedPreferences.getBoolean("pref_information_center_new",false);
    }

    public static String getInformationPreviewPatch(){
        String mPath = FileUtil.getBasePath() +  "/.info/";
        String mImagePath = mPath+ "icon/contain_image";
        return mImagePath;
    }

    /**
     * Returns only the first line of the config file. An empty file gives null, and a missing file
     * throws FileNotFoundException, which is an IOException.
     */
    public static String getInformationConfigData() throws IOException {

        String mPath = FileUtil.getBasePath() +  "/.info/";
        String mConfigPath = mPath + "information_center_config";
        File file = new File(mConfigPath);

        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent == null)
            return;

        if ("com.welrovan.os14.launcher.ACTION_GET_INFORMATION_CONFIG".equals(intent.getAction())) {

        }
    }
}
