package Utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Writes the screen brightness from a percentage, when the app may write system settings.
 */
public class BrightnessUtil {

    public static void setBrightness(Context context, int percent) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(context)) {
            return;
        }
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, percent * 255 / 100);
    }
}
