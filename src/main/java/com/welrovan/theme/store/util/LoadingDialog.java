package com.welrovan.theme.store.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A spinner dialog drawn with the store's own layout.
 */
public class LoadingDialog extends ProgressDialog {
    final int layoutId;

    public LoadingDialog(Context context, int style, int layoutId) {
        super(context, style);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.layoutId);
    }
}
