package com.welrovan.os14.launcher;

import android.app.Activity;
import android.os.Bundle;

/**
 * The home-screen activity: it sets up the launcher's layout.
 */
public class Launcher extends Activity {
    public static boolean isGuestMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
    }
}
