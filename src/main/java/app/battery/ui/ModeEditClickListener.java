/*
 * Edit button on the custom mode row: opens ModeEditActivity for that mode, then sets
 * skipSelection so the row's ripple click uses up the flag instead of opening the selection
 * dialog.
 */
package app.battery.ui;

import android.view.View;

import app.battery.model.ModeEntry;

class ModeEditClickListener implements View.OnClickListener {

    final ModeListFragment.ModeAdapter adapter;

    final ModeEntry mode;

    ModeEditClickListener(ModeListFragment.ModeAdapter adapter, ModeEntry mode) {
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        ModeListFragment.openEditor(adapter.fragment, mode);
        adapter.fragment.skipSelection = true;
    }
}
