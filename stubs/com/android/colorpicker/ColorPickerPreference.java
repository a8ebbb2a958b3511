/*
 * Stand-in for the colour picker preference (com.android.colorpicker), which no registry serves:
 * a preference holding a colour, shown as a swatch, chosen in a dialog of preset colours with an
 * optional alpha slider and hex field.
 */
package com.android.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/** A preference whose value is a colour. */
public class ColorPickerPreference extends Preference {
    private static final int[] PALETTE = {
            0xffffffff, 0xffcccccc, 0xff888888, 0xff444444, 0xff000000,
            0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff673ab7, 0xff3f51b5,
            0xff2196f3, 0xff03a9f4, 0xff00bcd4, 0xff009688, 0xff4caf50,
            0xff8bc34a, 0xffcddc39, 0xffffeb3b, 0xffffc107, 0xffff9800};

    private int value = Color.BLACK;
    private boolean alphaSliderEnabled;
    private boolean hexValueEnabled;

    public ColorPickerPreference(Context context) {
        super(context);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        onColorChanged(restoreValue ? getPersistedInt(value) : (Integer) defaultValue);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup frame = view.findViewById(android.R.id.widget_frame);
        if (frame == null) {
            return;
        }
        frame.removeAllViews();
        frame.addView(swatch(value, 32), new LinearLayout.LayoutParams(dp(32), dp(32)));
        frame.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClick() {
        showDialog();
    }

    public void setAlphaSliderEnabled(boolean enabled) {
        alphaSliderEnabled = enabled;
    }

    public void setHexValueEnabled(boolean enabled) {
        hexValueEnabled = enabled;
    }

    /** Takes the colour as the value: stores it, redraws the swatch and tells the change listener. */
    public void onColorChanged(int color) {
        value = color;
        persistInt(color);
        notifyChanged();
        OnPreferenceChangeListener listener = getOnPreferenceChangeListener();
        if (listener != null) {
            listener.onPreferenceChange(this, color);
        }
    }

    /** Opens the picker; OK takes the chosen colour. */
    public void showDialog() {
        final int[] chosen = {value};
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(16), dp(16), dp(16), 0);
        final ImageView preview = swatch(value, 4);
        content.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        final SeekBar alpha = new SeekBar(context);
        final EditText hex = new EditText(context);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(5);
        for (final int color : PALETTE) {
            ImageView cell = swatch(color, 4);
            cell.setOnClickListener(v -> {
                int a = alphaSliderEnabled ? alpha.getProgress() : 0xff;
                show(chosen, (a << 24) | (color & 0xffffff), preview, hex);
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = dp(40);
            lp.height = dp(40);
            lp.setMargins(dp(4), dp(4), dp(4), dp(4));
            grid.addView(cell, lp);
        }
        content.addView(grid);
        if (alphaSliderEnabled) {
            alpha.setMax(255);
            alpha.setProgress(Color.alpha(value));
            alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        show(chosen, (progress << 24) | (chosen[0] & 0xffffff), preview, hex);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            content.addView(alpha);
        }
        if (hexValueEnabled) {
            hex.setSingleLine();
            hex.setText(toHex(value));
            hex.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        chosen[0] = Color.parseColor(s.toString());
                        preview.setImageDrawable(new ColorDrawable(chosen[0]));
                    } catch (IllegalArgumentException e) {
                        // not a colour yet: keep the last one
                    }
                }
            });
            content.addView(hex);
        }
        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(content)
                .setPositiveButton(android.R.string.ok, (d, which) -> onColorChanged(chosen[0]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void show(int[] chosen, int color, ImageView preview, EditText hex) {
        chosen[0] = color;
        preview.setImageDrawable(new ColorDrawable(color));
        if (hexValueEnabled) {
            hex.setText(toHex(color));
        }
    }

    private static String toHex(int color) {
        return String.format("#%08X", color);
    }

    private ImageView swatch(int color, int squareDp) {
        ImageView view = new ImageView(getContext());
        view.setBackground(new AlphaPatternDrawable(dp(squareDp) / 4 + 1));
        view.setImageDrawable(new ColorDrawable(color));
        return view;
    }

    private int dp(int dp) {
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }
}
