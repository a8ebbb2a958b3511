package com.welrovan.os14.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small dialog window that shows the cleaner's result message (extra "message") and closes on a
 * tap; without a message it closes at once.
 */
public class ClearAdDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = getIntent().getStringExtra("message");
        if (TextUtils.isEmpty(message)) {
            finish();
            return;
        }
        TextView text = new TextView(this);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }
}
