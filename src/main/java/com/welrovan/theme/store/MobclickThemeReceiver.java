package com.welrovan.theme.store;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The theme store's analytics events, sent through Umeng.
 */
public class MobclickThemeReceiver {

    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void onEvent(Context context, String event, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(event, value);
        MobclickAgent.onEvent(context, event, map);
    }
}
