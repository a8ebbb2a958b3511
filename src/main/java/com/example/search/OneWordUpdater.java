/*
 * Runnable that puts a parsed OneWordInfo onto the search screen: the title text, and the picture
 * loaded with the default drawable as both placeholder and error image. It touches views, so it
 * must run on the UI thread.
 */
package com.example.search;

import com.example.search.model.OneWordInfo;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

class OneWordUpdater implements Runnable {

    final SearchActivity activity;
    final OneWordInfo wordInfo;

    @Override
    public void run() {
        activity.hotwordTitle.setText(wordInfo.getText());
        RequestCreator request = Picasso.with(activity).load(wordInfo.getImageUrl());
        request.placeholder(R.drawable.pic_default);
        request.fit();
        request.error(R.drawable.pic_default);
        request.into(activity.pictureButton, null);
    }

    OneWordUpdater(SearchActivity activity, OneWordInfo wordInfo) {
        this.activity = activity;
        this.wordInfo = wordInfo;
    }
}
