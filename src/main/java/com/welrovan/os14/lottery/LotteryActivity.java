/*
 * Runs a daily spin wheel. onCreate restores the spin counters from preferences and resets them to
 * 10 on a new calendar day. It also wires up the wheel, the spin button and the result dialog, and
 * loads theme and wallpaper candidates that are not yet on disk. A spin click picks a result and
 * calls showSpinResult, which fills the dialog content at once; the end of the wheel animation
 * then calls showResultDialog. The listener classes read and write this activity's package-visible
 * fields directly, so spinning, resultReady and the prize flags are shared state across them. A
 * handler repeats a pulse on the spin button while spins remain.
 */
package com.welrovan.os14.lottery;

import com.welrovan.os14.launcher.R;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.theme.store.beans.ThemeDataBeans;
import com.welrovan.os14.launcher.theme.store.beans.WallpaperDataBeans;
import com.welrovan.os14.launcher.theme.store.util.WallpaperUtil;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.FileUtil;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.umeng.analytics.MobclickAgent;

import common.stats.core.util.AnalyticsUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its counters, views and animators are left package-visible so the listener classes in this
 * package can drive the spin flow.
 */
@Deprecated
public class LotteryActivity extends Activity {
    /**
     * Indexed by prizeIndex (0 to 3). An icon is shown in the dialog only for the extra-spins
     * result, and the wheel stops 90 degrees further per index.
     */
    private int[] prizeIcons = new int[]{R.drawable.ic_gold, R.drawable.icon_drawer_default, R.drawable.ic_prize3, R.drawable.ic_lottery_refresh};

    private ImageView wheelImage;
    ImageView spinButton;
    private TextView spinCountText;

    SharedPreferences prefs;

    /**
     * Spins left today: defaults to 10, is stored as spin_num and is decremented on every spin.
     */
    int spinCount;
    /**
     * Incremented only when a spin wins extra spins; stored as get_spin and reset to 0 each new
     * day.
     */
    int spinsUsed = 0;
    /**
     * Sum of extra spins won today, stored as extra_spin_num.
     */
    int extraSpinCount = 0;
    /**
     * Chosen per spin in SpinClickListener, from 1 to 5; showSpinResult's switch maps it to a
     * prize kind.
     */
    int resultType;
    int prizeIndex;
    /**
     * End angle of one wheel pass, set per spin from prizeIndex.
     */
    float targetRotation;

    //content
    View contentView;

    View idleView;
    View loadingView;
    Button dismissButton;
    Button goButton;
    /**
     * Created in onCreate; the pulse runnable and the listeners call it without a null check.
     */
    MaterialDialog dialog;
    ViewGroup contentContainer;

    // result of once spin
    ImageView prizeImage;
    TextView gainText;
    TextView spinTotalText;

    //theme
    ImageView wallpaperImage;
    ImageView themeImage;
    TextView themeNameText;
    TextView hintText;

    AnimatorSet pulseAnimator;
    ObjectAnimator wheelAnimator;
    Handler handler = new Handler();
    /**
     * True from the wheel animation's start until its end or cancel. While it is set, spin taps
     * are ignored and no pulse starts.
     */
    boolean spinning = false;
    /**
     * Each run plays one pulse unless the wheel is turning, then reposts itself for 10 seconds
     * later while spins remain. While the dialog is showing, the chain stops;
     * DialogDismissListener starts it again.
     */
    Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            if (pulseAnimator != null && !spinning) {
                pulseAnimator.start();
            }

            // The check runs after pulseAnimator.start(), so a run with no spins left still pulses
            // once.
            if (spinCount != 0 && !dialog.isShowing()) {
                handler.postDelayed(pulseRunnable, 10000);
            }
        }
    };

    List<ThemeDataBeans> themes = new ArrayList<>();
    List<WallpaperDataBeans> wallpapers = new ArrayList<>();
    /**
     * -1 until a spin picks an item; afterwards it keeps the last pick, even across later spins
     * that pick nothing.
     */
    int themeIndex = -1;
    int wallpaperIndex = -1;
    boolean themePrize = false;
    boolean wallpaperPrize = false;
    /**
     * False while a theme or wallpaper preview is loading. The load callbacks set it back to true,
     * and the wheel stops at its next repeat once it is true. It starts as true so that results
     * without a preview never hold the wheel.
     */
    boolean resultReady = true;
    /**
     * Set at the end of onCreate; SpinClickListener draws resultType from 2 to 5 when it is true
     * and from 1 to 5 when it is false.
     */
    boolean configLoaded = false;


    public static void launch(Context context) {
        MobclickAgent.onEvent(context, "jackpot_click_from_drawer_icon");
        context.startActivity(new Intent(context, LotteryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        prefs = getSharedPreferences("lottery_spin", Context.MODE_PRIVATE);
        // A missing key reads as 10, the full daily allowance.
        spinCount = prefs.getInt("spin_num", 10);
        spinsUsed = prefs.getInt("get_spin", 0);
        extraSpinCount = prefs.getInt("extra_spin_num", 0);

        // While no spin has been taken, every onCreate moves spin_time to now. The day boundary is
        // therefore measured from the last open before the first spin.
        if (spinCount == 10) {
            prefs.edit().putLong("spin_time", System.currentTimeMillis()).apply();
        }

        // Resets happen when either the day of year or the year differs from the stored time. For
        // example, a stored Dec 31 against Jan 1 resets, and so does the same date one year later.
        if (spinCount != 10) {
            long startTimeMillis = prefs.getLong("spin_time", 0);
            // Today's year and day are read before setTimeInMillis, because the same Calendar
            // instance is then reused for the stored time.
            Calendar startCalendar = Calendar.getInstance();
            int todayYear = startCalendar.get(Calendar.YEAR);
            int today = startCalendar.get(Calendar.DAY_OF_YEAR);
            startCalendar.setTimeInMillis(startTimeMillis);
            int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);

            if (today != startDay || todayYear != startCalendar.get(Calendar.YEAR)) {
                prefs.edit().putLong("spin_time", System.currentTimeMillis()).apply();
                // Each key is written with its own apply; the in-memory fields are reset to match
                // right after.
                prefs.edit().putInt("spin_num", 10).apply();
                prefs.edit().putInt("get_spin", 0).apply();
                prefs.edit().putInt("extra_spin_num", 0).apply();
                spinCount = 10;
                spinsUsed = 0;
                extraSpinCount = 0;
            }
        }


        wheelImage = (ImageView) findViewById(R.id.iv_wheel);
        spinButton = (ImageView) findViewById(R.id.iv_spin);
        spinCountText = (TextView) findViewById(R.id.tv_spin_left);
        // Fixed offsets leave the first 8 and the last 10 characters uncoloured. For a
        // 30-character text, characters 8 to 19 turn yellow. The formatted text needs at least 18
        // characters.
        String desc = String.format(getResources().getString(R.string.spin_left), spinCount);
        SpannableStringBuilder ssb = new SpannableStringBuilder(desc);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffeb3b")), 8, desc.length() - 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spinCountText.setText(ssb);

        // SpinClickListener starts the whole spin flow; the rest of onCreate prepares the views
        // and animators it relies on.
        spinButton.setOnClickListener(new SpinClickListener(this));

        LayoutInflater inflater = getLayoutInflater();
        // Inflated once without a parent; every view below is looked up a single time and reused
        // for every spin.
        View dialogView = inflater.inflate(R.layout.dialog_get_result, null);
        contentContainer = (ViewGroup) dialogView.findViewById(R.id.fl_content_container);
        contentView = dialogView.findViewById(R.id.ll_content);
        idleView = dialogView.findViewById(R.id.ll_idle_view);
        loadingView = dialogView.findViewById(R.id.ll_loading_view);
        dialogView.findViewById(R.id.iv_close);
        prizeImage = (ImageView) dialogView.findViewById(R.id.iv_result);
        gainText = (TextView) dialogView.findViewById(R.id.tv_spin_get);
        spinTotalText = (TextView) dialogView.findViewById(R.id.tv_spin_total);
        dismissButton = (Button) dialogView.findViewById(R.id.bt_dismiss);
        goButton  = (Button) dialogView.findViewById(R.id.bt_go);
        wallpaperImage = (ImageView) dialogView.findViewById(R.id.iv_wallpaper);
        themeImage = (ImageView) dialogView.findViewById(R.id.iv_theme);
        themeNameText = (TextView) dialogView.findViewById(R.id.tv_name);
        hintText = (TextView) dialogView.findViewById(R.id.tv_hint);



        // The dismiss button only hides the dialog; the dismiss listener set below restarts the
        // pulse.
        dismissButton.setOnClickListener(new DismissClickListener(this));
        dialog = new MaterialDialog(this);
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.setBackground(new ColorDrawable(Color.TRANSPARENT));
        dialog.setView(dialogView);
        goButton.setOnClickListener(new GoClickListener(this));


        // The pulse squashes the button horizontally and then vertically (scale to 0.5 on one axis
        // and 1.5 on the other, then back). setDuration on the outer set is applied to each child,
        // which replaces their 100 ms, so each half runs 200 ms.
        if (spinButton != null) {
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
                pulseAnimator = null;
            }
            pulseAnimator = new AnimatorSet();

            ObjectAnimator oa1 = ObjectAnimator.ofFloat(spinButton, View.SCALE_Y, 1,0.5f, 1);
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(spinButton, View.SCALE_X, 1,1.5f, 1);
            AnimatorSet as1 = new AnimatorSet();
            as1.playTogether(oa1, oa2);
            as1.setDuration(100);

            ObjectAnimator oa3 = ObjectAnimator.ofFloat(spinButton, View.SCALE_X, 1,0.5f, 1);
            ObjectAnimator oa4 = ObjectAnimator.ofFloat(spinButton, View.SCALE_Y, 1,1.5f, 1);
            AnimatorSet as2 = new AnimatorSet();
            as2.playTogether(oa3, oa4);
            as2.setDuration(100);

            pulseAnimator.playSequentially(as2, as1);
            pulseAnimator.setDuration(200);
            // Restores the button's scale if a pulse is cancelled partway through.
            pulseAnimator.addListener(new PulseAnimatorListener(this));

        }

        if (wheelImage != null) {
            if (wheelAnimator != null) {
                wheelAnimator.cancel();
                wheelAnimator = null;
            }
            // The 0 to 1080 degree range is only a starting value; SpinClickListener sets the real
            // range and duration before each start.
            wheelAnimator = ObjectAnimator.ofFloat(wheelImage, View.ROTATION, 0, 360 * 3);
            wheelAnimator.addListener(new WheelAnimatorListener(this));

        }

        // Any exception while reading the theme config leaves themeJson null, and then no themes
        // are loaded.
        String themeJson = null;
        try {
            themeJson = ThemeConfigService.getThemeConfig();
        } catch (Exception e) {
        }

        if (themeJson != null) {
            List<ThemeDataBeans> tempBeansList = new ArrayList<>();
            try {
                JSONObject config = new JSONObject(themeJson);
                JSONArray jsonArray = config.getJSONArray("themes");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonTheme = jsonArray.getJSONObject(i);

                    // Entries that require a higher app version code are skipped; a missing
                    // min_version reads as 0 and always passes.
                    if (jsonTheme.optInt("min_version") > AppUtil.getVersionCode(this)) {
                        continue;
                    }
                    ThemeDataBeans themeData = new ThemeDataBeans();
                    themeData.mThemePackageName = jsonTheme.optString("package_name");
                    String lang = Locale.getDefault().getLanguage();
                    // Devices whose default language is Chinese get theme_name_cn; all others get
                    // theme_name_en.
                    boolean isChina = lang.toLowerCase().equalsIgnoreCase("zh");
                    themeData.mThemeName = jsonTheme.optString(isChina ? "theme_name_cn" : "theme_name_en");
                    themeData.mImgFilePath = FileUtil.getThemePath();
                    themeData.mImgUrl = jsonTheme.optString("theme_preview");
                    int flag = jsonTheme.optInt("new_hot_tag");
                    String url = jsonTheme.optString("apk_url");
                    // The file name is the package name from character 19 onward. A theme is kept
                    // only if no file with that name exists under the theme path. A shorter
                    // package name throws an exception.
                    String name = themeData.mThemePackageName.substring(19, themeData.mThemePackageName.length());

                    File file = new File(themeData.mImgFilePath + name);
                    if (!file.exists()) {
                        tempBeansList.add(themeData);
                    }

                }
                // The copy runs only after the whole array has parsed. Any exception inside the
                // loop skips it, and themes stays empty.
                for (ThemeDataBeans themeDataBeans : tempBeansList) {
                    themes.add(themeDataBeans);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // A null or empty wallpaper config leaves the wallpapers list empty.
        String wallpaperJson = WallpaperUtil.getOnLineWallpaperConfig(this);
        if (wallpaperJson != null && wallpaperJson.length() != 0) {
            List<WallpaperDataBeans> tempBeansList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(wallpaperJson);
                JSONArray jsonArray = jsonObject.getJSONArray("wallpapers");
                for (int i = 0; i < jsonArray.length(); i++) {
                    WallpaperDataBeans wallpaperDataBeans = new WallpaperDataBeans();

                    JSONObject item = jsonArray.getJSONObject(i);
                    // getString throws if a key is missing, which ends the loop at that entry.
                    wallpaperDataBeans.WallpaperUri = item.getString("wallpaper_url");
                    wallpaperDataBeans.WallpaperThumbUri = item.getString("wallpaper_preview_url");
                    wallpaperDataBeans.WallpaperName = item.getString("wallpaper_name");
                    String filePath = WallpaperUtil.Path + wallpaperDataBeans.WallpaperName + ".jpg";
                    int start = wallpaperDataBeans.WallpaperThumbUri.lastIndexOf("/");
                    int end = wallpaperDataBeans.WallpaperThumbUri.lastIndexOf(".");
                    String fileName = end > start ? wallpaperDataBeans.WallpaperThumbUri.substring(start + 1, end) : "";

                    // Wallpapers already saved as name.jpg under WallpaperUtil.Path are skipped.
                    if (!FileUtil.isExistsFile(filePath)) {
                        tempBeansList.add(wallpaperDataBeans);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Assigned even after a JSONException, so wallpapers keeps the entries parsed before
            // the entry that failed.
            wallpapers = tempBeansList;
        }

        // Set even when both configs failed, which switches the result range used by
        // SpinClickListener.
        configLoaded = true;


    }

    /**
     * Puts the dialog into its no-prize state and logs a "none" show event. It is used for results
     * without a prize and for a theme or wallpaper preview that has not finished loading when the
     * dialog opens.
     */
    private void resetPrizeView() {
        AnalyticsUtil.logEvent(getApplicationContext(), "jackpot_click_go_show_para", "none");
        idleView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        prizeImage.setImageResource(R.drawable.ic_back_arrow_2);
        gainText.setText(R.string.keep_trying);
        spinTotalText.setText(R.string.lottery_no_prize);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both animators and drops the pending pulse so the handler does not run after
        // destroy.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (wheelAnimator != null) {
            wheelAnimator.cancel();
            wheelAnimator = null;
        }
        handler.removeCallbacks(pulseRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //start animation when back to current
        if (!spinning && spinCount != 0) {
            handler.postDelayed(pulseRunnable, 1000);
        }
    }

    /**
     * Called when the wheel animation ends. A theme or wallpaper prize whose preview is still
     * loading falls back to the no-prize view, and the wallpaper request is cancelled. The
     * spins-left label is refreshed afterwards, because the click decremented spinCount and an
     * extra-spins result may have raised it.
     */
    static void showResultDialog(LotteryActivity activity) {

        if (activity.dialog != null) {
            if (activity.dialog.getDialog() != null) {
                activity.dialog.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
            if ((activity.themePrize || activity.wallpaperPrize) && !activity.resultReady) {
                activity.resetPrizeView();
                Picasso.with(activity).cancelRequest(activity.wallpaperImage);
            }

            // The prize-kind show event is logged only when the preview is ready; otherwise
            // resetPrizeView has already logged "none".
            if (activity.themePrize && activity.resultReady) {
                AnalyticsUtil.logEvent(activity.getApplicationContext(), "jackpot_click_go_show_para", "theme");
            } else if (activity.wallpaperPrize && activity.resultReady) {
                AnalyticsUtil.logEvent(activity.getApplicationContext(), "jackpot_click_go_show_para", "wallpaper");
            }
            activity.dialog.show();
        }

        String desc = String.format(activity.getResources().getString(R.string.spin_left), activity.spinCount);
        SpannableStringBuilder ssb = new SpannableStringBuilder(desc);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffeb3b")), 8, desc.length() - 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.spinCountText.setText(ssb);
    }

    /**
     * Runs at click time, before the wheel turns, so preview images can load while it spins. A
     * leftover first child in the container that is not contentView is removed first.
     */
    static void showSpinResult(LotteryActivity activity) {

        if (activity.contentContainer.getChildCount() > 0 && !activity.contentContainer.getChildAt(0).equals(activity.contentView)) {
            activity.contentContainer.removeViewAt(0);
        }
        activity.contentView.setVisibility(View.VISIBLE);
        // 1: no prize, 2: theme, 3: wallpaper, 4: extra spins, others: no prize
        switch (activity.resultType) {
            // Type 1 only hides the loading view and then falls through to resetPrizeView below,
            // like type 5 and any other unlisted value.
            case 1:
                activity.loadingView.setVisibility(View.GONE);
                break;
            case 2:
                activity.idleView.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.themePrize = true;
                activity.wallpaperPrize = false;
                // resultReady stays false until WallpaperLoadCallback succeeds; meanwhile the
                // wheel keeps repeating.
                activity.resultReady = false;
                if (!activity.themes.isEmpty()) {
                    // Math.random gives an index from 0 to size-1; for example, size 3 with random
                    // 0.7 gives 2.1, which truncates to 2.
                    activity.themeIndex = (int) (activity.themes.size() * Math.random());
                    ThemeDataBeans bean = activity.themes.get(activity.themeIndex);
                    // An empty preview URL, or an empty theme list, breaks out to resetPrizeView
                    // while themePrize stays true and resultReady stays false.
                    if (!bean.mImgUrl.isEmpty()) {
                        activity.themeNameText.setVisibility(View.VISIBLE);
                        activity.themeImage.setVisibility(View.VISIBLE);
                        activity.themeNameText.setText(bean.mThemeName);
                        activity.hintText.setText(R.string.lottery_card_hint);
                        activity.wallpaperImage.setImageDrawable(null);
                        activity.wallpaperImage.setVisibility(View.INVISIBLE);
                        // The theme preview goes into themeImage; WallpaperLoadCallback then uses
                        // that bitmap to fill wallpaperImage behind it.
                        RequestCreator request = Picasso.with(activity).load(bean.mImgUrl);
                        request.placeholder(R.drawable.ic_theme_default);
                        request.into(activity.themeImage, new WallpaperLoadCallback(activity));

                        return;
                    }
                }
                break;

            case 3:
                activity.idleView.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.themePrize = false;
                activity.wallpaperPrize = true;
                activity.resultReady = false;
                // Returning here leaves resultReady false, so the wheel runs every repeat and the
                // dialog shows the no-prize view.
                if (activity.wallpapers.isEmpty()) {
                    return;
                }
                activity.wallpaperIndex = (int) (activity.wallpapers.size() * Math.random());
                WallpaperDataBeans bean = activity.wallpapers.get(activity.wallpaperIndex);
                if (!bean.WallpaperThumbUri.isEmpty()) {
                    activity.themeNameText.setVisibility(View.GONE);
                    activity.themeImage.setVisibility(View.INVISIBLE);
                    activity.wallpaperImage.setVisibility(View.VISIBLE);
                    String desc = activity.getResources().getString(R.string.lottery_hint_wallpaper);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(desc);
                    // Characters from 25 up to the last two are coloured red and set to 15 dp; the
                    // resource text needs at least 27 characters.
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5151")), 25, desc.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(Utilities.pxFromDp(15, activity.getResources().getDisplayMetrics())), 25, desc.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.hintText.setText(ssb);
                    // The full wallpaper URL is loaded, not the thumbnail; ThemeLoadCallback marks
                    // the result ready on success.
                    RequestCreator request = Picasso.with(activity).load(bean.WallpaperUri);
                    request.placeholder(R.drawable.wallpaper_download_image_loading);
                    request.into(activity.wallpaperImage, new ThemeLoadCallback(activity));
                    return;
                }
                break;
            case 4:
                activity.spinsUsed++;
                // Math.random() * 3 + 1 lies in [1, 4) and truncates to 1, 2 or 3; for example,
                // 0.5 gives 2.5, which becomes 2.
                int more = (int) (Math.random() * 3 + 1);
                activity.extraSpinCount += more;
                activity.spinCount += more;
                activity.prizeImage.setImageResource(activity.prizeIcons[activity.prizeIndex]);
                activity.gainText.setText(String.format(activity.getResources().getString(R.string.spin_get), more));
                activity.spinTotalText.setText(String.format(activity.getResources().getString(R.string.spin_total), more, activity.spinCount));
                // All three counters are saved immediately, so won spins survive leaving the
                // activity.
                activity.prefs.edit().putInt("extra_spin_num", activity.extraSpinCount).apply();
                activity.prefs.edit().putInt("get_spin", activity.spinsUsed).apply();
                activity.prefs.edit().putInt("spin_num", activity.spinCount).apply();
                activity.idleView.setVisibility(View.VISIBLE);
                activity.loadingView.setVisibility(View.GONE);
                return;

        }

        // Reached for types 1 and 5, unknown types, and theme or wallpaper results without a
        // usable preview URL.
        activity.resetPrizeView();

    }


}
