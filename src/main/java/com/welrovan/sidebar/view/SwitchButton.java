package com.welrovan.sidebar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The sidebar's on/off switch.
 */
public class SwitchButton extends Switch {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the state without telling the listener. */
    public void setCheckedState(boolean checked) {
        OnCheckedChangeListener listener = this.listener;
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    private OnCheckedChangeListener listener;

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }
}
