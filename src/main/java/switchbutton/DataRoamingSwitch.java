package switchbutton;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Mobile-data roaming, shown on while the system allows roaming. Apps may not change it, so both
 * actions open its settings page.
 */
public class DataRoamingSwitch extends ToggleSwitch {

    public DataRoamingSwitch(Context context) {
        super(context);
    }

    @Override
    public boolean isOn() {
        return Settings.Global.getInt(getHostContext().getContentResolver(), Settings.Global.DATA_ROAMING, 0) == 1;
    }

    @Override
    public void toggle() {
        Utils.SystemHelper.startActivitySafely(getHostContext(), new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
    }

    @Override
    public void openSettings() {
        Utils.SystemHelper.startActivitySafely(getHostContext(), new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
    }
}
