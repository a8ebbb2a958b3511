/*
 * Lists installed theme and icon-pack packages, found by five intent queries, in a grid, and marks
 * the one whose package equals currentPackage as selected. setCurrentPackage must run before
 * initView, which builds the list through loadThemes and collectThemes and then shows either an
 * empty-state layout or a ThemeAdapter. Tapping an item opens an options dialog. Applying goes
 * through applyThemeAt, which saves the choice after a short delay, broadcasts it, moves the
 * selected flag and then calls onApplyFinished. themeList and packageIndexMap are kept in step, so
 * a package name maps to its list position.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.welrovan.theme.ThemeSettings;
import com.welrovan.theme.store.data.ThemeInfo;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineIconPackView extends TabView implements AdapterView.OnItemClickListener {
    Context context;
    private ThemeAdapter adapter;
    String currentPackage;
    private List<ThemeInfo> themeList;
    private GridView gridView;
    private HashMap<String, Integer> packageIndexMap;
    private ProgressDialog progressDialog;

    /**
     * Runs at the end of every applyThemeAt task, whether it succeeded or not, so the progress
     * dialog is always closed and the grid redraws the new selected flags.
     */
    static void onApplyFinished(MineIconPackView view) {
        if (view.progressDialog != null) {
            view.progressDialog.dismiss();
        }
        view.refreshAdapter();
    }

    /**
     * Appends one ThemeInfo per resolved activity whose package is not yet in themeList, so a
     * package matched by several activities or queries keeps its first entry. index is taken as
     * the list size before adding, so it equals the entry's position: the third new package gets
     * index 2, and packageIndexMap maps its name to 2.
     */
    private void collectThemes(PackageManager manager, List<ResolveInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo ri = list.get(i);
            ThemeInfo info = new ThemeInfo();
            info.packageName = ri.activityInfo.packageName;
            info.label = ri.activityInfo.loadLabel(manager).toString();
            info.selected = TextUtils.equals(info.packageName, this.currentPackage);
            info.index = themeList.size();
            boolean exists = false;
            // This is a linear scan per activity, so building the list takes time quadratic in the
            // number of resolved activities.
            for (ThemeInfo t : themeList) {
                if (TextUtils.equals(t.packageName, info.packageName)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                this.themeList.add(info);
                this.packageIndexMap.put(info.packageName, info.index);
            }
        }

    }

    /**
     * Expects setCurrentPackage to have run first, since collectThemes compares each package
     * against currentPackage. When no theme is found, the empty-state view is inflated over the
     * grid and adapter stays null, so later refreshAdapter calls do nothing.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        gridView = findViewById(R.id.gridview);
        gridView.setOnItemClickListener(this);
        this.packageIndexMap = new HashMap();
        loadThemes();

        if (this.adapter != null)
            this.adapter.release();

        // 初始化布局提示信息
        if (this.themeList.size() == 0) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            inflater.inflate(R.layout.favorite_no_item_view, this, true);
        } else {
            this.adapter = new ThemeAdapter(this.context, this.themeList);
            gridView.setAdapter(this.adapter);
        }
    }

    /**
     * Returns at once for the entry that is already selected. Otherwise it shows a progress dialog
     * and posts the work 100 ms later on this view, so the dialog can appear before the work runs.
     */
    public void applyThemeAt(final int position) {
        if (themeList.get(position).selected) return;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.applying));
        progressDialog.show();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The entry is read when the task runs, so position must still be valid in
                // themeList at that time.
                final ThemeInfo info = themeList.get(position);
                try {
                    // currentPackage is null only if setCurrentPackage never ran, because that
                    // method replaces null with the host package. In that case only an event is
                    // logged and nothing is applied.
                    if (currentPackage == null) {
                        MobclickThemeReceiver.onEvent(context, "ThemeStore", "applyTheme_mApplyThemePkg_is_null");
                    }
                    if (currentPackage != null) {
                        // The setting and the broadcast happen only for a different package.
                        // setPackage limits the broadcast to this app, and it carries an empty
                        // file name plus the package and label.
                        if (!currentPackage.equals(info.packageName)) {
                            ThemeSettings.setThemePackageName(getContext(), info.packageName);
                            Intent applyIntent = new Intent(context.getPackageName() + ".ACTION_APPLY_THEME");
                            applyIntent.putExtra("EXTRA_THEME_FILE_NAME", "");
                            applyIntent.putExtra("EXTRA_THEME_PKG", info.packageName);
                            applyIntent.putExtra("EXTRA_THEME_NAME", info.label);
                            applyIntent.setPackage(context.getPackageName());
                            context.sendBroadcast(applyIntent);
                        }
                        // The lookup is null when the current package is not in the list, for
                        // example the host package itself. Example: the current theme is at index
                        // 0 and the user applies index 2; entry 0 loses the flag, entry 2 gains
                        // it, and currentPackage becomes entry 2's package.
                        if (packageIndexMap.get(currentPackage) != null) {
                            int index = packageIndexMap.get(currentPackage);
                            themeList.get(index).selected = false;
                        }
                        currentPackage = info.packageName;
                        info.selected = true;
                    }
                } catch (Exception e) {
                    MobclickThemeReceiver.onEvent(context, "ThemeStore", "applyTheme_run_ex");
                }
                onApplyFinished(MineIconPackView.this);
            }
        }, 100);
    }

    /**
     * Builds a two-option dialog (apply, uninstall) for the tapped entry and passes the position,
     * package name and dialog to IconPackItemClickListener, which receives the option taps.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CenterDialog dialog = new CenterDialog(context);
        String packName = themeList.get(i).packageName;
        String themeName = themeList.get(i).label;
        ListView listView = new ListView(context);
        ArrayList<String> itemList = new ArrayList<>();
        itemList.add(context.getString(R.string.theme_apply));
        itemList.add(context.getString(R.string.uninstall_app));
        listView.setAdapter(new OptionAdapter(context, itemList));
        FrameLayout customLayout = dialog.findViewById(com.welrovan.os14.launcher.R.id.custom);
        customLayout.setVisibility(View.VISIBLE);
        customLayout.addView(listView);

        // The list only has layout params after addView gives it default FrameLayout params; their
        // width is then set to the 200dp dimension before the dialog is shown.
        ViewGroup.LayoutParams lastLayoutParams = listView.getLayoutParams();
        lastLayoutParams.width = (int) getResources().getDimension(R.dimen.dimen_200dp);
        listView.setOnItemClickListener(new IconPackItemClickListener(this, i, packName, dialog));
        dialog.show();
        refreshAdapter();
    }

    /**
     * Each constructor inflates the grid layout into this view before storing context, which works
     * because initLayout uses its own parameter.
     */
    public MineIconPackView(Context context) {
        super(context);
        initLayout(context);
        this.context = context;
    }

    public MineIconPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
        this.context = context;
    }

    public MineIconPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
        this.context = context;
    }

    private void initLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mine_fragment_theme_store, this, true);
    }


    /**
     * 加载Theme数据
     */
    private void loadThemes() {
        // Reuses the list and map when they exist, so the same list object that initView passed to
        // ThemeAdapter is refilled. Because collectThemes keeps the first entry per package,
        // earlier queries decide the label and position of a package that answers several of them.
        if (this.themeList != null) {
            this.themeList.clear();
        } else {
            this.themeList = new ArrayList<>();
        }
        if (this.packageIndexMap == null) {
            this.packageIndexMap = new HashMap();
        } else {
            this.packageIndexMap.clear();
        }
        // An exception or out-of-memory error stops the remaining queries. Entries already
        // collected stay in the list, and only an event is logged.
        try {
            PackageManager pm = context
                    .getPackageManager();

            collectThemes(pm, pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"),
                    0));
            collectThemes(pm, pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"),
                    0));
            collectThemes(pm, pm.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0));
            Intent iconPackIntent = new Intent(Intent.ACTION_MAIN);
            iconPackIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
            collectThemes(pm, pm.queryIntentActivities(iconPackIntent, 0));
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory("com.anddoes.launcher.THEME");
            collectThemes(pm, pm.queryIntentActivities(homeIntent, 0));
        } catch (Exception e) {
            MobclickThemeReceiver.onEvent(this.context, "ThemeStore", "ex_initThemeData");
        } catch (OutOfMemoryError e2) {
            MobclickThemeReceiver.onEvent(this.context, "ThemeStore", "oom_initThemeData");
        }
    }

    public void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void clearData() {
        if (this.adapter != null) {
            this.adapter.release();
        }
        themeList.clear();
        packageIndexMap.clear();
    }

    @Override
    public void setCurrentPackage(String currentPackage) {
        // A null argument falls back to the host app's own package name, so currentPackage is
        // never null after this call.
        this.currentPackage = currentPackage;
        if (this.currentPackage == null) {
            this.currentPackage = context.getPackageName();
        }
    }

    @Override
    public void reloadThemes() {
        loadThemes();
        refreshAdapter();
    }
}
