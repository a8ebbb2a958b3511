/*
 * An image view that hands clicks and long clicks to one bound SwitchWidget and lets that switch
 * draw into it. bind stops any previous switch before taking the new one, and release stops and
 * drops the current one, so one view drives at most one switch.
 */
package com.welrovan.os14.switchwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SwitchViewImageView extends ImageView implements View.OnClickListener, View.OnLongClickListener  {

    private SwitchWidget binding;

    public SwitchViewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(this);
    }

    public SwitchViewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOnClickListener(this);
    }

    public void release() {
        if (binding != null) {
            binding.stop();
            binding = null;
        }
    }

    public void bind(SwitchWidget binding) {
        // Stopping the old switch first keeps two switches from drawing into the same view.
        release();
        this.binding = binding;
        binding.bindImage(this);
    }

    @Override
    public void onClick(View v) {
        if (binding != null) {
            binding.onClick();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (binding != null) {
            binding.onLongPress();
        }
        // The long click counts as consumed even when no switch is bound, so no other handler sees
        // it.
        return true;
    }
}
