/*
 * Lists the installed themes in a grid and applies or uninstalls them. loadThemes reads the theme
 * config JSON and keeps only themes whose folder exists under the internal or SD-card theme path.
 * It sorts them by folder modification time, appends a "native" entry and a default entry chosen
 * by launcher model, then reverses the list. positionByPkg maps each package to its index in that
 * reversed list, and appliedPkg plus each entry's isApplied flag record the current theme. Clicks
 * open ThemeApplyActivity or an option menu. applyTheme either broadcasts a folder-based apply and
 * sets a wallpaper from the theme folder, or reads the wallpaper from another package's resources.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.welrovan.os14.launcher.LauncherApplication;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.FileUtil;
import com.welrovan.theme.ThemeSettings;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.data.ThemeInfo;
import com.welrovan.theme.store.util.AppInstallChecker;
import com.welrovan.theme.store.util.ThemeFileUtils;
import com.umeng.analytics.MobclickAgent;
import com.welrovan.os14.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import common.stats.core.util.AnalyticsUtil;

/**
 * Grid tab of installed themes; onLoad must run before onShow, because gridView and the receiver
 * are created there.
 */
public class MineThemeTabView extends TabView implements AdapterView.OnItemClickListener {
    private GridView gridView;
    /**
     * Rebuilt on the first show and released before it is replaced or when the view is destroyed.
     */
    ThemeAdapter adapter;
    List<ThemeInfo> themes;
    /**
     * Package or short theme name of the current theme, compared through isApplied; setApplyingPkg
     * turns null into the host package name.
     */
    String appliedPkg;
    private ArrayList<ApplicationInfo> apps;
    private ProgressDialog progressDialog;
    Context context;
    /**
     * Package name to index in the reversed themes list; used to find the entry whose isApplied
     * flag must be cleared.
     */
    private HashMap<String, Integer> positionByPkg;
    /**
     * Starts true and is only ever set to false, so onShow rebuilds the adapter once; later
     * updates go through reload.
     */
    private boolean needsRefresh = true;
    private BroadcastReceiver themeReceiver;
    /**
     * Set after a package wallpaper is applied so the next poll in applyTheme skips applying it
     * again and finishes.
     */
    private boolean wallpaperBusy = false;

    /**
     * Inflates the list layout into this view; child views are looked up later in onLoad.
     */
    public MineThemeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.wallpaper_fragment_list, this, true);
    }

    public MineThemeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.wallpaper_fragment_list, this, true);
    }

    /**
     * A package matches either as stored or with the "com.welrovan.theme." prefix, since
     * appliedPkg may hold a short theme name.
     */
    private boolean isApplied(String pkg) {
        // TextUtils.equals accepts null; if appliedPkg is null, the second test compares against
        // "com.welrovan.theme.null".
        return TextUtils.equals(pkg, appliedPkg)
                || TextUtils.equals(pkg, "com.welrovan.theme." + appliedPkg);
    }

    /**
     * Rebuilds themes, apps and positionByPkg from scratch; each is emptied if it exists or
     * created if not.
     */
    private void loadThemes() {
        if (this.themes != null) {
            this.themes.clear();
        } else {
            this.themes = new ArrayList<>();
        }
        if (this.apps != null) {
            this.apps.clear();
        } else {
            this.apps = new ArrayList<>();
        }
        if (this.positionByPkg == null) {
            this.positionByPkg = new HashMap<>();
        } else {
            this.positionByPkg.clear();
        }
        String response = null;
        // A failing config fetch is ignored, leaving response null so that only the two built-in
        // entries are listed.
        try {
            response = ThemeConfigService.getConfig();
        } catch (Exception e) {
        }
        if (response != null) {
            ArrayList<ThemeInfo> sortedThemes = new ArrayList<>();
            try {
                // One try wraps the whole loop, so a malformed entry, e.g. a missing
                // "theme_preview" array, stops parsing there; themes already collected are still
                // sorted and listed.
                JSONArray array = new JSONObject(response).getJSONArray("themes");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    ThemeInfo theme = new ThemeInfo();
                    theme.name = obj.optString("theme_name");
                    theme.themeFilePath = ThemeFileUtils.themePath;
                    theme.themeId = obj.optInt("theme_id");
                    theme.likeCount = obj.optInt("theme_like");
                    theme.previewUrls.clear();
                    JSONArray previewArray = obj.getJSONArray("theme_preview");
                    for (int j = 0; j < previewArray.length(); j++) {
                        String preview = ThemeSettings.resolvePreviewUrl(previewArray.getString(j));
                        theme.previewUrls.add(preview);
                    }
                    if (theme.previewUrls != null && !theme.previewUrls.isEmpty()) {
                        theme.previewUrl = theme.previewUrls.get(0);
                    }
                    theme.categoryNames.clear();
                    JSONArray categoryName = obj.getJSONArray("category_name");
                    for (int j2 = 0; j2 < categoryName.length(); j2++) {
                        theme.categoryNames.add(categoryName.getString(j2));
                    }
                    if (theme.categoryNames != null && !theme.categoryNames.isEmpty()) {
                        theme.categoryName = theme.categoryNames.get(0);
                    }
                    theme.zipUrl = obj.optString("zip_url");
                    // Every entry taken from the config counts as downloaded, which sends clicks
                    // on it to ThemeApplyActivity.
                    theme.isDownloaded = true;
                    theme.packageName = "com.welrovan.theme." + theme.name;
                    theme.isApplied = this.isApplied(theme.packageName);
                    // strip the "com.welrovan.theme." prefix to get the theme folder name
                    String zipShortName = theme.packageName.substring(19);
                    // The folder is looked for under ThemeFileUtils.themePath first, then under
                    // the SD-card path; an entry found in neither is dropped. For the name "Blue"
                    // the folder checked is themePath + "Blue".
                    File themeZip = new File(theme.themeFilePath + zipShortName);
                    if (themeZip.exists()) {
                        theme.lastModified = themeZip.lastModified();
                        sortedThemes.add(theme);
                    } else {
                        try {
                            theme.themeFilePath = FileUtil.getSDCardThemePath();
                            File fSD = new File(theme.themeFilePath + zipShortName);
                            if (fSD.exists()) {
                                theme.lastModified = fSD.lastModified();
                                sortedThemes.add(theme);
                            }
                        } catch (Exception ex) {
                        }
                    }

                }
            } catch (Exception ex_2) {
            }

            try {
                // Ascending by lastModified; the later reverse puts the most recently changed
                // folder first among downloaded themes.
                Collections.sort(sortedThemes, new Comparator<ThemeInfo>() {
                    public int compare(ThemeInfo obj1, ThemeInfo obj2) {
                        return obj1.lastModified > obj2.lastModified ? 1 : obj1.lastModified == obj2.lastModified ? 0 : -1;
                    }
                });
                for (int j3 = 0; j3 < sortedThemes.size(); j3++) {
                    ThemeInfo theme2 = sortedThemes.get(j3);
                    this.themes.add(theme2);
                }
                sortedThemes.clear();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        // position is the index before reversal; only positionByPkg is rewritten with
        // post-reversal indices. With two downloaded themes, native gets position 2 and the
        // default entry 3.
        ThemeInfo nativeWallpaper = new ThemeInfo();
        nativeWallpaper.name = context.getString(R.string.app_name_self);
        nativeWallpaper.packageName = "native";
        nativeWallpaper.isApplied = this.isApplied(nativeWallpaper.packageName);
        nativeWallpaper.position = this.themes.size();
        this.themes.add(nativeWallpaper);
        this.positionByPkg.put(nativeWallpaper.packageName, nativeWallpaper.position);
        ThemeInfo wallpaper83 = new ThemeInfo();
        wallpaper83.name = context.getString(R.string.default_theme);

        // A switch on a String throws NullPointerException if getLauncherModel returns null; any
        // unknown model falls to the androidL package.
        switch (SettingData.getLauncherModel(context)) {
            case "launcher_model_s10":
                wallpaper83.packageName = "com.welrovan.os14.launcher.s8.unity";
                break;
            case "launcher_model_ios":
                wallpaper83.packageName = "com.welrovan.os14.launcher.ios";
                break;
            case "launcher_model_normal":
            default:
                wallpaper83.packageName = "com.welrovan.os14.launcher.androidL";
                break;
        }
        wallpaper83.isApplied = this.isApplied(wallpaper83.packageName);
        wallpaper83.position = this.themes.size();
        this.themes.add(wallpaper83);
        this.positionByPkg.put(wallpaper83.packageName, wallpaper83.position);
        // Order becomes default entry, native entry, then downloaded themes newest to oldest, so
        // the native entry always sits at index 1.
        Collections.reverse(this.themes);
        // Positions are those of the reversed list.
        for (int k = 0; k < this.themes.size(); k++) {
            this.positionByPkg.put(this.themes.get(k).packageName, k);
        }
    }

    /**
     * Does nothing before onShow has created the adapter.
     */
    final void notifyChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLoad(Bundle state) {
        this.gridView = findViewById(R.id.grid_view);
        this.gridView.setOnItemClickListener(this);
        this.positionByPkg = new HashMap<>();
        this.themeReceiver = new MineThemeTabReceiver(this);
        try {
            this.context.registerReceiver(this.themeReceiver, new IntentFilter("uninstall_theme"));
            this.context.registerReceiver(this.themeReceiver, new IntentFilter(this.getContext().getPackageName() + ".ACTION_APPLY_THEME"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onShow() {
        // The old adapter is released before a new one is built over the freshly loaded list, and
        // the click listener is set again on the grid.
        if (this.needsRefresh) {
            this.loadThemes();
            if (this.adapter != null) {
                this.adapter.release();
            }
            this.adapter = new ThemeAdapter(this.context, this.themes);
            this.gridView.setAdapter(this.adapter);
            this.gridView.setOnItemClickListener(this);
            this.needsRefresh = false;
        }
        Activity activity = (Activity) this.context;
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: release the adapter, empty the collections, then unregister the
        // receiver; an unregister failure is only printed.
        this.needsRefresh = false;
        this.adapter.release();
        this.themes.clear();
        this.positionByPkg.clear();
        this.apps.clear();
        try {
            this.context.unregisterReceiver(this.themeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHide() {
        Activity activity = (Activity) this.context;
    }

    @Override
    public void setApplyingPkg(String pkg) {
        // A null package maps to the host package name, so isApplied never compares against a null
        // appliedPkg afterwards.
        this.appliedPkg = pkg;
        if (this.appliedPkg == null) {
            this.appliedPkg = context.getPackageName();
        }
    }

    @Override
    public void reload() {
        // Rebuilds the list and notifies the existing adapter without creating a new one.
        this.loadThemes();
        this.notifyChanged();
    }

    /**
     * Performs an item click
     *
     * @param parent   The AdapterView where the click happened
     * @param view     The view within the AdapterView that was clicked
     * @param position The position of the view in the adapter
     * @param id       The row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Positions past the list end open nothing, but the click is still logged below.
        if (position < this.themes.size()) {
            ThemeInfo theme = this.themes.get(position);
            if (theme.isDownloaded) {
                // Downloaded themes open the apply screen with the ThemeInfo and its grid
                // position; the icon background color is added only when the adapter has one for
                // that package.
                Intent intent = new Intent(this.context, ThemeApplyActivity.class);
                intent.putExtra("theme_data", theme);
                intent.putExtra("position", position);
                Integer colorInt = this.adapter.iconBgColorMap.get(theme.packageName);
                if (colorInt != null) {
                    intent.putExtra("theme_icon_bg_color", colorInt.intValue());
                }
                this.context.startActivity(intent);
            } else if (!theme.isDownloaded) {
                // Other themes get a menu of apply, share and rate, plus uninstall unless the
                // package is one of the built-in ones listed below.
                CenterDialog cDialog = new CenterDialog(this.context);
                final String packageName = this.themes.get(position).packageName;
                final String themeName = this.themes.get(position).name;
                ListView listView = new ListView(this.context);

                ArrayList<String> array = new ArrayList<>();
                array.add(this.context.getString(R.string.custom_list_apply));
                array.add(this.context.getString(R.string.custom_list_share));
                array.add(this.context.getString(R.string.custom_list_rate));
                boolean isSystemTheme =
                        TextUtils.equals(this.context.getPackageName(), packageName)
                                || TextUtils.equals("native", packageName)
                                || TextUtils.equals("com.welrovan.os14.launcher", packageName)
                                || TextUtils.equals("com.welrovan.os14.launcher.androidL", packageName)
                                || TextUtils.equals("com.welrovan.os14.launcher.s8", packageName)
                                || TextUtils.equals("com.welrovan.os14.launcher.s8.unity", packageName)
                                || TextUtils.equals("com.welrovan.os14.launcher.ios", packageName)
                                || TextUtils.equals("com.welrovan.os14.launcher.colortheme", packageName);
                if (!isSystemTheme) {
                    array.add(this.context.getString(R.string.custom_list_uninstall));
                }
                listView.setAdapter(new OptionAdapter(this.context, array));
                final FrameLayout realContent = (FrameLayout) cDialog.findViewById(R.id.custom);
                realContent.setVisibility(View.VISIBLE);
                realContent.addView(listView);
                // The width is set after addView because the ListView only has layout params once
                // it has been added to the frame.
                listView.getLayoutParams().width = (int) this.getResources().getDimension(R.dimen.dialog_width);
                listView.setOnItemClickListener(new ThemeMenuClickListener(this, position, themeName, packageName, cDialog));
                cDialog.show();
            }
        }
        // Logged for every click, including positions outside the list.
        final String code = "ThemeStore";
        String action = "installedTab_clickPosition: " + position;
        AnalyticsUtil.logEvent(this.context, code, action);
    }

    /**
     * Returns before showing any dialog if the entry is already applied; otherwise takes the
     * folder path for downloaded themes and the package-resource path for the rest.
     */
    public void applyTheme(final int index) {
        ThemeInfo theme = this.themes.get(index);
        if (theme.isApplied) {
            return;
        }
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.context.getString(R.string.applying));
        this.progressDialog.show();
        if (theme.isDownloaded) {
            Integer pos;
            // When appliedPkg is not a key in positionByPkg, index 1 is cleared instead, which
            // after reversal is the native entry.
            pos = this.positionByPkg.get(this.appliedPkg);
            if (pos == null) {
                pos = 1;
            }
            this.themes.get(pos).isApplied = false;
            this.appliedPkg = theme.packageName;
            theme.isApplied = true;
            // Drops the 19-character "com.welrovan.theme." prefix to get the theme folder name
            // sent in the broadcast.
            String folderName = this.appliedPkg.substring(19);
            Intent intent = new Intent("com.welrovan.os14.launcher.ACTION_APPLY_THEME");
            intent.putExtra("EXTRA_THEME_FILE_NAME", folderName);
            intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
            intent.putExtra("EXTRA_THEME_NAME", theme.name);
            this.context.sendBroadcast(intent);
            // Spaces are removed from the theme name to build the wallpaper path, e.g. "Blue Sky"
            // gives themeFilePath + "BlueSky/wallpaper.jpg".
            String dirName = theme.name.replace(" ", "").trim();
            dirName = theme.themeFilePath + dirName;
            dirName += "/" + "wallpaper.jpg";
            if (ThemeFileUtils.isFileExist(dirName)) {
                // When a wallpaper file exists, the task gets this view and the path on the shared
                // thread pool and the dialog is not dismissed here; otherwise it is dismissed at
                // once.
                WallpaperSetTask task = new WallpaperSetTask(this);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dirName);
            } else {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
                this.notifyChanged();
            }
            AnalyticsUtil.logEvent(this.context, "ui_theme_apply_para", theme.name);
        } else {
            // Runs after 100 ms. If the package has a wallpaper, the first run sets it, marks
            // wallpaperBusy and reposts itself for 500 ms later; that second run sees busy, gets
            // false back and finishes. Without a wallpaper the first run finishes directly.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ThemeInfo theme = themes.get(index);
                    if (applyWallpaperFromPkg(theme.packageName)) {
                        wallpaperBusy = true;
                        postDelayed(this, 500);
                    } else {
                        wallpaperBusy = false;
                        Integer pos;
                        final String code = "ThemeStore";
                        try {
                            // With appliedPkg null nothing is applied or stored; only an event is
                            // logged before the progress dialog is closed.
                            if (appliedPkg == null) {
                                AnalyticsUtil.logEvent(context, code, "applyTheme_mApplyThemePkg_is_null");
                            }
                            if (appliedPkg != null) {
                                // The broadcast is sent only when switching to a different
                                // package; flags, stored settings and the adapter are updated
                                // either way.
                                if (!appliedPkg.equals(theme.packageName)) {
                                    Intent intent = new Intent("com.welrovan.os14.launcher.ACTION_APPLY_THEME");
                                    intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
                                    intent.putExtra("EXTRA_THEME_NAME", theme.name);
                                    context.sendBroadcast(intent);
                                }
                                pos = positionByPkg.get(appliedPkg);
                                if (pos == null) {
                                    pos = 1;
                                }
                                themes.get(pos).isApplied = false;
                                appliedPkg = theme.packageName;
                                ThemeSettings.setThemePackageName(context, theme.packageName);
                                ThemeSettings.setThemeName(context, theme.name);
                                theme.isApplied = true;
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e3) {
                            final String code_1 = "ThemeStore";
                            AnalyticsUtil.logEvent(context, code_1, "applyTheme_run_ex");
                        }
                        final HashMap<String, String> MAP = new HashMap<>();
                        MAP.put("type1", theme.packageName);
                        MAP.put("type2", theme.name);
                        MobclickAgent.onEvent(context, "ui_icon_pack_apply_para", MAP);
                        finishProgress(MineThemeTabView.this);
                    }
                }
            }, 100);
        }
    }

    /**
     * Static so the wallpaper task and menu listener can finish a pending apply on a given view:
     * dismisses the dialog if one exists and refreshes the grid.
     */
    static void finishProgress(MineThemeTabView fragment) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        fragment.notifyChanged();
    }

    /**
     * If the theme being removed is current, index 1, the native entry, is applied first.
     * Installed packages go to the system uninstaller; otherwise the theme's folder and zip are
     * deleted.
     */
    static void uninstallTheme(MineThemeTabView fragment, String packagename, int index, String appName) {
        final String code = "ThemeStore";
        if (fragment.isApplied(packagename)) {
            fragment.applyTheme(1);
        }
        if (AppInstallChecker.isAppInstalled(fragment.context, packagename)) {
            AppUtil.uninstalledApp(fragment.context, packagename);
        } else {
            final String pkg = fragment.themes.get(index).packageName;
            // Built-in packages are left untouched; the length test needs a short name of at least
            // four characters after the 19-character prefix, so "com.welrovan.theme.Blue" (23)
            // passes and "com.welrovan.theme.Sky" (22) does not.
            if (TextUtils.equals("native", pkg) || TextUtils.equals("com.welrovan.os14.launcher.androidL", pkg)
                    || TextUtils.equals("com.welrovan.os14.launcher.s8", pkg)
                    || TextUtils.equals("com.welrovan.os14.launcher.s8.unity", pkg)
                    || TextUtils.equals("com.welrovan.os14.launcher.colortheme", pkg)) {
            } else if (pkg.length() > 22) {
                String zipShortName = pkg.substring(19);
                File themeFile = new File(fragment.themes.get(index).themeFilePath + zipShortName);
                File zipFile = new File(fragment.themes.get(index).themeFilePath + zipShortName + ".zip");
                boolean isExistTheme = false;
                if (themeFile.exists() || zipFile.exists()) {
                    isExistTheme = true;
                }
                // After deleting, the list is rebuilt, the grid refreshed and a local broadcast
                // sent so other screens can react.
                if (isExistTheme) {
                    ThemeFileUtils.deleteDir(themeFile.getPath());
                    ThemeFileUtils.deleteFile(zipFile.getPath());
                    fragment.loadThemes();
                    fragment.notifyChanged();
                    Intent intent = new Intent();
                    intent.setAction("com.welrovan.themeaction_uninstalled_theme");
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(intent);
                }
            }
        }
        // The uninstall event is logged whichever branch ran.
        MobclickThemeReceiver.onEvent(fragment.context, code, "uninstall");
    }

    /**
     * Returns true only when it actually set a wallpaper; a missing package, missing resources or
     * wallpaperBusy all give false.
     */
    protected boolean applyWallpaperFromPkg(String pkg) {
        Resources resources = null;
        try {
            // CONTEXT_IGNORE_SECURITY lets the other package's resources be read; a missing
            // package throws and is caught below.
            Context homeContext = this.context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            resources = homeContext.getResources();
            // Two-step lookup: a string resource named "theme_wallpaper" holds the name of the
            // drawable to use; getIdentifier returns 0 when either is absent.
            int wallpaperResId = resources.getIdentifier("theme_wallpaper", "string", pkg);
            if (wallpaperResId > 0) {
                String themeWallpaper = resources.getString(wallpaperResId);
                wallpaperResId = resources.getIdentifier(themeWallpaper, "drawable", pkg);
                if (wallpaperResId > 0 && !wallpaperBusy) {
                    AppUtil.setWallpaperByResId(LauncherApplication.getContext(), resources, wallpaperResId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
