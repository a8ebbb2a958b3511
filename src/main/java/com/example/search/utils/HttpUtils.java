package com.example.search.utils;

import android.app.Activity;
import android.os.Bundle;

import com.liblauncher.util.AsyncRunner;
import com.liblauncher.util.HttpUtil;
import com.liblauncher.util.ResultCallback;

import java.io.IOException;

/**
 * Sends the search screen's requests on a worker thread and hands the answer to a callback.
 */
public class HttpUtils {

    /**
     * Posts params to url; the callback gets the body, or "" when the request failed. With
     * onUiThread the callback runs on the activity's UI thread, else on the worker thread.
     */
    public static void request(final Activity activity, final ResultCallback callback, final String url,
                               final Bundle params, boolean post, final boolean onUiThread) throws IOException {
        if (!post) {
            throw new IOException("only POST is supported: " + url);
        }
        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                final String body = fetch(url, params);
                if (callback == null) {
                    return;
                }
                if (onUiThread) {
                    activity.runOnUiThread(() -> callback.back(body, 0));
                } else {
                    callback.back(body, 0);
                }
            }
        });
    }

    /** Posts params to url on a worker thread; the callback, if any, runs there. */
    public static void post(final String url, final Bundle params, final ResultCallback callback) {
        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                String body = fetch(url, params);
                if (callback != null) {
                    callback.back(body, 0);
                }
            }
        });
    }

    static String fetch(String url, Bundle params) {
        try {
            return HttpUtil.request(url, params);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
