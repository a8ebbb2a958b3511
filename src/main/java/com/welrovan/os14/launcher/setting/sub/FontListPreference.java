/*
 * Offers a single-choice dialog of font styles and saves the chosen entry's save string as the
 * preference value. The entries are the built-in system families plus the fonts that font apps
 * registered in a local database. Opening the dialog builds the entry list from the database if it
 * is missing or a reset was requested. It then starts a background task that preloads one typeface
 * per entry into a list aligned by index. Each row is drawn in its own font, using the preloaded
 * typeface when there is one and loading it directly otherwise. Tapping a row commits at once, and
 * setValue stores the string and shows the entry's label as the summary.
 */
package com.welrovan.os14.launcher.setting.sub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.data.FontDBHelper;
import com.welrovan.os14.launcher.data.SelfFontBean;
import com.welrovan.os14.launcher.data.UserFonts;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.List;

public class FontListPreference extends DialogPreference {
    /**
     * Save string of the chosen entry, compared with each entry's getSavePrefStr; null until a
     * value is set or restored.
     */
    private String mValue;
    /**
     * Index of the highlighted entry in mArrayList, or -1 when the current value matches none; a
     * row click overwrites it before the dialog closes.
     */
    private int mClickedDialogEntryIndex;


    /**
     * Every selectable font and style entry, built in onPrepareDialogBuilder and reused on later
     * openings until resetArrayList is called.
     */
    private ArrayList<SelfFontBean> mArrayList;
    /**
     * Typefaces preloaded in the background, one per entry at the same index as in mArrayList,
     * with null where loading failed; empty until the background task has filled it.
     */
    private List<TypeInfo> mTypeInfoList;

    private PackageManager packageManager = null;
    private ProgressBarAsyncTask mAsyncTask;

    private Context mContext;
    /**
     * Kept so the background task can tell the open dialog's list to redraw once the typefaces are
     * ready.
     */
    private ListAdapter adapter = null;

    /**
     * Set by resetArrayList and cleared during the next dialog preparation, forcing one rebuild of
     * both the entry list and the typeface list.
     */
    private boolean isReset = false;

    /**
     * Pairs a loaded typeface with the integer style that is passed to setTypeface alongside it.
     */
    private class TypeInfo {
        private Typeface typeface;
        private int typefaceStyle;
        public TypeInfo(Typeface typeface,int typefaceStyle) {
            this.typeface = typeface;
            this.typefaceStyle = typefaceStyle;
        }
    }
    public FontListPreference(Context context) {
        this(context,null);
    }

    /**
     * Shows the theme's selected font as the first summary. The stored string is split on
     * semicolons and used only when it has more than four parts; the first three build the text,
     * so "A;B;C;D;E" becomes "A[B][C]".
     */
    public FontListPreference(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        String themeSelectFont =  SettingData.getThemeSelectFont(mContext);
        if(! (themeSelectFont==null) && !themeSelectFont.isEmpty()){
            String[] yy = themeSelectFont.split(";");
            if(yy!=null && yy.length>4){
                StringBuffer buffer = new StringBuffer();
                if(yy[0]!=null){
                    buffer.append(yy[0]);
                }
                if(yy[1]!=null){
                    buffer.append("[").append(yy[1]).append("]");
                }
                if(yy[2]!=null){
                    buffer.append("[").append(yy[2]).append("]");
                }
                setSummary(buffer.toString());
            }
        }
    }

    /**
     * Searches from the end, so when two entries share a save string the later one wins. Returns
     * -1 for a null value, or while the entry list has not been built, as before the dialog has
     * first opened.
     */
    private int getValueIndex() {
        int leg = -1;
        if(mValue == null)
            return leg;
        if(mArrayList == null || mArrayList.isEmpty() || mArrayList.size() == 0)
            return leg;

        for (int i=mArrayList.size()-1; i>=0; i--) {
            String selectName = mArrayList.get(i).getSavePrefStr();
            if (selectName.equals(mValue)) {
                return i;
            }
        }
        return leg;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);


        // The list is rebuilt only when it is missing or empty or after a reset, so later openings
        // skip both database passes.
        if(isReset || mArrayList==null || mArrayList.isEmpty()) {
            UserFonts.GetInstance();
            ArrayList<SelfFontBean> fontList = new ArrayList<SelfFontBean>();

            // Row 0 holds the built-in system fonts, the following rows the font apps from the database
            String[][] appRows = null;
            SQLiteOpenHelper helper = new FontDBHelper(mContext);
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
            } catch (SQLiteException e) {
                helper.close();
                appRows = new String[1][2];
                appRows[0][0] = "system";
            }
            if (db != null) {
                // Grouping by appName yields one row per font app. Rows are copied in from index
                // 1, so three apps give an array of four rows.
                Cursor cursor = db.query("UserFontsTable", new String[]{"appName", "pkgName"}, null, null,
                        "appName", null, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int appNameIndex = cursor.getColumnIndex("appName");
                    int pkgNameIndex = cursor.getColumnIndex("pkgName");
                    appRows = new String[cursor.getCount() + 1][2];
                    int row = 1;
                    do {
                        appRows[row][0] = cursor.getString(appNameIndex);
                        appRows[row][1] = cursor.getString(pkgNameIndex);
                        row++;
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                helper.close();
                // When there are no font apps, only the system row is created. If the database
                // could not be opened, only the system row is created as well.
                if (appRows == null) {
                    appRows = new String[1][2];
                }
                appRows[0][0] = "system";
            }

            // Every font yields one entry per style in styles, and SANS_SERIF yields three more
            // from sansSerifStyles. The system row alone gives four families times four styles
            // plus three, which is 19 entries; an app with two fonts adds 8.
            if (appRows != null && appRows.length > 0) {
                String[] styles = {"NORMAL", "BOLD", "ITALIC", "BOLD_ITALIC"};
                String[] sansSerifStyles = {"Light", "Condensed", "Thin"};
                for (int i = 0; i < appRows.length; i++) {
                    String appName = appRows[i][0];
                    String pkgName = appRows[i][1];
                    // Skips rows whose name is null, such as an app row whose appName read back as
                    // null.
                    if (appName == null)
                        continue;

                    String[][] fontRows = null;
                    // The system families are given a null path and a null package name.
                    if (appName.equals("system")) {
                        fontRows = new String[4][2];
                        fontRows[0][0] = "DEFAULT";
                        fontRows[1][0] = "MONOSPACE";
                        fontRows[2][0] = "SERIF";
                        fontRows[3][0] = "SANS_SERIF";
                    } else {
                        // A new helper opens the database again for each app and is closed after
                        // that app's font query. If opening fails, this app adds no entries and
                        // the loop moves on.
                        SQLiteOpenHelper fontHelper = new FontDBHelper(mContext);
                        SQLiteDatabase fontDb = null;
                        try {
                            fontDb = fontHelper.getWritableDatabase();
                        } catch (SQLiteException e) {
                            fontHelper.close();
                        }
                        if (fontDb != null) {
                            Cursor fontCursor = fontDb.query("UserFontsTable", new String[]{"FontName", "path"},
                                    "appName=?", new String[]{appName}, null, null, null);
                            if (fontCursor != null && fontCursor.getCount() > 0 && fontCursor.moveToFirst()) {
                                int fontNameIndex = fontCursor.getColumnIndex("FontName");
                                int pathIndex = fontCursor.getColumnIndex("path");
                                fontRows = new String[fontCursor.getCount()][2];
                                int row = 0;
                                do {
                                    fontRows[row][0] = fontCursor.getString(fontNameIndex);
                                    fontRows[row][1] = fontCursor.getString(pathIndex);
                                    row++;
                                } while (fontCursor.moveToNext());
                            }
                            if (fontCursor != null) {
                                fontCursor.close();
                            }
                            fontHelper.close();
                        }
                    }

                    if (fontRows != null && fontRows.length > 0) {
                        for (int j = 0; j < fontRows.length; j++) {
                            String fontName = fontRows[j][0];
                            String fontPath = fontRows[j][1];
                            for (int k = 0; k < styles.length; k++) {
                                fontList.add(new SelfFontBean(appName, pkgName, fontPath, fontName, styles[k]));
                            }
                            if (fontName.equals("SANS_SERIF")) {
                                for (int k = 0; k < sansSerifStyles.length; k++) {
                                    fontList.add(new SelfFontBean(appName, pkgName, fontPath, fontName, sansSerifStyles[k]));
                                }
                            }
                        }
                    }
                }
            }
            mArrayList = fontList;
        }

        // Preloading starts whenever the typeface list is missing or empty or a reset was
        // requested. The dialog is built without waiting for it, so the first rows can be drawn
        // before it finishes.
        if(isReset || mTypeInfoList==null || mTypeInfoList.isEmpty() || mTypeInfoList.size() == 0) {
            mAsyncTask =  new ProgressBarAsyncTask();
            mAsyncTask.execute();

        }
        // Cleared only after both rebuild checks have read it, so a single reset refreshes both
        // lists.
        isReset = false;

        if(mArrayList==null || mArrayList.isEmpty()) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }

        // Preselects the row that matches the stored value; -1 shows the list with no row checked.
        mClickedDialogEntryIndex = getValueIndex();

        // Rows show each entry's mShowStr, and getItem returns that same string.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mArrayList.size();
            }

            @Override
            public Object getItem(int position) {
                return mArrayList.get(position).mShowStr;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View row = convertView;
                TextView title = null;
                CheckedTextView checkBoxView = null;
                if ((row == null) || !(row instanceof CheckedTextView)) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    row = inflater.inflate(R.layout.preference_item, parent, false);
                    title = (TextView)row.findViewById(R.id.title);
                    checkBoxView = (CheckedTextView)row.findViewById(R.id.checkedTextView);
                }
                if (title != null) {
                    title.setText(mArrayList.get(position).mShowStr);
                    // mTypeInfoList holds null for entries whose typeface failed to load. The
                    // catch and the fallback load the typeface directly for
                    // this position instead.
                    if(mTypeInfoList!=null && !mTypeInfoList.isEmpty() && mTypeInfoList.size() != 0) {
                        try {
                            title.setTypeface(mTypeInfoList.get(position).typeface, mTypeInfoList.get(position).typefaceStyle);
                        } catch (Exception e) {
                            setTextTypefaceSecondMethod(title, position);
                        }
                    }else{
                        setTextTypefaceSecondMethod(title,position);
                    }
                    // Only the row at mClickedDialogEntryIndex is shown checked; with -1 no row
                    // is.
                    if (mClickedDialogEntryIndex == position) {
                        checkBoxView.setChecked(true);
                    } else {
                        checkBoxView.setChecked(false);
                    }
                }
                return row;
            }

            // Loads the entry's typeface on the calling thread from its font name, style, package
            // and paths. The view's typeface stays unchanged when the loader returns null.
            private void setTextTypefaceSecondMethod(TextView textView, int position) {

                Typeface typeface =  UserFonts.getTypefaceFromSelect(getContext(),mArrayList.get(position).mFontName,mArrayList.get(position).mStyle,
                        mArrayList.get(position).mPackageName,mArrayList.get(position).mPackagePath,mArrayList.get(position).mFontPath,packageManager);
                if(typeface!=null) {
                    textView.setTypeface(typeface, UserFonts.getFontStyleInte(mArrayList.get(position).mStyle));
                }
            }
        };


        // Choosing a row records its index and reports a positive button click before dismissing,
        // so onDialogClosed receives true and saves the choice without a confirm step. The
        // positive button is removed below for the same reason.
        builder.setSingleChoiceItems(adapter, mClickedDialogEntryIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mClickedDialogEntryIndex = which;
                        FontListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(null, null);


    }


    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Saves only on a positive close with a row chosen; if callChangeListener rejects the new
        // value, the old value stays.
        if(positiveResult && mClickedDialogEntryIndex >= 0) {
            if(mArrayList==null || mArrayList.isEmpty() || mArrayList.size() ==0 )
                return;
            String value = mArrayList.get(mClickedDialogEntryIndex).getSavePrefStr();
            if(callChangeListener(value)){
                if(value != null)
                    setValue(value);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted string is read with the current mValue as its fallback.
        // Otherwise the XML default, which onGetDefaultValue reads as a string, is applied and
        // persisted.
        setValue(restoreValue ? getPersistedString(mValue) : (String) defaultValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // A persistent preference can get its value back from storage, so only a non-persistent
        // one writes mValue into its own saved state.
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = mValue;
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not exactly a SavedState, including null, goes to the superclass
        // unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.value);
    }

    /**
     * Stores and persists the value, then shows the matching entry's label as the summary. When no
     * entry matches, for instance before the list is first built, the summary keeps what it showed
     * before, such as the theme font text from the constructor.
     */
    public void setValue(String value) {
        mValue = value;
        persistString(value);
        final int index = getValueIndex();
        if(index >= 0){
            if(mArrayList == null || mArrayList.isEmpty() || mArrayList.size() == 0)
                setSummary(null);
            else
                setSummary(mArrayList.get(index).mShowStr);
        }
    }

    /**
     * Carries mValue through an instance-state save, written after the superclass state.
     */
    private static class SavedState extends BaseSavedState {
        String value;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }
    }

    /**
     * Takes effect at the next dialog preparation, which then rebuilds both lists.
     */
    public void resetArrayList() {
        isReset = true;
    }

    /**
     * Fills mTypeInfoList in the background, then refreshes the adapter on the main thread so the
     * visible rows redraw with the preloaded fonts.
     */
    private class ProgressBarAsyncTask extends AsyncTask<Integer, Object, Object> {

        @Override
        protected Object doInBackground(Integer... arg0) {
            if((mArrayList != null) && (!mArrayList.isEmpty())){

                if(mTypeInfoList == null){
                    mTypeInfoList = new ArrayList<TypeInfo>();
                }
                // The shared list is cleared first and refilled with one addAll at the end. While
                // loading runs, the adapter sees an empty list and loads each row's typeface
                // directly.
                mTypeInfoList.clear();
                List<TypeInfo> typeInfoList = new  ArrayList<TypeInfo>();
                for(int i = 0; i < mArrayList.size(); i++){
                    Typeface typeface = UserFonts.getTypefaceFromSelect(getContext(),mArrayList.get(i).mFontName,mArrayList.get(i).mStyle,
                            mArrayList.get(i).mPackageName,mArrayList.get(i).mPackagePath,mArrayList.get(i).mFontPath,packageManager);
                    // Entries whose typeface failed to load get a null placeholder, so the indices
                    // of the later entries stay aligned.
                    if(typeface!=null) {
                        int style = UserFonts.getFontStyleInte(mArrayList.get(i).mStyle);
                        typeInfoList.add(new TypeInfo(typeface,style));
                    } else {
                        typeInfoList.add(null);
                    }
                }
                mTypeInfoList.addAll(typeInfoList);
            }

            return mTypeInfoList;
        }


        @Override
        protected void onPostExecute(Object result) {
            List<TypeInfo> typeInfoList = (List<TypeInfo>)result;
            // adapter is null only before the first dialog preparation; after that, the most
            // recently built dialog adapter is refreshed.
            if(adapter!=null){
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
            super.onPostExecute(typeInfoList);
        }
    }

}
