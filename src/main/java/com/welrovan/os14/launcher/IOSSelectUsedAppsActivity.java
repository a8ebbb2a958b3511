/*
 * Lets the user pick and order the "commonly used" apps, showing a drag-reorderable list of chosen
 * apps above an alphabetical list of the rest, with a letter ruler that scrolls the outer
 * ScrollView. onCreate reads the theme and origin extras and wires the views. It then loads data,
 * first filling LauncherProvider.mCommonFavorite on a background thread when it is empty, and on
 * the UI thread polls once a second until the model reports all apps loaded. That load builds
 * allApps, selectedInfos (in the order of select), unselectedInfos and the ruler's section map,
 * and both adapters get this activity as mCallback. The drag listener keeps select in step with
 * selectedInfos, and Done returns select as the "selected_apps" result once the minimum count rule
 * is met.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AlphabeticIndexCompat;
import com.welrovan.os14.launcher.widget.RulerView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import com.liblauncher.util.AsyncRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class IOSSelectUsedAppsActivity extends Activity implements MostUsedListAdapter.updataControls, MostUsedMoreListAdapter.updataControls, RulerView.OnRulerChangeListener {

    private static final String TAG = IOSSelectUsedAppsActivity.class.getSimpleName();
    /**
     * Static bounds on how many apps must or may be chosen. onCreate overwrites them with 11 and
     * 27 when Utilities.IS_OS14_LAUNCHER, and because they are static the new values stay for
     * later instances and any other class that reads them.
     */
    public static int mMinSelected = 19;
    public static int mMaxSelected = 31;
    private boolean isDark;
    SwipeMenuRecyclerViewMostUsed selectedRecyclerView;
    RecyclerView unselectedRecyclerView;
    MostUsedListAdapter selectedAdapter;
    MostUsedMoreListAdapter unselectedAdapter;
    TextView selectAppsNumber, selectAppsNumberEnd;
    Button selectDone, selectCancel;
    View selectGap;
    String selectTips;
    /**
     * Component names in the user's chosen order, and the list returned by Done. It starts as a
     * copy of LauncherProvider.mCommonFavorite, loses names with a shortcut in container -101, and
     * is rebuilt from selectedInfos after every drag move.
     */
    ArrayList<ComponentName> select;
    /**
     * Stays null until a load finishes. Done's early return on an empty allApps is what keeps its
     * loop over this list from running before then.
     */
    ArrayList<AppInfo> unselectedInfos;
    /**
     * AppInfo entries that match select, in select's order. The same list object is handed to both
     * adapters.
     */
    ArrayList<AppInfo> selectedInfos = new ArrayList<>();
    /**
     * Snapshot of the model's apps minus those with a container -101 shortcut, sorted by name. It
     * is empty until a load completes, and Done treats that as not ready.
     */
    ArrayList<AppInfo> allApps = new ArrayList<>();
    private AlphabeticIndexCompat mIndexer;
    /**
     * Maps each section name to the index of the first app in unselectedInfos that has that
     * section. onRulerChange uses it to turn a ruler letter into a list position.
     */
    private HashMap<String, Integer> mSectionMap = new HashMap<>();
    private Toolbar toolbar;
    ScrollView mMainGroup;
    RulerView mRulerView;
    View mProgressBar;
    View mMainHeader;
    /**
     * True when started through startForResult. It shows the Cancel button and skips saving the
     * removed-apps string on Done.
     */
    private boolean fromTidy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isDark picks the theme, the status bar and toolbar colors, and the divider drawables.
        isDark = getIntent().getBooleanExtra("isDark", false);
        fromTidy = getIntent().getBooleanExtra("extra_from_tidy", false);
        // The theme and the no-title feature must be applied before setContentView, so that the
        // inflated views pick up the theme and the window feature request is accepted.
        setTheme(isDark ? R.style.AppThemeCommanSelectDark : R.style.AppThemeCommanSelect);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor exists from API 21 and only takes effect while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(isDark ? Color.parseColor("#ff222222") : Color.parseColor("#ff42a5f5"));
        }

        setContentView(R.layout.ios_select_used_apps_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(isDark ? Color.parseColor("#ff222222") : Color.parseColor("#ff42a5f5"));
        selectAppsNumber = (TextView) findViewById(R.id.ios_select_apps_number);
        selectAppsNumberEnd = (TextView) findViewById(R.id.ios_select_apps_number_end);
        selectDone = (Button) findViewById(R.id.ios_select_done);
        selectCancel = (Button) findViewById(R.id.ios_select_cancel);
        selectGap = findViewById(R.id.ios_select_gap);
        // In the OS14 variant the range narrows to 11..27 and the "/max" label is rewritten.
        // Otherwise the static fields keep whatever values they hold.
        if (Utilities.IS_OS14_LAUNCHER) {
            mMinSelected = 11;
            mMaxSelected = 27;
            selectAppsNumberEnd.setText("/" + mMaxSelected);
        }
        selectDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks finishing when nothing has loaded yet, or when there are enough apps to
                // reach the minimum but too few are chosen. For example, with a minimum of 11, 40
                // apps and 10 chosen, the toast shows and the method returns. With 8 apps in total
                // and 3 chosen, 8 >= 11 is false, so Done is allowed.
                if (allApps.size() == 0 || (allApps.size() >= mMinSelected && selectedInfos.size() < mMinSelected)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_select_apps_info, mMinSelected), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent i = new Intent();
                // The result carries select, so it reflects any reordering done by drag.
                i.putParcelableArrayListExtra("selected_apps", select);
                setResult(RESULT_OK, i);
                // Outside the tidy flow, the OS14 variant stores every unselected app as
                // ComponentName.toShortString() followed by ";". Two apps therefore give a string
                // of the form "{p1/c1};{p2/c2};".
                if (!fromTidy && Utilities.IS_OS14_LAUNCHER) {
                    StringBuffer buffer = new StringBuffer();
                    for (AppInfo info : unselectedInfos) {
                        buffer.append(info.componentName.toShortString());
                        buffer.append(";");
                    }
                    String componentName = buffer.toString();
                    SettingData.setOS14RemoveAppsComponentName(getApplicationContext(), componentName);
                }
                finish();
            }
        });
        // Cancel and its spacer exist only in the tidy flow. Since back is ignored, Done is the
        // only way out when the activity is opened by another route.
        if (fromTidy) {
            selectCancel.setVisibility(View.VISIBLE);
            selectGap.setVisibility(View.VISIBLE);
            selectCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }

        mProgressBar = findViewById(R.id.progress_select);
        mMainGroup = (ScrollView) findViewById(R.id.select_list);
        mMainHeader = findViewById(R.id.select_used_header);
        // The spinner stays up and the list stays hidden until a load run swaps them.
        mProgressBar.setVisibility(View.VISIBLE);
        mMainGroup.setVisibility(View.GONE);

        mRulerView = (RulerView) findViewById(R.id.select_apps_ruler);
        mRulerView.setRulerTextColor(Color.BLACK);
        // Ruler selections arrive in onRulerChange.
        mRulerView.setOnRulerChangeListener(this);

        // Copying the list means removals and drag reorders change only this activity's list, not
        // LauncherProvider.mCommonFavorite.
        select = new ArrayList<>(LauncherProvider.mCommonFavorite);
        mIndexer = new AlphabeticIndexCompat(getApplicationContext());
        selectedRecyclerView = (SwipeMenuRecyclerViewMostUsed) findViewById(R.id.ios_most_used_list);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        selectedRecyclerView.setHasFixedSize(true);
        // Both lists sit inside the ScrollView mMainGroup, which does the scrolling, so the ruler
        // scrolls mMainGroup rather than either RecyclerView.
        selectedRecyclerView.setNestedScrollingEnabled(false);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        selectedRecyclerView.setItemAnimator(animator);
        MyItemDecoration decoration0 = new MyItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        decoration0.setDrawable(getResources().getDrawable(isDark ? R.drawable.ios_most_used_divider_dark : R.drawable.ios_most_used_divider));
        selectedRecyclerView.addItemDecoration(decoration0);
        // Long-press drag reordering of the chosen apps is handled by onItemMoveListener.
        selectedRecyclerView.setLongPressDragEnabled(true);
        selectedRecyclerView.setOnItemMoveListener(onItemMoveListener);

        unselectedRecyclerView = (RecyclerView) findViewById(R.id.ios_most_used_more_list);
        unselectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        unselectedRecyclerView.setHasFixedSize(true);
        unselectedRecyclerView.setNestedScrollingEnabled(false);
        animator = new DefaultItemAnimator();
        unselectedRecyclerView.setItemAnimator(animator);
        MyItemDecoration decoration1 = new MyItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        decoration1.setDrawable(getResources().getDrawable(isDark ? R.drawable.ios_most_used_divider_dark : R.drawable.ios_most_used_divider));
        unselectedRecyclerView.addItemDecoration(decoration1);

        // With no favorites yet, they are computed off the UI thread before the shared
        // load-and-build steps run.
        if (select.size() == 0) {
            AsyncRunner.execute(new Runnable() {
                @Override
                public void run() {
                    LauncherAppState app = LauncherAppState.getInstance();
                    // Without app state the runnable returns early, so the spinner stays visible.
                    if (app == null) return;
                    // The dynamic grid is created on demand. It gets a typical icon size of 1, a
                    // minimum size of 1000 (each the smaller of its point's x and y), the real
                    // display size and the display metrics.
                    if (app.getDynamicGrid() == null) {
                        Point mTypicalIconSize = new Point();
                        Point mMinSize = new Point();
                        mTypicalIconSize.x = 1;
                        mTypicalIconSize.y = 1;
                        mMinSize.x = 1000;
                        mMinSize.y = 1000;
                        Point mMaxSize = new Point();
                        Display display = getWindowManager().getDefaultDisplay();
                        // getRealSize arrived in API 17. On older platforms the missing method
                        // raises an Error, and getSize, which leaves out system decorations, is
                        // used instead.
                        try {
                            display.getRealSize(mMaxSize);
                        } catch (Error er) {
                            display.getSize(mMaxSize);
                        }
                        DisplayMetrics mMetrics = new DisplayMetrics();
                        display.getMetrics(mMetrics);
                        app.initDynamicGrid(IOSSelectUsedAppsActivity.this,
                                false, Math.min(mTypicalIconSize.x, mTypicalIconSize.y),
                                Math.min(mMinSize.x, mMinSize.y), mMaxSize.x, mMaxSize.y, mMetrics.widthPixels, mMetrics.heightPixels);
                    }

                    app.getLauncherProvider().getCommonComponentName(app.getIconCache());
                    // select is copied again from mCommonFavorite, since getCommonComponentName
                    // has just run.
                    select = new ArrayList<>(LauncherProvider.mCommonFavorite);
                    // The view and adapter work that follows must happen on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LauncherModel model = LauncherAppState.getInstance().getModel();

                            // Polls for the model: the first check runs after 1000 ms, and until
                            // isAllAppsLoaded returns true the runnable re-posts itself with the
                            // same delay.
                            mMainGroup.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (model.isAllAppsLoaded()) {
                                        allApps = new ArrayList<>(model.mBgAllAppsList.data);
                                        // Every workspace shortcut with container -101 and a
                                        // component is dropped from select and from allApps. The
                                        // backward scan stops at the first match found from the
                                        // end.
                                        for (int i = 0; i < LauncherModel.sBgWorkspaceItems.size(); i++) {
                                            ItemInfo item = LauncherModel.sBgWorkspaceItems.get(i);
                                            if (item instanceof ShortcutInfo) {
                                                Intent intent = item.getIntent();
                                                if (item.container == -101 && intent != null && intent.getComponent() != null) {
                                                    ComponentName name = intent.getComponent();
                                                    select.remove(name);
                                                    for (int j = allApps.size() - 1; j >= 0; j--) {
                                                        AppInfo info = allApps.get(j);
                                                        if (name.equals(info.componentName)) {
                                                            allApps.remove(info);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // allApps is sorted by name, but selectedInfos still
                                        // follows select's order because the outer loop walks
                                        // select.
                                        Collections.sort(allApps, LauncherModel.getAppNameComparator());
                                        selectedInfos.clear();
                                        // Names in select with no matching app are skipped, so the
                                        // shown count can be smaller than select.size(), which
                                        // Done still returns in full.
                                        for (ComponentName name : select) {
                                            for (AppInfo info : allApps) {
                                                if (name.equals(info.componentName)) {
                                                    selectedInfos.add(info);
                                                    break;
                                                }
                                            }
                                        }
                                        selectedAdapter = new MostUsedListAdapter(selectedInfos, isDark);
                                        selectedAdapter.mCallback = IOSSelectUsedAppsActivity.this;
                                        selectedRecyclerView.setAdapter(selectedAdapter);
                                        selectTips = getResources().getString(R.string.select_common_apps);
                                        selectAppsNumber.setText(String.format(selectTips, selectedInfos.size()));
                                        // The count text turns to the warning color while below
                                        // mMinSelected, the same threshold Done enforces.
                                        if (selectedInfos.size() < mMinSelected)
                                            selectAppsNumber.setTextColor(0xFFFF0000);
                                        else selectAppsNumber.setTextColor(0xFF42A5F5);
                                        // The unselected list is allApps minus the chosen entries
                                        // (removeAll compares with equals), sorted by name.
                                        unselectedInfos = new ArrayList<>(allApps);
                                        unselectedInfos.removeAll(selectedInfos);
                                        Collections.sort(unselectedInfos, LauncherModel.getAppNameComparator());
                                        unselectedAdapter = new MostUsedMoreListAdapter(unselectedInfos, selectedInfos, isDark);
                                        unselectedAdapter.mCallback = IOSSelectUsedAppsActivity.this;
                                        unselectedRecyclerView.setAdapter(unselectedAdapter);

                                        // Example: titles whose sections come out A, A, B give A→0
                                        // and B→2, and the ruler text "+AB".
                                        mSectionMap.clear();
                                        String currentSection;
                                        StringBuilder list = new StringBuilder();
                                        for (int j = 0; j < unselectedInfos.size(); j++) {
                                            AppInfo info = unselectedInfos.get(j);
                                            currentSection = mIndexer.computeSectionName(info.title);
                                            if (!mSectionMap.containsKey(currentSection)) {
                                                mSectionMap.put(currentSection, j);
                                                list.append(currentSection);
                                            }
                                        }
                                        // The leading "+" entry has no map key, and onRulerChange
                                        // treats it as scroll to top.
                                        mRulerView.changeValue("+" + list.toString());
                                        mRulerView.setVisibility(View.VISIBLE);
                                        // After another 1000 ms, once layout has measured,
                                        // scrollOffset becomes 29dp plus the measured heights of
                                        // every child of the ScrollView's content except the last.
                                        // This is the base that ruler positions are added to.
                                        mMainGroup.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrollOffset = Utilities.pxFromDp(29.f, getResources().getDisplayMetrics());
                                                ViewGroup listGroup = (ViewGroup) mMainGroup.getChildAt(0);
                                                for (int i = 0; i < listGroup.getChildCount() - 1; i++) {
                                                    View child = listGroup.getChildAt(i);
                                                    scrollOffset += child.getMeasuredHeight();
                                                }
                                            }
                                        }, 1000);
                                        mProgressBar.setVisibility(View.GONE);
                                        mMainGroup.setVisibility(View.VISIBLE);
                                        mMainHeader.setVisibility(View.VISIBLE);
                                    } else {
                                        mMainGroup.postDelayed(this, 1000);
                                    }
                                }
                            }, 1000);
                        }
                    });

                }
            });

        } else {
            LauncherModel model = LauncherAppState.getInstance().getModel();
            // Favorites already exist, so this branch runs the same polling, filtering, list
            // building and ruler setup directly, with no background step.
            mMainGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (model.isAllAppsLoaded()) {
                        allApps = new ArrayList<>(model.mBgAllAppsList.data);
                        for (int i = 0; i < LauncherModel.sBgWorkspaceItems.size(); i++) {
                            ItemInfo item = LauncherModel.sBgWorkspaceItems.get(i);
                            if (item instanceof ShortcutInfo) {
                                Intent intent = item.getIntent();
                                // Same container -101 filtering as in the background branch,
                                // applied to both select and allApps.
                                if (item.container == -101 && intent != null && intent.getComponent() != null) {
                                    ComponentName name = intent.getComponent();
                                    select.remove(name);
                                    for (int j = allApps.size() - 1; j >= 0; j--) {
                                        AppInfo info = allApps.get(j);
                                        if (name.equals(info.componentName)) {
                                            allApps.remove(info);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        Collections.sort(allApps, LauncherModel.getAppNameComparator());
                        selectedInfos.clear();
                        // selectedInfos follows select's order, and unmatched names are skipped.
                        for (ComponentName name : select) {
                            for (AppInfo info : allApps) {
                                if (name.equals(info.componentName)) {
                                    selectedInfos.add(info);
                                    break;
                                }
                            }
                        }
                        selectedAdapter = new MostUsedListAdapter(selectedInfos, isDark);
                        selectedAdapter.mCallback = IOSSelectUsedAppsActivity.this;
                        selectedRecyclerView.setAdapter(selectedAdapter);
                        selectTips = getResources().getString(R.string.select_common_apps);
                        selectAppsNumber.setText(String.format(selectTips, selectedInfos.size()));
                        if (selectedInfos.size() < mMinSelected)
                            selectAppsNumber.setTextColor(0xFFFF0000);
                        else selectAppsNumber.setTextColor(0xFF42A5F5);
                        // Unselected apps are the rest of allApps, resorted by name for the ruler.
                        unselectedInfos = new ArrayList<>(allApps);
                        unselectedInfos.removeAll(selectedInfos);
                        Collections.sort(unselectedInfos, LauncherModel.getAppNameComparator());
                        unselectedAdapter = new MostUsedMoreListAdapter(unselectedInfos, selectedInfos, isDark);
                        unselectedAdapter.mCallback = IOSSelectUsedAppsActivity.this;
                        unselectedRecyclerView.setAdapter(unselectedAdapter);

                        mSectionMap.clear();
                        String currentSection;
                        StringBuilder list = new StringBuilder();
                        // One map entry and one ruler letter per distinct section, each pointing
                        // to that section's first index.
                        for (int j = 0; j < unselectedInfos.size(); j++) {
                            AppInfo info = unselectedInfos.get(j);
                            currentSection = mIndexer.computeSectionName(info.title);
                            if (!mSectionMap.containsKey(currentSection)) {
                                mSectionMap.put(currentSection, j);
                                list.append(currentSection);
                            }
                        }
                        mRulerView.changeValue("+" + list.toString());
                        mRulerView.setVisibility(View.VISIBLE);
                        // Recomputes scrollOffset from the measured layout after the delay, as in
                        // the other branch.
                        mMainGroup.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollOffset = Utilities.pxFromDp(29.f, getResources().getDisplayMetrics());
                                ViewGroup listGroup = (ViewGroup) mMainGroup.getChildAt(0);
                                for (int i = 0; i < listGroup.getChildCount() - 1; i++) {
                                    View child = listGroup.getChildAt(i);
                                    scrollOffset += child.getMeasuredHeight();
                                }
                            }
                        }, 1000);
                        mProgressBar.setVisibility(View.GONE);
                        mMainGroup.setVisibility(View.VISIBLE);
                        mMainHeader.setVisibility(View.VISIBLE);
                    } else {
                        mMainGroup.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }

    }

    /**
     * Swaps the dragged entries in selectedInfos, tells the adapter, then rebuilds select from
     * selectedInfos so that Done returns the new order.
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder fromHolder, RecyclerView.ViewHolder toHolder) {
            int fromPosition = fromHolder.getAdapterPosition();
            int toPosition = toHolder.getAdapterPosition();
            int fromAdapterPosition = fromPosition;
            int toAdapterPosition = toPosition;
            Collections.swap(selectedInfos, fromAdapterPosition, toAdapterPosition);
            selectedAdapter.notifyItemMoved(fromAdapterPosition, toAdapterPosition);
            select.clear();
            for (ItemInfo itemInfo : selectedInfos) {
                select.add(itemInfo.componentName);
            }
            return true;// 返回true，表示处理了，界面发生改变，不处理，不会有交互结果。
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder holder) {
        }
    };

    /**
     * Leaves Done, or Cancel in the tidy flow, as the only exits.
     */
    @Override
    public void onBackPressed() {
        // Back press is ignored.
    }

    /**
     * Starts the activity in tidy mode. No isDark extra is sent, so the light theme is used.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent i = new Intent(activity, IOSSelectUsedAppsActivity.class);
        i.putExtra("extra_from_tidy", true);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRulerChange(String text) {
        if (unselectedRecyclerView == null || mSectionMap == null) return;
        Integer value = mSectionMap.get(text);
        int position = value != null ? value : -1;
        if (position < 0) {
            if (TextUtils.equals("+", text)) {
                mMainGroup.scrollTo(0, 0);
                return;
            }
            return;
        }
        int unit = Utilities.pxFromDp(51.0f, getResources().getDisplayMetrics());
        mMainGroup.scrollTo(0, scrollOffset + position * unit);
    }

    /**
     * Stays 0 until the delayed measurement runs, so ruler taps before that use no header offset.
     */
    int scrollOffset = 0;

    @Override
    public void removeRulerChange() {

    }

    /**
     * Adds spacing the size of the divider after each item except the last. It keeps its own
     * divider reference, taken first from the theme's listDivider and then from setDrawable, for
     * sizing.
     */
    public class MyItemDecoration extends DividerItemDecoration {

        private final int[] ATTRS = {android.R.attr.listDivider};

        private Drawable mDivider;

        private int mOrientation;

        public MyItemDecoration(Context context, int orientation) {
            super(context, orientation);
            // The TypedArray must be recycled once the drawable has been read.
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);
            a.recycle();
            mOrientation = orientation;
        }

        /**
         * Sets the {@link Drawable} for this divider.
         *
         * @param drawable Drawable that should be used as a divider.
         */
        @Override
        public void setDrawable(Drawable drawable) {
            // Passing the drawable to the base class keeps the drawn divider the same as the one
            // used for offsets.
            super.setDrawable(drawable);
            mDivider = drawable;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (mDivider != null) {
                final int mOrientation = this.mOrientation;
                // Holds the last item index, not a count. With 5 items it is 4, so positions 0–3
                // get a bottom (or right) offset of the divider's intrinsic size and position 4
                // gets none.
                final int childCount = state.getItemCount() - 1;
                final int pos = parent.getChildAdapterPosition(view);

                if (mOrientation == VERTICAL) {
                    if (pos < childCount) {
                        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
                        return;
                    }
                } else {
                    if (pos < childCount) {
                        outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
                        return;
                    }
                }
            }
            // Reached when there is no divider or the view is the last item.
            outRect.set(0, 0, 0, 0);
        }
    }
}
