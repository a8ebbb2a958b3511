package com.battery.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.os14.launcher.R;

import Utils.PrefsUtils;
import app.battery.ui.BatteryHomeFragment;

import java.util.Stack;

/**
 * The battery section: hosts its screens one at a time in fragment_container, keeps the title of
 * each screen on a stack, and stores the battery state that the screens read.
 */
public class BatteryActivity extends AppCompatActivity implements BatteryHomeFragment.TitleCallback {

    public static Stack<String> titleStack = new Stack<>();
    public static String currentTitle;

    private final BroadcastReceiver batteryReceiver = new BatteryReceiver();

    public static void start(Context context) {
        Intent intent = new Intent(context, BatteryActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent sticky = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            storeBatteryState(this, sticky);
        }
        titleStack.clear();
        onTitleChanged(getString(R.string.battery_title));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new BatteryHomeFragment(), null)
                    .commit();
        }
    }

    @Override
    public void onTitleChanged(String title) {
        currentTitle = title;
        setTitle(title);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && !titleStack.isEmpty()) {
            onTitleChanged(titleStack.pop());
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * Stores level (percent) and temperature (degrees Celsius) where the battery screens read them.
     */
    static void storeBatteryState(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            PrefsUtils.setPrefInt(context, "battery_level", level * 100 / scale);
        }
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        if (temperature >= 0) {
            PrefsUtils.setPrefInt(context, "battery_temperature", temperature / 10);
        }
    }

    /**
     * Keeps the stored battery state current and tells the home screen to show it.
     */
    static class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            storeBatteryState(context, intent);
            context.sendBroadcast(new Intent("com.battery.fragment.mObservedReceiver").setPackage(context.getPackageName()));
        }
    }
}
