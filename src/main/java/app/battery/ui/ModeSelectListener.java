/*
 * Row tap handler for the mode list. It skips the tap once after the custom row's edit button was
 * used, and does nothing while ModeStore reports that mode changes are blocked. Otherwise it loads
 * the mode into ModeSelectDialog's static fields and shows the dialog.
 */
package app.battery.ui;

import com.battery.util.ModeStore;
import com.battery.view.RippleView;

import app.battery.model.ModeEntry;

class ModeSelectListener implements RippleView.RippleListener {

    final ModeListFragment.ModeAdapter adapter;
    final ModeEntry mode;

    ModeSelectListener(ModeListFragment.ModeAdapter adapter, ModeEntry mode) {
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override
    public void onRippleClick(RippleView view) {
        if (adapter.fragment.skipSelection && this.mode.getId() == -1004) {
            adapter.fragment.skipSelection = false;
            return;
        }
        if (ModeStore.isModeChangeBlocked(adapter.fragment.getActivity())) {
            return;
        }

        ModeSelectDialog dialog = ModeSelectDialog.getInstance();
        ModeSelectDialog.modeName = this.mode.getTitle();
        ModeSelectDialog.selectedMode = this.mode.getSettings();
        ModeSelectDialog.selectedModeId = this.mode.getId();
        // The mode id, a negative number, is passed as the target request code.
        dialog.setTargetFragment(adapter.fragment, this.mode.getId());
        dialog.show(adapter.fragment.getFragmentManager(), "");
    }
}
