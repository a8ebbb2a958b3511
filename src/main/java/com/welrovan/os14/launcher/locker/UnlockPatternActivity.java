package com.welrovan.os14.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.os14.launcher.HideAppsShowActivity;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;

/**
 * Asks for the unlock pattern (dots 1 to 9 tapped in order) and opens the screen the request code
 * names once it matches; request REQUEST_SET_PATTERN stores a new pattern instead (and then opens
 * the given next screen, if any).
 */
public class UnlockPatternActivity extends Activity {
    /** Unlock, then show the hidden apps. */
    public static final int REQUEST_HIDDEN_APPS = 1101;
    /** Unlock, then open the security and privacy settings. */
    public static final int REQUEST_SECURITY_SETTINGS = 1102;
    /** Store the entered pattern as the new unlock pattern. */
    public static final int REQUEST_SET_PATTERN = 1103;

    private static final String EXTRA_REQUEST = "extra_request";
    private static final String EXTRA_NEXT = "extra_next";
    private static final String EXTRA_TITLE = "extra_title";

    private final StringBuilder mPattern = new StringBuilder();
    private TextView mPatternView;
    private int mRequest;

    /**
     * Starts the pattern screen; next is opened once unlocked (null: the screen the request code
     * names), title replaces the default prompt when not null.
     */
    public static void startUnlockActivity(Context context, int requestCode, Intent next, String title) {
        Intent intent = new Intent(context, UnlockPatternActivity.class);
        intent.putExtra(EXTRA_REQUEST, requestCode);
        intent.putExtra(EXTRA_NEXT, next);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequest = getIntent().getIntExtra(EXTRA_REQUEST, REQUEST_HIDDEN_APPS);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setContentView(R.layout.activity_unlock_pattern);
        ((TextView) findViewById(R.id.unlock_pattern_title)).setText(title != null ? title
                : getString(mRequest == REQUEST_SET_PATTERN ? R.string.unlock_pattern_set : R.string.unlock_pattern_enter));
        mPatternView = (TextView) findViewById(R.id.unlock_pattern_dots);
        GridLayout grid = (GridLayout) findViewById(R.id.unlock_pattern_grid);
        for (int i = 1; i <= 9; i++) {
            Button dot = new Button(this);
            dot.setText(String.valueOf(i));
            final int digit = i;
            dot.setOnClickListener(v -> {
                if (mPattern.indexOf(String.valueOf(digit)) < 0) {
                    mPattern.append(digit);
                    mPatternView.setText(mPattern);
                }
            });
            grid.addView(dot);
        }
        findViewById(R.id.unlock_pattern_clear).setOnClickListener(v -> {
            mPattern.setLength(0);
            mPatternView.setText("");
        });
        findViewById(R.id.unlock_pattern_ok).setOnClickListener(v -> onPatternDone());
    }

    private void onPatternDone() {
        String pattern = mPattern.toString();
        Intent next = getIntent().getParcelableExtra(EXTRA_NEXT);
        if (mRequest == REQUEST_SET_PATTERN) {
            if (pattern.length() < 4) {
                Toast.makeText(this, R.string.unlock_pattern_too_short, Toast.LENGTH_SHORT).show();
                return;
            }
            SettingData.setCommonChangeUnlockPattern(this, pattern);
            if (next != null) {
                startActivity(next);
            }
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (!TextUtils.equals(pattern, SettingData.getCommonChangeUnlockPattern(this))) {
            Toast.makeText(this, R.string.unlock_pattern_wrong, Toast.LENGTH_SHORT).show();
            mPattern.setLength(0);
            mPatternView.setText("");
            return;
        }
        if (next != null) {
            startActivity(next);
        } else if (mRequest == REQUEST_SECURITY_SETTINGS) {
            ABCCommonSecurityAndPrivacyPrefActivity.startPrefActivity(this);
        } else {
            HideAppsShowActivity.startActivity(this, 1001);
        }
        setResult(RESULT_OK);
        finish();
    }
}
