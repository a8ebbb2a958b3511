package Utils;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

/**
 * Reads and sets brightness and volumes on the control centre's 0..255 scale. Volume types: 3 the
 * ringtone, 4 the media, 5 the alarm stream.
 */
public class BrightnessVolumeHelper {

    static int streamOf(int type) {
        switch (type) {
            case 3:
                return AudioManager.STREAM_RING;
            case 5:
                return AudioManager.STREAM_ALARM;
            default:
                return AudioManager.STREAM_MUSIC;
        }
    }

    public static int getVolume(Context context, int type) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int stream = streamOf(type);
        int max = audio.getStreamMaxVolume(stream);
        return max <= 0 ? 0 : audio.getStreamVolume(stream) * 255 / max;
    }

    /** Sets the stream of this type to a percentage of its maximum. */
    public static void setVolume(Context context, int type, int percent) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int stream = streamOf(type);
        audio.setStreamVolume(stream, Math.round(percent * audio.getStreamMaxVolume(stream) / 100f), 0);
    }

    /** The media volume, 0..255. */
    public static int getVolumeLevel(Context context) {
        return getVolume(context, 4);
    }

    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }
}
