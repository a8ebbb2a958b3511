package com.welrovan.os14.launcher.setting.sub;

import android.app.Activity;

/**
 * Activity with no behaviour of its own.
 */
public class HomeReset extends Activity {
}
