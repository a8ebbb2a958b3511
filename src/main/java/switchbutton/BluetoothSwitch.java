package switchbutton;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Bluetooth on or off through the default adapter.
 */
public class BluetoothSwitch extends ToggleSwitch {

    public BluetoothSwitch(Context context) {
        super(context);
    }

    @Override
    public boolean isOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public void toggle() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        try {
            if (adapter.isEnabled()) {
                adapter.disable();
            } else {
                adapter.enable();
            }
        } catch (SecurityException e) {
            openSettings();
        }
        refresh();
    }

    @Override
    public void openSettings() {
        Utils.SystemHelper.startActivitySafely(getHostContext(), new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }
}
