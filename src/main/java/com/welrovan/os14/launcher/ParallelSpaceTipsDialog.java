/*
 * Shows a full-screen tips dialog naming one app, using a night or day theme chosen from the
 * night-mode setting at construction. onCreate fills in the tip text and a bolded step label with
 * appName, then wires the go button. show and dismiss only call the Dialog versions.
 */
package com.welrovan.os14.launcher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.welrovan.os14.launcher.setting.data.SettingData;

public class ParallelSpaceTipsDialog extends Dialog{
    private TextView tipsText;
    private TextView goButton;
    private TextView stepThree;
    private String appName;
    OnGoButtonOnclickListener onGoButtonOnclickListener;

    public interface OnGoButtonOnclickListener {

    }

    public void setGoButtonOnclickListener(OnGoButtonOnclickListener onGoButtonOnclickListener) {
        this.onGoButtonOnclickListener = onGoButtonOnclickListener;
    }

    public ParallelSpaceTipsDialog(Context context, String appName) {
        // Night mode is read once here to pick the theme; onCreate reads it again to choose the
        // layout background.
        super(context, SettingData.getNightModeEnable(context)?R.style.FullScreendialog_night:R.style.FullScreendialog);
        this.appName = appName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parallel_space_dialog_tips);
        tipsText = (TextView) findViewById(R.id.ps_dialog_tip_text);
        goButton = (TextView) findViewById(R.id.ps_dialog_go_button);
        stepThree = (TextView) findViewById(R.id.ps_dialog_step_three);
        View dialogLayout = findViewById(R.id.lock_dialog_layout);
        if (SettingData.getNightModeEnable(getContext())) {
            dialogLayout.setBackgroundResource(R.drawable.bg_dialog_night);
        }
        tipsText.setText(String.format(getContext().getResources().getString(R.string
                .parallel_space_dialog_tip_text),appName));

        // The step label is wrapped in <b> tags and passed through Html.fromHtml, so only that
        // label shows in bold before the formatted step-three text.
        String step = "<b>"
                + getContext().getResources().getString(R.string.parallel_step_text) + "</b>"
                + String.format(getContext().getResources().getString(R.string
                .parallel_space_dialog_step_three),appName);
        stepThree.setText(Html.fromHtml(step));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The go button dismisses the dialog only when a listener has been set; the listener
        // interface declares no methods, so nothing is called on it.
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoButtonOnclickListener != null) {
                    dismiss();
                }
            }
        });
    }

    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
