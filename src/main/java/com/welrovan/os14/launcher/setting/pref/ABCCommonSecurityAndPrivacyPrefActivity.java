package com.welrovan.os14.launcher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrovan.os14.launcher.HideAppsShowActivity;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;

/**
 * Security and privacy settings: the unlock pattern, whether it guards the hidden apps, and the
 * hidden apps themselves.
 */
public class ABCCommonSecurityAndPrivacyPrefActivity extends BaseSettingActivity {

    public static void startPrefActivity(Context context) {
        Intent intent = new Intent(context, ABCCommonSecurityAndPrivacyPrefActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.abc_common_security_privacy_pref);
        findPreference("pref_common_change_unlock_pattern").setOnPreferenceClickListener(preference -> {
            UnlockPatternActivity.startUnlockActivity(this, UnlockPatternActivity.REQUEST_SET_PATTERN, null, null);
            return true;
        });
        findPreference("pref_hide_apps").setOnPreferenceClickListener(preference -> {
            HideAppsShowActivity.startActivity(this, 1001);
            return true;
        });
    }
}
