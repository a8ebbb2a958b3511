/*
 * A Handler that ignores its activity argument; the activity uses it only for delayed posts.
 */
package com.welrovan.os14.widget.clock;

import android.os.Handler;
import android.os.Message;

class ClockSettingHandler extends Handler {

    ClockSettingHandler(ClockSettingActivity a) {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
