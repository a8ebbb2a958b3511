/*
 * Base activity for launcher screens whose content sits above a sliding side menu. onCreate picks
 * a theme from the launcher model and night mode. It then reads the sidebar preference, which is
 * forced on for iOS launcher builds: when on, SidebarFragment goes into the menu container and
 * sliding is enabled; when off, the menu is offset by the full screen width and sliding is
 * disabled. The open, close and scroll listeners forward to the fragment's views and fade the menu
 * background with scroll distance. An exit broadcast receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.welrovan.os14.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.slidingmenu.lib.SlidingMenu;
import com.welrovan.os14.slidingmenu.lib.app.SlidingFragmentActivity;
import common.stats.core.util.AnalyticsUtil;
import common.prefs.store.PrefsStore;

public class BaseActivity extends SlidingFragmentActivity {

    private int mTitleRes;
    protected Fragment mFrag;
    /**
     * Last background alpha computed by the scroll listener, from 0 to 255.
     */
    public int mBackgroundAlpha;
    public int mDesktopColorWallpaper;
    /**
     * Alpha channel of the desktop colour wallpaper. The scroll fade runs only when this is 0.
     */
    public int tempAlpha;
    protected BroadcastReceiver mExitBroadcastReceiver;

    /**
     * Static, so every instance shares it, and each onCreate overwrites it.
     */
    public static boolean isSideBar;

    
    public BaseActivity(int titleRes) {
        mTitleRes = titleRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String model = SettingData.getLauncherModel(this);
        boolean nightMode = SettingData.getNightModeEnable(this);
        // The normal model sets a theme only for night mode, and an unrecognised model sets none;
        // in both cases the manifest theme stays.
        switch (model){
            case "launcher_model_normal":
                if (nightMode){
                    setTheme(R.style.LauncherTheme_Normal_Night);
                }
                break;
            case "launcher_model_s10":
                if (nightMode){
                    setTheme(R.style.LauncherTheme_S10_Night);
                } else {
                    setTheme(R.style.LauncherTheme_S10_Day);
                }
                break;
            case "launcher_model_ios":
                if (nightMode){
                    setTheme(R.style.LauncherTheme_Ios_Night);
                } else {
                    setTheme(R.style.LauncherTheme_Ios_Day);
                }
                break;
            default:
                break;
        }

        setTitle(mTitleRes);
        setBehindContentView(getLayoutInflater().inflate(R.layout.sliding_menu_frame, null));
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to no sidebar when the preference was never saved.
        isSideBar = sharedPrefs.getBoolean("pref_desktop_enable_side_bar", false);

        if (Utilities.IS_IOS_LAUNCHER) {
            isSideBar = true;
        }
        if (isSideBar) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.menu_container_layout, mFrag = new SidebarFragment(), null)
                    .commit();
        }

        SlidingMenu sm = getSlidingMenu();
        if (isSideBar) {
            sm.setTouchModeAbove(1);
            sm.setTouchmodeMarginThreshold(getResources().getDimensionPixelSize(R.dimen.sliding_menu_margin_threshold));

            if (TextUtils.equals(SettingData.getSidebarStyle(this), "not full screen")) {
                sm.setBehindOffset(R.dimen.sidebar_not_full_screen_offset, 0);
            }
            sm.setSlidingEnabled(true);
        } else {

            // Without a sidebar, the menu is offset by the full screen width. getRealSize includes
            // system bars, and getSize is used if that call throws an Error.
            Point screenSize = new Point();
            Display display = getWindowManager().getDefaultDisplay();
            if (display != null) {
                try {
                    display.getRealSize(screenSize);
                } catch (Error er) {
                    display.getSize(screenSize);
                }
                DisplayMetrics displaymetrics = new DisplayMetrics();
                display.getMetrics(displaymetrics);

                sm.setBehindOffset(0, screenSize.x);
            }
            sm.setTouchModeBehind(2);
            sm.setSlidingEnabled(false);
        }
        sm.setBehindScrollScale(1.1f);
        sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {
				// Each listener works only when the fragment is a SidebarFragment and swallows any
				// exception so menu movement never fails.
				if (mFrag != null && mFrag instanceof SidebarFragment) {
					try {
						AnalyticsUtil.logEvent(getApplicationContext(), "Sidebar_launcher", "open");
						SidebarFragment sf = (SidebarFragment)mFrag;
                        // Clears the guide flag on the first open, so the guide is marked as shown
                        // once.
                        if (SettingData.getIsShowSiderbarGuide(sf.getContext())) {
                            Context context = sf.getContext();
                            PrefsStore.getInstance(context).putBoolean(PrefsStore.getPrefsName(context), "is_show_sidebar_guide", false);
                        }
                        if (sf.sidebarView != null) {
							// Holders are resumed on open and paused on close.
							sf.sidebarView.resumeHolders();
						}
                        if (sf.customLayout != null) {
                            sf.customLayout.openSidePage();
                        }
					} catch (Exception e) {}
				}
			}
		});
        sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			
			@Override
			public void onClosed() {
				if (mFrag != null && mFrag instanceof SidebarFragment) {
					try {
						AnalyticsUtil.logEvent(getApplicationContext(), "Sidebar_launcher", "close");
						SidebarFragment sf = (SidebarFragment)mFrag;
						if (sf.sidebarView != null) {
							sf.sidebarView.pauseHolders();
						}
					} catch (Exception e) {}
				}
			}
		});
        sm.setOnScrollListener(new SlidingMenu.OnScrollListener() {
			
			@Override
			public void onScroll(float scrollX) {
				if (mFrag != null && mFrag instanceof SidebarFragment) {
					try {
						SidebarFragment sf = (SidebarFragment)mFrag;
						if (sf.sidebarView != null) {
							// Only the custom layout's widgets are moved by scroll here.
							if (sf.sidebarPosition == 1 || sf.sidebarPosition == 3) {
								sf.sidebarView.getPanelView().getWidth();
								Math.abs(scrollX);
							}
						}
						if (sf.customLayout != null) {
                            sf.customLayout.translateWidgets(scrollX);
                        }
					} catch (Exception e) {}
				}
				if (tempAlpha == 0) {
					RelativeLayout root = getSlidingMenu();
					// Alpha grows with distance: with a 1080 px wide root and scrollX -540, it is
					// 540*255/1080 = 127.
					int alpha = (int) (Math.abs(scrollX) * 255 / root.getWidth());
					mBackgroundAlpha = alpha;
					Drawable d = root.getBackground();
					if (d != null) {
						d.setAlpha(alpha);
					}
				}
			}
		});

        setDesktopColorWallpaper();

        mExitBroadcastReceiver = new ExitReceiver(this);
        registerReceiver(mExitBroadcastReceiver, new IntentFilter("com.welrovan.os14.launcher.broadcast.action_exit_launcher"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister failures are ignored, and the field is nulled so a second onDestroy does
        // nothing.
        if (mExitBroadcastReceiver != null) {
            try {
                unregisterReceiver(mExitBroadcastReceiver);
            } catch (Exception e) {

            }
            mExitBroadcastReceiver = null;
        }
    }

    
    @Override
    public boolean onKeyUp(int keycode, KeyEvent e) {
		// Back released while the menu shows removes a tip view and consumes the key, unless the
		// tip has no parent or sits inside a RecyclerView. Every other case falls through to the
		// default handling.
		if (keycode == KeyEvent.KEYCODE_BACK && getSlidingMenu().isMenuShowing()) {
			RelativeLayout root = getSlidingMenu();
			if (root != null) {
				View tipView = root.findViewById(R.id.showTipView);
				if (tipView != null) {
					ViewParent p = tipView.getParent();
					if (p != null && p instanceof RecyclerView == false) {
						((ViewGroup)p).removeView(tipView);
						return true;
					} else {
                        return super.onKeyUp(keycode, e);
					}
				} else {
                    return super.onKeyUp(keycode, e);
				}
			} else {
                return super.onKeyUp(keycode, e);
			}
		}
        return super.onKeyUp(keycode, e);
    }

    /**
     * Reads the colour, records its alpha for the scroll fade, and paints the menu root. Call it
     * again after the colour setting changes.
     */
    public void setDesktopColorWallpaper() {
        RelativeLayout root = getSlidingMenu();
        mDesktopColorWallpaper = SettingData.getDesktopKKColorWallpaper(this);
        tempAlpha = Color.alpha(mDesktopColorWallpaper);
        root.setBackgroundColor(mDesktopColorWallpaper);
    }
}
