package musicplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * Base of the music card: it keeps the app context so that media keys (85 play/pause, 87 next,
 * 88 previous) can be sent to the active player from anywhere.
 */
public class MusicPlayComponentView extends LinearLayout {
    private static Context appContext;

    public MusicPlayComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
    }

    /** Sends the media key down and up to the player that holds the media session. */
    public static void openPlayer(int keyCode) {
        if (appContext == null) {
            return;
        }
        AudioManager audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        long now = SystemClock.uptimeMillis();
        audio.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        audio.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }
}
