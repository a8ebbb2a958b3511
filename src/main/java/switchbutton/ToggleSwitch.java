package switchbutton;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * A control-centre toggle: a tap flips it, a long press opens its settings. This one is the
 * rotation lock (on while auto-rotate is off); the other switches override its state and actions.
 */
public class ToggleSwitch {
    private final Context hostContext;
    SwitchViewImageView view;

    public ToggleSwitch(Context context) {
        this.hostContext = context;
    }

    public Context getHostContext() {
        return hostContext;
    }

    public boolean isOn() {
        return Settings.System.getInt(hostContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 0;
    }

    public void toggle() {
        try {
            Settings.System.putInt(hostContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, isOn() ? 1 : 0);
        } catch (SecurityException e) {
            openSettings();
        }
        refresh();
    }

    public void openSettings() {
        Utils.SystemHelper.startActivitySafely(hostContext, new Intent(Settings.ACTION_DISPLAY_SETTINGS));
    }

    void refresh() {
        if (view != null) {
            view.setSelected(isOn());
        }
    }
}
