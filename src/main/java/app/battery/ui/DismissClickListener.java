/*
 * Click listener that dismisses the dialog it was given; the CleanScreen argument is not kept.
 */
package app.battery.ui;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final Dialog dialog;

    DismissClickListener(CleanScreen outer, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
