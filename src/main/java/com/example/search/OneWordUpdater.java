package com.example.search;

import com.example.search.model.OneWordInfo;

import d.j.a.u;
import d.j.a.y;

/**
 * Must run on the UI thread. It sets the one-word title and loads its image, with pic_default as
 * placeholder and error image.
 */
class OneWordUpdater implements Runnable {

    final SearchActivity activity;
    final OneWordInfo wordInfo;

    @Override
    public void run() {
        activity.hotwordTitle.setText(wordInfo.getText());
        y request = u.p(activity).l(wordInfo.getImageUrl());
        request.i(R.drawable.pic_default);
        request.d();
        request.c(R.drawable.pic_default);
        request.g(activity.pictureButton, null);
    }

    OneWordUpdater(SearchActivity activity, OneWordInfo wordInfo) {
        this.activity = activity;
        this.wordInfo = wordInfo;
    }
}
