package com.welrovan.os14.launcher.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

/**
 * Shows one help page: the terms of use (switch_webview_select 206) or the privacy policy (205);
 * show_or_hide_title 101 shows the page's title bar.
 */
public class HelpActivity extends Activity {
    public static final int PAGE_PRIVACY = 205;
    public static final int PAGE_TERMS = 206;
    public static final int SHOW_TITLE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        boolean privacy = getIntent().getIntExtra("switch_webview_select", PAGE_TERMS) == PAGE_PRIVACY;
        TextView title = (TextView) findViewById(R.id.help_title);
        title.setText(privacy ? R.string.help_privacy_title : R.string.help_terms_title);
        title.setVisibility(getIntent().getIntExtra("show_or_hide_title", 0) == SHOW_TITLE ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.help_content)).setText(privacy ? R.string.help_privacy_text : R.string.help_terms_text);
    }
}
