package com.battery.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.battery.ui.CleanScreen;

import com.welrovan.os14.launcher.R;

/**
 * Junk cleaner: hosts the junk-clean screen.
 */
public class CleanJunkActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.clean_junk_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CleanScreen()).commit();
        }
        setResult(RESULT_OK);
    }
}
