/*
 * Welcome screen shown on first run, with a go button and an agreement line whose "Terms" and
 * "Privacy" words open help pages. When the go button's ripple finishes, the view hides itself. It
 * then reveals the sibling view passed to setBrother and re-enables the sliding menu. It also
 * records that the welcome was seen and recomputes launcher colors from the wallpaper. On the
 * iOS-style build it first shows the sidebar guide and starts the app-selection activity.
 * setBrother, setLauncher and setSlidingMenuView should be called before the button is tapped; the
 * iOS branch uses mLauncher without a null check.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import com.example.search.view.RippleView;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AutoChangeColorUtil;
import com.welrovan.os14.launcher.util.HelpActivity;
import com.welrovan.os14.slidingmenu.lib.SlidingMenu;

import com.liblauncher.util.AsyncRunner;

public class LauncherLoadingTermsView extends RelativeLayout {

    public LauncherLoadingTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Its action lives in the ripple-complete listener, so it runs only after the ripple animation
     * ends, not on the raw tap.
     */
    private RippleView go;
    private TextView detail;
    /**
     * Sibling view kept hidden while the welcome screen shows and made visible when it is
     * dismissed.
     */
    View brother;
    /**
     * Request code under which the app-selection activity is started; the activity receiving the
     * result must compare against this same value.
     */
    public static int REQUEST_CODE_SELECT_APPS = 1633;
    Activity mLauncher;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Hides the sibling at once, so only the welcome screen is visible until go is tapped.
     */
    public void setBrother(View brother) {
        this.brother = brother;
        brother.setVisibility(GONE);
    }

    public void setLauncher(Activity launcher) {
        mLauncher = launcher;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViewById(R.id.welcome_title);

        go = (RippleView) findViewById(R.id.welcome_go);

        // The go button is drawn at 90% of its laid-out size.
        go.setScaleX(0.9f);
        go.setScaleY(0.9f);
        TextView detail1 = findViewById(R.id.welcome_detail);
        detail = findViewById(R.id.welcome_agree_info);
        go.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // Delay before the welcome view hides: 0 ms normally, 500 ms on the iOS-style
                // build so the view goes away after the selection activity has been launched.
                long time = 0;
                if (Utilities.IS_IOS_LAUNCHER){
                    // mLauncher must actually be a Launcher here, or the cast throws
                    // ClassCastException.
                    if(((Launcher)mLauncher).mSidebarGuide != null){
                        ((Launcher)mLauncher).mSidebarGuide.setVisibility(View.VISIBLE);
                    }
                    Intent guideIntent = new Intent(mLauncher,IOSSelectUsedAppsActivity.class);
                    mLauncher.startActivityForResult(guideIntent,
                            REQUEST_CODE_SELECT_APPS);
                    // Passing 0 for both animations opens the selection activity with no
                    // transition.
                    mLauncher.overridePendingTransition(0, 0);
                    time = 500;
                }
                // Bound to the looper of the calling thread, the UI thread for a ripple callback,
                // so the visibility changes run there.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        setVisibility(GONE);
                        if (brother != null) {
                            brother.setVisibility(VISIBLE);
                            // The sliding menu is re-enabled only when a sibling view was set;
                            // with no brother, the menu stays as it was.
                            if(mSlidingMenu != null){
                                mSlidingMenu.setSlidingEnabled(true);
                            }

                        }
                    }
                }, time);
                // The first-run flag is cleared immediately, not after the delay, so it is already
                // saved by the time the view hides.
                SettingData.setIsFirstRunWelcome(getContext(), false);

                // Derive the icon and label colors from the wallpaper's brightness
                AsyncRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Colors are recomputed only when automatic color mode is on and night
                        // mode is off; otherwise the saved colors stay.
                        if(SettingData.getColorModeAuto(getContext())){
                            if(!SettingData.getNightModeEnable(getContext())){
                                {
                                    Context context = getContext();

                                    try {
                                        // If the wallpaper drawable is not a BitmapDrawable, the
                                        // cast throws, the catch prints it, and mWallpaperPalette
                                        // keeps whatever value it had before.
                                        Bitmap bitmap = ((BitmapDrawable) WallpaperManager.getInstance(context).getDrawable()).getBitmap();
                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            Palette.Builder paletteBuilder = new Palette.Builder(bitmap);
                                            // Palette's default filter drops near-white and
                                            // near-black colors; clearing it lets those count,
                                            // which matters when judging how light the wallpaper
                                            // is.
                                            paletteBuilder.clearFilters();
                                            AutoChangeColorUtil.mWallpaperPalette = paletteBuilder.generate();
                                        } else {
                                            AutoChangeColorUtil.mWallpaperPalette = null;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Read back from the shared static field, so after a failed
                                    // generation this can be a palette computed earlier.
                                    Palette palette = AutoChangeColorUtil.mWallpaperPalette;
                                    if (palette != null) {
                                        boolean superLight = AutoChangeColorUtil.isSuperLight(palette);
                                        // Stored as the strings "true" or "false" because it is
                                        // compared against the string saved in SettingData.
                                        String isLight = "false";
                                        if (superLight) {
                                            isLight = "true";
                                        } else {
                                            AutoChangeColorUtil.isSuperDark(palette);
                                        }

                                        String savedIsLight = SettingData.getWallpaperIsLight(getContext());
                                        // Settings are rewritten only when nothing was saved yet
                                        // or the lightness changed; for example, a saved "true"
                                        // with a new "false" takes the dark branch below.
                                        if (savedIsLight == null || !savedIsLight.equals(isLight)) {
                                            // A light wallpaper turns the weather icon flag on and
                                            // uses default_shell_color_light for the page
                                            // indicator and icon labels; both branches set the
                                            // drawer style to "Dark".
                                            if (isLight.equals("true")) {
                                                SettingData.setWeatherIcon(LauncherApplication.getContext(), Boolean.valueOf(true));
                                                context = getContext();
                                                Resources resources = getResources();
                                                int colorId = R.color.default_shell_color_light;
                                                SettingData.setPageIndicatorColor(context, resources.getColor(colorId));
                                                SettingData.setDesktopIconLabelColor(getContext(), getResources().getColor(colorId));
                                                SettingData.setDrawerBgColorStyle(getContext(), "Dark");
                                            } else {
                                                SettingData.setWeatherIcon(LauncherApplication.getContext(), Boolean.valueOf(false));
                                                context = getContext();
                                                Resources resources = getResources();
                                                int colorId = R.color.default_shell_color_dark;
                                                SettingData.setPageIndicatorColor(context, resources.getColor(colorId));
                                                SettingData.setDesktopIconLabelColor(getContext(), getResources().getColor(colorId));
                                                SettingData.setDrawerBgColorStyle(getContext(), "Dark");
                                            }
                                            // Saved last, so a later run with unchanged lightness
                                            // skips the rewrite above.
                                            SettingData.setWallpaperIsLight(getContext(), isLight);
                                        }

                                    }
                                }
                            }
                        }
                    }
                });
            }
        });

        // The welcome_detail string must contain the exact words "Terms" and "Privacy"; if one is
        // missing, indexOf gives -1 and setSpan throws IndexOutOfBoundsException.
        String content = getContext().getResources().getString(R.string.welcome_detail);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        //Terms
        int termsTagStart = content.indexOf("Terms");
        // For example, "Terms" found at index 20 gives a span covering indexes 20 to 25, end
        // exclusive.
        int termsTagEnd = termsTagStart + "Terms".length();
        ClickableSpan clickElementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent termsIntent = new Intent(getContext(),HelpActivity.class);
                // The two help pages differ only in the switch_webview_select extra: 206 here, 205
                // for Privacy.
                termsIntent.putExtra("show_or_hide_title", 101);
                termsIntent.putExtra("switch_webview_select", 206);
                getContext().startActivity(termsIntent);
            }
        };
        builder.setSpan(clickElementSpan, termsTagStart,termsTagEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 0x80FFFFFF is white at about half opacity, dimming the link words against the rest of
        // the text.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0x80FFFFFF);
        builder.setSpan(foregroundColorSpan, termsTagStart,termsTagEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        builder.setSpan(underlineSpan, termsTagStart,termsTagEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //Privacy
        int policyTagStart = content.indexOf("Privacy");
        int policyTagEnd = policyTagStart + "Privacy".length();
        // Reusing the variable does not affect the Terms span; each setSpan call holds its own
        // object.
        clickElementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent termsIntent = new Intent(getContext(),HelpActivity.class);
                termsIntent.putExtra("show_or_hide_title", 101);
                termsIntent.putExtra("switch_webview_select", 205);
                getContext().startActivity(termsIntent);
            }
        };
        builder.setSpan(clickElementSpan, policyTagStart,policyTagEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        foregroundColorSpan = new ForegroundColorSpan(0x80FFFFFF);
        builder.setSpan(foregroundColorSpan, policyTagStart,policyTagEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), policyTagStart,policyTagEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        detail.setText(builder);
    }
    /**
     * Set through setSlidingMenuView; when left null, the welcome dismissal does not touch any
     * sliding menu.
     */
    SlidingMenu mSlidingMenu;
    public void setSlidingMenuView(SlidingMenu slidingMenu) {
        mSlidingMenu=slidingMenu;
    }
}
