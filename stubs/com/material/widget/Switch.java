/*
 * Stand-in for the material-style Switch widget (com.material.widget), which no registry serves.
 * The platform's Switch does the work.
 */
package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;

/** An on/off switch. */
public class Switch extends android.widget.Switch {
    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
