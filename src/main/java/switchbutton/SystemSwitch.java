package switchbutton;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Wi-Fi on or off through the system's WifiManager.
 */
public class SystemSwitch extends ToggleSwitch {

    public SystemSwitch(Context context) {
        super(context);
    }

    private WifiManager wifi() {
        return (WifiManager) getHostContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public boolean isOn() {
        return wifi().isWifiEnabled();
    }

    @Override
    public void toggle() {
        wifi().setWifiEnabled(!isOn());
        refresh();
    }

    @Override
    public void openSettings() {
        Utils.SystemHelper.startActivitySafely(getHostContext(), new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
