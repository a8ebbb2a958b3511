package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.allapps.search.SearchKeyboardView;
import com.welrovan.os14.launcher.notificationbadge.StatusBarView;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.widget.RulerView;

/**
 * The app drawer's screen: the search bar with its A-Z keyboard, the apps, and the letter ruler
 * that jumps to a letter.
 */
public class AppsCustomizeTabHost extends FrameLayout implements RulerView.OnRulerChangeListener {
    /** The drawer's order (SettingData.getAppsSort), which also picks the page's style. */
    int mSortStyle;
    public RulerView mRulerView;
    AppsCustomizePagedView mAppsCustomizePane;
    private SearchKeyboardView mSearchKeyboardView;
    private EditText mSearchEditText;

    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSortStyle = SettingData.getAppsSort(getContext());
        mRulerView = (RulerView) findViewById(R.id.apps_ruler);
        mRulerView.setOnRulerChangeListener(this);
        mAppsCustomizePane = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        mAppsCustomizePane.setup(this, findViewById(R.id.apps_search_bar));
        mSearchEditText = (EditText) findViewById(R.id.search_edittext);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mAppsCustomizePane.filterApps(s.toString());
            }
        });
        mSearchKeyboardView = (SearchKeyboardView) findViewById(R.id.search_keyboard_view);
        mSearchKeyboardView.init(mAppsCustomizePane);
        findViewById(R.id.apps_search_bar).setOnClickListener(v -> mSearchKeyboardView.enterSearch(1));
        mSearchKeyboardView.setVisibility(View.GONE);
    }

    /** Opening the drawer shows the apps the launcher has now; closing it ends the search. */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView != this || mAppsCustomizePane == null) {
            return;
        }
        boolean light = false;
        if (visibility == View.VISIBLE) {
            // The order may have changed in the settings since the drawer was made.
            mSortStyle = SettingData.getAppsSort(getContext());
            // The background the drawer settings chose: the style's colour, or the blurred wallpaper.
            setBackground("Blur wallpaper".equals(SettingData.getDrawerBgColorStyle(getContext()))
                    ? new BitmapDrawable(getResources(), ((Launcher) getContext()).getLauncherBlur(0x60000000))
                    : new ColorDrawable(SettingData.getDrawerBgColor(getContext())));
            mAppsCustomizePane.setApps(((Launcher) getContext()).mDrawerShowApps);
            // A light drawer (the page dots' test) takes dark search text.
            String style = SettingData.getDrawerBgColorStyle(getContext());
            light = "Light".equals(style)
                    || "Custom".equals(style) && SettingData.getDrawerCustomBgColor(getContext()) == Color.WHITE;
            ((TextView) findViewById(R.id.search_textview)).setTextColor(light ? 0x8a000000 : 0xb3ffffff);
            mSearchEditText.setTextColor(light ? 0xde000000 : Color.WHITE);
        } else {
            removeSearch();
        }
        // The status strip reads dark over a light drawer, and takes its own mode again otherwise.
        View statusBar = ((Launcher) getContext()).statusBar;
        if (statusBar instanceof StatusBarView) {
            ((StatusBarView) statusBar).updateStatusColorMode(light || SettingData.getNightModeEnable(getContext()));
        }
    }

    public AppsCustomizePagedView getAppsCustomizePane() {
        return mAppsCustomizePane;
    }

    /** Closes the search keyboard when nothing was typed into it. */
    public void tryRemoveSearchKBView() {
        if (mSearchKeyboardView.getVisibility() == View.VISIBLE && !mSearchKeyboardView.isInputText()) {
            mSearchKeyboardView.removeSearch();
        }
    }

    /** Closes the search and its keyboard; true when the keyboard was open. */
    public boolean removeSearch() {
        return mSearchKeyboardView.removeSearch();
    }

    @Override
    public void onRulerChange(String ruler) {
        mAppsCustomizePane.jumpToSection(ruler);
    }

    @Override
    public void removeRulerChange() {
    }
}
