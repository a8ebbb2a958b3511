/*
 * Cancel button of ModeSelectDialog; closes the dialog without applying or saving anything.
 */
package app.battery.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ModeSelectDialog fragment;

    CancelClickListener(ModeSelectDialog dialog) {
        this.fragment = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.getDialog().dismiss();
    }
}
