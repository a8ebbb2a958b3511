package com.example.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.search.model.OneWordInfo;
import com.example.search.utils.FileUtils;
import com.liblauncher.util.ResultCallback;

import d.j.a.u;
import d.j.a.y;

/**
 * Caches fresh one-word JSON and its downTime, then updates the UI. With an empty response it
 * falls back to defaultWord, and with neither it does nothing.
 */
class OneWordCallback implements ResultCallback {

    final SearchActivity activity;
    final Context context;
    final String defaultWord;

    @Override
    public void back(String json, final int id) {
        if (!TextUtils.isEmpty(json)) {
            FileUtils.writeFile(context, json, "OneWord.txt");
            final OneWordInfo info = Utils.PrefsUtils.parseOneWord(json);
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("downTime", info.getDownTime());
            editor.commit();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hotwordTitle.setText(info.getText());
                    y request = u.p(activity).l(info.getImageUrl());
                    request.i(R.drawable.pic_default);
                    request.d();
                    request.c(R.drawable.pic_default);
                    request.g(activity.pictureButton, null);
                }
            });
        } else if (!TextUtils.isEmpty(defaultWord)) {
            final OneWordInfo info = Utils.PrefsUtils.parseOneWord(defaultWord);
            // This setText runs on the calling thread, outside runOnUiThread, unlike the image
            // load below it.
            activity.hotwordTitle.setText(info.getText());

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    y request = u.p(activity).l(info.getImageUrl());
                    request.i(R.drawable.pic_default);
                    request.d();
                    request.c(R.drawable.pic_default);
                    request.g(activity.pictureButton, null);

                }
            });
        }
    }

    OneWordCallback(SearchActivity activity, Context context, String defaultWord) {
        this.activity = activity;
        this.context = context;
        this.defaultWord = defaultWord;
    }
}
