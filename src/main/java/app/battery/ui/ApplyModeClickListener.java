/*
 * Apply button of ModeSelectDialog: applies the mode held in the dialog's static fields through
 * ModeStore, saves its id as the selected mode, broadcasts its name locally and closes the dialog.
 */
package app.battery.ui;

import android.content.Intent;
import android.view.View;

import com.battery.util.ModeStore;
import Utils.PrefsUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class ApplyModeClickListener implements View.OnClickListener {
    final ModeSelectDialog fragment;

    ApplyModeClickListener(ModeSelectDialog dialog) {
        this.fragment = dialog;
    }

    @Override
    public void onClick(View v) {
        ModeStore.applyMode(fragment.getActivity(), ModeSelectDialog.selectedMode);
        PrefsUtils.saveSelectedModeId(PrefsUtils.getBatteryPrefs(fragment.getActivity()).edit(), ModeSelectDialog.selectedModeId);
        sendApplyModeBroadcast(ModeSelectDialog.modeName);
        fragment.getDialog().dismiss();
    }

    private void sendApplyModeBroadcast(String modeName) {
        ModeSelectDialog target = fragment;
        // ModeListFragment's receiver listens for this action, reloads its list and shows a toast
        // with the extra_mode_name value.
        Intent broadcast = new Intent("apply_mode_broadcast");
        broadcast.putExtra("extra_mode_name", modeName);
        LocalBroadcastManager.getInstance(target.getActivity()).sendBroadcast(broadcast);
    }
}
