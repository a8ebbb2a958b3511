package settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.welrovan.os14.launcher.R;

/**
 * The control centre's switch, the one the control centre reads before it opens.
 */
public class ControlCenterButtonSetting extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getBooleanExtra("isDark", false)
                ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.control_center_button_setting);
    }
}
