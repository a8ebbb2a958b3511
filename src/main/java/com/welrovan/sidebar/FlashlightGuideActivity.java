/*
 * Shows a guide screen with two buttons: one closes it, the other launches a flashlight package by
 * name through LayoutUtils.launchApp and then closes. Other code opens it through the static start
 * method.
 */
package com.welrovan.sidebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrovan.sidebar.utils.LayoutUtils;

public class FlashlightGuideActivity extends Activity {
    public static void start(Context context) {
        Intent i = new Intent(context, FlashlightGuideActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashlight_guide);
        final View exit = findViewById(R.id.close);
        final View launch = findViewById(R.id.launch_flashlight);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashlightGuideActivity.this.finish();
            }
        });

        launch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutUtils.launchApp(FlashlightGuideActivity.this, "com.torch.flashlight.flashlight");
                // finish runs right after the launch call, whether or not the launch worked.
                FlashlightGuideActivity.this.finish();
            }
        });
    }
}
