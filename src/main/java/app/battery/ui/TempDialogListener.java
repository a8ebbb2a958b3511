/*
 * Handles a tap in the temperature dialog: index which picks both the shown label and
 * TempLevel.values()[which], since showTempDialog builds the labels in that order; nothing reaches
 * preferences until saveMode runs.
 */
package app.battery.ui;

import android.content.DialogInterface;

import app.battery.model.ModeSettings;

class TempDialogListener implements DialogInterface.OnClickListener {
    final EditModeFragment owner;
    final String[] labels;

    TempDialogListener(EditModeFragment editModeFragment, String[] strArr) {
        this.owner = editModeFragment;
        this.labels = strArr;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String label = this.labels[which];
        this.owner.tempText.setText(label);
        this.owner.editMode.getSettings().setBrightness(ModeSettings.TempLevel.values()[which]);
        dialog.dismiss();
    }
}
