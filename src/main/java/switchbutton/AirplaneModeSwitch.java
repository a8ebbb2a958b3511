package switchbutton;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Airplane mode: apps may not change it, so a tap opens its settings page.
 */
public class AirplaneModeSwitch extends ToggleSwitch {

    public AirplaneModeSwitch(Context context) {
        super(context);
    }

    @Override
    public boolean isOn() {
        return Settings.Global.getInt(getHostContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    @Override
    public void toggle() {
        Utils.SystemHelper.startActivitySafely(getHostContext(), new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    @Override
    public void openSettings() {
        Utils.SystemHelper.startActivitySafely(getHostContext(), new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }
}
