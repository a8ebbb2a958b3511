package com.welrovan.sidebar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small confirm dialog: a title, a message and one positive button.
 */
public class PermissionDialog extends Dialog {
    final TextView titleView;
    final TextView messageView;
    final Button positiveButton;

    public PermissionDialog(Context context) {
        super(context);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        this.titleView = new TextView(context);
        this.titleView.setTextSize(18);
        this.messageView = new TextView(context);
        this.messageView.setPadding(0, pad, 0, pad);
        this.positiveButton = new Button(context);
        this.positiveButton.setVisibility(View.GONE);
        root.addView(this.titleView);
        root.addView(this.messageView);
        root.addView(this.positiveButton);
        setContentView(root);
    }

    @Override
    public void setTitle(int resId) {
        this.titleView.setText(resId);
    }

    public void setMessage(int resId) {
        this.messageView.setText(resId);
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        this.positiveButton.setText(resId);
        this.positiveButton.setOnClickListener(listener);
        this.positiveButton.setVisibility(View.VISIBLE);
    }
}
