/*
 * Builds the sidebar panel, a RecyclerView driven by a SidebarAdapter that combines a row of tool
 * bubbles with a news section. initView inflates the layout and picks day or night icons from the
 * stored background style. It then builds the tool list (five built-in tools plus saved launcher
 * apps), registers a broadcast receiver and starts news loading. The receiver later rebuilds the
 * tools or refreshes news visibility. News text is cached in News.txt, downloaded by NewsFetchTask
 * when the cache is empty or stale, and parsed into newsList on the main thread.
 */
package com.welrovan.sidebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.text.util.CalendarTextUtil;
import com.welrovan.sidebar.adapter.NewsAdapter;
import com.welrovan.sidebar.adapter.SidebarAdapter;
import com.welrovan.sidebar.adapter.ToolsAdapter;
import com.welrovan.sidebar.holder.CleanupToolViewHolder;
import com.welrovan.sidebar.utils.BitmapUtils;
import com.welrovan.sidebar.utils.LayoutUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SidebarContainerView extends LinearLayout {

    /**
     * Static fallback for the "load_news" preference when it has never been written; shared by
     * every instance and false unless assigned elsewhere.
     */
    public static boolean defaultLoadNews;

    private View rootView;

    public RecyclerView recyclerView;

    SidebarAdapter mainAdapter;
    ToolsAdapter toolAdapter;
    NewsAdapter newsAdapter;
    /**
     * Replaced, not just refilled, each time news is parsed, so the new list is handed to
     * mainAdapter through setNewsItems.
     */
    private List<SidebarNewsInfo> newsList = new ArrayList<>();
    /**
     * The same list instance is shared with toolAdapter and every SidebarAdapter built here; the
     * receiver clears and refills it in place.
     */
    private List<BubbleTextView> toolViews = new ArrayList<>();
    private boolean newsEnabled = true;

    private BroadcastReceiver receiver;
    private View navBarView;
    private int backgroundStyle;
    /**
     * Created in initView after the receiver is registered; holds the lowercased locale country
     * under "country", used both to build the news URL and to filter parsed news.
     */
    private Bundle countryBundle;
    private View headerView;


    /**
     * Private "LoadNews" preferences file; its "load_news" flag decides whether news is fetched
     * and shown.
     */
    private SharedPreferences newsPrefs;

    /**
     * Runs from both constructors after the field initializers, so dayIcons, nightIcons and
     * labelResIds are already filled. The order matters: currentIcons must be chosen before any
     * tool bubble is built, and countryBundle and mainAdapter must exist before loadNews runs.
     */
    private void initView(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.sidebar_panel_view, null);
        this.recyclerView = this.rootView.findViewById(R.id.containerViewr);

        this.backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);

        // Styles other than 1, 3 and 4 show the header and paint the root opaque white (-1 is
        // 0xFFFFFFFF); for example style 2 gets the header, while style 4 keeps the layout
        // background.
        if (this.backgroundStyle != 1 && this.backgroundStyle != 3 && this.backgroundStyle != 4) {
            this.headerView = this.rootView.findViewById(R.id.header_layout);
            this.headerView.setVisibility(View.VISIBLE);
            this.rootView.setBackgroundColor(-1);
        }
        this.navBarView = this.rootView.findViewById(R.id.top_nav_bar);

        // When the device has a navigation bar, the placeholder view takes the system's own
        // navigation_bar_height dimension.
        if (BitmapUtils.hasNavigationBar(this.rootView.getContext())) {
            ViewGroup.LayoutParams layoutParams = this.navBarView.getLayoutParams();
            Resources resources = this.rootView.getContext().getResources();
            layoutParams.height = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height","dimen", "android"));
            this.navBarView.setLayoutParams(layoutParams);
        }
        // The same three styles that skip the header also hide the navigation bar placeholder
        // entirely.
        if (this.backgroundStyle == 1 || this.backgroundStyle == 3 || this.backgroundStyle == 4)
            this.navBarView.setVisibility(View.GONE);


        this.newsPrefs = context.getSharedPreferences("LoadNews", 0);
        // Missing preference falls back to defaultLoadNews.
        newsEnabled = this.newsPrefs.getBoolean("load_news", defaultLoadNews);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_tools_view");
        intentFilter.addAction("action_update_tools_view_eye_protection");
        intentFilter.addAction("action_update_loading_news");
        intentFilter.addAction(getContext().getPackageName() + "_action_wallpaper_change");
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");

        // Style 4 is the only one that uses the night icon set; every other style uses the day
        // set.
        if (this.backgroundStyle == 4) {
            this.currentIcons = nightIcons;

        } else {
            this.currentIcons = dayIcons;

        }

        // Each action takes a separate branch. The tools action rebuilds the whole adapter. The
        // news action and a home-key close re-read the news flag and redraw. The eye-protection
        // action only refreshes the tool items, and a wallpaper change returns without redrawing.
        BroadcastReceiver broadcastReceiver = this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Acts only once toolAdapter exists, which initView sets after registration.
                if (toolAdapter != null && TextUtils.equals(intent.getAction(), "action_update_tools_view")) {

                    toolViews.clear();
                    // Flashlight state lives in its own "torch_config" file and picks the "on" or
                    // plain flashlight icon.
                    boolean torchOn = context.getSharedPreferences("torch_config", 0).getBoolean("is_flashlight_on", false);

                    int bgStyle = SiderBarConfigActivity.getBackgroundStyle(context);

                    // Rebuilds from scratch in the same order as initView: the built-in tools
                    // first, then the saved apps.
                    for (int i = 0; i < labelResIds.length; i++) {
                        BubbleTextView textView = new BubbleTextView(context);
                        textView.setText(labelResIds[i]);

                        // Index 0 is the flashlight, the only tool whose icon depends on runtime
                        // state; the others reuse currentIcons.
                        if (i == 0) {

                            Drawable icon = null;
                            if (bgStyle == 4) {

                                icon = ContextCompat.getDrawable(context, (torchOn) ? R.drawable.tools_flashlight_night_on : R.drawable.tools_flashlight_night);

                            } else {

                                icon = ContextCompat.getDrawable(context, (torchOn) ? R.drawable.tools_flashlight_on : R.drawable.tools_flashlight);
                            }
                            textView.setCompoundDrawables(null, icon, null, null);
                        } else {

                            textView.setCompoundDrawables(null, currentIcons[i], null, null);
                        }
                        toolViews.add(textView);
                    }

                    // Saved apps that no longer resolve to a launcher activity are dropped from
                    // preferences as they are met, so they are not retried next time.
                    ArrayList<String> saveTools = loadSavedTools(context);

                    if (saveTools.size() > 0) {

                        for (String toolName : saveTools) {
                            BubbleTextView bubbleTextView = createAppBubble(context, toolName);

                            if (bubbleTextView != null)
                                toolViews.add(bubbleTextView);
                            else
                                removeSavedTool(context, toolName);
                        }
                    }


                    // An empty country is passed when the bundle is missing.
                    if (countryBundle != null) {

                        mainAdapter = new SidebarAdapter(context, toolAdapter, newsAdapter, newsList, toolViews,
                                countryBundle.getString("country"), newsEnabled);
                    } else {

                        mainAdapter = new SidebarAdapter(context, toolAdapter, newsAdapter, newsList, toolViews,
                                "", newsEnabled);
                    }

                    // Swapping in a new adapter makes the RecyclerView rebind every row.
                    recyclerView.setAdapter(mainAdapter);

                } else {

                    // Turning news on triggers a load; turning it off falls through to
                    // setShowNews(false) below.
                    if (TextUtils.equals(intent.getAction(), "action_update_loading_news")) {

                        newsEnabled = newsPrefs.getBoolean("load_news", defaultLoadNews);

                        if (newsEnabled) {
                            loadNews(context);
                        }

                    } else {

                        if (TextUtils.equals(intent.getAction(), "android.intent.action.CLOSE_SYSTEM_DIALOGS")) {

                            // Only a home-key press re-reads the news flag; any other reason for
                            // closing system dialogs is ignored.
                            if (!"homekey".equals(intent.getStringExtra("reason")))
                                return;

                            newsEnabled = newsPrefs.getBoolean("load_news", defaultLoadNews);

                        } else if (!TextUtils.equals(intent.getAction(), getContext().getPackageName() + "_action_wallpaper_change")) {

                            // Eye-protection changes need only the tool icons redrawn, so
                            // mainAdapter is left as it is.
                            if (toolAdapter != null && TextUtils.equals(intent.getAction(), "action_update_tools_view_eye_protection")) {

                                toolAdapter.refreshItems();
                            }
                            return;
                        } else {

                            SiderBarConfigActivity.getBackgroundStyle(context);
                            return;
                        }
                    }

                    // Reached only by the news-toggle and home-key branches.
                    mainAdapter.setShowNews(newsEnabled);
                    mainAdapter.notifyDataSetChanged();
                    return;
                }
            }
        };


        // Registered on the passed context, so unregisterToolsReceiver must be given that same
        // context.
        context.registerReceiver(broadcastReceiver, intentFilter);
        for (int i = 0; i < this.labelResIds.length; i++) {
            BubbleTextView textView = new BubbleTextView(context);
            textView.setText(this.labelResIds[i]);
            textView.setCompoundDrawables(null, this.currentIcons[i], null, null);
            textView.context = context;
            this.toolViews.add(textView);
        }
        ArrayList<String> savedTools = loadSavedTools(context);
        if (savedTools.size() > 0) {
            for (String toolName : savedTools) {
                BubbleTextView bubbleTextView = createAppBubble(context, toolName);
                if (bubbleTextView != null) {
                    this.toolViews.add(bubbleTextView);
                } else {
                    removeSavedTool(context, toolName);
                }
            }
        }
        // Country comes from the current locale and is lowercased, e.g. "US" becomes "us".
        this.countryBundle = new Bundle();
        String country = getResources().getConfiguration().locale.getCountry();
        this.countryBundle.putString("country", country.toLowerCase());
        // Both child adapters and mainAdapter share newsList and toolViews.
        this.toolAdapter = new ToolsAdapter(context, this.toolViews);
        this.newsAdapter = new NewsAdapter(context, this.newsList, this.countryBundle.getString("country"));
        ToolsAdapter toolsAdapter = this.toolAdapter;
        NewsAdapter newsAdapter = this.newsAdapter;
        List<SidebarNewsInfo> list = this.newsList;
        List<BubbleTextView> toolViews = this.toolViews;
        SidebarAdapter sidebarAdapter = new SidebarAdapter(context, toolsAdapter, newsAdapter, list, toolViews, countryBundle.getString("country"), this.newsEnabled);
        this.mainAdapter = sidebarAdapter;
        // The loading flag is cleared only by loadNews' cache path or by
        // NewsFetchTask.onPostExecute.
        sidebarAdapter.setLoading(true);
        this.recyclerView.setAdapter(this.mainAdapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        sidebarAdapter = this.mainAdapter;
        View view = this.rootView;
        sidebarAdapter.getClass();
        ViewGroup group = (ViewGroup) view;

        if (this.newsEnabled) {
            loadNews(context);
        }
    }

    /**
     * Scans every launcher activity and takes the first whose label exactly matches the saved
     * name; returns null when none matches, and callers treat that as an app that is gone.
     */
    private BubbleTextView createAppBubble(Context context, String label) {
        PackageManager pm = context.getPackageManager();
        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");

        List<ResolveInfo> activities = pm.queryIntentActivities(launcherIntent, 1);

        Iterator<ResolveInfo> iterator = activities.iterator();
        ResolveInfo resolveInfo;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            resolveInfo = iterator.next();

        } while (!TextUtils.equals(label, (String) resolveInfo.loadLabel(pm)));

        // The bubble carries the package and activity class names of the matched entry.
        BubbleTextView appBubble = new BubbleTextView(context, resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        ((TextView) appBubble).setText(resolveInfo.loadLabel(pm));
        Bitmap bitmap;
        Drawable icon = resolveInfo.loadIcon(pm);
        // App icons are sized to the built-in flashlight icon so they line up with the tool icons.
        int iconWidth = this.dayIcons[0].getIntrinsicWidth();
        int iconHeight = this.dayIcons[0].getIntrinsicHeight();
        icon.getIntrinsicWidth();
        icon.getIntrinsicHeight();
        if (icon instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) icon).getBitmap();
        } else {
            // Drawables that are not bitmaps are rendered at their intrinsic size into a new
            // bitmap; -1 is PixelFormat.OPAQUE, so opaque icons use RGB_565 and all others use
            // ARGB_8888.
            Bitmap localBitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), icon.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(localBitmap);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            icon.draw(canvas);
            bitmap = localBitmap;
        }
        icon = new BitmapDrawable(bitmap);
        // setCompoundDrawables draws using the drawable's bounds, so they must be set before the
        // drawable is attached.
        icon.setBounds(0, 0, iconWidth, iconHeight);
        appBubble.setCompoundDrawables(null, icon, null, null);
        return appBubble;
    }

    /**
     * Skips loading when the bundle holds an empty country. Otherwise it uses the cached News.txt
     * unless that is empty or LayoutUtils.needsRefresh says it is stale, in which case a
     * background download starts. Any exception is only logged.
     */
    private final void loadNews(Context c) {

        Bundle bundle = this.countryBundle;
        String str = null;
        if (bundle == null || !TextUtils.isEmpty(bundle.getString("country"))) {

            try {

                str = LayoutUtils.readFile(c, "News.txt");

                if (TextUtils.isEmpty(str) || LayoutUtils.needsRefresh(c)) {

                    // The URL comes from LayoutUtils.serverUrl with a built-in default; the result
                    // is parsed later in onPostExecute.
                    new NewsFetchTask().execute(new String[]{LayoutUtils.serverUrl(c, "http://203.0.113.10:8002/news/news.php")});

                } else {

                    this.newsList.clear();
                    // Parsing is filtered by country, and the new list replaces the field.
                    this.newsList = Utils.PrefsUtils.parseSidebarNews(str, this.countryBundle.getString("country"));
                    this.mainAdapter.setLoading(false);
                    this.mainAdapter.setNewsItems(this.newsList);
                    this.mainAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Positions 2, 3 and 4 hold the cleanup, battery and storage cards.
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, and the
     * instanceof checks skip those as well as any other holder type.
     */
    public void resumeHolders() {
        SidebarAdapter sidebarAdapter = this.mainAdapter;
        if (sidebarAdapter != null) {
            RecyclerView recyclerView = this.recyclerView;
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(2);
            if (holder instanceof CleanupToolViewHolder) {
                ((CleanupToolViewHolder) holder).getCleanupView().resume();
            }

            recyclerView = this.recyclerView;
            holder = recyclerView.findViewHolderForAdapterPosition(3);
            if (holder instanceof BatteryHolder) {
                ((BatteryHolder) holder).getBatteryView().resume();
            }

            recyclerView = this.recyclerView;
            holder = recyclerView.findViewHolderForAdapterPosition(4);
            if (holder instanceof StorageHolder) {
                ((StorageHolder) holder).getStorageView().resume();
            }
        }
    }

    /**
     * Mirrors resumeHolders for the same three positions, so the two calls should come in pairs.
     */
    public void pauseHolders() {
        SidebarAdapter sidebarAdapter = this.mainAdapter;
        if (sidebarAdapter != null) {
            RecyclerView recyclerView = this.recyclerView;
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(2);
            if ((holder != null) && ((holder instanceof CleanupToolViewHolder))) {
                ((CleanupToolViewHolder) holder).getCleanupView().pause();
            }

            recyclerView = this.recyclerView;
            holder = recyclerView.findViewHolderForAdapterPosition(3);

            if ((holder != null) && ((holder instanceof BatteryHolder))) {
                ((BatteryHolder) holder).getBatteryView().pause();
            }

            recyclerView = this.recyclerView;
            holder = recyclerView.findViewHolderForAdapterPosition(4);
            if ((holder != null) && ((holder instanceof StorageHolder))) {
                ((StorageHolder) holder).getStorageView().pause();
            }
        }
    }

    /**
     * The constructor taking a night-mode flag does not add this view as a child, so callers of
     * that constructor place it themselves.
     */
    public View getPanelView() {
        return rootView;
    }

    /**
     * Uses the receiver registered in initView; the context must be the one used to register it.
     */
    public void unregisterToolsReceiver(Context context) {
        BroadcastReceiver currentReceiver = this.receiver;
        if (currentReceiver != null) {
            context.unregisterReceiver(currentReceiver);
        }
    }

    /**
     * Field initializers run after super() and before the constructor body, so getResources is
     * usable here and the arrays are ready when initView runs.
     */
    Drawable[] dayIcons = new Drawable[]{getResources().getDrawable(R.drawable.tools_flashlight), getResources().getDrawable(R.drawable.tools_camera), getResources().getDrawable(R.drawable.tools_calculator), getResources().getDrawable(R.drawable.tools_ring), getResources().getDrawable(R.drawable.tools_eye_protection)};

    Drawable[] nightIcons = new Drawable[]{getResources().getDrawable(R.drawable.tools_flashlight_night), getResources().getDrawable(R.drawable.tools_camera_night), getResources().getDrawable(R.drawable.tools_calculator_night), getResources().getDrawable(R.drawable.tools_ring_night), getResources().getDrawable(R.drawable.tools_eye_protection_night)};

    /**
     * Placeholder only; initView replaces it with dayIcons or nightIcons.
     */
    Drawable[] currentIcons = new Drawable[5];

    /**
     * Order must match the icon arrays index for index; index 0, the flashlight, is handled
     * specially by the receiver.
     */
    int[] labelResIds = new int[]{R.string.tools_flashlight, R.string.tools_camera, R.string.tools_calculator, R.string.tools_ring, R.string.tools_eye_protection};

    /**
     * Downloads news on a worker thread into News.txt; onPostExecute then reads the file back on
     * the main thread, so a failed download still falls back to any earlier cache.
     */
    class NewsFetchTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... urls) {
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            BufferedReader reader = null;
            URL url = null;
            try {
                // When a country is known, BitmapUtils.buildUrl adds the bundle's values to the
                // base URL.
                if (SidebarContainerView.this.countryBundle != null) {
                    url = BitmapUtils.buildUrl(urls[0], SidebarContainerView.this.countryBundle);
                } else {
                    url = new URL(urls[0]);
                }
            } catch (Exception exception) {
            }
            // If building the URL failed, url is null and the resulting exception is caught below,
            // so nothing is written.
            try {
                HttpURLConnection openedConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection = openedConnection;
                // Connect timeout is 12 s and read timeout is 10 s.
                openedConnection.setConnectTimeout(12000);
                httpURLConnection.setReadTimeout(10000);
                // No-cache headers ask any intermediate cache for a fresh response.
                httpURLConnection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
                httpURLConnection.addRequestProperty("Pragma", "no-cache");
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.connect();
                InputStream responseStream = httpURLConnection.getInputStream();
                inputStream = responseStream;
                StringBuffer stringBuffer = new StringBuffer();
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // Lines are joined with no separator, so the stored text has its line breaks
                // removed.
                while (true) {
                    String str = reader.readLine();
                    if (str != null) {
                        stringBuffer.append(str);
                        continue;
                    }
                    str = new String(stringBuffer);

                    // Written only after the whole body is read; any exception skips the write and
                    // leaves News.txt as it was.
                    LayoutUtils.writeFile(SidebarContainerView.this.getContext(), str, "News.txt");
                    break;
                }
            } catch (Exception exception) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void origin) {
            super.onPostExecute(origin);
            String str = LayoutUtils.readFile(SidebarContainerView.this.getContext(), "News.txt");
            if (!TextUtils.isEmpty(str)) {
                SidebarContainerView.this.newsList.clear();
                SidebarContainerView.this.newsList = Utils.PrefsUtils.parseSidebarNews(str, SidebarContainerView.this.countryBundle.getString("country"));
                SidebarContainerView.this.mainAdapter.setLoading(false);
                SidebarContainerView.this.mainAdapter.setNewsItems(SidebarContainerView.this.newsList);
                SidebarContainerView.this.mainAdapter.notifyDataSetChanged();
            } else {
                SidebarContainerView.this.mainAdapter.setLoading(false);
                SidebarContainerView.this.mainAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes the night-mode flag with a blocking commit, which SiderBarConfigActivity reads as its
     * theme flag.
     */
    public SidebarContainerView(Context context, boolean nightMode) {
        super(context);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("sidebar_night_key", nightMode);
        editor.commit();
        initView(context);
    }


    /**
     * The XML constructor adds the inflated panel as its own child, filling this layout.
     */
    public SidebarContainerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }



    /**
     * Reads slots 0 to 4 of "SharedPreTools", each keyed by the "saved_tool_" prefix followed by
     * its index, e.g. "saved_tool_2". Empty or missing slots are skipped, so the result has at
     * most five names in slot order.
     */
    public static ArrayList<String> loadSavedTools(Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPreTools", 0);
        int i = 0;
        while (true) {
            if (i >= 5)
                return arrayList;
            String str = sharedPreferences.getString(CalendarTextUtil.newBuilder("saved_tool_").append(String.valueOf(i)).toString(), null);
            if (!TextUtils.isEmpty(str))
                arrayList.add(str);
            i++;
        }
    }

    /**
     * Clears every slot whose value equals the name, so duplicates are all removed; each removal
     * is committed on its own.
     */
    public void removeSavedTool(Context context, String name) {
        int i = 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPreTools", 0);
        while (true) {
            if (i >= 5)
                return;

            String savedName = sharedPreferences.getString(CalendarTextUtil.newBuilder("saved_tool_").append(String.valueOf(i)).toString(), null);
            boolean isEquals = TextUtils.equals(savedName, name);

            if (isEquals)
                sharedPreferences.edit().remove(CalendarTextUtil.newBuilder("saved_tool_").append(String.valueOf(i)).toString()).commit();
            i++;
        }
    }


}
