/*
 * Stores the host activity as mContext when the fragment is created. When a clicked preference
 * names a fragment and the activity implements OnPreferenceStartFragmentCallback, the click is
 * handed to the activity and its result returned. Every other click gets the default
 * PreferenceFragment handling.
 */
package com.solririo.preferencelib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

public class BasePreferenceFragment extends PreferenceFragment {
    public Context mContext;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mContext = getActivity();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference.getFragment() == null || !(getActivity() instanceof OnPreferenceStartFragmentCallback)) {
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return ((OnPreferenceStartFragmentCallback) getActivity()).onPreferenceStartFragment(this, preference);
    }
}
