package com.welrovan.os14.switchwidget.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;

/**
 * The ringer volume bar of the switch settings screen.
 */
public class RingtoneSeekBar extends StreamSeekBar {
    public RingtoneSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, AudioManager.STREAM_RING);
    }
}
