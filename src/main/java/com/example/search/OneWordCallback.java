/*
 * Shows the single featured word and image from a fetched response, falling back to a default JSON
 * string when the fetch returns nothing. A fetched response is cached in OneWord.txt, and its
 * download time is stored in the activity's preferences. After that, the UI thread sets the title
 * and loads the picture with Picasso. The fallback path only updates the views and stores nothing.
 */
package com.example.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.search.model.OneWordInfo;
import com.example.search.utils.FileUtils;
import com.liblauncher.util.ResultCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

class OneWordCallback implements ResultCallback {

    final SearchActivity activity;
    final Context context;
    /**
     * JSON that parseOneWord reads, used only when the response is empty.
     */
    final String defaultWord;

    @Override
    public void back(String json, final int id) {
        if (!TextUtils.isEmpty(json)) {
            FileUtils.writeFile(context, json, "OneWord.txt");
            // Parsed before posting, so the UI runnable only touches views.
            final OneWordInfo info = Utils.PrefsUtils.parseOneWord(json);
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("downTime", info.getDownTime());
            // commit saves synchronously, before the views are updated.
            editor.commit();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hotwordTitle.setText(info.getText());
                    // The default picture shows while loading and on failure. fit scales the image
                    // to the button's size, and Picasso waits for that size if the view is not yet
                    // measured.
                    RequestCreator request = Picasso.with(activity).load(info.getImageUrl());
                    request.placeholder(R.drawable.pic_default);
                    request.fit();
                    request.error(R.drawable.pic_default);
                    request.into(activity.pictureButton, null);
                }
            });
        } else if (!TextUtils.isEmpty(defaultWord)) {
            final OneWordInfo info = Utils.PrefsUtils.parseOneWord(defaultWord);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hotwordTitle.setText(info.getText());
                    RequestCreator request = Picasso.with(activity).load(info.getImageUrl());
                    request.placeholder(R.drawable.pic_default);
                    request.fit();
                    request.error(R.drawable.pic_default);
                    request.into(activity.pictureButton, null);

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
