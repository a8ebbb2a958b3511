/*
 * Stand-in for material-dialogs' MaterialDialog and its Builder (com.afollestad.material-dialogs:core).
 * The served 0.9.6.0 needs the pre-androidx support library (android.support.v7 RecyclerView,
 * AppCompat widgets) at run time, which this androidx app cannot carry beside androidx; this one
 * builds the same dialog on the framework's AlertDialog, with the members the app calls.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

/** A dialog with a title, content, up to three buttons and an optional single-choice list. */
public class MaterialDialog extends AlertDialog {

    /** Told which button was pressed. */
    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    /** Told which list item was chosen; returning true keeps the choice. */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    private int selectedIndex;

    protected MaterialDialog(Builder builder) {
        super(builder.context, builder.theme == Theme.DARK
                ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        this.builder = builder;
        this.selectedIndex = builder.selectedIndex;
        setTitle(colored(builder.title, builder.titleColor));
        if (builder.items != null) {
            ListView list = new ListView(builder.context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(builder.context,
                    android.R.layout.simple_list_item_single_choice, builder.items));
            if (selectedIndex >= 0) {
                list.setItemChecked(selectedIndex, true);
            }
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (builder.listCallback == null
                        || builder.listCallback.onSelection(this, view, position, builder.items[position])) {
                    selectedIndex = position;
                } else {
                    list.setItemChecked(selectedIndex, selectedIndex >= 0);
                }
            });
            setView(list);
        } else {
            setMessage(colored(builder.content, builder.contentColor));
        }
        DialogInterface.OnClickListener none = (d, which) -> { };
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, none);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, none);
        }
        if (builder.neutralText != null) {
            setButton(BUTTON_NEUTRAL, builder.neutralText, none);
        }
        setCancelable(builder.cancelable);
    }

    private static CharSequence colored(CharSequence text, Integer color) {
        if (text == null || color == null) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void show() {
        super.show();
        // the buttons call the callback and close the dialog only when autoDismiss is on
        wire(BUTTON_POSITIVE, builder.positiveColor);
        wire(BUTTON_NEGATIVE, builder.negativeColor);
        wire(BUTTON_NEUTRAL, null);
    }

    private void wire(final int which, Integer color) {
        Button button = getButton(which);
        if (button == null) {
            return;
        }
        if (color != null) {
            button.setTextColor(color);
        }
        button.setOnClickListener(v -> {
            if (builder.callback != null) {
                if (which == BUTTON_POSITIVE) {
                    builder.callback.onPositive(this);
                } else if (which == BUTTON_NEGATIVE) {
                    builder.callback.onNegative(this);
                } else {
                    builder.callback.onNeutral(this);
                }
            }
            if (builder.autoDismiss) {
                dismiss();
            }
        });
    }

    /** The index of the chosen list item, or -1. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Gathers a dialog's parts. */
    public static class Builder {
        protected final Context context;
        CharSequence title;
        CharSequence content;
        Integer titleColor;
        Integer contentColor;
        CharSequence positiveText;
        CharSequence negativeText;
        CharSequence neutralText;
        Integer positiveColor;
        Integer negativeColor;
        ButtonCallback callback;
        boolean autoDismiss = true;
        boolean cancelable = true;
        Theme theme = Theme.LIGHT;
        CharSequence[] items;
        int selectedIndex = -1;
        ListCallbackSingleChoice listCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.listCallback = callback;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColor = context.getColor(colorRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColor = context.getColor(colorRes);
            return this;
        }

        public Builder neutralText(int textRes) {
            return neutralText(context.getText(textRes));
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
