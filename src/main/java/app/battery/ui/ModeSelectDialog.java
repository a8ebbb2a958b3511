/*
 * Confirmation dialog that shows the settings of a mode before it is applied. ModeSelectListener
 * stores the mode's name, settings and id in the static fields, then shows the single shared
 * instance from getInstance. onResume copies those values into the text views, and the cancel and
 * apply buttons are wired to CancelClickListener and ApplyModeClickListener. The apply handler
 * reads the same static fields, so they must be set before the dialog is shown.
 */
package app.battery.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.welrovan.os14.launcher.R;
import app.battery.model.ModeSettings;

public class ModeSelectDialog extends DialogFragment {

    /**
     * Shared with ModeSelectListener and ApplyModeClickListener; these fields outlive the dialog
     * and keep the last mode shown.
     */
    static String modeName;
    static ModeSettings selectedMode;
    static int selectedModeId;

    /**
     * Reused by getInstance until this dialog is destroyed.
     */
    private static ModeSelectDialog instance;

    TextView nameText;
    TextView brightnessText;
    TextView timeoutText;
    TextView vibrateStatus;
    TextView wifiStatus;
    TextView bluetoothStatus;
    TextView syncStatus;
    TextView hapticStatus;
    TextView cancelView;
    TextView applyView;

    /**
     * Inflates the layout and keeps references to its text views for onResume to fill.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_mode_select, null);
        nameText = dialogView.findViewById(R.id.tv_mode_title);
        brightnessText = dialogView.findViewById(R.id.mode_brightness);
        timeoutText = dialogView.findViewById(R.id.mode_timeout);
        vibrateStatus = dialogView.findViewById(R.id.mode_vibrate_status);
        wifiStatus = dialogView.findViewById(R.id.mode_wifi_status);
        bluetoothStatus = dialogView.findViewById(R.id.mode_bluetooth_status);
        syncStatus = dialogView.findViewById(R.id.mode_sync_status);
        hapticStatus = dialogView.findViewById(R.id.mode_haptic_status);
        cancelView = dialogView.findViewById(R.id.mode_select_cancel);
        applyView = dialogView.findViewById(R.id.mode_select_apply);

        cancelView.setOnClickListener(new CancelClickListener(this));

        applyView.setOnClickListener(new ApplyModeClickListener(this));

        builder.setView(dialogView)
                .setCancelable(true);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // With no mode set, the layout's own text is left in place.
        if (selectedMode == null || modeName == null) {
            return;
        }
        nameText.setText(modeName);
        // Brightness and timeout show their level labels; each toggle shows the on or off string
        // through statusText.
        brightnessText.setText(selectedMode.getBrightness().getLabel(activity));
        timeoutText.setText(selectedMode.getTimeout().getLabel(activity));
        vibrateStatus.setText(statusText(selectedMode.isVibrate()));
        wifiStatus.setText(statusText(selectedMode.isWifiOn()));
        bluetoothStatus.setText(statusText(selectedMode.isBluetoothOn()));
        syncStatus.setText(statusText(selectedMode.isSyncOn()));
        hapticStatus.setText(statusText(selectedMode.isHapticFeedbackOn()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only if it is still this dialog, so a newer instance is not
        // dropped.
        if (instance == this) {
            instance = null;
        }
    }

    private String statusText(boolean enabled) {
        Activity activity = getActivity();
        if (enabled) return activity.getString(R.string.on_title);
        return activity.getString(R.string.off_title);
    }

    /**
     * Creates the dialog on first use and returns the same object on later calls until onDestroy
     * clears it.
     */
    static ModeSelectDialog getInstance() {
        if (instance == null) {
            instance = new ModeSelectDialog();
        }
        return instance;
    }

    /**
     * Reads the mode name that ApplyModeClickListener puts in the apply broadcast.
     */
    public static String getModeName(Intent intent) {
        return intent.getStringExtra("extra_mode_name");
    }

}
