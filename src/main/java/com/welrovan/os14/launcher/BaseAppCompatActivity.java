package com.welrovan.os14.launcher;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the settings screens that use an AppCompat toolbar.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
