package com.battery.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.os14.launcher.R;

import app.battery.model.ModeEntry;
import app.battery.ui.EditModeFragment;

/**
 * Hosts the editor of the custom power mode.
 */
public class ModeEditActivity extends AppCompatActivity {

    private static final String EXTRA_MODE = "com.battery.battery.extra_edit_mode";

    public static Intent createIntent(Context context, ModeEntry mode) {
        return new Intent(context, ModeEditActivity.class).putExtra(EXTRA_MODE, mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.edit_mode_title);
        if (savedInstanceState == null) {
            ModeEntry mode = (ModeEntry) getIntent().getSerializableExtra(EXTRA_MODE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, EditModeFragment.newInstance(mode))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
