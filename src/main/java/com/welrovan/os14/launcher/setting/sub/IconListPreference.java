/*
 * Lets the user choose one value from parallel arrays of labels, stored values, optional
 * summaries, icons and "isPrime" markers, all read from XML attributes, and keeps the chosen value
 * in SharedPreferences. setValue stores, persists and labels the choice, and findIndexOfValue maps
 * a stored string back to its position in those arrays. The choice dialog can be built three ways:
 * through the platform AlertDialog builder, through a MaterialDialog holding a ListView, or
 * through a MaterialDialog in which only the third row can be tapped. Each row tap records
 * mClickedDialogEntryIndex and a positive button, and onDialogClosed then commits the value.
 * onBindView keeps the preference row so that setPreviewIcon and refreshPreviewColor can draw the
 * chosen icon or a colour swatch beside it.
 */
package com.welrovan.os14.launcher.setting.sub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.colorpicker.AlphaPatternDrawable;
import com.welrovan.os14.ad.billing.BillingHelper;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.theme.ThemeUtil;

public class IconListPreference extends DialogPreference {

    /**
     * Display labels, one per choice. Every other per-choice array is indexed by the same
     * position, so summaries and markers must be at least as long as this.
     */
    CharSequence[] mEntries;
    /**
     * Optional secondary text per choice; when null, every dialog row hides its summary view.
     */
    CharSequence[] mEntrySummarys;
    /**
     * Icons per choice, loaded from a typed-array resource. Slots whose resource id was 0 hold
     * null, and the whole array is null when no icon attribute was given.
     */
    Drawable[] mEntryIcons;
    CharSequence[] mEntryValues;
    /**
     * Per-choice markers; only an entry equal to the string "isPrime" counts, and it routes a tap
     * through the billing check.
     */
    CharSequence[] mEntryPrimes;
    /**
     * When false, dialogs hide every premium badge even for marked entries; the XML attribute
     * defaults to true.
     */
    boolean isEnablePrimes = true;

    /**
     * Position that is checked in the open dialog, set from the stored value whenever a dialog
     * opens and replaced by each accepted tap. -1 means nothing is selected, and onDialogClosed
     * then commits nothing.
     */
    int mClickedDialogEntryIndex;
    private String mValue;
    /**
     * Row view from the latest onBindView; both preview methods do nothing until it is set.
     */
    View mView;
    /**
     * Computed only in the constructor: true when any marker equals "isPrime". setEntryPrimes does
     * not recompute it, so markers supplied later are handled by the analytics branch of the click
     * handlers, not by the billing branch.
     */
    boolean isShowPrime = false;
    /**
     * Only read by showDialog: when true, a tap just moves the check mark and an OK button
     * commits; when false, a tap commits and closes at once.
     */
    private boolean mShowPositiveButton = false;
    /**
     * Screen density, used to turn dp sizes into pixels (8 dp at density 2.0 gives 16 px).
     */
    private float mDensity = 0;
    /**
     * Swatch colour for refreshPreviewColor; 0 turns the swatch off, so fully transparent black
     * cannot be shown.
     */
    private int mPreviewColor = 0;

    /**
     * Carries the current value across instance-state saves when the preference is not persistent.
     * The value is written after the superclass state and read back in the same order.
     */
    private static class SavedState extends BaseSavedState {
        String value;

        public SavedState(Parcel source) {
            super(source);
            this.value = source.readString();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Rebuilds saved states from parcels; without it a SavedState could not be restored from a
         * Bundle.
         */
        public static final Parcelable.Creator CREATOR =
                new Parcelable.Creator() {
                    public IconListPreference.SavedState createFromParcel(Parcel source) {
                        return new IconListPreference.SavedState(source);
                    }

                    public IconListPreference.SavedState[] newArray(int size) {
                        return new IconListPreference.SavedState[size];
                    }
                };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.value);
        }
    }

    /**
     * Reads styleable attributes by position: 0 is the primes flag, 1 labels, 2 an icon array
     * resource, 3 markers, 4 summaries, 5 values. Changing the styleable order would silently swap
     * these arrays.
     */
    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray =
                context.obtainStyledAttributes(
                        attrs, R.styleable.IconListPreference, 0, 0);
        this.mEntries = typedArray.getTextArray(1);
        this.mEntrySummarys = typedArray.getTextArray(4);
        this.mEntryValues = typedArray.getTextArray(5);
        TypedValue typedValue = new TypedValue();
        Drawable[] drawables = null;
        // The icon attribute holds the id of an array of drawables rather than a drawable, so it
        // is resolved in a second step and each element is loaded on its own.
        if (typedArray.getValue(2, typedValue)) {
            Resources resources = typedArray.getResources();
            TypedArray array1 = resources.obtainTypedArray(typedValue.resourceId);
            int i = array1.length();
            drawables = new Drawable[i];
            for (int b = 0; b < i; b++) {
                int j = array1.getResourceId(b, 0);
                // An item with no resource id becomes a null slot; the icon view stays in place
                // with no image, so labels still line up.
                if (j != 0) {
                    drawables[b] = resources.getDrawable(j);
                } else {
                    drawables[b] = null;
                }
            }
            array1.recycle();
        }
        this.mEntryIcons = drawables;
        this.mEntryPrimes = typedArray.getTextArray(3);
        this.isEnablePrimes = typedArray.getBoolean(0, true);
        this.isShowPrime = false;

        // A single "isPrime" marker turns on badge and billing handling for the whole list; the
        // loop stops at the first match.
        if (this.mEntryPrimes != null)
            for (int b = 0;
                 b < this .mEntryPrimes.length;
                 b++) {
                if (this.mEntryPrimes[b] != null && this.mEntryPrimes[b].equals("isPrime")) {
                    this.isShowPrime = true;
                    break;
                }
            }
        typedArray.recycle();
        this.mDensity = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * A persistent preference can reload its value from SharedPreferences, so only the superclass
     * state is returned for it; otherwise mValue is wrapped in a SavedState.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        if (isPersistent()) return parcelable;
        SavedState savedState = new SavedState(parcelable);
        savedState.value = this.mValue;
        return (Parcelable) savedState;
    }

    /**
     * Replaces only the labels; the values, icons, summaries and markers must still match the new
     * array position by position.
     */
    public void setEntries(int resId) {
        this.mEntries = getContext().getResources().getTextArray(resId);
    }

    public void setEntryValues(int resId) {
        this.mEntryValues = getContext().getResources().getTextArray(resId);
    }

    public IconListPreference(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Position of mValue in the values array, or -1 when the value is null or unknown.
     */
    private int getValueIndex() {
        return findIndexOfValue(this.mValue);
    }

    /**
     * Shows the icon of the stored choice in the row's widget area, which is looked up by a fixed
     * id. It clears the area, adds a square ImageView sized by preference_image_width and sets the
     * drawable only when the stored value maps to a valid icon slot.
     */
    private void setPreviewIcon() {
        if (this.mView == null) return;
        ImageView imageView = new ImageView(getContext());
        int i =
                getContext()
                        .getResources()
                        .getDimensionPixelOffset(R.dimen.preference_image_width);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(i, i);
        LinearLayout linearLayout =
                (LinearLayout) this.mView.findViewById(16908312);
        if (linearLayout == null) return;
        linearLayout.setVisibility(View.VISIBLE);
        // Sets only the right padding, to 8 dp, and leaves the other three sides as they were.
        linearLayout.setPadding(
                linearLayout.getPaddingLeft(),
                linearLayout.getPaddingTop(),
                (int) (8.0F * this.mDensity),
                linearLayout.getPaddingBottom());
        int j = linearLayout.getChildCount();
        if (j > 0) linearLayout.removeViews(0, j);
        linearLayout.addView((View) imageView, layoutParams);
        linearLayout.setMinimumWidth(0);
        // Reads the value from SharedPreferences rather than mValue, so the preview shows what was
        // persisted under this key.
        int k =
                findIndexOfValue(this.getSharedPreferences().getString(this.getKey(), null));
        // An unknown value (k is -1) or a short icon array leaves the ImageView empty but still
        // attached.
        if (this.mEntryIcons == null
                || this.mEntryIcons.length <= k
                || k < 0) return;
        imageView.setImageDrawable(this.mEntryIcons[k]);
        // SRC_IN keeps the icon's shape and fills it with the theme's primary icon colour.
        imageView.setColorFilter(ThemeUtil.getIconColorPrimary(getContext()), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Scans from the last value back to the first, so for duplicates the highest index wins:
     * values {"a","b","a"} with "a" give 2. A null value or null array gives -1.
     */
    public int findIndexOfValue(String value) {
        if (value != null && this.mEntryValues != null) {
            int i = -1 + this.mEntryValues.length;
            while (i >= 0) {
                if (this.mEntryValues[i].equals(value)) return i;
                i--;
            }
        }
        return -1;
    }

    public CharSequence[] getEntrySummarys() {
        return this.mEntrySummarys;
    }

    /**
     * Replaces one icon slot, ignoring indexes past the end; mEntryIcons must be non-null. Only
     * index 5 redraws the row preview at once; other changes show at the next bind or dialog.
     */
    public void mEntryIconsChange(int index, Drawable drawable) {
        if (this.mEntryIcons.length > index) this.mEntryIcons[index] = drawable;
        if(index == 5) {
            setPreviewIcon();
        }
    }

    /**
     * Icon first, then colour: when mPreviewColor is non-zero the swatch clears the widget area,
     * so the colour replaces the icon.
     */
    protected void onBindView(View view) {
        super.onBindView(view);
        this.mView = view;
        setPreviewIcon();
        refreshPreviewColor();
    }

    /**
     * Commits only after a positive close with a selected row. callChangeListener can veto the
     * value, in which case nothing is stored or relabelled.
     */
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult
                && this.mClickedDialogEntryIndex >= 0
                && this.mEntryValues != null) {
            String str = this.mEntryValues[this.mClickedDialogEntryIndex].toString();
            if (callChangeListener(str)) if (str != null) setValue(str);
        }
    }

    /**
     * The XML default value is taken as a string, matching how setValue stores values.
     */
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    /**
     * Platform-dialog path: a single-choice list using the same row layout as the MaterialDialog
     * adapters, with the current value checked.
     */
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        if (this.mEntries == null || this.mEntryValues == null)
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        this.mClickedDialogEntryIndex = getValueIndex();
        // Each row shows icon, label, optional summary, premium badge and check mark; getCount
        // follows the labels array.
        builder.setSingleChoiceItems(
                new BaseAdapter() {

                    public Object getItem(int position) {
                        return IconListPreference.this.mEntries[position];
                    }

                    public long getItemId(int position) {
                        return (long) position;
                    }

                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Rows are reused, so every branch below sets visibility again instead of
                        // relying on the inflated defaults.
                        if (convertView == null) {
                            LayoutInflater layoutInflater =
                                    LayoutInflater.from(IconListPreference.this.getContext());
                            convertView =
                                    layoutInflater.inflate(
                                            R.layout.lp_item_list_icon, parent, false);
                        }
                        ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
                        TextView title = (TextView) convertView.findViewById(R.id.title);
                        TextView summary = (TextView) convertView.findViewById(R.id.summary);
                        CheckedTextView checkedView =
                                (CheckedTextView) convertView.findViewById(R.id.checked);
                        ImageView primeView =
                                (ImageView) convertView.findViewById(R.id.premium_badge);
                        // A row layout without a title view is returned unfilled.
                        if (title != null) {
                            if (IconListPreference.this.mEntryIcons == null)
                                imageView.setVisibility(View.GONE);
                            else {
                                imageView.setImageDrawable(
                                        (IconListPreference.this.mEntryIcons.length > position
                                                        && IconListPreference.this
                                                                        .mEntryIcons[position]
                                                                != null)
                                                ? IconListPreference.this.mEntryIcons[position]
                                                : null);
                                imageView.setColorFilter(
                                        ThemeUtil.getIconColorPrimary(
                                                IconListPreference.this.getContext()),
                                        PorterDuff.Mode.SRC_IN);
                            }

                            title.setText(IconListPreference.this.mEntries[position]);
                            if (IconListPreference.this.mEntrySummarys == null)
                                summary.setVisibility(View.GONE);
                            else {
                                summary.setVisibility(View.VISIBLE);
                                summary.setText(IconListPreference.this.mEntrySummarys[position]);
                            }
                            // Badge states: VISIBLE for a marked entry while primes are enabled,
                            // GONE for every row when primes are disabled, and INVISIBLE
                            // otherwise, which keeps the badge's space so labels stay aligned.
                            if (IconListPreference.this.isShowPrime) {
                                if (IconListPreference.this.mEntryPrimes != null) {
                                    if (IconListPreference.this.mEntryPrimes[position] != null
                                            && IconListPreference.this.mEntryPrimes[position]
                                                    .equals("isPrime")
                                            && IconListPreference.this.isEnablePrimes)
                                        primeView.setVisibility(View.VISIBLE);
                                    else if (!IconListPreference.this.isEnablePrimes)
                                        primeView.setVisibility(View.GONE);
                                    else primeView.setVisibility(View.INVISIBLE);
                                } else primeView.setVisibility(View.INVISIBLE);
                            } else primeView.setVisibility(View.GONE);

                            // The check follows mClickedDialogEntryIndex, so the value stored when
                            // the dialog opened is the one shown checked.
                            checkedView.setChecked((IconListPreference.this.mClickedDialogEntryIndex == position) ? true : false);
                        }
                        return convertView;
                    }

                    public int getCount() {
                        return IconListPreference.this.mEntries.length;
                    }
                },
                this.mClickedDialogEntryIndex,
                new DialogInterface.OnClickListener() {
                    // For a marked entry, BillingHelper.showPrimeFeaturesIfNeeded decides whether
                    // the tap is blocked; a true result returns early with the dialog still open
                    // and nothing selected. The context must be an Activity for the cast.
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (IconListPreference.this.isShowPrime){
                            if (IconListPreference.this.mEntryPrimes != null
                                    && IconListPreference.this.mEntryPrimes[which] != null
                                    && IconListPreference.this.mEntryPrimes[which].equals("isPrime")) {
                                String key = IconListPreference.this.getKey()
                                        + String.valueOf(IconListPreference.this.mEntryValues[which]);
                                boolean bPrime = BillingHelper.showPrimeFeaturesIfNeeded((Activity)IconListPreference.this.getContext());
                                if(bPrime){
                                    return;
                                }
                            }
                        } else {
                            // Reached only while isShowPrime is false: a marker set later through
                            // setEntryPrimes reports the key and label to
                            // LauncherSetting.GAOnPrimeFeatureEnable, and selection goes on as
                            // normal.
                            if (IconListPreference.this.mEntryPrimes != null
                                    && "isPrime".equals(
                                            IconListPreference.this.mEntryPrimes[which])
                                    && IconListPreference.this.mEntries != null
                                    && !IconListPreference.this
                                            .mEntries[which].toString()
                                            .isEmpty())
                                LauncherSetting.GAOnPrimeFeatureEnable(
                                        IconListPreference.this.getKey(),
                                        IconListPreference.this
                                                .mEntries[which].toString(), getContext());
                        }
                        // -1 is DialogInterface.BUTTON_POSITIVE, so the inherited close handling
                        // treats the tap as acceptance and onDialogClosed commits this row.
                        IconListPreference.this.mClickedDialogEntryIndex = which;
                        IconListPreference
                                .this
                                .onClick(dialogInterface, -1);
                        dialogInterface.dismiss();
                    }
                });
        // A null positive button leaves no OK button in this path; a row tap alone commits.
        builder.setPositiveButton((CharSequence) null, (DialogInterface.OnClickListener) null);
    }

    /**
     * Only an exact SavedState is unwrapped; any other state goes straight to the superclass.
     */
    protected void onRestoreInstanceState(Parcelable state) {
        if (state != null
                && state
                        .getClass()
                        .equals(IconListPreference.SavedState.class)) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // setValue also refreshes the summary from the restored value.
            setValue(savedState.value);
            return;
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * When restoring, the persisted string is used, falling back to the current mValue; otherwise
     * the XML default, which must be a string.
     */
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setValue(
                restoreValue ? getPersistedString(this.mValue) : (String) defaultValue);
    }

    /**
     * Puts a 31 dp square swatch (93 px at density 3.0) in the widget area, over a checkerboard of
     * 5 dp squares so translucent colours stay visible. It does nothing when no colour is set or
     * the row is not bound.
     */
    public void refreshPreviewColor() {
        if (this.mPreviewColor != 0 && this.mView != null) {
            LinearLayout linearLayout =
                    (LinearLayout) this.mView.findViewById(16908312);
            if (linearLayout == null) {
                return;
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.setPadding(
                        linearLayout.getPaddingLeft(),
                        linearLayout.getPaddingTop(),
                        (int) (8.0F * this.mDensity),
                        linearLayout.getPaddingBottom());
                linearLayout.removeAllViews();
                ImageView imageView = new ImageView(getContext());
                int i = (int) (31.0F * this.mDensity);
                linearLayout.addView(
                        (View) imageView, new ViewGroup.LayoutParams(i, i));
                linearLayout.setMinimumWidth(0);
                imageView.setBackgroundDrawable(
                        new AlphaPatternDrawable((int) (5.0F * this.mDensity)));
                imageView.setImageDrawable(new ColorDrawable(this.mPreviewColor));
                return;
            }
        }
    }

    /**
     * Does not update isShowPrime, which keeps the value from the constructor.
     */
    public void setEntryPrimes(CharSequence[] entryPrimes) {
        this.mEntryPrimes = entryPrimes;
    }

    public void setEntrySummarys(CharSequence[] entrySummarys) {
        this.mEntrySummarys = entrySummarys;
    }

    /**
     * Affects only showDialog; the builder path and showDialogSortAndStyle ignore it.
     */
    public void setShowPositiveButton(boolean showPositiveButton) {
        this.mShowPositiveButton = showPositiveButton;
    }

    /**
     * Stores and persists the value, then labels the summary with the matching entry; an unknown
     * value leaves the summary unchanged. mEntries must be non-null here.
     */
    public void setValue(String value) {
        this.mValue = value;
        persistString(this.mValue);
        int i = getValueIndex();
        if (i >= 0 && i < this.mEntries.length) setSummary(this.mEntries[i]);
    }

    /**
     * Stored only; it takes effect at the next bind or an explicit refreshPreviewColor call.
     */
    public void setmPreviewColor(int previewColor) {
        this.mPreviewColor = previewColor;
    }

    /**
     * Replaces the platform dialog with a MaterialDialog holding a ListView; the saved Bundle is
     * not used. Both arrays must be set before opening.
     */
    protected void showDialog(Bundle state) {
        if (this.mEntries == null || this.mEntryValues == null)
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        final MaterialDialog dialog = new MaterialDialog(getContext());
        // Re-read at every opening so an abandoned choice from an earlier dialog is not shown as
        // checked.
        this.mClickedDialogEntryIndex = getValueIndex();
        final BaseAdapter adapter =
                new BaseAdapter() {

                    public Object getItem(int position) {
                        return IconListPreference.this.mEntries[position];
                    }

                    public long getItemId(int position) {
                        return (long) position;
                    }

                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                                LayoutInflater layoutInflater =
                                        LayoutInflater.from(IconListPreference.this.getContext());
                            convertView =
                                    layoutInflater.inflate(
                                            R.layout.lp_item_list_icon, parent, false);
                        }
                        ImageView imvIcon = (ImageView) convertView.findViewById(R.id.icon);
                        TextView title = (TextView) convertView.findViewById(R.id.title);
                        TextView summary = (TextView) convertView.findViewById(R.id.summary);
                        CheckedTextView checkedView =
                                (CheckedTextView) convertView.findViewById(R.id.checked);
                        ImageView primeView =
                                (ImageView) convertView.findViewById(R.id.premium_badge);
                        ImageView avStatus = convertView.findViewById(R.id.av_status);
                        // Unlike the builder path, unmarked rows hide the badge with GONE, and the
                        // av_status view is also managed.
                        if (title != null) {
                            if (IconListPreference.this.mEntryIcons == null)
                                imvIcon.setVisibility(View.GONE);
                            else {
                                imvIcon.setImageDrawable(
                                        (IconListPreference.this.mEntryIcons.length > position
                                                        && IconListPreference.this
                                                                        .mEntryIcons[position]
                                                                != null)
                                                ? IconListPreference.this.mEntryIcons[position]
                                                : null);
                                imvIcon.setColorFilter(
                                        ThemeUtil.getIconColorPrimary(
                                                IconListPreference.this.getContext()),
                                        PorterDuff.Mode.SRC_IN);
                            }

                            title.setText(IconListPreference.this.mEntries[position]);
                            if (IconListPreference.this.mEntrySummarys == null)
                                summary.setVisibility(View.GONE);
                            else {
                                summary.setVisibility(View.VISIBLE);
                                summary.setText(IconListPreference.this.mEntrySummarys[position]);
                            }
                            if (IconListPreference.this.isShowPrime) {
                                if (IconListPreference.this.mEntryPrimes != null) {
                                    if (IconListPreference.this.mEntryPrimes[position] != null
                                            && IconListPreference.this.mEntryPrimes[position]
                                                    .equals("isPrime")
                                            && IconListPreference.this.isEnablePrimes) {
                                        // The entry whose label equals the music_gesture string
                                        // shows the av_status image instead of the premium badge.
                                        if (title.getText()
                                                .equals((IconListPreference.this.getContext()).getResources().getString(R.string.music_gesture))){
                                            primeView.setVisibility(View.GONE);
                                            avStatus.setVisibility(View.VISIBLE);
                                        } else primeView.setVisibility(View.VISIBLE);
                                    }
                                    else if(IconListPreference.this.isEnablePrimes){
                                        primeView.setVisibility(View.GONE);
                                        avStatus.setVisibility(View.GONE);
                                    }
                                    else {
                                        avStatus.setVisibility(View.GONE);
                                        primeView.setVisibility(View.GONE);
                                    }
                                } else{
                                    avStatus.setVisibility(View.GONE);
                                    primeView.setVisibility(View.GONE);
                                }
                            } else {
                                avStatus.setVisibility(View.GONE);
                                primeView.setVisibility(View.GONE);
                            }


                            // Check marks follow mClickedDialogEntryIndex, which the click handler
                            // below updates before asking the adapter to redraw.
                            checkedView.setChecked((IconListPreference.this.mClickedDialogEntryIndex == position) );
                        }
                        return convertView;
                    }

                    public int getCount() {
                        return IconListPreference.this.mEntries.length;
                    }
                };

        ListView listView = new ListView(getContext());
        listView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter((ListAdapter) adapter);
        listView.setDividerHeight(0);
        // Same billing gate and analytics branch as the builder path; a blocked tap returns with
        // the dialog still open.
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    public void onItemClick(
                            AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
                        if (IconListPreference.this.isShowPrime) {
                            if (IconListPreference.this.mEntryPrimes != null
                                    && IconListPreference.this.mEntryPrimes[position] != null
                                    && IconListPreference.this.mEntryPrimes[position].equals("isPrime")) {
                                String key = IconListPreference.this.getKey()
                                        + String.valueOf(IconListPreference.this.mEntryValues[position]);
                                boolean bPrime = BillingHelper.showPrimeFeaturesIfNeeded((Activity) IconListPreference.this.getContext());
                                if (bPrime) {
                                    return;
                                }
                            }
                        } else {
                            if (IconListPreference.this.mEntryPrimes != null
                                    && "isPrime".equals(
                                            IconListPreference.this.mEntryPrimes[position])
                                    && IconListPreference.this.mEntries != null
                                    && !IconListPreference.this
                                            .mEntries[position].toString()
                                            .isEmpty())
                                LauncherSetting.GAOnPrimeFeatureEnable(
                                        IconListPreference.this.getKey(),
                                        IconListPreference.this
                                                .mEntries[position].toString(), getContext());
                        }
                        IconListPreference.this.mClickedDialogEntryIndex = position;
                        // With an OK button the tap only moves the check mark; without one it
                        // records a positive button and closes, so the dismiss handling commits
                        // the row.
                        if (IconListPreference.this.mShowPositiveButton)
                            adapter.notifyDataSetChanged();
                        else {
                            IconListPreference
                                    .this
                                    .onClick((DialogInterface) null, -1);
                            dialog.dismiss();
                        }
                    }
                });

        // Passing this preference as the dismiss listener lets DialogPreference's dismiss handling
        // call onDialogClosed with whether the last recorded button was positive.
        dialog.setOnDismissListener(this);

        dialog.setBackground(new ColorDrawable(Color.parseColor("#EFEFEF")));
        dialog.setTitle(getDialogTitle());
        dialog.setMessage(getDialogMessage());
        dialog.setContentView(listView);
        dialog.setNegativeButton(
                R.string.cancel,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // The OK button commits whatever row the taps left in mClickedDialogEntryIndex, the same
        // way an immediate tap does.
        if (this.mShowPositiveButton)
            dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                        public void onClick(View v) {
                            IconListPreference.this.onClick((DialogInterface) null, -1);
                            dialog.dismiss();
                        }
                    });
        dialog.show();
        // Night mode replaces the light background and whitens the Cancel button once the dialog
        // is shown.
        if (SettingData.getNightModeEnable(getContext())) {
            dialog.setNegativeButtonColor(Color.WHITE);
            dialog.setBackground(
                    new ColorDrawable(
                            ContextCompat
                                    .getColor(getContext(), R.color.transferent_background_dialog)));
        }
        // Records a negative button (-2) right after showing, so closing by Cancel or outside the
        // dialog commits nothing; an accepted tap overwrites it with -1 before dismissing.
        onClick(
                (DialogInterface) null, -2);
    }

    /**
     * Same list dialog as showDialog, but only the third row (position 2) can be tapped, and there
     * is no OK button and no dismiss listener, so a tap commits through an explicit onDialogClosed
     * call.
     */
    public void showDialogSortAndStyle() {
        if (mEntries == null || mEntryValues == null)
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        final MaterialDialog dialog = new MaterialDialog(getContext());
        // The stored value is checked even when it is one of the disabled rows.
        this.mClickedDialogEntryIndex = getValueIndex();
        final BaseAdapter adapter =
                new BaseAdapter() {

                    public Object getItem(int position) {
                        return IconListPreference.this.mEntries[position];
                    }

                    public long getItemId(int position) {
                        return (long) position;
                    }

                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                                LayoutInflater layoutInflater =
                                        LayoutInflater.from(IconListPreference.this.getContext());
                            convertView =
                                    layoutInflater.inflate(
                                            R.layout.lp_item_list_icon, parent, false);
                        }
                        ImageView imvIcon = (ImageView) convertView.findViewById(R.id.icon);
                        TextView title = (TextView) convertView.findViewById(R.id.title);
                        TextView summary = (TextView) convertView.findViewById(R.id.summary);
                        CheckedTextView checkedView =
                                (CheckedTextView) convertView.findViewById(R.id.checked);
                        ImageView primeView =
                                (ImageView) convertView.findViewById(R.id.premium_badge);
                        ImageView avStatus = convertView.findViewById(R.id.av_status);
                        if (title != null) {
                            if (IconListPreference.this.mEntryIcons == null)
                                imvIcon.setVisibility(View.GONE);
                            else {
                                imvIcon.setImageDrawable(
                                        (IconListPreference.this.mEntryIcons.length > position
                                                        && IconListPreference.this
                                                                        .mEntryIcons[position]
                                                                != null)
                                                ? IconListPreference.this.mEntryIcons[position]
                                                : null);
                                imvIcon.setColorFilter(
                                        ThemeUtil.getIconColorPrimary(
                                                IconListPreference.this.getContext()),
                                        PorterDuff.Mode.SRC_IN);
                            }

                            title.setText(IconListPreference.this.mEntries[position]);
                            if (IconListPreference.this.mEntrySummarys == null)
                                summary.setVisibility(View.GONE);
                            else {
                                summary.setVisibility(View.VISIBLE);
                                summary.setText(IconListPreference.this.mEntrySummarys[position]);
                            }
                            if (IconListPreference.this.isShowPrime) {
                                if (IconListPreference.this.mEntryPrimes != null) {
                                    if (IconListPreference.this.mEntryPrimes[position] != null
                                            && IconListPreference.this.mEntryPrimes[position]
                                                    .equals("isPrime")
                                            && IconListPreference.this.isEnablePrimes) {
                                        if (title.getText()
                                                .equals((IconListPreference.this.getContext()).getResources().getString(R.string.music_gesture))){
                                            primeView.setVisibility(View.GONE);
                                            avStatus.setVisibility(View.VISIBLE);
                                        } else primeView.setVisibility(View.VISIBLE);
                                    }
                                    else if(IconListPreference.this.isEnablePrimes){
                                        primeView.setVisibility(View.GONE);
                                        avStatus.setVisibility(View.GONE);
                                    }
                                    else {
                                        avStatus.setVisibility(View.GONE);
                                        primeView.setVisibility(View.GONE);
                                    }
                                } else{
                                    avStatus.setVisibility(View.GONE);
                                    primeView.setVisibility(View.GONE);
                                }
                            } else {
                                avStatus.setVisibility(View.GONE);
                                primeView.setVisibility(View.GONE);
                            }


                            checkedView.setChecked((IconListPreference.this.mClickedDialogEntryIndex == position) );
                        }
                        // Every entry except the third one is shown disabled
                        convertView.setEnabled(position == 2);
                        return convertView;
                    }

                    // Returning false keeps the ListView from delivering clicks for every row
                    // other than position 2.
                    @Override
                    public boolean isEnabled(int position) {
                        return position == 2;
                    }

                    public int getCount() {
                        return IconListPreference.this.mEntries.length;
                    }
                };

        ListView listView = new ListView(getContext());
        listView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter((ListAdapter) adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
                        // The billing gate and analytics branch match showDialog's handler.
                        if (IconListPreference.this.isShowPrime) {
                            if (IconListPreference.this.mEntryPrimes != null
                                    && IconListPreference.this.mEntryPrimes[position] != null
                                    && IconListPreference.this.mEntryPrimes[position].equals("isPrime")) {
                                String key = IconListPreference.this.getKey()
                                        + String.valueOf(IconListPreference.this.mEntryValues[position]);
                                boolean bPrime = BillingHelper.showPrimeFeaturesIfNeeded((Activity) IconListPreference.this.getContext());
                                if (bPrime) {
                                    return;
                                }
                            }
                        } else {
                            if (IconListPreference.this.mEntryPrimes != null
                                    && "isPrime".equals(
                                            IconListPreference.this.mEntryPrimes[position])
                                    && IconListPreference.this.mEntries != null
                                    && !IconListPreference.this
                                            .mEntries[position].toString()
                                            .isEmpty())
                                LauncherSetting.GAOnPrimeFeatureEnable(
                                        IconListPreference.this.getKey(),
                                        IconListPreference.this
                                                .mEntries[position].toString(), getContext());
                        }
                        // The selection is recorded and the dialog closed, then
                        // onDialogClosed(true) commits directly, since nothing else reports this
                        // dialog's close.
                        IconListPreference.this.mClickedDialogEntryIndex = position;
                        IconListPreference
                                .this
                                .onClick((DialogInterface) null, -1);
                        dialog.dismiss();
                        IconListPreference.this.onDialogClosed(true);
                    }
                });

        // Background, title, message, Cancel button and night-mode colours are set up exactly as
        // in showDialog.
        dialog.setBackground(new ColorDrawable(Color.parseColor("#EFEFEF")));
        dialog.setTitle(getDialogTitle());
        dialog.setMessage(getDialogMessage());
        dialog.setContentView(listView);
        dialog.setNegativeButton(
                R.string.cancel,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
        if (SettingData.getNightModeEnable(getContext())) {
            dialog.setNegativeButtonColor(Color.WHITE);
            dialog.setBackground(
                    new ColorDrawable(
                            ContextCompat
                                    .getColor(getContext(), R.color.transferent_background_dialog)));
        }
        // Marks the last button as negative right after showing, as showDialog does; commits here
        // come only from the explicit onDialogClosed call.
        onClick(
                (DialogInterface) null, -2);
    }
}
