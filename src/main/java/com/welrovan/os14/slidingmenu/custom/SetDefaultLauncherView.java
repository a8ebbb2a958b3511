/*
 * Shows a blurred banner offering to make this launcher the default, tinted for night or day mode.
 * The constructor inflates the layout, colors the title, button and close icon, and wires both
 * buttons to onClick. Clicking the default button starts the default-launcher flow and logs two
 * analytics events; either button then hides the banner.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.slidingmenu.lib.BlurConstraintLayoutWidget;
import common.stats.core.util.AnalyticsUtil;

public class SetDefaultLauncherView extends BlurConstraintLayoutWidget implements View.OnClickListener {


    private TextView titleView;
    private TextView defaultButton;
    private ImageView closeButton;
    private Launcher launcher2;

    public SetDefaultLauncherView(Context context) {
        super(context, null);
        // The context must be the Launcher activity; any other context fails this cast.
        launcher2 = (Launcher) context;
        LayoutInflater.from(context).inflate(R.layout.set_default_view, this, true);
        titleView = (TextView) findViewById(R.id.title);
        defaultButton = (TextView) findViewById(R.id.default_btn);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        titleView.setTextColor(getForegroundColor());
        defaultButton.setTextColor(getForegroundColor());
        Drawable drawable = getResources().getDrawable(R.drawable.btn_close);
        // Night mode gives a white close icon and multiplies the button background by black; day
        // mode does the reverse.
        if(SettingData.getNightModeEnable(context)) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            closeButton.setImageDrawable(drawable);
            defaultButton.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);


        }else{
            drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            closeButton.setImageDrawable(drawable);
            defaultButton.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
        // Icon alpha follows the blur end ratio scaled to 0-255; a ratio of 0.5 gives 127.
        drawable.setAlpha((int) (getBlurEndRatio()*255));



        closeButton.setOnClickListener(this);
        defaultButton.setOnClickListener(this);
        // 10 dp of bottom padding, converted to pixels for the current display.
        setPadding(0,0,0, Utilities.pxFromDp(10, getResources().getDisplayMetrics()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.default_btn :
                com.welrovan.os14.launcher.LauncherSetting.makeDefaultLauncherPre(launcher2);
                AnalyticsUtil.logEvent(launcher2, "202006_side_bar_click", "set_default");
                AnalyticsUtil.logEvent(launcher2, "sidebar_click_items_p","setdefault");
                break;
            case R.id.close_btn :
                break;
            // Clicks from any other view return here without hiding the banner.
            default:
                return;
        }
        setVisibility(GONE);
    }
}
