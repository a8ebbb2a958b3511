/*
 * Drives a search home screen with three parts: a text box that ranks installed apps as the user
 * types, a column of content cards (recent apps, hot words, top sites, news, a picture card, card
 * management), and a panel for picking the web search engine. onCreate wires the views, reads the
 * card order and engine choice from preferences, and, once storage permission is granted or not
 * needed, calls loadAllData. loadAllData runs the sentence, hot-word, top-site and news loaders;
 * each first tries a local cache file and otherwise sends an HTTP request whose callback fills the
 * shared lists. The page is always in one of three states held in pageState, and updatePageState
 * must run after each change to apply it. A connectivity receiver reloads the data when a network
 * comes back, and a server-time task fills currentDate for the news list.
 */
package com.example.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.adapter.AppAdapter;
import com.example.search.adapter.AppListAdapter;
import com.example.search.adapter.CategoryAdapter;
import com.example.search.adapter.HotWordAdapter;
import com.example.search.adapter.NewsAdapter;
import com.example.search.model.AppInfo2;
import com.example.search.model.Category;
import com.example.search.model.HotWordInfo;
import com.example.search.model.NewsInfo;
import com.example.search.model.OneWordInfo;
import com.example.search.utils.CubicBezierInterpolator;
import com.example.search.utils.FileUtils;
import com.example.search.utils.FullyGridLayoutManager;
import com.example.search.utils.HttpUtils;
import com.liblauncher.util.AsyncRunner;
import com.example.search.view.ObservableNestedScrollView;
import com.example.search.view.OverScrollRecyclerView;
import com.example.search.view.RippleView;
import com.welrovan.sidebar.utils.BitmapUtils;
import com.liblauncher.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import text.pinyin.PinyinConverter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener,
        TextWatcher, ActivityCompat.OnRequestPermissionsResultCallback, RippleView.OnRippleCompleteListener {
    private static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * Splits the query into tokens on runs of whitespace, including Unicode space characters;
     * inside the character class the | is literal, so a pipe also separates tokens.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");
    /**
     * Server time text set by DateHandler once ServerTimeTask reports; it is null until then, so
     * the news adapter is first built with a null reference time and gets the real value later.
     */
    public String currentDate;
    Context context = this;
    /**
     * The list handed to the hot-word adapter in onCreate; refreshHotWords clears and refills this
     * same instance from hotWordsPool and then notifies the adapter.
     */
    List<HotWordInfo> shownHotWords = new ArrayList<HotWordInfo>();
    /**
     * Every hot word loaded from cache or network; refreshHotWords shuffles it in place when a
     * batch wraps past its end.
     */
    List<HotWordInfo> hotWordsPool = new ArrayList<HotWordInfo>();
    List<Category> topSites = new ArrayList<Category>();
    List<NewsInfo> news = new ArrayList<NewsInfo>();
    /**
     * Request parameters for the hot-word and news calls; onCreate puts the lowercase device
     * country under country, and both loaders return early when that value is empty.
     */
    Bundle intentExtras;
    /**
     * Starts as the card preferences file, but checkEngineRadio and performSearch reassign it to
     * the engine_style file, so later reads through this field, such as downTime in loadSentence,
     * go to that file.
     */
    SharedPreferences prefs;
    /**
     * Set only when the Application implements AppProvider; it supplies the app lists for typed
     * search and the recent-apps card.
     */
    AppProvider searchApp;
    private boolean debugLog = false;
    private boolean nightMode = false;
    /**
     * True for two launcher package names; it hides four cards by default, changes the window
     * styling and is passed to the app adapters.
     */
    private boolean isLauncherApp = false;
    /**
     * Five entries read from v1 to v5, each an index into cardViews, optionally followed by |GONE
     * to hide that card.
     */
    private ArrayList<String> cardOrder = new ArrayList<>();
    private RippleView rippleView;
    private FrameLayout statusBarSpacer;
    private LinearLayout contentLayout;
    private View searchBar;
    private ObservableNestedScrollView scrollView;
    EditText searchInput;
    ImageView pictureButton;
    ImageView seButton;
    private TextView homeSearchLabel;
    private ImageView searchGoButton;
    private View engineGroupContainer;
    private RadioGroup engineGroup;
    private CheckBox notificationCheck;
    ImageButton refreshButton;
    private ObjectAnimator refreshAnimator;
    ImageView refreshIcon;
    ObjectAnimator spinnerAnimator;
    ObjectAnimator refreshIconAnimator;
    /**
     * 1 shows the home cards, 2 the engine picker, 3 the typing state; updatePageState applies the
     * value.
     */
    private int pageState = 1;
    private LinearLayout cardContainer;
    private LinearLayout searchResultsLayout;
    private OverScrollRecyclerView overScrollRecycler;
    LinearLayout hotwordsLayout;
    /**
     * Cards in the index order used by cardOrder: 0 recent apps, 1 hot words, 2 top sites, 3 news,
     * 4 picture; the last entry, the card-management view, is re-added at the bottom by every
     * updateCards call.
     */
    private ArrayList<View> cardViews = new ArrayList<View>();
    /**
     * Set true in onCreate so that the first connectivity broadcast after registration does not
     * start a second load; NetworkReceiver clears it after each broadcast.
     */
    private boolean networkReady = false;
    private NetworkReceiver networkReceiver = null;

    TextView hotwordTitle;
    private RecyclerView hotwordsRecycler;
    private RecyclerView newsRecycler;
    LinearLayout topSitesLayout;
    private RecyclerView topSitesRecycler;
    LinearLayout newsLayout;
    ImageView newsRefreshIcon;
    /**
     * Index in hotWordsPool where the next batch of six starts; restored from count_hotwords in
     * onCreate and saved again in onStop.
     */
    private int hotwordCount;
    private ServerTimeTask dateTask;
    CategoryAdapter topSitesAdapter;
    private HotWordAdapter hotwordAdapter;
    NewsAdapter newsAdapter;
    /**
     * Comes from extra_with_news; when false the news card defaults to hidden.
     */
    private boolean withNews = true;
    private ArrayList<AppInfo2> allApps = new ArrayList<AppInfo2>();
    private RecyclerView recentAppsRecycler;
    private View expandButton;
    private RecyclerView moreAppsRecycler;
    /**
     * Whether the overflow list past the first eight recent apps is open; persisted under
     * recent_app_expand_enable.
     */
    private boolean recentAppsExpanded;
    private AppListAdapter recentAppsAdapter;
    private AppListAdapter moreAppsAdapter;

    /**
     * Posts NewsErrorRunnable to the UI thread, so callers on any thread can use it.
     */
    static void postUiUpdate(final SearchActivity activity) {
        activity.runOnUiThread(new NewsErrorRunnable(activity));
    }

    /**
     * Focuses the search box and asks the input method to show the keyboard for it.
     */
    static void focusSearchInput(final SearchActivity activity) {
        activity.searchInput.requestFocus();
        ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(activity.searchInput, 2);
    }

    /**
     * Uses the cached sentence only when downTime equals today's date in yyyy-MM-dd form and
     * OneWord.txt is not empty; otherwise it requests a new one and passes the old cached text to
     * the callback. The default downTime is a fixed past day, so without a stored value this
     * always goes to the network. An IOException from the request is only printed.
     */
    static void loadSentence(final SearchActivity activity) {
        final String string = activity.prefs.getString("downTime", "2017-01-01");
        final String cached = FileUtils.readFile(activity, "OneWord.txt");
        if (new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())).equals(string) && !TextUtils.isEmpty(cached)) {
            final OneWordInfo sentence = Utils.PrefsUtils.parseOneWord(cached);
            // Parsed on the calling thread, then shown on the UI thread.
            activity.runOnUiThread(new OneWordUpdater(activity, sentence));
        }
        else {
            try {
                HttpUtils.request(activity, new OneWordCallback(activity, activity, cached), "http://203.0.113.10:8002/sentence/sentence.txt", new Bundle(), true, false);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * intentExtras is filled in onCreate, so this return happens when the locale has no country
     * code.
     */
    static void loadHotWords(final SearchActivity activity) {
        if (activity.intentExtras != null && TextUtils.isEmpty(activity.intentExtras.getString("country"))) {
            return;
        }
        // The cached hot words are reused only when hotwords_time counts as fresh; b stays true,
        // forcing a network fetch, when the date parts differ.
        final String cached = FileUtils.readFile(activity, "HotWord.txt");
        if (!TextUtils.isEmpty(cached)) {
            final String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            final String string = PreferenceManager.getDefaultSharedPreferences(activity).getString("hotwords_time", "2017-01-01 00:00:00");
            boolean b = true;
            // Compares year, month and day field by field and leaves the block at the first
            // difference with b still true. On the same day, the cache counts as fresh when the
            // hour difference and the minute difference are each at most 2, computed separately:
            // saved 09:29 and now 10:30 gives 1 and 1, so the cache is used; saved 08:10 and now
            // 10:30 gives 2 and 20, so it is fetched again.
            compareTimes: {
                try {
                    final String[] split = format.split(" ");
                    final String[] split2 = string.split(" ");
                    final String[] split3 = split[0].split("-");
                    final String[] split4 = split2[0].split("-");
                    for (int i = 0; i < split3.length; ++i) {
                        if (Integer.parseInt(split3[i]) != Integer.parseInt(split4[i])) {
                            break compareTimes;
                        }
                    }
                    final String[] split5 = split[1].split(":");
                    final String[] split6 = split2[1].split(":");
                    if (Integer.parseInt(split5[0]) - Integer.parseInt(split6[0]) <= 2 && Integer.parseInt(split5[1]) - Integer.parseInt(split6[1]) <= 2) {
                        b = false;
                    }
                }
                catch (Exception ex) {
                    // A malformed stored time also counts as fresh, so the cache is used.
                    b = false;
                }
            }
            if (!b) {
                // Replaces the pool with the parsed cache and shows it on the UI thread; the
                // network request below is skipped.
                activity.hotWordsPool = Utils.PrefsUtils.parseHotWords(cached);
                activity.runOnUiThread(new ShowHotWordsRunnable(activity));
                return;
            }
        }
        try {
            // The loading state is posted before the request so it is visible while
            // HotWordCallback waits for the reply.
            activity.runOnUiThread(new HotWordsLoadingRunnable(activity));
            HttpUtils.request(activity, new HotWordCallback(activity, activity), "http://203.0.113.10:8002/hotword/hotword.php", activity.intentExtras, true, false);
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Top sites use the cache whenever TopSites.txt reads as non-empty, with no age check, and are
     * fetched only otherwise.
     */
    static void loadTopSites(final SearchActivity activity) {
        try {
            final String cached = FileUtils.readFile(activity, "TopSites.txt");
            if (!TextUtils.isEmpty(cached)) {
                activity.topSites = Utils.PrefsUtils.parseSiteIcons(cached);
                activity.runOnUiThread(new ShowTopSitesRunnable(activity));
            }
            else {
                HttpUtils.request(activity, new TopSitesCallback(activity), "http://203.0.113.10:8002/hotsites/get_hotsites.php", new Bundle(), true, false);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shares the country check with loadHotWords. The cache is used when News.txt is non-empty and
     * FileUtils.isCacheExpired reports false; the parsed list replaces news and is handed to the
     * adapter directly on the calling thread.
     */
    static void loadNews(final SearchActivity activity) {
        if (activity.intentExtras != null && TextUtils.isEmpty(activity.intentExtras.getString("country"))) {
            return;
        }
        try {
            final String cached = FileUtils.readFile(activity, "News.txt");
            if (!TextUtils.isEmpty(cached) && !FileUtils.isCacheExpired(activity)) {
                activity.news.clear();
                final List<NewsInfo> parsed = Utils.PrefsUtils.parseNews(cached, activity.intentExtras.getString("country"));
                activity.newsAdapter.replaceItems(activity.news = parsed);
                activity.newsAdapter.notifyDataSetChanged();
            }
            else {
                try {
                    activity.runOnUiThread(new ShowLoadingRunnable(activity));
                    HttpUtils.request(activity, new NewsCallback(activity), "http://203.0.113.10:8002/news/news.php", activity.intentExtras, true, false);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex2) {
            activity.runOnUiThread(new NewsErrorRunnable(activity));
            ex2.printStackTrace();
        }
    }

    /**
     * Hides the keyboard only when some view has focus, because the window token is taken from
     * that view.
     */
    static void hideKeyboard(final SearchActivity activity) {
        final View currentFocus = activity.getCurrentFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Ranks every app in allApps against the lowercase query and shows the matches in a
     * four-column grid, best rank first; within one rank apps keep their allApps order. Tokens are
     * tried in order, and the first one that yields a nonzero rank decides the app's rank. An
     * empty query does nothing here, because onTextChanged already restores the cards.
     */
    @Override
    public void afterTextChanged(final Editable editable) {
        final String string = editable.toString();
        if (!TextUtils.isEmpty(string)) {
            final String[] split = SearchActivity.WHITESPACE_PATTERN.split(string.toLowerCase());
            final ArrayList<AppInfo2> matches = new ArrayList<AppInfo2>();
            final ArrayList<AppInfo2> rank1 = new ArrayList<AppInfo2>();
            final ArrayList<AppInfo2> rank2 = new ArrayList<AppInfo2>();
            final ArrayList<AppInfo2> rank3 = new ArrayList<AppInfo2>();
            final ArrayList<AppInfo2> rank4 = new ArrayList<AppInfo2>();
            final ArrayList<AppInfo2> rank5 = new ArrayList<AppInfo2>();
            final ArrayList<AppInfo2> rank6 = new ArrayList<AppInfo2>();
            final ArrayList<AppInfo2> rank7 = new ArrayList<AppInfo2>();
            final ArrayList<AppInfo2> rank8 = new ArrayList<AppInfo2>();
            final ArrayList<AppInfo2> rank9 = new ArrayList<AppInfo2>();
            final ArrayList<AppInfo2> rank10 = new ArrayList<AppInfo2>();
            final ArrayList<AppInfo2> rank11 = new ArrayList<AppInfo2>();
            for (final AppInfo2 app : allApps) {
                // a lower rank is a better match, 0 means no match
                int rank = 0;
                if (!TextUtils.isEmpty(app.label)) {
                    try {
                        final String lowerCase = app.label.toString().toLowerCase();
                        // Pinyin of the lowercased label; its space-separated words are treated as
                        // syllables in the checks below.
                        final String pinyin = PinyinConverter.getInstance().toPinyin(lowerCase).toLowerCase();
                        lowerCase.trim().replaceAll(" ", "");
                        // The pinyin with spaces removed, so a query typed without spaces can
                        // still match from the start.
                        final String pinyinJoined = pinyin.trim().replaceAll(" ", "");
                        // Empty tokens appear when the query begins with whitespace and are
                        // skipped.
                        for (final String token : split) {
                            if (token.isEmpty()) {
                                continue;
                            }
                            // A prefix of the whole label, of the spaced pinyin or of the joined
                            // pinyin gives the best rank, 1.
                            if (lowerCase.startsWith(token) || pinyin.startsWith(token) || pinyinJoined.startsWith(token)) {
                                rank = 1;
                            }
                            else {
                                final String[] words = lowerCase.split(" ");
                                final String[] pinyinWords = pinyin.split(" ");
                                boolean matched = false;
                                rank = 0;
                                // Walks the label words first and then the pinyin words as one
                                // index range. A label word at index i below 4 gives rank i+1, so
                                // for the label google maps and token ma the second word gives
                                // rank 2, assuming no prefix match above. A pinyin word at index j
                                // gives rank j+5, capped at 9 from the fifth pinyin word on.
                                for (int i = 0; i < words.length + pinyinWords.length; ++i) {
                                    if (i < words.length) {
                                        if (words[i].startsWith(token)) {
                                            // a word after the fourth keeps rank 5 but still tries the weaker matches below
                                            rank = 5;
                                            if (i < 4) {
                                                rank = i + 1;
                                                matched = true;
                                            }
                                            break;
                                        }
                                    }
                                    else if (pinyinWords[i - words.length].startsWith(token)) {
                                        rank = (i - words.length >= 4) ? 9 : i - words.length + 5;
                                        matched = true;
                                        break;
                                    }
                                }
                                if (!matched) {
                                    // match against the initials of the pinyin syllables
                                    String initials = "";
                                    // One letter per pinyin word: pinyin zhi fu bao gives zfb, so
                                    // a token zfb or fb gets rank 10. An empty pinyin word makes
                                    // substring throw, and the catch below turns that into rank 0
                                    // for this app.
                                    for (final String word : pinyinWords) {
                                        initials = initials + word.substring(0, 1);
                                    }
                                    if (initials.contains(token)) {
                                        rank = 10;
                                        matched = true;
                                    }
                                }
                                if (!matched) {
                                    // match against the pinyin starting at a later syllable
                                    String substring = pinyinJoined;
                                    // Drops one leading syllable at a time and tests the
                                    // remainder, which catches tokens that cross a syllable
                                    // boundary. For zhi fu bao and token fub, no word starts with
                                    // fub and zfb does not contain it, but after dropping zhi the
                                    // remainder fubao starts with fub, so the rank is 11. The last
                                    // syllable alone is not tried here because the word loop
                                    // already covers it.
                                    for (int k = 0; k < pinyinWords.length - 1; ++k) {
                                        final int length = pinyinWords[k].length();
                                        if (length > 0) {
                                            substring = substring.substring(length, substring.length());
                                            if (substring.startsWith(token)) {
                                                rank = 11;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // A nonzero rank from this token is final; otherwise the next token is
                            // tried.
                            if (rank != 0) {
                                break;
                            }
                        }
                    }
                    catch (Exception ex) {
                        rank = 0;
                    }
                }
                // Buckets the app by rank; rank 0 leaves it out.
                switch (rank) {
                    case 1: {
                        rank1.add(app);
                        break;
                    }
                    case 2: {
                        rank2.add(app);
                        break;
                    }
                    case 3: {
                        rank3.add(app);
                        break;
                    }
                    case 4: {
                        rank4.add(app);
                        break;
                    }
                    case 5: {
                        rank5.add(app);
                        break;
                    }
                    case 6: {
                        rank6.add(app);
                        break;
                    }
                    case 7: {
                        rank7.add(app);
                        break;
                    }
                    case 8: {
                        rank8.add(app);
                        break;
                    }
                    case 9: {
                        rank9.add(app);
                        break;
                    }
                    case 10: {
                        rank10.add(app);
                        break;
                    }
                    case 11: {
                        rank11.add(app);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            // Appending the buckets in rank order produces the displayed order.
            matches.addAll(rank1);
            matches.addAll(rank2);
            matches.addAll(rank3);
            matches.addAll(rank4);
            matches.addAll(rank5);
            matches.addAll(rank6);
            matches.addAll(rank7);
            matches.addAll(rank8);
            matches.addAll(rank9);
            matches.addAll(rank10);
            matches.addAll(rank11);
            if (matches.size() > 0) {
                // A new layout manager and adapter are built on every text change that has
                // matches.
                this.overScrollRecycler.setLayoutManager(new FullyGridLayoutManager(this.context, 4));
                this.overScrollRecycler.setAdapter(new AppAdapter(matches, this.context, this.isLauncherApp));
                this.searchResultsLayout.setVisibility(View.VISIBLE);
            }
            else {
                this.searchResultsLayout.setVisibility(View.GONE);
            }
            // Typing moves to state 3 even when nothing matched.
            this.pageState = 3;
            this.updatePageState();
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Plays the exit animation that pairs with the enter animation used in launch.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.search_stay, R.anim.search_exit);
    }

    /**
     * Request code 1 is the card manager opened from onComplete; with a result code of -1
     * (RESULT_OK) its list extra becomes the new card order and the cards are rebuilt at once.
     */
    @Override
    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        if (n == 1 && n2 == -1) {
            this.updateCards(this.cardOrder = intent.getStringArrayListExtra("list"));
        }
    }

    /**
     * From the engine picker or while results are visible, Back does not leave: a non-empty query
     * is posted to the search statistics endpoint with an empty gaid and the current millis, the
     * box is cleared and state 1 is restored. Otherwise a query typed in state 3 is cleared and
     * the default Back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (this.pageState == 2 || this.searchResultsLayout.getVisibility() == 0) {
            if (this.searchInput != null && !TextUtils.isEmpty(this.searchInput.getText())) {
                final String string = this.searchInput.getText().toString();
                final Bundle bundle = new Bundle();
                bundle.putString("search_key", string);
                bundle.putString("gaid", "");
                bundle.putString("time", "" + System.currentTimeMillis());
                HttpUtils.post("http://203.0.113.20:8002/search/str.php", bundle, null);
                this.searchInput.setText("");
            }
            this.pageState = 1;
            this.updatePageState();
        }
        else {
            if (this.pageState == 3 && this.searchInput != null) {
                this.searchInput.setText("");
            }
            super.onBackPressed();
        }
    }

    /**
     * Dispatches clicks by view id for the views registered in onCreate; clicks on the home label
     * and the input itself are ignored.
     */
    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.hotword_refresh) {
            MobclickAgent.onEvent(this.context, "search_homepage_hwrefresh");
            this.refreshHotWords();
        }
        else if (id == R.id.home_search_label) {
            return;
        }
        else if (id == R.id.search_engine_button) {
            // The engine button opens state 2 and re-selects the radio button for the stored
            // engine.
            this.pageState = 2;
            this.updatePageState();
            this.checkEngineRadio();
            MobclickAgent.onEvent(this.context, "search_homepage_SE");
        }
        else if (id == R.id.search_go) {
            this.performSearch();
        }
        else if (id == R.id.search_input) {
            return;
        }
        else if (id == R.id.search_box_bar) {
            // Tapping the search bar focuses the input, toggles the keyboard and enters state 3.
            this.searchInput.requestFocus();
            ((InputMethodManager)this.getSystemService("input_method")).toggleSoftInput(0, 2);
            this.pageState = 3;
            this.updatePageState();
            MobclickAgent.onEvent(this.context, "search_homepage_search");
        }
        else if (id == R.id.picture_card_image) {
            MobclickAgent.onEvent(this.context, "search_click_picture");
        }
        else if (id == R.id.recent_apps_expand) {
            // Flips the overflow list, saves the choice, and turns the arrow to 90 degrees when
            // open or 0 when closed over 268 ms while animateExpand grows or shrinks the list.
            this.recentAppsExpanded = !this.recentAppsExpanded;
            FileUtils.getPrefs(this).edit().putBoolean("recent_app_expand_enable", this.recentAppsExpanded).apply();
            if (this.recentAppsExpanded) {
                this.expandButton.animate().rotation(90.0f).setDuration(268L).start();
                this.animateExpand(moreAppsRecycler, true);
            }
            else {
                this.expandButton.animate().rotation(0.0f).setDuration(268L).start();
                this.animateExpand(moreAppsRecycler, false);
            }
        }
    }

    /**
     * Runs when a ripple animation finishes, so the next screen opens after the touch feedback.
     * The card manager gets the current order and answers on request code 1; the more-news screen
     * gets the country bundle and currentDate and uses request code 11, which onActivityResult
     * does not handle.
     */
    @Override
    public void onComplete(final RippleView rippleView) {
        if (rippleView.getId() == R.id.card_manage_ripple) {
            final Intent intent = new Intent(this, CardManager.class);
            intent.putStringArrayListExtra("list", this.cardOrder);
            this.startActivityForResult(intent, 1);
            MobclickAgent.onEvent(this.context, "search_homepage_cardmanage");
        }
        if (rippleView.getId() == R.id.more_news_ripple) {
            final Intent intent2 = new Intent(this.getApplicationContext(), MoreNewsActivity.class);
            intent2.putExtra(this.getPackageName() + ".country", this.intentExtras);
            intent2.putExtra("current_time", this.currentDate);
            this.startActivityForResult(intent2, 11);
            MobclickAgent.onEvent(this.context, "search_homepage_more_news");
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_search);
        HttpUtil.useServerSetting(this);
        final Intent intent = this.getIntent();
        if (intent != null) {
            // A missing extra keeps news enabled.
            this.withNews = intent.getBooleanExtra("extra_with_news", true);
        }
        this.nightMode = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getBoolean("pref_night_mode_enable", false);
        this.isLauncherApp = ("com.welrovan.os.launcher".equals(this.getPackageName()) || "com.welrovan.os14.launcher".equals(this.getPackageName()));
        final View viewById = this.findViewById(R.id.picture_card);
        final View viewById2 = this.findViewById(R.id.hotwords_card);
        final View viewById3 = this.findViewById(R.id.top_sites_card);
        final View viewById4 = this.findViewById(R.id.news_card);
        final View viewById5 = this.findViewById(R.id.card_manage);
        final View viewById6 = this.findViewById(R.id.recent_apps_card);
        this.statusBarSpacer = (FrameLayout)this.findViewById(R.id.status_bar_spacer);
        // The add order fixes the indices stored in cardOrder, so saved v1 to v5 values depend on
        // it.
        this.cardViews.add(viewById6);
        this.cardViews.add(viewById2);
        this.cardViews.add(viewById3);
        this.cardViews.add(viewById4);
        this.cardViews.add(viewById);
        this.cardViews.add(viewById5);
        this.prefs = this.getSharedPreferences("card", 0);
        // Defaults: card 0 is always shown; cards 1, 2 and 4 are hidden in the launcher packages;
        // card 3 is hidden there or when news is off. A saved value replaces its default.
        final String string = this.prefs.getString("v1", "0");
        final String string2 = this.prefs.getString("v2", this.isLauncherApp ? "1|GONE" : "1");
        final String string3 = this.prefs.getString("v3", this.isLauncherApp ? "2|GONE" : "2");
        final String string4 = this.prefs.getString("v4", (this.isLauncherApp || !this.withNews) ? "3|GONE" : "3");
        final String string5 = this.prefs.getString("v5", this.isLauncherApp ? "4|GONE" : "4");
        this.cardOrder.add(string);
        this.cardOrder.add(string2);
        this.cardOrder.add(string3);
        this.cardOrder.add(string4);
        this.cardOrder.add(string5);
        // Launcher packages on API 21 and above get a transparent status bar and extra window
        // flags; other builds color the status bar and show the spacer only in night mode.
        if (this.isLauncherApp) {
            if (Build.VERSION.SDK_INT >= 21) {
                final Window window = this.getWindow();
                window.addFlags(67108864);
                window.addFlags(134217728);
                window.setStatusBarColor(0);
                window.setNavigationBarColor(16777216);
            }
        }
        else if (this.nightMode) {
            FileUtils.setStatusBarColor(this, Color.parseColor("#000000"));
            this.statusBarSpacer.setVisibility(View.VISIBLE);
        }
        else {
            FileUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.search_status_bar));
            this.statusBarSpacer.setVisibility(View.GONE);
        }
        (this.rippleView = (RippleView)this.findViewById(R.id.card_manage_ripple)).setOnRippleCompleteListener(this);
        (this.searchBar = this.findViewById(R.id.search_box_bar)).setOnClickListener(this);
        // Rebuilt here with only the country key, for example us for a US locale; extras from the
        // launching intent are not copied in.
        this.intentExtras = new Bundle();
        this.intentExtras.putString("country", this.getResources().getConfiguration().locale.getCountry().toLowerCase());
        // The same top offset is given to the home scroll listener and to the result list's
        // over-scroll listener.
        final float topOffset = (this.scrollView = (ObservableNestedScrollView)this.findViewById(R.id.home)).getTopOffset();
        this.scrollView.setScrollListener(new MoreTouchListener(this, topOffset));
        this.scrollView.setScrollChangeListener(new ScrollChangeListener(this));
        this.searchResultsLayout = (LinearLayout)this.findViewById(R.id.search_results);
        (this.overScrollRecycler = (OverScrollRecyclerView)this.findViewById(R.id.search_results_list)).addOnScrollListener(new ResultsScrollListener(this));
        this.overScrollRecycler.setOverScrollListener(new OverScrollTouchListener(this, topOffset));
        final LinearLayout searchLayout = (LinearLayout)this.findViewById(R.id.search_layout);
        this.contentLayout = (LinearLayout)this.findViewById(R.id.search_content);
        (this.pictureButton = (ImageView)this.findViewById(R.id.picture_card_image)).setOnClickListener(this);
        // Sizes the picture card from the display width: weight becomes the width minus 20 dp, and
        // the height is that weight divided by 3.43. On a 1080 px screen at density 3, 20 dp is 60
        // px, so weight is 1020 and height 297.
        final int width = this.getWindowManager().getDefaultDisplay().getWidth();
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.pictureButton.getLayoutParams();
        layoutParams.weight = (float)(width - Utils.SystemHelper.dpToPx(20.0f, this.getResources().getDisplayMetrics()));
        layoutParams.height = (int)(layoutParams.weight / 3.43f);
        this.hotwordTitle = (TextView)this.findViewById(R.id.sentence_text);
        (this.homeSearchLabel = (TextView)findViewById(R.id.home_search_label)).setOnClickListener(this);
        this.cardContainer = (LinearLayout)this.findViewById(R.id.card_container);
        ((RelativeLayout)this.findViewById(R.id.search_header)).setVisibility(View.GONE);
        (this.seButton = (ImageView)this.findViewById(R.id.search_engine_button)).setOnClickListener(this);
        (this.searchInput = (EditText)this.findViewById(R.id.search_input)).addTextChangedListener(this);
        searchInput.setOnClickListener(this);
        // Key presses in the box go to SearchKeyListener.
        this.searchInput.setOnKeyListener(new SearchKeyListener(this));
        this.searchGoButton = (ImageView)this.findViewById(R.id.search_go);
        this.searchGoButton.setOnClickListener(this);
        this.engineGroup = (RadioGroup)(this.engineGroupContainer = this.findViewById(R.id.engine_panel)).findViewById(R.id.engine_group);
        this.notificationCheck = (CheckBox)this.findViewById(R.id.notification_check);
        if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_set_notification", false)) {
            this.notificationCheck.setChecked(true);
        }
        else {
            this.notificationCheck.setChecked(false);
        }
        // This block runs after the one above, so the checkbox ends up showing
        // pref_enable_notification_toolbar.
        if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_enable_notification_toolbar", false)) {
            this.notificationCheck.setChecked(true);
        }
        else {
            this.notificationCheck.setChecked(false);
        }
        this.notificationCheck.setOnClickListener(new NotificationCheckListener(this));
        this.engineGroup.setOnCheckedChangeListener(new EngineCheckedChangeListener(this));
        // Sets the initial radio selection; this also switches prefs to the engine_style file.
        this.checkEngineRadio();
        this.topSitesLayout = (LinearLayout)this.findViewById(R.id.top_sites_card);
        (this.topSitesRecycler = (RecyclerView)this.findViewById(R.id.top_sites_list)).setLayoutManager(new FullyGridLayoutManager(this, 5));
        // Lists inside the nested scroll view have nested scrolling turned off so the outer view
        // scrolls the page as one.
        this.topSitesRecycler.setNestedScrollingEnabled(false);
        this.topSitesAdapter = new CategoryAdapter(this, this.topSites);
        this.topSitesRecycler.setAdapter(this.topSitesAdapter);
        this.topSitesAdapter.setOnItemClickListener(new TopSiteClickListener(this));
        this.newsLayout = (LinearLayout)this.findViewById(R.id.news_card);
        this.newsRefreshIcon = (ImageView)this.findViewById(R.id.news_refresh_icon);
        (this.newsRecycler = (RecyclerView)this.findViewById(R.id.news_list)).setNestedScrollingEnabled(false);
        // currentDate is still null at this point; DateHandler supplies it later.
        this.newsAdapter = new NewsAdapter(this, this.news, this.intentExtras.getString("country"), this.currentDate);
        this.newsRecycler.setAdapter(this.newsAdapter);
        this.newsRecycler.setLayoutManager(new FullyGridLayoutManager(this, 1));
        this.hotwordsLayout = (LinearLayout)this.findViewById(R.id.hotwords_card);
        ((FrameLayout)this.findViewById(R.id.hotword_refresh)).setOnClickListener(this);
        this.refreshButton = (ImageButton)this.findViewById(R.id.hotword_refresh_button);
        this.refreshIcon = (ImageView)this.findViewById(R.id.hotword_refresh_icon);
        (this.hotwordsRecycler = (RecyclerView)this.findViewById(R.id.hotwords_list)).setNestedScrollingEnabled(false);
        this.hotwordsRecycler.setLayoutManager(new FullyGridLayoutManager(this, 2));
        hotwordAdapter = new HotWordAdapter(this, this.shownHotWords);
        hotwordsRecycler.setAdapter(hotwordAdapter);
        this.hotwordAdapter.setListener(new HotWordClickListener(this));
        this.networkReady = true;
        ArrayList<AppInfo2> recentApps = null;
        this.networkReceiver = new NetworkReceiver();
        // Registered here and unregistered in onDestroy.
        registerReceiver((BroadcastReceiver)this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // Continues the hot-word rotation where the previous session stopped, or starts at the
        // search_hotword_start resource value.
        this.hotwordCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("count_hotwords", this.getResources().getInteger(R.integer.search_hotword_start));
        (refreshAnimator = ObjectAnimator.ofFloat(this.refreshButton, "rotation", new float[] { 0.0f, 360.0f })).setDuration(400L);
        (spinnerAnimator = ObjectAnimator.ofFloat(this.newsRefreshIcon, "rotation", new float[] { 0.0f, 360.0f })).setDuration(500L);
        // The two spinner animators repeat without end at constant speed until cancelled, while
        // refreshAnimator turns the button once in 400 ms.
        spinnerAnimator.setRepeatCount(-1);
        spinnerAnimator.setInterpolator((TimeInterpolator)new LinearInterpolator());
        (refreshIconAnimator = ObjectAnimator.ofFloat(this.refreshIcon, "rotation", new float[] { 0.0f, 360.0f })).setDuration(500L);
        refreshIconAnimator.setRepeatCount(-1);
        refreshIconAnimator.setInterpolator((TimeInterpolator)new LinearInterpolator());
        // On API 23 and above, data loading waits for the storage permission result, and
        // onRequestPermissionsResult calls loadAllData once it is granted.
        if (Build.VERSION.SDK_INT >= 23 && !BitmapUtils.hasStoragePermission(this)) {
            BitmapUtils.requestStoragePermission(this, 1);
        }
        else {
            this.loadAllData();
        }
        // Apps come from the Application only when it implements AppProvider; otherwise allApps
        // stays empty and typing matches nothing.
        if (this.getApplication() instanceof AppProvider) {
            if (!this.allApps.isEmpty()) {
                this.allApps.clear();
            }
            this.allApps = (this.searchApp = (AppProvider)this.getApplication()).getAllApps();
            recentApps = this.searchApp.getRecentApps();
        }
        final LinearLayout recentAppsLayout = (LinearLayout)this.findViewById(R.id.recent_apps_card);
        (this.recentAppsRecycler = (RecyclerView)this.findViewById(R.id.recent_apps_list)).setLayoutManager(new FullyGridLayoutManager(this.context, 4));
        (this.moreAppsRecycler = (RecyclerView)this.findViewById(R.id.more_apps_list)).setLayoutManager(new FullyGridLayoutManager(this.context, 4));
        this.expandButton = this.findViewById(R.id.recent_apps_expand);
        this.expandButton.setOnClickListener(this);
        this.recentAppsExpanded = FileUtils.getPrefs(this).getBoolean("recent_app_expand_enable", false);
        // An empty or missing recent list gets one blank AppInfo2 so the grid has an item.
        if (recentApps == null || recentApps.size() == 0) {
            if (recentApps == null) {
                recentApps = new ArrayList<AppInfo2>();
            }
            recentApps.add(new AppInfo2());
        }
        final ArrayList<AppInfo2> list = new ArrayList<AppInfo2>();
        // The first eight recent apps stay in the main grid and the rest move to the expandable
        // list: with 11 recents, 8 show and 3 go to moreAppsRecycler.
        if (recentApps.size() > 8) {
            for (int i = 8; i < recentApps.size(); ++i) {
                list.add(recentApps.get(i));
            }
            recentApps.removeAll(list);
        }
        this.recentAppsAdapter = new AppListAdapter(this, recentApps, this.isLauncherApp);
        this.recentAppsRecycler.setAdapter(this.recentAppsAdapter);
        // The arrow and the saved expand state matter only when overflow apps exist; otherwise
        // both the list and the arrow are hidden.
        if (list.size() > 0) {
            this.moreAppsAdapter = new AppListAdapter(this, list, this.isLauncherApp);
            this.moreAppsRecycler.setAdapter(this.moreAppsAdapter);
            if (this.recentAppsExpanded) {
                this.moreAppsRecycler.setVisibility(View.VISIBLE);
                this.expandButton.setRotation(90.0f);
            }
            else {
                this.moreAppsRecycler.setVisibility(View.GONE);
                this.expandButton.setRotation(0.0f);
            }
        }
        else {
            this.moreAppsRecycler.setVisibility(View.GONE);
            this.expandButton.setVisibility(View.GONE);
        }
        ((RippleView)this.findViewById(R.id.more_news_ripple)).setOnRippleCompleteListener(this);
        this.searchInput.requestFocus();
        this.updateCards(this.cardOrder);
        // A guide launch shows the page briefly and closes it after 1.5 seconds.
        if (this.getIntent() != null && this.getIntent().getBooleanExtra("GUIDE_TO_SHOW_SEARCH", false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SearchActivity.this.finish();
                }
            }, 1500L);
        }
        // The handler is bound to this thread's looper, so the server-time result is applied on
        // the main thread.
        final DateHandler dateHandler = new DateHandler();
        dateTask = new ServerTimeTask(dateHandler);
        dateTask.execute(new Void[0]);
    }

    /**
     * Request code 1 is the storage request from onCreate; a grant is re-checked against
     * READ_EXTERNAL_STORAGE before loading, and a refusal only shows a toast and leaves the cards
     * unloaded.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                    this.loadAllData();
                }
            }
            else {
                Toast.makeText(this, "Please allow permission for search!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Saves hotwordCount off the main thread so the next onCreate continues the rotation.
     */
    @Override
    protected void onStop() {
        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                PreferenceManager.getDefaultSharedPreferences(SearchActivity.this).edit().putInt("count_hotwords", SearchActivity.this.hotwordCount).commit();
            }
        });
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
        }
        super.onDestroy();
    }

    /**
     * Hides the cards as soon as any text is present, and restores them with the results hidden
     * when the box is emptied; afterTextChanged then fills the results.
     */
    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        if (TextUtils.isEmpty(charSequence)) {
            this.cardContainer.setVisibility(View.VISIBLE);
            this.searchResultsLayout.setVisibility(View.GONE);
        }
        else {
            this.cardContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the four loaders 100 ms later, in order, on the looper of the calling thread, which is
     * the main thread for the calls from onCreate, the permission callback and the receiver.
     */
    private void loadAllData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchActivity.loadSentence(SearchActivity.this);
                SearchActivity.loadHotWords(SearchActivity.this);
                SearchActivity.loadTopSites(SearchActivity.this);
                SearchActivity.loadNews(SearchActivity.this);
            }
        }, 100L);
    }

    /**
     * Checks the radio button for the stored engine_style key, falling back to the default key; a
     * value matching none of the six keys leaves the selection unchanged.
     */
    private void checkEngineRadio() {
        final SharedPreferences sharedPreferences = this.getSharedPreferences("engine_style", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        if (sharedPreferences.getString("engine_style", "google").equals("google")) {
            this.engineGroup.check(R.id.engine_google);
        }
        else {
            if (this.prefs.getString("engine_style", "google").equals("bing")) {
                this.engineGroup.check(R.id.engine_bing);
                return;
            }
            if (this.prefs.getString("engine_style", "google").equals("yahoo")) {
                this.engineGroup.check(R.id.engine_yahoo);
                return;
            }
            if (this.prefs.getString("engine_style", "google").equals("yandex")) {
                this.engineGroup.check(R.id.engine_yandex);
                return;
            }
            if (this.prefs.getString("engine_style", "google").equals("duckduckgo")) {
                this.engineGroup.check(R.id.engine_duckduckgo);
                return;
            }
            if (this.prefs.getString("engine_style", "google").equals("baidu")) {
                this.engineGroup.check(R.id.engine_baidu);
            }
        }
    }

    /**
     * Starts the search screen in a new task with the news and drawer flags as extras. When the
     * context is not an Activity, the cast throws after the start and the empty catch swallows it,
     * so the screen opens without the custom transition.
     */
    public static void launch(final Context context, final boolean b, final boolean b2) {
        final Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("extra_with_news", b);
        intent.putExtra("extra_drawer_open", b2);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.search_enter, R.anim.search_stay);
        }
        catch (Exception ex) {}
    }

    /**
     * URL-encodes the query into the query URL of the engine stored in engine_style, opens it, and
     * then posts the query to the statistics endpoint. An empty box opens and posts nothing; an
     * unknown engine key opens nothing but still posts. Both analytics events fire in every case.
     */
    public void performSearch() {
        this.prefs = this.getSharedPreferences("engine_style", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(this.searchInput.getText())) {
            final String string = this.searchInput.getText().toString();
            final String string2 = this.prefs.getString("engine_style", "google");
            if (string2 != null && string2.equals("google")) {
                FileUtils.openUrl(this, "http://www.google.com/search?q=" + Uri.encode(string));
            }
            else if (string2 != null && string2.equals("bing")) {
                FileUtils.openUrl(this, "http://bing.com/search?q=" + Uri.encode(string));
            }
            else if (string2 != null && string2.equals("yahoo")) {
                FileUtils.openUrl(this, "https://search.yahoo.com/search?p=" + Uri.encode(string));
            }
            else if (string2 != null && string2.equals("yandex")) {
                FileUtils.openUrl(this, "https://yandex.com/search/?text=" + Uri.encode(string));
            }
            else if (string2 != null && string2.equals("duckduckgo")) {
                FileUtils.openUrl(this, "https://i.duckduckgo.com/?q=" + Uri.encode(string));
            }
            else if (string2 != null && string2.equals("baidu")) {
                FileUtils.openUrl(this, "https://www.baidu.com/s?wd=" + Uri.encode(string));
            }
            final Bundle bundle = new Bundle();
            bundle.putString("search_key", string);
            bundle.putString("gaid", "");
            bundle.putString("time", "" + System.currentTimeMillis());
            HttpUtils.post("http://203.0.113.20:8002/search/str.php", bundle, null);
        }
        MobclickAgent.onEvent(this.context, "new_click_search_go_search");
        MobclickAgent.onEvent(this.context, "search_click_searchpic");
    }

    /**
     * Stores the current local time under the given key in the yyyy-MM-dd HH:mm:ss form that
     * loadHotWords splits when it reads hotwords_time.
     */
    public void saveTimestamp(final String s) {
        final String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(s, format).commit();
    }

    /**
     * Shows the next six hot words from hotwordCount, wrapping around the pool. With a pool of 10
     * and hotwordCount 7, indices 7, 8 and 9 are taken, then 10 wraps to 0 and the pool is
     * shuffled, so 1 and 2 come from the shuffled order; the last index used is 2, so hotwordCount
     * becomes 3. A pool of fewer than six words repeats words within one batch.
     */
    final void refreshHotWords() {
        if (this.hotWordsPool.size() <= 0) {
            return;
        }
        // A visible loading icon means the first batch is arriving: its spinner is stopped and
        // swapped for the refresh button, and shownHotWords is not cleared. Otherwise the button
        // spins once and the old batch is removed.
        final boolean iconVisible = this.refreshIcon.getVisibility() == 0;
        int offset = 0;
        if (iconVisible) {
            this.refreshIconAnimator.cancel();
            this.refreshIcon.setVisibility(View.GONE);
            this.refreshButton.setVisibility(View.VISIBLE);
        }
        else {
            this.refreshAnimator.start();
            this.shownHotWords.clear();
        }
        // Local copy shadowing the field; it ends as the pool index of the last word added.
        int hotwordCount = 0;
        boolean shuffled = false;
        while (offset < 6) {
            if (this.hotwordCount + offset < this.hotWordsPool.size()) {
                this.shownHotWords.add(this.hotWordsPool.get(this.hotwordCount + offset));
                hotwordCount = this.hotwordCount + offset;
            }
            else {
                this.shownHotWords.add(this.hotWordsPool.get((this.hotwordCount + offset) % this.hotWordsPool.size()));
                hotwordCount = (this.hotwordCount + offset) % this.hotWordsPool.size();
                if (!shuffled) {
                    Collections.shuffle(this.hotWordsPool);
                    shuffled = true;
                }
            }
            ++offset;
        }
        this.hotwordCount = (hotwordCount + 1) % this.hotWordsPool.size();
        this.hotwordAdapter.notifyDataSetChanged();
    }

    /**
     * Animates a view's height between 0 and its measured wrap-content height, with alpha
     * following the height fraction; the view is made visible before expanding and set GONE after
     * collapsing. Duration is 2.6 ms per dp of height: 300 px at density 3 is 100 dp, giving 260
     * ms.
     */
    public final void animateExpand(final View view, final boolean b) {
        int n;
        int n2;
        view.measure(-1, -2);
        final int height = view.getMeasuredHeight();
        if (b) {
            view.setVisibility(View.VISIBLE);
            n = height;
            n2 = 0;
        }
        else {
            n = 0;
            n2 = height;
        }
        final ValueAnimator ofInt = ValueAnimator.ofInt(n2, n);
        ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
                final int intValue = (Integer)valueAnimator.getAnimatedValue();
                view.getLayoutParams().height = intValue;
                view.setAlpha(intValue / (float)height);
                view.requestLayout();
            }
        });
        ofInt.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(final Animator animator) {
                if (!b) {
                    view.setVisibility(View.GONE);
                }
                view.setAlpha(!b ? 0.0f : 1.0f);
            }
        });
        ofInt.setDuration((int)(height * 2.6f / this.getResources().getDisplayMetrics().density));
        TimeInterpolator interpolator;
        // Uses the same ease curve on every API level: the platform PathInterpolator from 21 and
        // the bundled CubicBezierInterpolator below it.
        if (Build.VERSION.SDK_INT >= 21) {
            interpolator = (TimeInterpolator)new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
        }
        else {
            interpolator = (TimeInterpolator)new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
        }
        ofInt.setInterpolator(interpolator);
        ofInt.start();
    }

    /**
     * Rebuilds cardContainer from the order list. Each plain index entry appends its cardViews
     * view after detaching it from any parent, and each index|GONE entry removes any container
     * child with the same tag; the card-management view is then appended last. Example: 0, 1|GONE,
     * 2, 3, 4 gives recent apps, top sites, news, picture, card manager, with hot words left out.
     */
    public void updateCards(final ArrayList<String> list) {
        if (this.debugLog) {
            for (int i = 0; i < list.size(); ++i) {
                Log.e(TAG, "_____________" + list.get(i) + "\n");
            }
        }
        // Removes every child after the first; child 0 is kept and is never reordered here.
        for (int j = this.cardContainer.getChildCount() - 1; j >= 1; --j) {
            final String tag = (String)this.cardContainer.getChildAt(j).getTag();
            Log.e(TAG, "" + this.cardContainer.getChildAt(j).getTag());
            this.cardContainer.removeViewAt(j);
        }
        for (int k = 0; k < list.size(); ++k) {
            final String[] split = list.get(k).split("\\|");
            if (split.length >= 2) {
                final View view = this.cardViews.get(Integer.parseInt(split[0]));
                for (int l = 0; l < this.cardContainer.getChildCount(); ++l) {
                    if (this.cardContainer.getChildAt(l).getTag() != null && view.getTag().equals(this.cardContainer.getChildAt(l).getTag())) {
                        this.cardContainer.removeViewAt(l);
                    }
                }
            }
            else {
                View view2 = null;
                // A plain entry that is not a number or is out of range is skipped by the empty
                // catch.
                if (split.length == 1) {
                    try {
                        view2 = this.cardViews.get(Integer.parseInt(split[0]));
                    }
                    catch (Exception ex) {}
                }
                if (view2 != null) {
                    if (view2.getParent() != null) {
                        ((ViewGroup)view2.getParent()).removeView(view2);
                    }
                    this.cardContainer.addView(view2);
                }
            }
        }
        if (this.cardViews.get(this.cardViews.size() - 1).getParent() != null) {
            ((ViewGroup)this.cardViews.get(this.cardViews.size() - 1).getParent()).removeView(this.cardViews.get(this.cardViews.size() - 1));
        }
        this.cardContainer.addView(this.cardViews.get(this.cardViews.size() - 1));
    }

    /**
     * State 1 fades the whole scroll view in from transparent over 300 ms and hides the engine
     * panel and results; state 2 shows only the engine panel; state 3 only hides the engine panel
     * and leaves the cards and results to the text watcher.
     */
    public void updatePageState() {
        switch (this.pageState) {
            case 1: {
                this.contentLayout.setVisibility(View.VISIBLE);
                this.scrollView.setAlpha(0.0f);
                this.engineGroupContainer.setVisibility(View.GONE);
                this.searchResultsLayout.setVisibility(View.GONE);
                final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.scrollView, View.ALPHA, new float[] { this.scrollView.getAlpha(), 1.0f });
                ofFloat.setDuration(300L);
                ofFloat.start();
                this.cardContainer.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                this.cardContainer.setVisibility(View.GONE);
                this.contentLayout.setVisibility(View.VISIBLE);
                this.engineGroupContainer.setVisibility(View.VISIBLE);
                this.searchResultsLayout.setVisibility(View.GONE);
                break;
            }
            case 3: {
                this.contentLayout.setVisibility(View.VISIBLE);
                this.engineGroupContainer.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Reloads all data when a connectivity change reports an active network and network type 0 or
     * 1 is connected, except on the first broadcast after onCreate. A failure, such as a missing
     * action or network info, is only printed.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                    final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
                    final NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(1);
                    if (connectivityManager.getActiveNetworkInfo() != null && (networkInfo.isConnected() || networkInfo2.isConnected()) && !SearchActivity.this.networkReady) {
                        SearchActivity.this.loadAllData();
                    }
                    // Cleared after every broadcast, so only the first one after onCreate is
                    // skipped.
                    SearchActivity.this.networkReady = false;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Receives the ServerTimeTask result: copies its formatted time into currentDate and the news
     * adapter's referenceTime, then redraws the news list.
     */
    public class DateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            currentDate = dateTask.getFormattedTime();
            newsAdapter.referenceTime = currentDate;
            newsAdapter.notifyDataSetChanged();
        }
    }
}
