/*
 * Shows a searchable, sectioned app list with a letter ruler and a sticky section label, and must
 * be inflated inside a Launcher. mApps holds the full list; refresh hands any list to
 * AppListItemHelper, which builds the rows that the adapter and the scroll listener read, then
 * updates the ruler and the adapter. Typing runs afterTextChanged, which ranks matches from mApps
 * and refreshes with them, while an empty query refreshes with mApps again. The ruler and the
 * scroll listener are kept in step through onRulerChange and the rulerTouch flag. onFinishInflate
 * must run before any text, click or scroll callback, since it binds the views they use.
 */
package com.welrovan.os14.launcher.allapps;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.OSAppLibraryLayout;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.drawable.BezierRoundCornerDrawable;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.widget.RulerView;

import text.pinyin.PinyinConverter;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AppListContainerView extends ConstraintLayout implements View.OnClickListener, RulerView.OnRulerChangeListener, TextWatcher {

    /**
     * Splits the lowercased query on runs of whitespace, Unicode space characters and '|', which
     * is a literal inside the brackets, so "ab|cd" gives the keywords "ab" and "cd". A leading
     * separator yields an empty first keyword, which the matching loop skips.
     */
    private static final Pattern SPLIT_PATTERN = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");

    private Launcher mLauncher;
    private RulerView rulerView;
    private AppListRecyclerView appListRecyclerView;
    private AppListAdapter appListAdapter;
    private AppListItemHelper appListItemHelper;
    private String sectionValues;
    private OSAppLibraryLayout osAppLibraryLayout;
    private View searchBarBg;

    /**
     * Source list that search filters from; refresh never writes it, so showing a filtered result
     * does not replace it.
     */
    private ArrayList<AppInfo> mApps = new ArrayList<>();
    private EditText editText;
    /**
     * Set while a ruler tap drives the scroll, so that scroll does not hide the keyboard; show()
     * and a ruler value with no matching section clear it.
     */
    private boolean rulerTouch;
    private View cancel;
    private TextView stickView;

    public AppListContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The cast needs a Launcher context; any other Context throws ClassCastException here.
        mLauncher = (Launcher) context;
        appListItemHelper = new AppListItemHelper(context);
    }

    /**
     * Rebuilds the shown rows from apps, not from mApps; the null checks let it run before
     * onFinishInflate has created the ruler and adapter.
     */
    public void refresh(ArrayList<AppInfo> apps) {
        appListItemHelper.setApps(apps);
        sectionValues = appListItemHelper.getSectionString();
        if (rulerView != null)
            rulerView.changeValue(sectionValues);
        if (appListAdapter != null)
            appListAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the references into mApps' own list, so later changes to the caller's list do not
     * affect it; null just empties it. Nothing is redrawn until refresh.
     */
    public void setApps(ArrayList<AppInfo> apps) {
        mApps.clear();
        if (apps != null)
            mApps.addAll(apps);
    }

    public ArrayList<AppInfo> getApps() {
        return mApps;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        appListAdapter = new AppListAdapter(getContext(), appListItemHelper, this);
        appListRecyclerView = (AppListRecyclerView) findViewById(R.id.app_recycler_view);
        appListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        appListRecyclerView.setAdapter(appListAdapter);
        rulerView = (RulerView) findViewById(R.id.ruler_view);
        rulerView.setRecentEnable(false);
        // Pushes the section string once setApps has filled it; an empty one would show "null".
        if (!TextUtils.isEmpty(sectionValues)) {
            rulerView.changeValue(sectionValues);
        }
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        rulerView.setOnRulerChangeListener(this);
        stickView = (TextView) findViewById(R.id.stick_view);
        appListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hides the keyboard only on a downward scroll that moves less than 5 px sideways
                // and was not started by the ruler.
                if (!rulerTouch && dy > 0) {
                    if (Math.abs(dx) < 5) {
                        hideSoftInput();
                        editText.clearFocus();
                    }
                }
                // The row at the top-left corner names the section being read; the label and the
                // ruler change only when it differs from the label's current text.
                View view = appListRecyclerView.findChildViewUnder(0, 0);
                if (view != null) {
                    int adapterPosition = appListRecyclerView.getChildAdapterPosition(view);
                    if (adapterPosition >= 0 && adapterPosition < appListItemHelper.getAppListItems().size()) {
                        AppListItemHelper.AppListItem appListItem = appListItemHelper.getAppListItems().get(adapterPosition);
                        if (!TextUtils.equals(stickView.getText(), appListItem.section)) {
                            stickView.setText(appListItem.section);
                            rulerView.lightRuler(appListItem.section, appListItem.section, true);
                        }
                    }
                }
                View headView = appListRecyclerView.getChildAt(0);
                View nextView = appListRecyclerView.getChildAt(1);
                if (nextView == null || headView == null) return;
                RecyclerView.ViewHolder nextViewHolder = appListRecyclerView.getChildViewHolder(nextView);
                RecyclerView.ViewHolder headViewHolder = appListRecyclerView.getChildViewHolder(headView);
                // A header at the top is hidden because the sticky label shows the same section
                // over it.
                if (headViewHolder instanceof AppListAdapter.SectionViewHolder) {
                    headView.setAlpha(0);
                }
                float tranY = 0;
                if (nextViewHolder instanceof AppListAdapter.SectionViewHolder) {
                    // Restores the alpha this header may have lost while it was the top child,
                    // since row views are reused as the list scrolls.
                    nextView.setAlpha(1);
                    // When the next header nears the top it pushes the label up: with a 60 px head
                    // row and that header's top at 40, tranY is -20 and the label rises 20 px;
                    // otherwise tranY stays 0.
                    int y = nextView.getTop();
                    if (y > 0) {
                        tranY = y - headView.getMeasuredHeight();
                    }
                }
                stickView.setTranslationY(tranY);
            }
        });
        searchBarBg = findViewById(R.id.rl_search_bar);
        // An empty listener still makes the bar clickable, so taps on it are consumed instead of
        // reaching views behind it.
        searchBarBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        BezierRoundCornerDrawable drawable = new BezierRoundCornerDrawable();
        drawable.setRadius(getResources().getDimension(R.dimen.searchbar_height));
        // Night mode is read only here, at inflation.
        drawable.setColor(SettingData.getNightModeEnable(getContext()) ? getResources().getColor(R.color.all_apps_view_background_night) : getResources().getColor(R.color.all_apps_view_background));
        searchBarBg.setBackgroundDrawable(drawable);
        editText = (EditText) findViewById(R.id.edit_text);
        editText.addTextChangedListener(this);
        editText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Clearing the text runs afterTextChanged with an empty query, which refreshes with the
        // full mApps; setOsAppLibraryLayout must have been called before this click.
        if (v.getId() == R.id.cancel) {
            hideSoftInput();
            editText.clearFocus();
            editText.setText("");
            osAppLibraryLayout.showSearch(false);
        } else {
            Object tag = v.getTag();
            if (tag instanceof AppInfo) {
                AppInfo applicationInfo = (AppInfo) tag;
                // Intents are compared by string form with what AppUtil.getIntentURI returns for
                // these arguments; a match opens settings and is not recorded in the launch stats.
                if (applicationInfo.intent.toString().equals(AppUtil.getIntentURI("com.welrovan.os14.launcher", "launcher_setting").toString())) {
                    mLauncher.startSettings();
                } else {
                    mLauncher.startActivitySafely(v, applicationInfo.intent, applicationInfo);
                    mLauncher.getStats().recordLaunch(applicationInfo.intent, applicationInfo);
                }
            }

        }
    }

    /**
     * Scrolls to the header row of the section the ruler reports; item.position equals the row's
     * index in the list, so it serves as the adapter position.
     */
    @Override
    public void onRulerChange(String str) {
        int position = -1;
        for (int i = 0; i < appListItemHelper.getAppListItems().size(); i++) {
            AppListItemHelper.AppListItem item = appListItemHelper.getAppListItems().get(i);
            // viewType 0 is a section header
            if (item.viewType == 0 && TextUtils.equals(item.section, str)) {
                position = item.position;
                break;
            }
        }
        if (position >= 0) {
            rulerTouch = true;
            appListRecyclerView.scrollToPosition(position);
        } else {
            rulerTouch = false;
        }
    }

    @Override
    public void removeRulerChange() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String key = s.toString();
        if (TextUtils.isEmpty(key)) {
            refresh(mApps);
            return;
        }
        key = key.toLowerCase();
        String[] keys = SPLIT_PATTERN.split(key);
        ArrayList<AppInfo> result = new ArrayList<>();
        ArrayList<AppInfo> perfect = new ArrayList<>();
        ArrayList<AppInfo> perfectPre = new ArrayList<>();
        ArrayList<AppInfo> firstLetterPerfect = new ArrayList<>();
        ArrayList<AppInfo> firstLetterPerfectPre = new ArrayList<>();
        ArrayList<AppInfo> contains = new ArrayList<>();
        ArrayList<AppInfo> recommend = new ArrayList<>();
        ArrayList<AppInfo> containsPre = new ArrayList<>();
        ArrayList<AppInfo> recommendPre = new ArrayList<>();
        ArrayList<AppInfo> splitContains = new ArrayList<>();
        ArrayList<AppInfo> firstLetterContains = new ArrayList<>();
        ArrayList<AppInfo> handWriteContains = new ArrayList<>();
        for (int i = 0; i < mApps.size(); i++) {
            AppInfo appInfo = mApps.get(i);
            // 0 means no match and the app is left out; 1 to 11 pick the bucket, lower ranks
            // first.
            int type = 0;
            if (!TextUtils.isEmpty(appInfo.title)) {
                String str = appInfo.title.toString();
                try {
                    String str2 = str.toLowerCase();
                    String pinyin = PinyinConverter.getInstance().toPinyin(str2).toLowerCase();
                    str2.trim().replaceAll(" ", "");
                    String pinyinWithoutSpace = pinyin.trim().replaceAll(" ", "");
                    // Keywords are tried in order, and the first one giving a nonzero type decides
                    // the rank; later keywords are not checked.
                    for (int j = 0; j < keys.length; j++) {
                        String keyWord = keys[j];
                        if (keyWord.isEmpty()) {
                            continue;
                        }
                        if (str2.startsWith(keyWord)) {//匹配汉字开头
                            type = 1;
                            break;
                        }
                        if (pinyin.startsWith(keyWord) || pinyinWithoutSpace.startsWith(keyWord)) {//匹配拼音开头
                            type = 1;
                            break;
                        }
                        String[] split = str2.split(" ");
                        boolean perfect1 = false;
                        String[] split2 = pinyin.split(" ");
                        //对特定开头进行匹配
                        for (int k = 0; k < split.length + split2.length; k++) {
                            if (k < split.length) {
                                if (split[k].startsWith(keyWord)) {
                                    // 第五个词及以后只作为候选，继续后面的匹配
                                    if (k < 4) {
                                        perfect1 = true;
                                        type = k + 1;
                                    } else {
                                        type = 5;
                                    }
                                    break;
                                }
                            } else {
                                if (split2[k - split.length].startsWith(keyWord)) {
                                    perfect1 = true;
                                    int pos = k - split.length;
                                    if (pos >= 4) {
                                        type = 9;
                                    } else {
                                        type = 5 + pos;
                                    }
                                    break;
                                }
                            }
                        }
                        if (perfect1) {
                            break;
                        }
                        // Type 10: the key appears anywhere in the syllable initials, e.g. "wei
                        // xin" gives "wx".
                        String firstLetter = "";
                        for (int i1 = 0; i1 < split2.length; i1++) {
                            firstLetter += split2[i1].substring(0, 1);
                        }
                        if (firstLetter.contains(keyWord)) {
                            type = 10;
                            break;
                        }
                        // Type 11: whole leading syllables are dropped from the space-free pinyin
                        // and the rest tested; for "wei xin hua" and key "xinhua", dropping "wei"
                        // leaves "xinhua", a match. The last syllable is never tested on its own.
                        int accumulate = 0;
                        // 依次去掉前面的拼音后匹配开头
                        for (int i1 = 0; i1 < split2.length - 1; i1++) {
                            int ww = split2[i1].length();
                            if (ww > 0) {
                                accumulate += ww;
                                String rest = pinyinWithoutSpace.substring(accumulate, pinyinWithoutSpace.length());
                                if (rest.startsWith(keyWord)) {
                                    type = 11;
                                    break;
                                }
                            }
                        }
                        if (type != 0) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    type = 0;
                }
            }
            switch (type) {
                case 1:
                    perfect.add(appInfo);
                    break;
                case 2:
                    perfectPre.add(appInfo);
                    break;
                case 3:
                    firstLetterPerfect.add(appInfo);
                    break;
                case 4:
                    firstLetterPerfectPre.add(appInfo);
                    break;
                case 5:
                    contains.add(appInfo);
                    break;
                case 6:
                    recommend.add(appInfo);
                    break;
                case 7:
                    containsPre.add(appInfo);
                    break;
                case 8:
                    recommendPre.add(appInfo);
                    break;
                case 9:
                    splitContains.add(appInfo);
                    break;
                case 10:
                    firstLetterContains.add(appInfo);
                    break;
                case 11:
                    handWriteContains.add(appInfo);
                    break;
            }

        }
        result.addAll(perfect);
        result.addAll(perfectPre);
        result.addAll(firstLetterPerfect);
        result.addAll(firstLetterPerfectPre);
        result.addAll(contains);
        result.addAll(recommend);
        result.addAll(containsPre);
        result.addAll(recommendPre);
        result.addAll(splitContains);
        result.addAll(firstLetterContains);
        result.addAll(handWriteContains);
        refresh(result);

    }


    /**
     * Uses the window token of whatever view in the Launcher has focus; with no focused view it
     * does nothing.
     */
    public void hideSoftInput() {
        View currentFocus = mLauncher.getCurrentFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public void setOsAppLibraryLayout(OSAppLibraryLayout osAppLibraryLayout) {
        this.osAppLibraryLayout = osAppLibraryLayout;
    }

    /**
     * Enters search: clears the ruler flag, focuses the field and forces the keyboard open.
     */
    public void show() {
        rulerTouch = false;
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}
