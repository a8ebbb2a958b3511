/*
 * Preference row that shows a time string in its own inflated layout. setTime can be called before
 * or after the view exists: the string is cached and applied when the view is created, or written
 * straight to the view if it already exists.
 */
package com.welrovan.os14.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

public class CustomTimePreference extends Preference {

    private TextView mTime;
    private Context mContext;
    /**
     * Latest value from setTime; while null, the layout's own text is kept.
     */
    private String time;

    public CustomTimePreference(Context context) {
        this(context, null);
    }

    public CustomTimePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTimePreference(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The view from super is discarded in favour of act_pref_time, inflated without a parent.
        super.onCreateView(parent);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewGroup = inflater.inflate(com.welrovan.os14.launcher.R.layout.act_pref_time,null);

        mTime = (TextView) viewGroup.findViewById(R.id.time);
        if(time!=null){
            mTime.setText(time);
        }
        return viewGroup;
    }

    public void setTime(String time){
        this.time = time;
        if(mTime!=null) {
            mTime.setText(time);
        }
    }

}
