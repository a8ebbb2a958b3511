/*
 * Shows a dialog with the center style and layout that dismisses itself as soon as its window
 * loses focus.
 */
package com.welrovan.os14.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.welrovan.os14.launcher.R;

public class CustomAlertDialog extends Dialog {
    public CustomAlertDialog(Context context) {
        super(context, R.style.CenterDialog);
        setContentView(R.layout.dialog_center);
        Window window = getWindow();
        WindowManager.LayoutParams lay = window.getAttributes();
        lay.gravity = Gravity.CENTER;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Any loss of focus, for example to another window, closes the dialog.
        if (!hasFocus) {
            dismiss();
        }
    }
}
