/*
 * Home screen of the battery feature: it shows level, temperature and an estimated remaining time
 * read from preferences, and routes the boost button and four shortcut tiles to other screens.
 * Each navigation replaces the shared fragment container, adds a back-stack entry and pushes the
 * outgoing title onto BatteryActivity's static title stack before telling the host through
 * TitleCallback. onResume registers a receiver for an app-internal refresh broadcast, starts a
 * worker that ages the stored clean bonus and redraws at once; onStop unregisters the receiver.
 * The shifting view animates only when the launching intent asks for it.
 */
package app.battery.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TileAdapter;
import app.battery.model.LevelDrawable;
import com.battery.battery.BatteryActivity;
import com.battery.util.AppUtils;
import com.welrovan.os14.launcher.R;
import com.umeng.analytics.MobclickAgent;

public class BatteryHomeFragment extends Fragment implements View.OnClickListener, TileAdapter.OnTileClickListener {

    private ImageView boostButton;

    private TextView hourText;
    private TextView minuteText;
    private TextView levelText;
    private TextView temperatureText;
    private ImageView batteryIcon;

    private AppCompatActivity activity;

    private RecyclerView shortcutList;
    private TileAdapter shortcutAdapter;

    /**
     * Last clip drawable put on batteryIcon; its level is the battery percent times 100.
     */
    private ClipDrawable levelDrawable;

    /**
     * Created in onCreateView, set to null in onStop after unregistering and recreated in
     * onResume, so register and unregister stay paired across stop and resume.
     */
    private UpdateReceiver updateReceiver;

    /**
     * Set only when the host activity implements TitleCallback and null otherwise, which is why
     * every use is null-checked.
     */
    private TitleCallback titleCallback;

    private ImageView shiftingView;
    private LevelDrawable shiftDrawable;
    /**
     * State of levelTicker: level is the clip level from 0 to 10000, rising the sweep direction
     * and cycles the number of completed sweeps.
     */
    private int level = 0;
    private boolean rising;
    private int cycles = 0;

    class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes the display when the app-internal action arrives, such as the one
            // CleanResultFragment sends after adding clean time.
            if (intent.getAction().equals("com.battery.fragment.mObservedReceiver")) {
                refreshBatteryInfo(context);
            }
        }
    }

    /**
     * 改变剩余时间
     */
    static void updateCleanLifetime(BatteryHomeFragment batteryHomeFragment) {
        // Ages the clean bonus; nothing happens while the stored bonus is 0.
        int cleanTime = Utils.PrefsUtils.getPrefInt(batteryHomeFragment.activity, "add_clean_lifetime", 0);
        if (cleanTime != 0) {
            // _totalNum is how many more packages run now than the count stored after the last
            // clean: 8 running with 5 stored gives 3.
            int _totalNum = AppUtils.getRunningPackages(batteryHomeFragment.activity).size() - Utils.PrefsUtils.getPrefInt(batteryHomeFragment.activity, "clean_app_size", 0);
            // The bonus is only reduced once AppUtils reports that the clean_time interval has
            // passed; otherwise it is left as it is.
            boolean isClean = AppUtils.isIntervalPassed(batteryHomeFragment.activity, "clean_time", 2);
            if (_totalNum > 0 && isClean) {
                // The bonus drops by one minute per extra package and is floored at zero: a bonus
                // of 10 with 3 extra leaves 7, and a bonus of 2 leaves 0.
                int time = cleanTime - _totalNum;
                if (time >= 0) {
                    Utils.PrefsUtils.setPrefInt(batteryHomeFragment.activity, "add_clean_lifetime", time);
                } else {
                    Utils.PrefsUtils.setPrefInt(batteryHomeFragment.activity, "add_clean_lifetime", 0);
                }
            }
        }
        // When the advanced-time interval has passed, the deep-saver bonus is reset.
        int advancedTime = Utils.PrefsUtils.getPrefInt(batteryHomeFragment.activity, "add_advanced_time", 0);
        if (advancedTime != 0) {
            boolean isDeepSaver = AppUtils.isIntervalPassed(batteryHomeFragment.activity, "advanced_time", 3);
            if (isDeepSaver) {
                Utils.PrefsUtils.setPrefInt(batteryHomeFragment.activity, "add_advanced_time", 0);
            }
        }
    }

    public interface TitleCallback {
        void onTitleChanged(String title);
    }

    /**
     * Replaces the container with fragment, keeps the transaction on the back stack and saves the
     * outgoing title on titleStack before making resId's string current. commitAllowingStateLoss
     * lets the commit go through even after state was saved, and the change is lost if the
     * activity is restored.
     */
    private void showFragment(Fragment fragment, int resId) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, null);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        BatteryActivity.titleStack.push(BatteryActivity.currentTitle);
        BatteryActivity.currentTitle = activity.getString(resId);
        if (titleCallback != null) {
            titleCallback.onTitleChanged(activity.getString(resId));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is cached here and used by every other method, so none of them may run before
        // onCreateView.
        activity = (AppCompatActivity) getActivity();

        if (activity instanceof TitleCallback) {
            titleCallback = (TitleCallback) activity;
        }

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        levelText = (TextView) view.findViewById(R.id.battery_level);
        temperatureText = (TextView) view.findViewById(R.id.temperature);
        hourText = (TextView) view.findViewById(R.id.hour);
        minuteText = (TextView) view.findViewById(R.id.minute);

        batteryIcon = (ImageView) view.findViewById(R.id.battery_icon);

        boostButton = (ImageView) view.findViewById(R.id.boost_button);
        boostButton.setOnClickListener(this);

        shiftingView = (ImageView) view.findViewById(R.id.shifting_button);

        shortcutList = (RecyclerView) view.findViewById(R.id.shortcut_list);
        shortcutList.setNestedScrollingEnabled(false);
        // Two-column grid of tiles; onItemClick maps their positions to screens.
        shortcutList.setLayoutManager(new GridLayoutManager(activity, 2));
        shortcutAdapter = new TileAdapter(activity);
        shortcutAdapter.setListener(this);
        shortcutList.setAdapter(shortcutAdapter);

        updateReceiver = new UpdateReceiver();

        // The animation is opt-in through a boolean intent extra; without it shiftDrawable stays
        // null and levelTicker is never posted.
        if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("SHOULD_PLAY_SHIFTING_VIEW", false)) {
            shiftingView.setVisibility(View.VISIBLE);
            shiftDrawable = new LevelDrawable(ContextCompat.getDrawable(activity, R.drawable.shifting_view_icon), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            shiftingView.setImageDrawable(shiftDrawable);
            // First tick after one second; levelTicker then reposts itself.
            shiftingView.postDelayed(levelTicker, 1000);
        }

        return view;
    }

    @Override
    public void onClick(View view) {

        // The boost button is the only view given this listener, so any click opens the cleaning
        // screen.
        showFragment(new CleanProgressFragment(), R.string.boost);

        MobclickAgent.onEvent(activity, "battery_home_boost");
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tile positions are 0 cooler, 1 deep saver, 2 system battery usage and 3 mode list; any
        // other position does nothing.
        if (position == 3) {
            // Same steps as showFragment, with the select_mode title.
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, new ModeListFragment(), null);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();

            BatteryActivity.titleStack.push(BatteryActivity.currentTitle);
            BatteryActivity.currentTitle = activity.getString(R.string.select_mode);
            if (titleCallback != null) {
                titleCallback.onTitleChanged(activity.getString(R.string.select_mode));
            }

            MobclickAgent.onEvent(activity, "battery_home_mode");
        } else if (position == 2) {
            try {
                // On one specific brand and model the vendor's own power manager activity is
                // opened through startAppSafely; every other device gets the platform's power
                // usage summary screen.
                if (TextUtils.equals("HONOR", android.os.Build.BRAND) && TextUtils.equals("BLN-AL10", android.os.Build.MODEL)) {
                    ComponentName componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity");
                    Utils.PrefsUtils.startAppSafely(activity, componentName, null);
                } else {
                    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    MobclickAgent.onEvent(activity, "battery_home_ranking");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 0) {
            showFragment(new CoolerFragment(), R.string.cooler);
            MobclickAgent.onEvent(activity, "battery_home_cooler");
        } else if (position == 1) {
            showFragment(new BatteryFragment(), R.string.deep_saver);
            MobclickAgent.onEvent(activity, "battery_home_deepsaver");
        }
    }

    // Sweeps the shifting view's level up to full, twice
    Runnable levelTicker = new Runnable() {
        @Override
        public void run() {
            int last = level;
            // Stops after two completed sweeps, and nothing reposts the runnable after that.
            if (cycles == 2) return;
            if (level <= 0) {
                rising = true;
            }
            // At 10000, the ClipDrawable maximum, a sweep is counted and level falls back to 0;
            // the next run sees 0 and rises again by 100 per tick, so each sweep takes 100 ticks.
            if (level >= 10000) {
                ++cycles;
                rising = false;
            }
            if (rising) {
                level += 100;
            } else {
                level = 0;
            }
            shiftDrawable.setLevel(level);
            // Posted with no delay, so the next tick runs as soon as the main looper reaches it
            // rather than after a fixed interval.
            shiftingView.post(levelTicker);
        }
    };

    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        // Same action that UpdateReceiver checks for.
        intentFilter.addAction("com.battery.fragment.mObservedReceiver");
        // onStop sets the receiver to null, so a new one is made on each return.
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
        }
        // A registration failure is ignored, and the screen then only refreshes here, not on
        // broadcasts.
        try {
            activity.registerReceiver(updateReceiver, intentFilter);
        } catch (Exception e) {

        }
        // updateCleanLifetime queries the running package list, so it runs off the UI thread;
        // refreshBatteryInfo below does not wait for it and shows the values stored at this
        // moment.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateCleanLifetime(BatteryHomeFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        refreshBatteryInfo(activity);
        super.onResume();
    }

    private void refreshBatteryInfo(Context context) {
        // Level and temperature come from preferences; missing keys show 0% and 0℃.
        int level = Utils.PrefsUtils.getPrefInt(context, "battery_level", 0);
        levelText.setText(level + "%");

        int temp = Utils.PrefsUtils.getPrefInt(context, "battery_temperature", 0);
        temperatureText.setText(temp + "℃");

        // 设置剩余时间的默认值
        long lifetime = Utils.PrefsUtils.getPrefLong(activity, "battery_lifetime", level <= 10 ? 9 : 15);
        //清理减少时间
        int cleanTime = Utils.PrefsUtils.getPrefInt(activity, "add_clean_lifetime", 0);
        //高级设置减少时间
        int advancedTime = Utils.PrefsUtils.getPrefInt(activity, "add_advanced_time", 0);
        //剩余时间 = level * lifetime + (cleanTime + advancedTime)
        float _totalTime = (level * lifetime) + (cleanTime + advancedTime);

        // Example: level 50 with no stored lifetime (default 15), clean bonus 10 and advanced 0
        // gives 760 minutes, shown as 12 and 40; level 5 with default 9 gives 45, shown as 00 and
        // 45.
        int hour = (int) (_totalTime / 60);
        int minute = (int) (_totalTime % 60);


        StringBuilder stringBuilder = new StringBuilder();
        // Both fields are padded to two digits; 100 hours or more show all digits.
        if (hour < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(String.valueOf(hour));
        hourText.setText(stringBuilder.toString());

        // Empties the builder so it can be reused for the minutes.
        stringBuilder.delete(0, stringBuilder.toString().length());

        if (minute < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(String.valueOf(minute));
        minuteText.setText(stringBuilder.toString());

        Drawable drawable;
        // Color by level: 5 or less uses battery_red, 6 to 19 battery_yellow, 20 and above
        // battery_green.
        if (level <= 5) {
            drawable = ContextCompat.getDrawable(activity, R.drawable.battery_red);
        } else if (level > 5 && level < 20) {
            drawable = ContextCompat.getDrawable(activity, R.drawable.battery_yellow);
        } else {
            drawable = ContextCompat.getDrawable(activity, R.drawable.battery_green);
        }
        // A new ClipDrawable each refresh, revealing its image from the left.
        ClipDrawable clipDrawable = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        batteryIcon.setImageDrawable(clipDrawable);

        levelDrawable = (ClipDrawable) batteryIcon.getDrawable();
        // Percent times 100 fits ClipDrawable's 0 to 10000 range, so 50% shows the left half.
        levelDrawable.setLevel(level * 100);
    }

    @Override
    public void onStop() {
        // If unregistering throws, for example because registration failed in onResume, the
        // exception is ignored and updateReceiver stays set, so onResume reuses it.
        try {
            if (updateReceiver != null) {
                activity.unregisterReceiver(updateReceiver);
                updateReceiver = null;
            }
        } catch (Exception e) {

        }
        super.onStop();
    }
}
