/*
 * Stand-in for RevealBackgroundView (com.reveal.widget), which no registry serves: the view behind
 * the app drawer's circular reveal. The launcher animates it with the platform's reveal animator.
 */
package com.reveal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The background that the drawer's reveal animation uncovers. */
public class RevealBackgroundView extends View {
    public RevealBackgroundView(Context context) {
        super(context);
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
