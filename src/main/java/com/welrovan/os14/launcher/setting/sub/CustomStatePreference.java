/*
 * Preference row with two radio buttons that show and change the night mode setting. onCreateView
 * inflates its own layout, sets the buttons from the stored setting, then listens to the night
 * button; a change restarts the attached display activity, saves the new value, and may record a
 * day so night mode can return later. setDisplayPreActivity must be called before night mode is
 * switched off, as that branch calls into the activity.
 */
package com.welrovan.os14.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.DisplayPreActivity;

import common.prefs.store.PrefsStore;

import java.util.Calendar;

public class CustomStatePreference extends Preference {

    Context mContext;
    RadioButton mLeftButton;
    RadioButton mRightButton;
    DisplayPreActivity displayPreActivity;

    public CustomStatePreference(Context context) {
        this(context, null);
    }

    public CustomStatePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStatePreference(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

    }
    View viewGroup;

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The view built by super is discarded; the row is the act_pref_state layout, inflated
        // without a parent.
        super.onCreateView(parent);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewGroup = inflater.inflate(R.layout.act_pref_state,null);
        mLeftButton = (RadioButton) viewGroup.findViewById(R.id.light_mode);
        mRightButton = (RadioButton) viewGroup.findViewById(R.id.night_mode);
        // Both buttons are set before the listener is attached, so this initial state triggers no
        // restart and no save.
        if(SettingData.getNightModeEnable(mContext)){
            mRightButton.setChecked(true);
            mLeftButton.setChecked(false);
        }else {
            mLeftButton.setChecked(true);
            mRightButton.setChecked(false);
        }

        mRightButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (displayPreActivity !=null){
                    displayPreActivity.reStart();
                }
                SettingData.setNightModeEnable(mContext, isChecked);
                if (!isChecked) {
                    // Only when night mode is turned off inside the activity's effective time with
                    // the regular schedule on is today's day of month stored, for example 14 on
                    // the 14th, along with a notice.
                    if (displayPreActivity.isEffectiveTime()) {
                        if (displayPreActivity.mNightModeRegular) {
                            Calendar cal = Calendar.getInstance();
                            int day = cal.get(Calendar.DATE);
                            PrefsStore.getInstance(mContext).putInt(PrefsStore.getPrefsName(mContext), "pref_night_mode_regular_tag", day);

                            Toast.makeText(mContext,"Night mode will turn on at the next available time.",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        return viewGroup;
    }


    public void setDisplayPreActivity(DisplayPreActivity displayPreActivity) {
        this.displayPreActivity = displayPreActivity;
    }

}
