/*
 * Stand-in for the ad-config SDK's AdConfigHelper (com.da.config), which no registry serves. It
 * loads no configuration.
 */
package com.da.config.helper;

import android.content.Context;

/** Sets up the ad configuration; the stand-in loads none. */
public class AdConfigHelper {
    public static void init(Context context) {
    }
}
