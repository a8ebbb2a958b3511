package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A guide laid over the settings list that tells where the control centre is set up; a tap
 * takes it away.
 */
class CenterSettingGuide extends FrameLayout {

    CenterSettingGuide(Context context) {
        super(context);
        setBackgroundColor(0xcc000000);
        TextView message = new TextView(context);
        message.setText(R.string.center_setting_guide_message);
        message.setTextColor(Color.WHITE);
        message.setTextSize(18);
        message.setGravity(Gravity.CENTER);
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
