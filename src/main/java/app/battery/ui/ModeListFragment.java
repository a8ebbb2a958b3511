/*
 * Lists four battery modes: three fixed presets with ids -1001 to -1003 and a custom mode with id
 * -1004. The list is rebuilt from scratch on every resume and whenever an apply broadcast arrives,
 * and the row whose id matches the stored selected id is checked. On the first visit the custom
 * mode is captured from the current system settings and saved; after that it is read back from
 * battery preferences. Tapping a row opens ModeSelectDialog through ModeSelectListener, and the
 * custom row's edit button opens ModeEditActivity.
 */
package app.battery.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import com.battery.activities.ModeEditActivity;
import com.battery.util.ModeStore;
import com.battery.view.RippleView;
import app.battery.model.ModeEntry;
import app.battery.model.ModeSettings;
import app.common.text.util.CalendarTextUtil;
import Utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.lanbetec.imageselector.toast.ToastUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ModeListFragment extends Fragment {

    /**
     * After each load this is the same list object as adapter.modes; createModes replaces it with
     * a new list on every call.
     */
    private List<ModeEntry> modes;
    private RecyclerView modeList;
    private ModeAdapter adapter;

    // Set when the edit button was tapped, so the following ripple callback does not open the dialog
    boolean skipSelection = false;

    /**
     * Reacts to the broadcast sent by ApplyModeClickListener: reloads so the newly saved selection
     * is checked, then shows a toast with the applied mode's name.
     */
    private BroadcastReceiver modeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == "apply_mode_broadcast") {
                loadModes();
                String modeName = ModeSelectDialog.getModeName(intent);
                ToastUtils.makeToast(context, modeName + " " + context.getString(R.string.applied), 0).show();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mode_list, container, false);
        modeList = root.findViewById(R.id.mode_list);
        adapter = new ModeAdapter();
        modeList.setAdapter(adapter);
        // Registered here and unregistered in onDestroyView, so broadcasts are handled only while
        // the view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(modeReceiver, new IntentFilter("apply_mode_broadcast"));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(modeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up preference changes made while this fragment was not in
        // front.
        loadModes();
    }

    /**
     * Replaces the adapter's whole list and redraws every row; both the first-enter flag and the
     * selected id come from battery preferences.
     */
    private void loadModes() {
        SharedPreferences preferences = PrefsUtils.getBatteryPrefs(getActivity());
        boolean firstEnter = preferences.getBoolean("is_first_enter_mode", true);
        adapter.modes = createModes(getActivity(), firstEnter);
        // With no saved selection, the custom mode -1004 is shown as selected.
        adapter.selectedId = preferences.getInt("selected_mode_id", -1004);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the four ModeEntry objects in display order; the first three always carry the same
     * fixed settings, and only the custom entry depends on preferences or the device.
     */
    private List<ModeEntry> createModes(Context context, boolean firstEnter) {

        ModeSettings.TempLevel autoLevel10 = ModeSettings.TempLevel.AUTO,
            batteryLevel10 = ModeSettings.TempLevel.PERCENT_10,
            defaultLevel = ModeSettings.TempLevel.PERCENT_5;

        modes = new ArrayList<>();

        String title1 = context.getString(R.string.default_mode_1),
                summary1 = context.getString(R.string.default_mode_summary_1);
        // Preset -1001: brightness PERCENT_5, 15 second timeout, and vibrate, Wi-Fi, Bluetooth,
        // sync and haptic feedback all off.
        ModeEntry entryMode = new ModeEntry(-1001, R.drawable.mode_ic_1, title1, summary1);
        ModeSettings modeSettings = new ModeSettings();
        modeSettings.setBrightness(defaultLevel);
        modeSettings.setTimeout(ModeSettings.TypeLevel.SEC_15);
        modeSettings.setVibrate(false);
        modeSettings.setWifiOn(false);
        modeSettings.setBluetoothOn(false);
        modeSettings.setSyncOn(false);
        modeSettings.setHapticFeedbackOn(false);
        entryMode.setSettings(modeSettings);
        modes.add(entryMode);

        String title2 = context.getString(R.string.default_mode_2),
                summary2 = context.getString(R.string.default_mode_summary_2);
        // Preset -1002: automatic brightness, 30 second timeout, vibrate on, and the other toggles
        // off.
        entryMode = new ModeEntry(-1002, R.drawable.mode_ic_2, title2, summary2);
        modeSettings = new ModeSettings();
        modeSettings.setBrightness(autoLevel10);
        modeSettings.setTimeout(ModeSettings.TypeLevel.SEC_30);
        modeSettings.setVibrate(true);
        modeSettings.setWifiOn(false);
        modeSettings.setBluetoothOn(false);
        modeSettings.setSyncOn(false);
        modeSettings.setHapticFeedbackOn(false);
        entryMode.setSettings(modeSettings);
        modes.add(entryMode);

        String title3 = context.getString(R.string.default_mode_3),
                summary3 = context.getString(R.string.default_mode_summary_3);
        // Preset -1003: brightness PERCENT_10, 15 second timeout, and every toggle off.
        entryMode = new ModeEntry(-1003, R.drawable.mode_ic_3, title3, summary3);
        modeSettings = new ModeSettings();
        modeSettings.setBrightness(batteryLevel10);
        modeSettings.setTimeout(ModeSettings.TypeLevel.SEC_15);
        modeSettings.setVibrate(false);
        modeSettings.setWifiOn(false);
        modeSettings.setBluetoothOn(false);
        modeSettings.setSyncOn(false);
        modeSettings.setHapticFeedbackOn(false);
        entryMode.setSettings(modeSettings);
        modes.add(entryMode);

        SharedPreferences prefs = context.getSharedPreferences("battery_pref", 0);
        // On first entry the title comes from a string resource; afterwards it is the stored
        // custom name, or "My mode" if none was saved.
        String modeName = firstEnter
                ? context.getString(R.string.default_mode_4)
                : prefs.getString("custom_mode_name", "My mode"),
                modeSummary = context.getString(R.string.default_mode_summary_4);
        entryMode = new ModeEntry(-1004, R.drawable.mode_ic_4, modeName, modeSummary);
        modeSettings = new ModeSettings();
        // First entry takes a snapshot of the device's current settings as the custom mode and
        // saves it, so later calls take the stored branch.
        if (firstEnter) {
            modeSettings.setBrightness(retrieveBrightnessLevel(context));
            modeSettings.setTimeout(retrieveTimeoutLevel(context));
            modeSettings.setVibrate(retrieveVibrateState(context));
            modeSettings.setWifiOn(retrieveWifiState(context));
            modeSettings.setBluetoothOn(retrieveBluetoothState(context));
            modeSettings.setSyncOn(retrieveSyncState(context));
            modeSettings.setHapticFeedbackOn(retrieveHapticFeedbackState(context));
            storeNewMode(context, modeSettings);
        } else {
            // Stored values are mapped back to levels; a missing key falls back to automatic
            // brightness, a 30 second timeout and every toggle off.
            modeSettings.setBrightness(brightnessLevelOf(prefs.getInt("screen_brightness", autoLevel10.getValue())));
            modeSettings.setTimeout(timeoutLevelOf(prefs.getLong("screen_timeout", ModeSettings.TypeLevel.SEC_30.getValue())));
            modeSettings.setVibrate(prefs.getBoolean("is_vibrate", false));
            modeSettings.setWifiOn(prefs.getBoolean("is_wifi_on", false));
            modeSettings.setBluetoothOn(prefs.getBoolean("is_bluetooth_on", false));
            modeSettings.setSyncOn(prefs.getBoolean("is_sync_on", false));
            modeSettings.setHapticFeedbackOn(prefs.getBoolean("is_haptic_feedback_on", false));
        }
        entryMode.setSettings(modeSettings);
        modes.add(entryMode);


        return modes;
    }

    /**
     * Finds the TempLevel whose getValue equals the stored int; any value that matches no level
     * yields AUTO.
     */
    private ModeSettings.TempLevel brightnessLevelOf(int value) {
        if (value == ModeSettings.TempLevel.AUTO.getValue()) {
            return ModeSettings.TempLevel.AUTO;
        } else if (value == ModeSettings.TempLevel.PERCENT_5.getValue()) {
            return ModeSettings.TempLevel.PERCENT_5;
        } else if (value == ModeSettings.TempLevel.PERCENT_10.getValue()) {
            return ModeSettings.TempLevel.PERCENT_10;
        } else if (value == ModeSettings.TempLevel.PERCENT_50.getValue()) {
            return ModeSettings.TempLevel.PERCENT_50;
        } else if (value == ModeSettings.TempLevel.PERCENT_80.getValue()) {
            return ModeSettings.TempLevel.PERCENT_80;
        } else if (value == ModeSettings.TempLevel.PERCENT_100.getValue()) {
            return ModeSettings.TempLevel.PERCENT_100;
        }
        return ModeSettings.TempLevel.AUTO;
    }

    /**
     * Finds the TypeLevel whose getValue equals the stored long; any value that matches no level
     * yields SEC_30.
     */
    private ModeSettings.TypeLevel timeoutLevelOf(long value) {
        if (value == ModeSettings.TypeLevel.SEC_15.getValue()) {
            return ModeSettings.TypeLevel.SEC_15;
        } else if (value == ModeSettings.TypeLevel.SEC_30.getValue()) {
            return ModeSettings.TypeLevel.SEC_30;
        } else if (value == ModeSettings.TypeLevel.MIN_01.getValue()) {
            return ModeSettings.TypeLevel.MIN_01;
        } else if (value == ModeSettings.TypeLevel.MIN_02.getValue()) {
            return ModeSettings.TypeLevel.MIN_02;
        } else if (value == ModeSettings.TypeLevel.MIN_05.getValue()) {
            return ModeSettings.TypeLevel.MIN_05;
        } else if (value == ModeSettings.TypeLevel.MIN_10.getValue()) {
            return ModeSettings.TypeLevel.MIN_10;
        } else if (value == ModeSettings.TypeLevel.MIN_30.getValue()) {
            return ModeSettings.TypeLevel.MIN_30;
        }
        return ModeSettings.TypeLevel.SEC_30;
    }

    /**
     * Saves the snapshot, then clears the first-enter flag and marks the custom mode -1004 as
     * selected.
     */
    private void storeNewMode(Context context, ModeSettings modeSettings) {
        SharedPreferences prefs = context.getSharedPreferences("battery_pref", 0);
        ModeStore.saveSettings(modeSettings, prefs.edit());
        // commit writes synchronously, so the next loadModes already sees the flag as false.
        prefs.edit().putBoolean("is_first_enter_mode", false).commit();
        PrefsUtils.saveSelectedModeId(prefs.edit(), -1004);

    }

    /**
     * Reads the system haptic feedback setting; if it cannot be read, the value stays 0 and the
     * result is false.
     */
    private boolean retrieveHapticFeedbackState(Context context) {
        int hapticState = 0;
        try {
            hapticState = Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (hapticState != 0);
    }

    /**
     * Maps the system screen-off timeout in milliseconds to a level, e.g. 60000 gives MIN_01; a
     * value with no exact match, such as 45000, or a failed read gives SEC_30.
     */
    private ModeSettings.TypeLevel retrieveTimeoutLevel(Context context) {
        int timeout = 0;
        try {
            timeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ModeSettings.TypeLevel level = ModeSettings.TypeLevel.SEC_30;
        if (timeout == TimeUnit.SECONDS.toMillis(15)) {
            level = ModeSettings.TypeLevel.SEC_15;
        } else if (timeout == TimeUnit.SECONDS.toMillis(30)) {
            level = ModeSettings.TypeLevel.SEC_30;
        } else if (timeout == TimeUnit.MINUTES.toMillis(1)) {
            level = ModeSettings.TypeLevel.MIN_01;
        } else if (timeout == TimeUnit.MINUTES.toMillis(2)) {
            level = ModeSettings.TypeLevel.MIN_02;
        } else if (timeout == TimeUnit.MINUTES.toMillis(5)) {
            level = ModeSettings.TypeLevel.MIN_05;
        } else if (timeout == TimeUnit.MINUTES.toMillis(10)) {
            level = ModeSettings.TypeLevel.MIN_10;
        } else if (timeout == TimeUnit.MINUTES.toMillis(30)) {
            level = ModeSettings.TypeLevel.MIN_30;
        }
        return level;
    }

    /**
     * Returns the global auto-sync flag; the context is not used.
     */
    private boolean retrieveSyncState(Context context) {
        return ContentResolver.getMasterSyncAutomatically();
    }

    private boolean retrieveBluetoothState(Context context) {
        BluetoothManager bluetoothManager =
            (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on devices without Bluetooth, and the state is then reported as
        // off.
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        boolean bluetoothState = false;
        if (bluetoothAdapter != null) {
            bluetoothState = bluetoothAdapter.isEnabled();
        }
        return bluetoothState;
    }

    private boolean retrieveWifiState(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean wifiState = false;
        // A missing Wi-Fi service is reported as off.
        if (wifiManager != null) {
            wifiState = wifiManager.isWifiEnabled();
        }
        return wifiState;
    }

    private boolean retrieveVibrateState(Context context) {
        AudioManager audioManager =
            (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // True only in vibrate ringer mode; normal and silent modes both give false.
        return (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
    }

    /**
     * Returns AUTO when the system uses automatic brightness; otherwise it sorts the manual
     * brightness into a percentage level.
     */
    private ModeSettings.TempLevel retrieveBrightnessLevel(Context context) {
        ModeSettings.TempLevel level = ModeSettings.TempLevel.AUTO;
        int autoMode = 0;
        try {
            int mode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            // If the mode cannot be read, autoMode stays 0 and the manual path is taken.
            autoMode = mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (autoMode == 0) {
            // values from 10 to 19 keep this level
            level = ModeSettings.TempLevel.PERCENT_10;
            // A failed read leaves 0, which scales to 0 and lands in PERCENT_5.
            int brightnessValue = 0;
            try {
                brightnessValue = Settings.System.getInt(
                    context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //translate 255 scale to 100 scale
            brightnessValue = brightnessValue * 100 / 255;
            // brightnessValue is the system 0 to 255 value scaled with integer division, e.g. 255
            // gives 100 and PERCENT_100, 200 gives 78 and PERCENT_80, 128 gives 50 and PERCENT_50,
            // and 20 gives 7 and PERCENT_5.
            if (brightnessValue == 100) {
                level = ModeSettings.TempLevel.PERCENT_100;
            } else if (brightnessValue < 100 && brightnessValue >= 70) {
                level = ModeSettings.TempLevel.PERCENT_80;
            } else if (brightnessValue < 70 && brightnessValue >= 20) {
                level = ModeSettings.TempLevel.PERCENT_50;
            } else if (brightnessValue >= 20 || brightnessValue < 10) {
                level = ModeSettings.TempLevel.PERCENT_5;
            }
        }
        return level;
    }

    /**
     * RecyclerView adapter for the mode rows; loadModes sets its list and selected id from outside
     * before calling notifyDataSetChanged.
     */
    class ModeAdapter extends RecyclerView.Adapter {

        /**
         * Lets listeners defined in other classes reach the fragment for its activity, fragment
         * manager and skipSelection flag.
         */
        final ModeListFragment fragment = ModeListFragment.this;

        /**
         * Starts empty, so no rows are shown until the first loadModes.
         */
        List<ModeEntry> modes = new ArrayList<>();

        /**
         * Id of the mode whose checkbox is ticked; onBindViewHolder compares it against each
         * ModeEntry id.
         */
        int selectedId;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View modeView = CalendarTextUtil.inflate(parent, R.layout.item_mode_entry, parent, false);
            return new ModeViewHolder(modeView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ModeViewHolder modeHolder = (ModeViewHolder) holder;
            // Guards against binding before any list has been loaded.
            if (modes.size() <= 0) return;
            final ModeEntry mode = modes.get(position);
            modeHolder.icon.setImageResource(mode.getIconRes());
            modeHolder.title.setText(mode.getTitle());
            modeHolder.summary.setText(mode.getSummary());
            // At most one row is ticked, because the four ids all differ.
            modeHolder.checkBox.setChecked(selectedId == mode.getId());
            // The checkbox only displays state and is not clickable itself.
            modeHolder.checkBox.setClickable(false);
            // Only the custom mode has an edit button; the button is set to GONE on other rows so
            // that recycled holders do not keep a visible button.
            if (mode.getId() == -1004) {
                modeHolder.editButton.setVisibility(View.VISIBLE);
                modeHolder.editButton.setOnClickListener(new ModeEditClickListener(this, mode));
            } else {
                modeHolder.editButton.setVisibility(View.GONE);
            }

            // Listeners are recreated on every bind because holders are reused across positions.
            modeHolder.rippleView.setRippleListener(new ModeSelectListener(this, mode));

        }

        @Override
        public int getItemCount() {
            return modes.size();
        }

    }

    /**
     * Holds the views of one row, looked up once when the holder is created.
     */
    class ModeViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView summary;
        CheckBox checkBox;
        ImageView editButton;
        RippleView rippleView;

        public ModeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_mode_icon);
            title = itemView.findViewById(R.id.tv_mode_title);
            summary = itemView.findViewById(R.id.tv_mode_summary);
            checkBox = itemView.findViewById(R.id.cb);
            editButton = itemView.findViewById(R.id.edit);
            rippleView = itemView.findViewById(R.id.ripple_mode);
        }
    }

    /**
     * Opens ModeEditActivity for the given mode, with request code 1111 on the fragment.
     */
    static void openEditor(ModeListFragment fragment, ModeEntry mode) {
        Intent intent = ModeEditActivity.createIntent(fragment.getActivity(), mode);
        fragment.startActivityForResult(intent, 1111);
    }


}
