/*
 * A frame layout that inflates the home-page gesture guide layout into itself and forwards clicks
 * on its close view to one registered listener.
 */
package com.welrovan.os14.launcher.guide;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.Insettable;
import com.welrovan.os14.launcher.R;

public class HomePageGestureGuide extends FrameLayout implements Insettable {

    private View mClose;

    private OnCloseListener mOnCloseListener;

    public HomePageGestureGuide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageGestureGuide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.homepage_gesture_guide, this);

        mClose = findViewById(R.id.close);
        // The handler reads the listener at click time, so a listener set after construction still
        // gets the click, and a click while none is set is ignored.
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
    }

    @Override
    public void setInsets(Rect insets) {
    }

    public void setOnCloseListener(OnCloseListener l) {
        mOnCloseListener = l;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
