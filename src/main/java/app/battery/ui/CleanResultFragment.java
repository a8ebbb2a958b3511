/*
 * Result screen after a clean or a cooling run. For a clean it turns the cleaned-app count into
 * extra minutes, adds them to the stored clean bonus and broadcasts the app-internal action that
 * BatteryHomeFragment's receiver listens for; when the conversion gives zero, it shows the
 * remaining time instead, using the home screen's formula. A list of rounded tiles below routes
 * clicks to deep saver, battery usage settings or the mode list, pushing titles the same way as
 * the home screen.
 */
package app.battery.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RoundedImageAdapter;
import com.battery.battery.BatteryActivity;
import com.battery.util.AppUtils;
import com.welrovan.os14.launcher.R;

public class CleanResultFragment extends Fragment implements RoundedImageAdapter.ItemClickListener {

    private RecyclerView list;

    private RoundedImageAdapter adapter;

    private TextView cleanText;

    private BatteryHomeFragment.TitleCallback titleCallback;

    private AppCompatActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();

        if (activity instanceof BatteryHomeFragment.TitleCallback) {
            titleCallback = (BatteryHomeFragment.TitleCallback) activity;
        }
        View view = inflater.inflate(R.layout.fragment_clean_result, container, false);
        Bundle bundle = getArguments();
        // cleanLifetime first holds the count from CleanProgressFragment and is later reused for
        // the new stored bonus.
        int cleanLifetime = 0;

        cleanText = (TextView) view.findViewById(R.id.clean_text);
        if (bundle != null) {
            if (bundle.containsKey("Clean")) {
                cleanLifetime = bundle.getInt("Clean");
                int level = Utils.PrefsUtils.getPrefInt(activity, "battery_level", 0);
                int cleans = cleanLifetime;
                // Conversion by battery level: 0 to 1 gives 1 minute, 2 to 5 caps the count at 4,
                // above 10 (and below 0) scales it by lifetime / 4, and 6 to 10 keeps the raw
                // count.
                if (level >= 0 && level <= 1) {
                    cleans = 1;
                } else if (level <= 5 && level > 1) {
                    if (cleans >= 4) {
                        cleans = 4;
                    }
                } else if (level <= 5 || level > 10) {
                    long lifetime = Utils.PrefsUtils.getPrefLong(activity, "battery_lifetime", 15);
                    if (lifetime / 4 >= 1) {
                        // Integer arithmetic, multiplying first: 3 apps with lifetime 15 gives 45
                        // / 4 = 11; a lifetime below 4 leaves the count unchanged.
                        cleans = (int) (cleans * lifetime / 4);
                    } else {
                        cleans *= 1;
                    }
                }
                if (cleans != 0) {
                    cleanText.setText(activity.getResources().getString(R.string.junk_clean)
                            + " " + cleans + " " + activity.getResources().getString(R.string.minutes_extended));
                    // The new minutes add to whatever bonus
                    // BatteryHomeFragment.updateCleanLifetime has not yet aged away.
                    cleanLifetime = Utils.PrefsUtils.getPrefInt(activity, "add_clean_lifetime", 0) + cleans;
                    AppUtils.saveTime(activity, "clean_time");
                    Utils.PrefsUtils.setPrefInt(activity, "add_clean_lifetime", cleanLifetime);
                    Intent intent = new Intent();
                    intent.setAction("com.battery.fragment.mObservedReceiver");
                    // setPackage limits delivery to this app's own receivers.
                    intent.setPackage(activity.getPackageName());
                    activity.sendBroadcast(intent);
                } else {
                    // Same total as BatteryHomeFragment.refreshBatteryInfo, but unpadded: 760
                    // minutes reads as 12 hours 40 minutes.
                    long lifetime = Utils.PrefsUtils.getPrefLong(activity, "battery_lifetime", level <= 10 ? 9 : 15);
                    int cleanTime = Utils.PrefsUtils.getPrefInt(activity, "add_clean_lifetime", 0);
                    int advancedTime = Utils.PrefsUtils.getPrefInt(activity, "add_advanced_time", 0);
                    float _totalTime = (level * lifetime) + (cleanTime + advancedTime);
                    StringBuilder timeBuilder = new StringBuilder(activity.getResources().getString(R.string.remaining_time) + " ");
                    int hour = (int) (_totalTime / 60);
                    String hourStr = String.valueOf(hour);
                    String hourStr1 = hourStr + " " + activity.getResources().getString(R.string.hours) + " ";
                    timeBuilder.append(hourStr1);

                    int minute = (int) (_totalTime % 60);
                    String minuteStr = String.valueOf(minute);
                    String _minuteStr = minuteStr + " " + activity.getResources().getString(R.string.minutes);
                    timeBuilder.append(_minuteStr);
                    cleanText.setText(timeBuilder.toString());
                }
            } else if (bundle.containsKey("cooler")) {
                // Checked only when "Clean" is absent; a fixed message is shown and nothing is
                // stored.
                cleanText.setText(activity.getResources().getString(R.string.cooler_cleaning_up));
            }
        }

        list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setNestedScrollingEnabled(false);

        adapter = new RoundedImageAdapter(activity);
        adapter.setListener(this);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        list.setItemAnimator(animator);
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions: 0 deep saver, 1 only a toast, 2 battery usage settings, 3 mode list; any
        // other position does nothing.
        if (position == 0) {
            BatteryFragment batteryFragment = new BatteryFragment();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, batteryFragment, "card_content");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();

            // Title handling matches BatteryHomeFragment.showFragment.
            BatteryActivity.titleStack.push(BatteryActivity.currentTitle);
            BatteryActivity.currentTitle = activity.getString(R.string.deep_saver);
            if (titleCallback != null) {
                titleCallback.onTitleChanged(activity.getString(R.string.deep_saver));
            }
        } else if (position == 1) {
            Toast.makeText(getActivity(), "No Support", Toast.LENGTH_SHORT).show();
        } else if (position == 2) {
            try {
                // Same device-specific branch as the home screen's tile 2, but here the platform
                // screen is started for a result with request code 2.
                if (TextUtils.equals("HONOR", android.os.Build.BRAND) && TextUtils.equals("BLN-AL10", android.os.Build.MODEL)) {
                    ComponentName componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity");
                    Utils.PrefsUtils.startAppSafely(activity, componentName, null);
                } else {
                    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 2);
                }
            } catch (Exception e) {
                // A failed launch is only logged.
                e.printStackTrace();
            }
        } else if (position == 3) {
            ModeListFragment modeListFragment = new ModeListFragment();
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.fragment_container, modeListFragment, "card_content");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();

            BatteryActivity.titleStack.push(BatteryActivity.currentTitle);
            BatteryActivity.currentTitle = activity.getString(R.string.select_mode);
            if (titleCallback != null) {
                titleCallback.onTitleChanged(activity.getString(R.string.select_mode));
            }
        }
    }

    public CleanResultFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; request code 2 gets no special handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
