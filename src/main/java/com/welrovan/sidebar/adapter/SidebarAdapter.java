/*
 * Drives the sidebar's RecyclerView by mapping positions to a fixed set of row kinds. Positions 0
 * to 4 are an edit row, a five-column tools grid and memory, battery and storage cards; when news
 * is on they are followed by a loading spinner, one row per news item, a more-news row and a
 * settings row. getItemViewType turns a position into a type number, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it from preferences, the news list and the
 * loading flag. The loading flag, news list and news switch change through setters, and rows
 * reflect a change only when they are bound again.
 */
package com.welrovan.sidebar.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.battery.battery.BatteryActivity;
import com.welrovan.sidebar.BatteryHolder;
import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.ChooseAppsActivity;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SidebarNewsInfo;
import com.welrovan.sidebar.SidebarContainerView;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.StorageHolder;
import com.welrovan.sidebar.StorageManageActivity;
import com.welrovan.sidebar.holder.CleanupToolViewHolder;
import com.welrovan.sidebar.holder.ColorItemViewHolder;
import com.welrovan.sidebar.holder.DividerViewHolder;
import com.welrovan.sidebar.holder.NestedListViewHolder;
import com.welrovan.sidebar.holder.RippleIconViewHolder;
import com.welrovan.sidebar.holder.RippleViewHolder;
import com.welrovan.sidebar.holder.ThemeIconViewHolder;
import com.welrovan.sidebar.utils.LayoutUtils;
import com.welrovan.sidebar.view.RippleView;
import com.umeng.analytics.MobclickAgent;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Calendar;
import java.util.List;
import app.common.text.util.CalendarTextUtil;

public class SidebarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so it is shared by every instance; this class only sets it to true, when a
     * constructed adapter measures a diagonal under 4.1 inches. When set, it stops the settings
     * row from getting its style-based top margin.
     */
    public static boolean isSmallScreen = false;
    /**
     * The adapter passed in as toolsAdapter; it is attached to the tools grid row on every bind.
     */
    ToolsAdapter appsAdapter;
    Context context;
    String country;
    String imageUrl;
    LayoutInflater inflater;
    /**
     * Set through setLoading; while true the spinner row animates and the more-news row is hidden.
     */
    boolean loading = false;
    List<BubbleTextView> bubbles;
    List<SidebarNewsInfo> newsItems;
    /**
     * Created on the first spinner bind and reused after that, so it keeps targeting the icon of
     * that first holder.
     */
    ObjectAnimator rotateAnimator;
    /**
     * Reassigned to a different preference file by several bind branches, so what it points to
     * depends on which row was bound last; read it only right after assigning it.
     */
    private SharedPreferences prefs;
    /**
     * Decides whether the news section rows exist, which changes getItemCount and the type of
     * every position from 5 on.
     */
    boolean showNews = true;
    /**
     * Read once from the default preferences in the constructor and not re-read on bind.
     */
    boolean showSettings = true;
    boolean showMoreNews = true;

    public SidebarAdapter(Context context, ToolsAdapter toolsAdapter, NewsAdapter newsAdapter, List<SidebarNewsInfo> newsItems, List<BubbleTextView> bubbles, String country, boolean showNews) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.appsAdapter = toolsAdapter;
        this.bubbles = bubbles;
        this.newsItems = newsItems;
        this.country = country;
        this.showNews = showNews;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.showSettings = defaultSharedPreferences.getBoolean("sidebar_show_setting", true);
        this.showMoreNews = defaultSharedPreferences.getBoolean("sidebar_show_more_news", true);
        this.prefs = context.getSharedPreferences("LoadNews", 0);
        // The stored load_news value, defaulting to SidebarContainerView.defaultLoadNews, replaces
        // the showNews argument assigned a few lines earlier; later changes go through
        // setShowNews.
        this.showNews = this.prefs.getBoolean("load_news", SidebarContainerView.defaultLoadNews);
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        float densityDpi = (float) displayMetrics.densityDpi;
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        // Pixel diagonal from width and height; dividing by densityDpi below turns it into inches.
        // Example: 1080 by 1920 at 480 dpi gives about 2202.9 / 480 ≈ 4.59, which is not under
        // 4.1, so the flag is left as it is.
        double sqrt = Math.sqrt((double) ((width * width) + (height * height)));
        // screen diagonal in inches
        if ((float) sqrt / densityDpi < 4.1f) {
            isSmallScreen = true;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The type is taken from the holder rather than recomputed from the position, so each
        // branch casts to the holder class that onCreateViewHolder built for that type.
        int itemViewType = holder.getItemViewType();
        if (itemViewType == 0) {
            ((RippleIconViewHolder) holder).ripple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity; the analytics event is sent after the launch call.
                    Intent intent = new Intent();
                    intent.setClass(SidebarAdapter.this.context, ChooseAppsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SidebarAdapter.this.context.startActivity(intent);
                    MobclickAgent.onEvent(SidebarAdapter.this.context, "sidebar_click_edit");
                }
            });
        } else if (itemViewType == 1) {
            NestedListViewHolder nestedListViewHolder = (NestedListViewHolder) holder;
            // A new five-column GridLayoutManager is attached on every bind, while the same tools
            // adapter instance is reused.
            nestedListViewHolder.list.setLayoutManager(new GridLayoutManager(this.context, 5));
            nestedListViewHolder.list.setAdapter(this.appsAdapter);
        } else if (itemViewType == 2) {
            // The card is expanded or collapsed by the showMemoryClean flag in the ShowMemoryClean
            // file, defaulting to true, and refresh runs only when it is expanded.
            this.prefs = this.context.getSharedPreferences("ShowMemoryClean", 0);
            boolean showMemoryClean = this.prefs.getBoolean("showMemoryClean", true);
            CleanupToolViewHolder cleanupToolViewHolder = (CleanupToolViewHolder) holder;
            if (showMemoryClean) {
                cleanupToolViewHolder.setExpanded(true);
                cleanupToolViewHolder.getCleanupView().refresh();
            } else {
                cleanupToolViewHolder.setExpanded(false);
            }
        } else if (itemViewType == 3) {
            this.prefs = this.context.getSharedPreferences("ShowBatteryManage", 0);
            // When the card is collapsed, the early return skips both the refresh and the click
            // listener.
            if (!this.prefs.getBoolean("showBatteryManage", true)) {
                ((BatteryHolder) holder).setExpanded(false);
                return;
            }
            ((BatteryHolder) holder).setExpanded(true);
            ((BatteryHolder) holder).getBatteryView().refresh();
            ((BatteryHolder) holder).getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(SidebarAdapter.this.context, "sidebar_click_battery");
                    // Any exception while opening the in-app battery screen falls back to the
                    // system power usage summary intent.
                    try {
                        BatteryActivity.start(SidebarAdapter.this.context);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                        SidebarAdapter.this.context.startActivity(intent);
                        e.printStackTrace();
                    }
                    // Sent after either launch path returns normally.
                    MobclickAgent.onEvent(SidebarAdapter.this.context, "new_click_sidebar_battery");
                }
            });
        } else if (itemViewType == 4) {
            // Same pattern as the battery card, using the showStorageManage flag in the
            // ShowStorageManage file.
            this.prefs = this.context.getSharedPreferences("ShowStorageManage", 0);
            if (!this.prefs.getBoolean("showStorageManage", true)) {
                ((StorageHolder) holder).setExpanded(false);
                return;
            }
            ((StorageHolder) holder).setExpanded(true);
            ((StorageHolder) holder).getStorageView().refresh();
            ((StorageHolder) holder).getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SidebarAdapter.this.context.startActivity(new Intent(SidebarAdapter.this.context, StorageManageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    MobclickAgent.onEvent(SidebarAdapter.this.context, "sidebar_click_storage");
                    MobclickAgent.onEvent(SidebarAdapter.this.context, "new_click_sidebar_storage");
                }
            });
        } else {
            // Loading, news, more-news and settings rows are bound here only while showNews is
            // true; with news off, only the settings row is bound, in the else-if branch further
            // down.
            if (this.showNews) {
                if (itemViewType == 5) {
                    // The animator is built from the first spinner holder seen and reused later
                    // even if RecyclerView supplies a different holder. Any failure here, such as
                    // a holder of another class, leaves the spinner icon hidden.
                    try {
                        if (this.rotateAnimator == null) {
                            initRotateAnimator((ThemeIconViewHolder) holder);
                        }
                        // While loading, the spin starts only if it is not already going, so
                        // repeated binds do not restart it. When not loading, cancelling triggers
                        // the listener that hides the icon, and the icon is hidden directly too,
                        // so the row stays empty even if the animator never started.
                        if (this.loading) {
                            if (!this.rotateAnimator.isStarted() && !this.rotateAnimator.isRunning()) {
                                this.rotateAnimator.start();
                                return;
                            }
                            return;
                        } else {
                            if (this.rotateAnimator.isStarted() || this.rotateAnimator.isRunning()) {
                                this.rotateAnimator.cancel();
                            }
                            ((ThemeIconViewHolder) holder).icon.setVisibility(View.GONE);
                            return;
                        }
                    } catch (Exception e) {
                        ((ThemeIconViewHolder) holder).icon.setVisibility(View.GONE);
                        e.printStackTrace();
                        return;
                    }
                } else if (itemViewType == 6) {
                    // Nothing is bound when the list is empty.
                    if (this.newsItems.size() != 0) {
                        // News rows start at position 6, so position 6 reads item 0; with 3 items
                        // at positions 6 to 8, position 8 reads item 2. Math.max keeps the index
                        // from going below zero.
                        final SidebarNewsInfo newsItem = this.newsItems.get(Math.max(0, i - 6));
                        ColorItemViewHolder colorItemViewHolder = (ColorItemViewHolder) holder;
                        // The listener captures this item and is replaced on every rebind, so a
                        // recycled row opens the URL of the item it now shows.
                        colorItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LayoutUtils.openUrl(SidebarAdapter.this.context, newsItem.getUrl());
                                MobclickAgent.onEvent(SidebarAdapter.this.context, "sidebar_click_news");
                            }
                        });
                        colorItemViewHolder.primaryText.setText(newsItem.getTitle());
                        colorItemViewHolder.secondaryText.setText(newsItem.getSource());
                        // Only DAY_OF_MONTH (5) and HOUR_OF_DAY (11) are kept; the other get calls
                        // have no effect on the label.
                        Calendar instance = Calendar.getInstance();
                        instance.get(1);
                        instance.get(2);
                        int day = instance.get(5);
                        int hour = instance.get(11);
                        instance.get(12);
                        // Tokens at index 2 and 3 are the day and the hour of the item time.
                        String[] split = newsItem.getTime().split("-|:|\\s");
                        // hour offset of the news time zone, chosen by country
                        int offset = 0;
                        if (TextUtils.equals(this.country, "us")) {
                            offset = -6;
                        } else if (!TextUtils.equals(this.country, "gb")) {
                            if (TextUtils.equals(this.country, "it")) {
                                offset = 1;
                            } else if (TextUtils.equals(this.country, "au")) {
                                offset = 10;
                            } else if (TextUtils.equals(this.country, "de")) {
                                offset = 1;
                            } else if (TextUtils.equals(this.country, "in")) {
                                offset = 5;
                            } else if (TextUtils.equals(this.country, "cn")) {
                                offset = 8;
                            }
                        }
                        // Example: country us (offset -6), current hour 1 and an item from the
                        // previous day at hour 22 give 1 + 6 + 24 - 22 = 9, which is above 5, so
                        // the earlier label is chosen.
                        if (day > Integer.parseInt(split[2])) {
                            if (((hour - offset) + 24) - Integer.parseInt(split[3]) <= 5) {
                                if (((hour - Integer.parseInt(split[3])) - offset) + 24 > 4) {
                                    colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_five_hours_ago));
                                } else if (((hour - Integer.parseInt(split[3])) - offset) + 24 > 3) {
                                    colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_four_hours_ago));
                                } else if (((hour - Integer.parseInt(split[3])) - offset) + 24 > 2) {
                                    colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_three_hours_ago));
                                } else if (((hour - Integer.parseInt(split[3])) - offset) + 24 > 1) {
                                    colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_two_hours_ago));
                                } else {
                                    colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_yesterday));
                                }
                            } else {
                                colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_earlier));
                            }
                        } else if (CalendarTextUtil.hoursSince(split[3], hour, offset) > 10) {
                            colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_ten_hours_ago));
                        } else if (CalendarTextUtil.hoursSince(split[3], hour, offset) > 8) {
                            colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_eight_hours_ago));
                        } else if (CalendarTextUtil.hoursSince(split[3], hour, offset) <= 5) {
                            if (CalendarTextUtil.hoursSince(split[3], hour, offset) > 4) {
                                colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_five_hours_ago));
                            } else if (CalendarTextUtil.hoursSince(split[3], hour, offset) > 3) {
                                colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_four_hours_ago));
                            } else if (CalendarTextUtil.hoursSince(split[3], hour, offset) > 2) {
                                colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_three_hours_ago));
                            } else if (CalendarTextUtil.hoursSince(split[3], hour, offset) > 1) {
                                colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_two_hours_ago));
                            } else {
                                colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_within_an_hour));
                            }
                        } else {
                            colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_earlier));
                        }
                        this.imageUrl = newsItem.getThumbImage();
                        // An empty string also counts as no image here, so Picasso is asked to
                        // load only a non-empty URL.
                        if (!TextUtils.isEmpty(this.imageUrl)) {
                            colorItemViewHolder.icon.setVisibility(View.VISIBLE);
                            RequestCreator imageRequest = Picasso.with(this.context).load(this.imageUrl);
                            imageRequest.placeholder(R.drawable.news_pic_default);
                            imageRequest.fit();
                            imageRequest.error(R.drawable.news_pic_default);
                            imageRequest.into(colorItemViewHolder.icon, null);
                            return;
                        }
                        colorItemViewHolder.icon.setVisibility(View.GONE);
                    }
                } else if (itemViewType == 7) {
                    // With more-news off the row is hidden, and if settings are also off it
                    // becomes an invisible 10 dp spacer with no margins, so a small gap remains.
                    // While loading the row is hidden, and otherwise it is shown with its tap
                    // handler.
                    if (!this.showMoreNews) {
                        ((RippleViewHolder) holder).ripple.setVisibility(View.GONE);
                        if (!this.showMoreNews && !this.showSettings) {
                            ((RippleViewHolder) holder).ripple.setVisibility(View.INVISIBLE);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((RippleViewHolder) holder).ripple.getLayoutParams();
                            layoutParams.height = LayoutUtils.dpToPx(10.0f, this.context.getResources().getDisplayMetrics());
                            layoutParams.bottomMargin = 0;
                            layoutParams.topMargin = 0;
                            ((RippleViewHolder) holder).ripple.setLayoutParams(layoutParams);
                        }
                    } else if (this.loading) {
                        ((RippleViewHolder) holder).ripple.setVisibility(View.GONE);
                    } else {
                        ((RippleViewHolder) holder).ripple.setVisibility(View.VISIBLE);
                        ((RippleViewHolder) holder).ripple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                            @Override
                            public void onComplete(RippleView rippleView) {
                                // The country comes from the current locale, not from the country
                                // field; both extras are keyed with this app's package name as a
                                // prefix, and page 1 is passed as an int.
                                Intent intent = new Intent("com.lib.launcher.MORE_NEWS_ACTION");
                                Bundle bundle = new Bundle();
                                bundle.putString("country", SidebarAdapter.this.context.getResources().getConfiguration().locale.getCountry().toLowerCase());
                                intent.putExtra(SidebarAdapter.this.context.getPackageName() + ".country", bundle);
                                intent.putExtra(SidebarAdapter.this.context.getPackageName() + ".page", 1);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // If no activity handles the action, startActivity throws
                                // ActivityNotFoundException; the catch discards it, so the tap
                                // does nothing.
                                try {
                                    SidebarAdapter.this.context.startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } else if (holder instanceof DividerViewHolder) {
                    // With settings on, the row opens the config screen, gets zero margins and
                    // shows its divider; with settings off, the whole container is removed from
                    // layout.
                    if (this.showSettings) {
                        ((DividerViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SidebarAdapter.this.context.startActivity(new Intent(SidebarAdapter.this.context, SiderBarConfigActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });
                        ((LinearLayout.LayoutParams) ((DividerViewHolder) holder).container.getLayoutParams()).setMargins(0, 0, 0, 0);
                        ((DividerViewHolder) holder).divider.setVisibility(View.VISIBLE);
                        return;
                    }
                    ((DividerViewHolder) holder).container.setVisibility(View.GONE);
                }
            } else if (holder instanceof DividerViewHolder) {
                // Without news, this row comes straight after the storage card, so it gets a top
                // margin based on the background style and no divider.
                if (this.showSettings) {
                    ((DividerViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SidebarAdapter.this.context.startActivity(new Intent(SidebarAdapter.this.context, SiderBarConfigActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    });
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ((DividerViewHolder) holder).container.getLayoutParams();
                    int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(this.context);
                    int dimension = (int) this.context.getResources().getDimension(R.dimen.sidebar_settings_top);
                    // On small screens the row keeps the margins from its layout. Otherwise style
                    // 1 adds 20 px to the sidebar_settings_top dimension, styles 3 and 4 use a
                    // flat 40 px, and any other style uses the dimension alone.
                    if (!isSmallScreen) {
                        if (backgroundStyle == 1) {
                            layoutParams2.setMargins(0, dimension + 20, 0, 0);
                        } else if (backgroundStyle == 3 || backgroundStyle == 4) {
                            layoutParams2.setMargins(0, 40, 0, 0);
                        } else {
                            layoutParams2.setMargins(0, dimension, 0, 0);
                        }
                    }
                    ((DividerViewHolder) holder).divider.setVisibility(View.GONE);
                    return;
                }
                ((DividerViewHolder) holder).container.setVisibility(View.GONE);
            }
        }
    }

    private void initRotateAnimator(final ThemeIconViewHolder themeIconViewHolder) {
        if (this.rotateAnimator == null) {
            // One full turn every 500 ms, repeating without end (-1 is ValueAnimator.INFINITE), at
            // a constant speed.
            this.rotateAnimator = ObjectAnimator.ofFloat(themeIconViewHolder.icon, "rotation", 0.0f, 360.0f);
            this.rotateAnimator.setDuration(500);
            this.rotateAnimator.setRepeatCount(-1);
            this.rotateAnimator.setInterpolator(new LinearInterpolator());
            // Shows the icon when the spin starts and hides it on cancel or end, so the icon is
            // visible only while the animator runs.
            this.rotateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    themeIconViewHolder.icon.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    themeIconViewHolder.icon.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    themeIconViewHolder.icon.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Only stores the flag; the spinner and more-news rows reflect it on their next bind.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Replaces the list and so changes getItemCount at once; notify the adapter so RecyclerView's
     * positions match the new count.
     */
    public void setNewsItems(List<SidebarNewsInfo> newsItems) {
        this.newsItems = newsItems;
    }

    /**
     * Changes the item count and the type of every position from 5 on, so a full data change
     * notification is needed afterwards.
     */
    public void setShowNews(boolean showNews) {
        this.showNews = showNews;
    }

    @Override
    public int getItemCount() {
        // Five fixed rows plus the loading row, the news items, the more-news row and the settings
        // row: with 3 items that is 3 + 8 = 11. Without news, the five fixed rows and the settings
        // row make 6.
        if (this.showNews) {
            return this.newsItems.size() + 6 + 1 + 1;
        }
        return 6;
    }

    @Override
    public int getItemViewType(int i) {
        if (i == 0) {
            return 0;
        }
        if (i == 1) {
            return 1;
        }
        if (i == 2) {
            return 2;
        }
        if (i == 3) {
            return 3;
        }
        if (i == 4) {
            return 4;
        }
        // Without news, every position after 4 gets settings type 8, which with a count of 6 means
        // only position 5.
        if (!this.showNews) {
            return 8;
        }
        if (i == 5) {
            return 5;
        }
        // With news, the last position is settings (8), the one before it is more-news (7), and
        // everything from 6 up to those two is a news row (6). With 3 items, positions 6 to 8 are
        // type 6, 9 is type 7 and 10 is type 8; with no items, 6 is type 7 and 7 is type 8.
        if (i == getItemCount() - 1) {
            return 8;
        }
        return i == getItemCount() - 2 ? 7 : 6;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new RippleIconViewHolder(this.context, this.inflater.inflate(R.layout.sidebar_edit_row, viewGroup, false));
        }
        if (i == 1) {
            View view = this.inflater.inflate(R.layout.sidebar_tools_row, viewGroup, false);
            this.bubbles.size();
            return new NestedListViewHolder(this.context, view);
        }
        if (i == 2) {
            return new CleanupToolViewHolder(this.context, this.inflater.inflate(R.layout.sidebar_memory_card, viewGroup, false));
        }
        if (i == 3) {
            return new BatteryHolder(this.context, this.inflater.inflate(R.layout.sidebar_battery_card, viewGroup, false));
        }
        if (i == 4) {
            return new StorageHolder(this.context, this.inflater.inflate(R.layout.sidebar_storage_card, viewGroup, false));
        }
        // With news off, only types 0 to 4 and 8 get a holder, and any other type returns null.
        if (!this.showNews) {
            if (i == 8) {
                return new DividerViewHolder(this.context, this.inflater.inflate(R.layout.sidebar_settings_row, viewGroup, false));
            }
            return null;
        } else if (i == 5) {
            return new ThemeIconViewHolder(this.context, this.inflater.inflate(R.layout.sidebar_loading_row, viewGroup, false));
        } else {
            if (i == 6) {
                return new ColorItemViewHolder(this.context, this.inflater.inflate(R.layout.sidebar_news_row, viewGroup, false));
            }
            if (i == 8) {
                return new DividerViewHolder(this.context, this.inflater.inflate(R.layout.sidebar_settings_row, viewGroup, false));
            }
            return new RippleViewHolder(this.context, this.inflater.inflate(R.layout.sidebar_more_news_row, viewGroup, false));
        }
    }
}
