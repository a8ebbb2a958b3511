package com.welrovan.os14.switchwidget.util;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that shows and sets the volume of one audio stream, and follows changes made
 * elsewhere until it is released.
 */
class StreamSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private final AudioManager audioManager;
    private final int stream;
    private final ContentObserver volumeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            setProgress(audioManager.getStreamVolume(stream));
        }
    };

    StreamSeekBar(Context context, AttributeSet attrs, int stream) {
        super(context, attrs);
        this.stream = stream;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setMax(audioManager.getStreamMaxVolume(stream));
        setProgress(audioManager.getStreamVolume(stream));
        setOnSeekBarChangeListener(this);
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            audioManager.setStreamVolume(stream, progress, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void release() {
        getContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }
}
