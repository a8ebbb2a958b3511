/*
 * Switch preference that mirrors its checked state onto the row's checkbox and adjusts two
 * optional indicator images when bound. The last value passed to setChecked is cached, so it
 * reaches the checkbox at once if a row is bound and again on every later bind. A bind listener is
 * told after each bind that the row views are set up.
 */
package com.welrovan.os14.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;

public class CustomSwitchPreference extends SwitchPreference {

    private LinearLayout layout;
    private CheckBox block;
    /**
     * Last value given to setChecked, reapplied to the checkbox in onBindView; false until
     * setChecked is called.
     */
    private boolean defaultValue;

    @Override
    public void setChecked(boolean checked) {
        defaultValue=checked;
        if (block!=null) block.setChecked(defaultValue);
        super.setChecked(checked);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null until the first onBindView.
     */
    public CheckBox getCheckBox(){
        return block;
    }

    public CustomSwitchPreference(Context context) {
        super(context);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnBindViewListener{
        void ready();
    }

    private OnBindViewListener listener;

    private ImageView mPointImageView;

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        try {
            // The row must be a LinearLayout holding a checkbox; any exception here, such as a
            // failed cast, silently skips the rest of this setup, but the bind listener is still
            // notified.
            layout = (LinearLayout) view;
            final TextView mTitleTextView=(TextView)layout.findViewById(android.R.id.title);
            block = (CheckBox)layout.findViewById(android.R.id.checkbox);
            block.setChecked(defaultValue);
            mPointImageView = (ImageView) layout.findViewById(R.id.bug_point);
            if(mPointImageView != null){
                mPointImageView.setVisibility(View.VISIBLE);
            }
            ImageView mMoreImageView = (ImageView) layout.findViewById(R.id.set_default_launcher);
            if(mMoreImageView != null){
                // The extra image is shown only while Utilities reports that this launcher is not
                // the default one.
                if(Utilities.isDefaultLauncher(getContext())) {
                    mMoreImageView.setVisibility(View.GONE);
                } else {
                    mMoreImageView.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){

        }

        if (null != listener){
            listener.ready();
        }
    }

    public void setOnBindViewListener(OnBindViewListener listener){
        this.listener=listener;
    }

    @Override
    public void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener onPreferenceChangeListener) {
        super.setOnPreferenceChangeListener(onPreferenceChangeListener);
    }

    @Override
    public void setOnPreferenceClickListener(Preference.OnPreferenceClickListener onPreferenceClickListener) {
        super.setOnPreferenceClickListener(onPreferenceClickListener);
    }
}
