package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;

/**
 * Chooses where a tap on the security entry leads.
 */
class LauncherSetting$125 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$125(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // When Utilities.IS_IOS_LAUNCHER is set, the security and privacy settings screen opens
        // directly and the stored unlock pattern is not checked.
        if (Utilities.IS_IOS_LAUNCHER) {
            ABCCommonSecurityAndPrivacyPrefActivity.startPrefActivity(this.this$0);
            return true;
        } else if (TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(this.this$0))) {
            LauncherSetting.showNoticesPrefDialog(this.this$0, R.string.set_unlock_pattern_first, 101);
            return false;
        } else {
            // With a pattern stored, the unlock screen is started with request code 1102 and two
            // null arguments. The click is still reported as unconsumed.
            UnlockPatternActivity.startUnlockActivity(this.this$0, 1102, null, null);
            return false;
        }
    }
}
