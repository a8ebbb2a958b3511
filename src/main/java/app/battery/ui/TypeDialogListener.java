/*
 * Handles a tap in the type dialog: index which selects both the label shown in typeText and
 * TypeLevel.values()[which], as showTypeDialog builds labels in that order; nothing reaches
 * preferences until saveMode runs.
 */
package app.battery.ui;

import android.content.DialogInterface;

import app.battery.model.ModeSettings;

class TypeDialogListener implements DialogInterface.OnClickListener {
    final EditModeFragment owner;
    final String[] labels;

    TypeDialogListener(EditModeFragment editModeFragment, String[] strArr) {
        this.owner = editModeFragment;
        this.labels = strArr;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String label = this.labels[which];
        this.owner.typeText.setText(label);
        this.owner.editMode.getSettings().setTimeout(ModeSettings.TypeLevel.values()[which]);
        dialog.dismiss();
    }
}
