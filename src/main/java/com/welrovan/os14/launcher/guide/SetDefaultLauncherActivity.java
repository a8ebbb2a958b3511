/*
 * Activity that shows a prompt to make this launcher the default, with a running ripple animation;
 * the go button calls LauncherSetting.makeDefaultLauncherPre and then finishes, and the back view
 * only finishes.
 */
package com.welrovan.os14.launcher.guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.RippleAnimView;

public class SetDefaultLauncherActivity extends Activity {
    private TextView goButton;
    private RippleAnimView rippleAnimView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_default_launcher_activity_layout);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        goButton = (TextView)findViewById(R.id.btn_go);
        rippleAnimView = (RippleAnimView)findViewById(R.id.ripple_anim);
        
        goButton.setOnClickListener(v -> {
            LauncherSetting.makeDefaultLauncherPre(this);
            finish();
        });
        rippleAnimView.startAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Calls destroy on the ripple view, pairing with the startAnim call made in onCreate.
        rippleAnimView.destroy();
    }
}
