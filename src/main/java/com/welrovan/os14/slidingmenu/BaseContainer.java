/*
 * LinearLayout that swallows every touch while the launcher's teaching view is shown, so its
 * children receive none; otherwise it dispatches normally.
 */
package com.welrovan.os14.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.welrovan.os14.launcher.Launcher;

public class BaseContainer extends LinearLayout {
    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (Launcher.isShowTeachingView){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
