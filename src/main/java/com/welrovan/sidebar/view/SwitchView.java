package com.welrovan.sidebar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A settings row: a title (android:text), a summary, an optional switch (hidden when
 * android:tag is "noswitch") and a separator line. A tap flips the switch, then tells the
 * listener.
 */
public class SwitchView extends LinearLayout implements View.OnClickListener {
    /** Told of each tap, with the id given when it was set. */
    public interface OnSwitchClickListener {
        void onSwitchClick(View v, int id);
    }

    final TextView titleView;
    final TextView summaryView;
    final Switch switchView;
    final View separator;
    OnSwitchClickListener listener;
    int listenerId;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        this.titleView = new TextView(context);
        this.titleView.setTextSize(16);
        this.summaryView = new TextView(context);
        this.summaryView.setVisibility(GONE);
        texts.addView(this.titleView);
        texts.addView(this.summaryView);
        this.switchView = new Switch(context);
        this.switchView.setClickable(false);
        this.switchView.setFocusable(false);
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(this.switchView);
        this.separator = new View(context);
        this.separator.setBackgroundColor(0xFFE0E0E0);
        addView(row);
        addView(this.separator, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        if (attrs != null) {
            int title = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            if (title != 0) {
                this.titleView.setText(title);
            }
            if ("noswitch".equals(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag"))) {
                this.switchView.setVisibility(GONE);
            }
        }
        setOnClickListener(this);
    }

    public void setOnSwitchClickListener(OnSwitchClickListener listener, int id) {
        this.listener = listener;
        this.listenerId = id;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        if (this.switchView.getVisibility() == VISIBLE) {
            this.switchView.setChecked(!this.switchView.isChecked());
        }
        if (this.listener != null) {
            this.listener.onSwitchClick(this, this.listenerId);
        }
    }

    public boolean isChecked() {
        return this.switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        this.switchView.setChecked(checked);
    }

    public void setSummary(CharSequence summary) {
        this.summaryView.setText(summary);
        this.summaryView.setVisibility(VISIBLE);
    }

    public CharSequence getSummary() {
        return this.summaryView.getText();
    }

    public void setSeparatorVisible(boolean visible) {
        this.separator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSwitchEnabled(boolean enabled) {
        setEnabled(enabled);
        this.switchView.setEnabled(enabled);
        this.titleView.setEnabled(enabled);
    }
}
