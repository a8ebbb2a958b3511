package switchbutton;

import android.content.Context;
import android.provider.Settings;

/**
 * Mobile-data roaming, shown on while the system allows roaming.
 */
public class DataRoamingSwitch extends ToggleSwitch {

    public DataRoamingSwitch(Context context) {
        super(context);
    }

    @Override
    public boolean isOn() {
        return Settings.Global.getInt(getHostContext().getContentResolver(), Settings.Global.DATA_ROAMING, 0) == 1;
    }
}
