/*
 * Shows the search hint, then starts the finger animation 2600 ms later. It is posted 9600 ms into
 * the sequence, so the swipe begins at about 12200 ms.
 */
package com.welrovan.os14.blurfilter;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;

class ShowHintRunnable implements Runnable {
    final TeachingView owner;

    ShowHintRunnable(TeachingView teachingView) {
        owner = teachingView;
    }

    public void run() {
        if (Launcher.isShowTeachingView) {
            owner.showMessage(R.string.guide_message_search);
            owner.postDelayed(owner.animateRunnable, 2600);
        }
    }
}
