/*
 * Settings screen for a full-screen color layer that is shown or hidden, tinted and dimmed from
 * here, with an optional daily start–end schedule. onCreate reads saved values into the four
 * switches and two seek bars and picks the layer host: SidebarCompatView or SidebarPanelView. The
 * useCompatView flag then routes every later layer call to that host. Before a switch takes
 * effect, onSwitchClick checks the overlay permission, with a Xiaomi-specific check first, and may
 * show a dialog and set the switch back. Accepted changes are saved to preferences and broadcast,
 * restricted to this package, so the quick tools view can follow.
 */
package com.welrovan.sidebar;

import android.app.ActionBar;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.welrovan.sidebar.utils.DeviceUtils;
import com.welrovan.sidebar.utils.LayoutUtils;
import com.welrovan.sidebar.view.PermissionDialog;
import com.welrovan.sidebar.view.SidebarCompatView;
import com.welrovan.sidebar.view.SidebarPanelView;
import com.welrovan.sidebar.view.SwitchView;
import common.prefs.store.PrefsStore;
import app.common.text.util.CalendarTextUtil;

import java.util.Calendar;

/**
 * A single instance handles clicks from all four switches, keyed by view id, and changes from both
 * seek bars.
 */
public class EyeProtectionActivity extends Activity implements SwitchView.OnSwitchClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Package-private so the static helpers lower in this class can reach them through the
     * activity passed in.
     */
    SwitchView eyeProtectionSwitch;
    SwitchView timingSwitch;
    SwitchView startTimeSwitch;
    SwitchView endTimeSwitch;

    private SeekBar colorSeekBar;
    private SeekBar brightnessSeekBar;

    /**
     * Only one of panelView and compatView is assigned in onCreate and the other stays null, so
     * every layer call must branch on useCompatView.
     */
    private SidebarPanelView panelView;

    private SidebarCompatView compatView;
    private boolean useCompatView;

    /**
     * Mirrors the protection switch: loaded from preferences in onCreate, then updated by clicks,
     * updateSchedule and the Xiaomi dialog's dismiss handler.
     */
    private boolean eyeProtectionEnabled = false;

    @Override
    public void onSwitchClick(View v, int id) {
        switch (id) {
            case R.id.protection_switch:
                // The switch state read here drives the rest of this case; if a permission check
                // fails, the switch is unchecked and nothing is saved or broadcast.
                eyeProtectionEnabled = eyeProtectionSwitch.isChecked();

                // XIAOMI
                if (eyeProtectionEnabled && TextUtils.equals("Xiaomi", Build.BRAND)
                        && (DeviceUtils.getMiuiVersion() > 8 || DeviceUtils.overlayCheckEnabled) && !DeviceUtils.hasOverlayPermission(this)) {
                    // The Xiaomi check comes first: it applies above MIUI 8, or whenever the
                    // global check flag is set, and break skips the save and the broadcast.
                    showXiaomiPermissionDialog();
                    eyeProtectionSwitch.setChecked(false);
                    break;
                }

                // Overlay permission

                if (eyeProtectionEnabled && DeviceUtils.overlayCheckEnabled && !DeviceUtils.hasOverlayPermission(this)) {
                    // The generic dialog applies only when DeviceUtils.overlayCheckEnabled is set.
                    showOverlayPermissionDialog();
                    eyeProtectionSwitch.setChecked(false);
                    break;
                }

                Utils.PrefsUtils.setEyeProtectionEnabled(this, eyeProtectionEnabled);
                // This key is reset to 0 on every toggle, whether protection was turned on or off.
                PrefsStore.getInstance(this).putInt(PrefsStore.getPrefsName(this), "pref_desktop_color_layer", 0);
                if (eyeProtectionEnabled) {
                    if (useCompatView) {
                        compatView.showLayer();
                    } else {
                        panelView.showLayer();
                    }
                } else {
                    if (useCompatView) {
                        compatView.hideLayer();
                    } else {
                        panelView.hideLayer();
                    }
                    // Turning protection off inside an active schedule window stores today's day
                    // of month, for example 14 on the 14th, and tells the user it comes back at
                    // the next window.
                    if (Utils.PrefsUtils.isProtectionTimingEnabled(this) && isInProtectionTime()) {
                        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        PrefsStore.getInstance(this).putInt(PrefsStore.getPrefsName(this), "pref_eye_protection_mode_regular_tag", day);
                        Toast.makeText(this, "Eye protection mode will turn on at the next available time.", Toast.LENGTH_LONG).show();
                    }
                }

                // Update quick tools
                Intent updateTools = new Intent();
                // The same action and extra are sent by updateSchedule; setPackage limits delivery
                // to this app.
                updateTools.setAction("action_update_tools_view_eye_protection");
                updateTools.putExtra("eyeProtection", eyeProtectionEnabled);
                updateTools.setPackage(getPackageName());
                sendBroadcast(updateTools);
                break;
            case R.id.timing_switch:
                // Unlike the first case, this one keeps no copy in the field; the saved timing
                // flag is the only state it changes.
                boolean isChecked = timingSwitch.isChecked();
                // XIAOMI
                if (isChecked && TextUtils.equals("Xiaomi", Build.BRAND) &&
                        (DeviceUtils.getMiuiVersion() > 8 || DeviceUtils.overlayCheckEnabled) && !DeviceUtils.hasOverlayPermission(this)) {
                    showXiaomiPermissionDialog();
                    timingSwitch.setChecked(false);
                    break;
                }

                // Overlay permission

                if (isChecked && DeviceUtils.overlayCheckEnabled && !DeviceUtils.hasOverlayPermission(this)) {
                    showOverlayPermissionDialog();
                    timingSwitch.setChecked(false);
                    break;
                }
                // commit writes synchronously; turning timing off writes the flag but leaves the
                // current protection state and layer as they are.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pref_protection_timing", isChecked).commit();
                // Inside the window the schedule turns protection on, saved and announced.
                if (isChecked) {
                    updateSchedule(this);
                }
                break;
            // The time rows open a picker instead of toggling, so the permission checks here have
            // no checked-state guard and there is nothing to revert.
            case R.id.start_time_switch:
                // XIAOMI
                if (TextUtils.equals("Xiaomi", Build.BRAND) &&
                        (DeviceUtils.getMiuiVersion() > 8 || DeviceUtils.overlayCheckEnabled) && !DeviceUtils.hasOverlayPermission(this)) {
                    showXiaomiPermissionDialog();
                    break;
                }

                // Overlay permission

                if (DeviceUtils.overlayCheckEnabled && !DeviceUtils.hasOverlayPermission(this)) {
                    showOverlayPermissionDialog();
                    break;
                }

                String startTime = Utils.PrefsUtils.getProtectionStartTime(this);
                // The stored time is expected as "H:M", for example "22:00" gives 22 and 0; a
                // string without a colon or with non-digits makes this throw.
                String[] st = startTime.split(":");
                int startH = Integer.valueOf(st[0]);
                int startM = Integer.valueOf(st[1]);
                // The picker opens in 24-hour mode at the stored time.
                new TimePickerDialog(this, new StartTimeListener(this), startH, startM, true)
                        .show();
                break;
            case R.id.end_time_switch:
                // XIAOMI
                if (TextUtils.equals("Xiaomi", Build.BRAND) &&
                        (DeviceUtils.getMiuiVersion() > 8 || DeviceUtils.overlayCheckEnabled) && !DeviceUtils.hasOverlayPermission(this)) {
                    showXiaomiPermissionDialog();
                    break;
                }

                // Overlay permission

                if (DeviceUtils.overlayCheckEnabled && !DeviceUtils.hasOverlayPermission(this)) {
                    showOverlayPermissionDialog();
                    break;
                }

                String endTime = Utils.PrefsUtils.getProtectionEndTime(this);
                String[] ed = endTime.split(":");
                int endH = Integer.valueOf(ed[0]);
                int endM = Integer.valueOf(ed[1]);

                new TimePickerDialog(this, new EndTimeListener(this), endH, endM, true)
                        .show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_protection);

        eyeProtectionSwitch = (SwitchView) findViewById(R.id.protection_switch);
        eyeProtectionSwitch.setOnSwitchClickListener(this, eyeProtectionSwitch.getId());

        timingSwitch = (SwitchView) findViewById(R.id.timing_switch);
        timingSwitch.setOnSwitchClickListener(this, timingSwitch.getId());

        startTimeSwitch = (SwitchView) findViewById(R.id.start_time_switch);
        startTimeSwitch.setOnSwitchClickListener(this, startTimeSwitch.getId());

        endTimeSwitch = (SwitchView) findViewById(R.id.end_time_switch);
        endTimeSwitch.setOnSwitchClickListener(this, endTimeSwitch.getId());

        colorSeekBar = (SeekBar) findViewById(R.id.color_seekbar);
        colorSeekBar.setOnSeekBarChangeListener(this);

        brightnessSeekBar = (SeekBar) findViewById(R.id.brightness_seekbar);
        brightnessSeekBar.setOnSeekBarChangeListener(this);

        // The compat host is used only on Xiaomi with MIUI exactly 8 and an API level below N_MR1;
        // every other device uses the panel singleton.
        if (TextUtils.equals("Xiaomi", Build.BRAND) && DeviceUtils.getMiuiVersion() == 8 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            useCompatView = true;
            compatView = SidebarCompatView.getInstance(this);
        } else {
            useCompatView = false;
            panelView = SidebarPanelView.getInstance(this);
        }

        timingSwitch.setSeparatorVisible(false);
        startTimeSwitch.setSeparatorVisible(false);

        // Color
        int color = Utils.PrefsUtils.getEyeProtectionColor(this);
        // The color is stored as 0–255 and shown as 0–100 with truncating integer division, for
        // example 128 gives 12800 / 255 = 50.
        colorSeekBar.setProgress(color * 100 / 255);

        // Brightness
        Float brightness = Utils.PrefsUtils.getEyeProtectionBrightness(this);
        // This reverses the 0.009 step used in onProgressChanged, for example 0.45 gives about 50;
        // the cast truncates, so float error can land one lower.
        brightnessSeekBar.setProgress((int) (brightness / 0.009F));

        // Switches
        boolean isProtectionEnabled = Utils.PrefsUtils.isEyeProtectionEnabled(this);
        eyeProtectionSwitch.setChecked(isProtectionEnabled);
        eyeProtectionEnabled = isProtectionEnabled;

        boolean isTimingEnabled = Utils.PrefsUtils.isProtectionTimingEnabled(this);
        timingSwitch.setChecked(isTimingEnabled);

        String startTime = Utils.PrefsUtils.getProtectionStartTime(this);
        startTimeSwitch.setSummary(startTime);

        String endTime = Utils.PrefsUtils.getProtectionEndTime(this);
        endTimeSwitch.setSummary(endTime);

        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setTitle(getResources().getString(R.string.eye_protection_title));
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowHomeEnabled(false);

            // This looks up the platform's internal "up" view to swap in a custom back icon with
            // 17dp side padding; a null view or the wrong view type throws and is swallowed.
            int resId = Resources.getSystem().getIdentifier("up", "id", "android");
            if (resId > 0) {
                try {
                    ImageView view = (ImageView) getWindow().findViewById(resId);
                    view.setImageResource(R.drawable.ic_action_back);
                    int px = LayoutUtils.dpToPx(17f, getResources().getDisplayMetrics());
                    view.setPadding(px, 0, px, 0);
                } catch (Exception ex) {
                }
            }
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The status bar is tinted only when an action bar exists.
            LayoutUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.eye_protection_bar));
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignoring changes not made by the user keeps the setProgress calls in onCreate from
        // rewriting the saved values.
        if (!fromUser) {
            return;
        }
        if (seekBar == colorSeekBar) {
            // Progress 50 gives 0.5 × 255 = 127.5, which truncates to 127; loading 127 again gives
            // 12700 / 255 = 49, so a save and reload can move the bar by one step.
            int colorValue = (int) ((progress / 100f) * 255);
            PrefsStore.getInstance(this).putInt(PrefsStore.getPrefsName(this), "pref_eye_protection_color", colorValue);
            if (useCompatView) {
                compatView.setLayerColor(colorValue);
            } else {
                panelView.setLayerColor(colorValue);
            }
        } else if (seekBar == brightnessSeekBar) {
            // Each step is 0.009, so 50 gives 0.45 and 100 gives 0.9.
            float brightnessValue = progress * 0.009F;
            PrefsStore.getInstance(this).putFloat(PrefsStore.getPrefsName(this), "pref_eye_protection_brightness", brightnessValue);
            if (useCompatView) {
                compatView.setLayerBrightness(brightnessValue);
            } else {
                panelView.setLayerBrightness(brightnessValue);
            }
        }
    }

    /**
     * Returns true only when h2:m2 is strictly later than h1:m1 on the same clock, for example
     * (7,0,22,0) is true, while (22,0,7,0) and equal times are false.
     */
    private boolean isTimeAfter(int h1, int m1, int h2, int m2) {
        if (h2 > h1) {
            return true;
        } else if (h2 == h1) {
            return m2 > m1;
        }
        return false;
    }

    /**
     * Reads both stored times and the current hour and minute; a same-day window covers start up
     * to but not including end, an overnight window covers from start or before end, and equal
     * times never match.
     */
    final boolean isInProtectionTime() {
        String start = Utils.PrefsUtils.getProtectionStartTime(this);
        String end = Utils.PrefsUtils.getProtectionEndTime(this);
        Calendar c = Calendar.getInstance();
        int progressH = c.get(Calendar.HOUR_OF_DAY);
        int progressM = c.get(Calendar.MINUTE);

        String[] s = start.split(":");
        int startH = Integer.valueOf(s[0]);
        int startM = Integer.valueOf(s[1]);

        String[] e = end.split(":");
        int endH = Integer.valueOf(e[0]);
        int endM = Integer.valueOf(e[1]);

        // end > start
        if (isTimeAfter(startH, startM, endH, endM)) {
            // Same-day window 08:00–18:00: at 07:59 start is still ahead, giving false; at 18:00
            // end is not after now, also false; at 12:00 both tests pass and true is returned.
            if (isTimeAfter(progressH, progressM, startH, startM)) {
                return false;
            }
            if (!isTimeAfter(progressH, progressM, endH, endM)) {
                return false;
            }
        } else if (startH == endH && startM == endM) {
            return false;
        } else {
            // Overnight window 22:00–07:00: at 12:00 start is ahead and end has passed, giving
            // false; at 23:15 or 06:30 this test fails and the method returns true.
            if (isTimeAfter(progressH, progressM, startH, startM) && !isTimeAfter(progressH, progressM, endH, endM)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sends the user to the system overlay settings for this package; no dismiss handler is set,
     * so the caller has already unchecked its switch.
     */
    private void showOverlayPermissionDialog() {
        final PermissionDialog dialog = new PermissionDialog(this);
        dialog.setTitle(R.string.dialog_notice_title);
        dialog.setMessage(R.string.overlay_permission_message);
        dialog.setPositiveButton(R.string.dialog_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse(CalendarTextUtil.newBuilder("package:")
                                .append(getPackageName()).toString()));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showXiaomiPermissionDialog() {
        // A one-element array lets the anonymous click and dismiss listeners share a mutable flag,
        // since captured locals must be effectively final.
        final boolean[] clickOK = {false};
        final PermissionDialog dialog = new PermissionDialog(this);
        dialog.setTitle(R.string.dialog_notice_title);
        dialog.setMessage(R.string.xiaomi_overlay_message);
        dialog.setPositiveButton(R.string.dialog_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the settings screen cannot be opened, a toast is shown, and the dialog still
                // closes as if OK had been pressed.
                try {
                    Intent intent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } catch (Exception ignored) {
                    Toast.makeText(EyeProtectionActivity.this, R.string.overlay_settings_failed, Toast.LENGTH_LONG).show();
                }
                clickOK[0] = true;
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a dismissal without OK gets here; if the protection switch is still
                // checked, protection is turned off, saved, its options are disabled and the layer
                // is hidden.
                if (!clickOK[0]) {
                    eyeProtectionEnabled = eyeProtectionSwitch.isChecked();
                    if (eyeProtectionEnabled) {
                        eyeProtectionEnabled = false;
                        eyeProtectionSwitch.setChecked(eyeProtectionEnabled);
                        Utils.PrefsUtils.setEyeProtectionEnabled(EyeProtectionActivity.this, eyeProtectionEnabled);
                        setOptionsEnabled(EyeProtectionActivity.this, eyeProtectionEnabled);
                        disableColorLayer(EyeProtectionActivity.this);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * With the schedule on, protection follows the start..end window: on inside it (saved, shown
     * and announced to the tools grid), and the layer off outside it.
     */
    static void updateSchedule(EyeProtectionActivity context) {
        // With timing off this returns before touching the switch, preference or layer, so calling
        // it is harmless.
        if (!Utils.PrefsUtils.isProtectionTimingEnabled(context)) {
            return;
        }
        boolean on = context.isInProtectionTime();
        // The field, the switch and the saved preference are set together from the same value so
        // all three agree.
        context.eyeProtectionEnabled = on;
        context.eyeProtectionSwitch.setChecked(on);
        Utils.PrefsUtils.setEyeProtectionEnabled(context, on);
        if (on) {
            enableColorLayer(context);
        } else {
            disableColorLayer(context);
        }
        Intent updateTools = new Intent("action_update_tools_view_eye_protection");
        updateTools.putExtra("eyeProtection", on);
        updateTools.setPackage(context.getPackageName());
        context.sendBroadcast(updateTools);
    }

    static void disableColorLayer(EyeProtectionActivity context) {
        if (context.useCompatView) {
            context.compatView.hideLayer();
        } else {
            context.panelView.hideLayer();
        }
    }

    /**
     * Enables or disables the schedule rows and the color bar as a group; the brightness bar is
     * not included.
     */
    static void setOptionsEnabled(EyeProtectionActivity context, boolean enabled) {
        context.timingSwitch.setSwitchEnabled(enabled);
        context.startTimeSwitch.setSwitchEnabled(enabled);
        context.endTimeSwitch.setSwitchEnabled(enabled);
        context.colorSeekBar.setEnabled(enabled);
    }

    static void enableColorLayer(EyeProtectionActivity context) {
        if (context.useCompatView) {
            context.compatView.showLayer();
        } else {
            // fromTiming is set on the panel host before showing the layer; the compat host has no
            // such step.
            context.panelView.fromTiming = true;
            context.panelView.showLayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    // menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home button closes this screen; the item is still passed to super.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
