/*
 * Shows and hides a side panel as a floating overlay window pinned to the right or left screen
 * edge. open() builds the views once through createView, resets them, adds the root frame to the
 * WindowManager, then either slides the panel in with animateSlide or calls showWindow directly;
 * close() drops the dim and either slides the panel out or calls removeWindow. The isShowing flag
 * makes repeated open or close calls return early. The SidebarController from setListener receives
 * hide requests and shown/hidden notifications, so it has to be set before open() is called.
 */
package com.welrovan.os14.sidebar.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.sidebar.SampleListView;
import com.welrovan.os14.sidebar.SidebarConfig;
import com.welrovan.os14.sidebar.SidebarController;
import com.welrovan.os14.sidebar.SidebarHelper;
import common.stats.core.util.AnalyticsUtil;

public class SidebarWindowController {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set only in showWindow and cleared at the start of close(), so it stays false while the
     * opening slide runs and touches or Back during that time do not request a hide.
     */
    private boolean isShowing;
    private Handler handler = new Handler();
    private FrameLayout rootLayout;
    private View contentView;
    private WindowManager windowManager;
    private SampleListView listView;
    private SidebarConfig config;
    private SidebarController sidebarListener;
    /**
     * Cleared by resetView on every open; removeWindow only posts a Back key when this is true and
     * the config is not visible.
     */
    private boolean wasOpened;
    private AnimationSet animationSet;
    private TranslateAnimation slideAnimation;

    /**
     * styleType 0 places the window on the right edge (see createLayoutParams), so it slides
     * between +width and 0; any other value slides between -width and 0. For example, with width
     * 300 on the right edge, opening moves x from 300 to 0 and closing moves it from 0 to 300,
     * each over 200 ms.
     */
    private void animateSlide(final boolean open) {
        final int width = config.getSidebarWidth(context);
        animationSet = new AnimationSet(true);
        int type = config.styleType;
        if (open) {
            if (type == 0) {
                slideAnimation = new TranslateAnimation(width, 0, 0, 0);
            } else {
                slideAnimation = new TranslateAnimation(-width, 0, 0, 0);
            }
        } else {
            if (type == 0) {
                slideAnimation = new TranslateAnimation(0, width, 0, 0);
            } else {
                slideAnimation = new TranslateAnimation(0, - width, 0, 0);
            }
        }
        slideAnimation.setDuration(200);
        // Fill-after keeps a closing panel at its off-screen offset until the window is removed,
        // instead of snapping back into view for a frame.
        animationSet.setFillAfter(true);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so it runs after this animation callback returns rather than
                // inside it. When opening, showWindow runs only once the slide has finished.
                if(!open){
                    rootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            removeWindow();
                        }
                    });
                }else{
                    showWindow();
                }
            }
        });
        animationSet.addAnimation(slideAnimation);
        contentView.startAnimation(animationSet);
    }

    /**
     * Width comes from the config and height fills the screen. On Android O and later, apps must
     * use TYPE_APPLICATION_OVERLAY; older releases use TYPE_PHONE. The dim flag and amount apply
     * only when the config is expanded. close() passes 0 to clear the dim, while open() and
     * refreshLayout() pass config.scale.
     */
    private LayoutParams createLayoutParams(float amount) {
        LayoutParams layoutParams = new LayoutParams(
                config.getSidebarWidth(context),
                LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? LayoutParams.TYPE_APPLICATION_OVERLAY
                        : LayoutParams.TYPE_PHONE,
                config.expanded ? LayoutParams.FLAG_DIM_BEHIND : 0,
                PixelFormat.TRANSLUCENT);
        if (config.expanded) {
            layoutParams.dimAmount = amount;
        }

        int type = config.styleType;
        // The edge chosen here must match the slide direction in animateSlide, since both are
        // keyed on the same styleType.
        layoutParams.gravity = Gravity.TOP | (type == 0 ? Gravity.RIGHT : Gravity.LEFT);
        return layoutParams;
    }

    /**
     * Called only while rootLayout is still null, so the views are built once and reused on every
     * later open.
     */
    private synchronized void createView() {
        contentView = inflater.inflate(R.layout.sidebar_everywhere_panel, null, false);
        int slidebarBackgroundColor = SettingData.getSideBarBackgroundColor(context);
        contentView.setBackgroundColor(slidebarBackgroundColor);
        listView = (SampleListView) contentView.findViewById(R.id.sample_list);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // The panel is wrapped in a frame so that a touch no child consumes can reach the frame's
        // listener below.
        rootLayout = new FrameLayout(context);
        rootLayout.addView(contentView);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press reaching the frame while the panel is showing asks the controller to
                // hide it. Returning true consumes the rest of that gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN && isShowing) {
                    // request hide overlay
                    sidebarListener.requestHideOverlay();
                    return true;
                }
                return false;
            }
        });
        // Key events arrive here only while the frame holds focus, which showWindow requests.
        rootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Requiring repeat count 0 means holding Back sends only one hide request.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && isShowing) {
                        // request hide overlay
                        sidebarListener.requestHideOverlay();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private synchronized void removeWindow() {
        System.currentTimeMillis();
        try {
            // Failures from removeView are ignored, so the hidden notification below is still
            // sent.
            windowManager.removeView(rootLayout);
        } catch (Exception e) {
        }
        SidebarController sc = this.sidebarListener;
        sc.getConfig().notifyHidden();
        // The Back key is posted through the helper's handler only when the panel was marked
        // opened and the config reports it not visible.
        if (this.wasOpened && !this.config.visible) {
            SidebarHelper.postKey(this.handler, KeyEvent.KEYCODE_BACK);
        }
    }

    private synchronized void resetView() {
        // Restores the list to full size, unscaled and visible, and the panel to unscaled, before
        // each add.
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        listView.setScaleX(1);
        listView.setVisibility(View.VISIBLE);
        contentView.setScaleX(1);
        this.wasOpened = false;
    }

    private synchronized void showWindow() {
        System.currentTimeMillis();
        // The frame must be focusable in touch mode and focused for its key listener to receive
        // Back.
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null && listView == null) {
                    throw null;
                }
            }
        }, 500);
        isShowing = true;
        sidebarListener.getConfig().notifyShown();
    }

    /**
     * Only system services and the shared config are captured here; no views exist until the first
     * open().
     */
    public SidebarWindowController(Context context) {
        this.context = context;
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        config = SidebarConfig.getInstance(context);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public synchronized void close() {
        if(!isShowing){
            return;
        }
        isShowing = false;
        try {
            // The dim is cleared before the slide-out starts, so the background brightens at once
            // instead of after the 200 ms animation. Layout update failures are ignored.
            if (config.expanded) {
                windowManager.updateViewLayout(rootLayout, createLayoutParams(0));
            }
        } catch (Exception e) {

        }
        if (config.animate) {
            animateSlide(false);
        } else {
            removeWindow();
        }
        AnalyticsUtil.logEvent(context, "Sidebar_everywhere", "close");
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setListener(SidebarController sidebarListener) {
        this.sidebarListener = sidebarListener;
    }

    public synchronized void open() {
        if(isShowing){
            return;
        }
        if (this.rootLayout == null) {
            createView();
        }
        resetView();
        System.currentTimeMillis();
        try {
            // If adding fails, the frame is removed and added once more with fresh parameters. An
            // exception from that retry propagates out of open().
            windowManager.addView(rootLayout, createLayoutParams(this.config.scale));
        } catch (Exception e) {
            windowManager.removeView(rootLayout);
            windowManager.addView(rootLayout, createLayoutParams(this.config.scale));
        }
        if(config.animate){
            animateSlide(true);
        }else{
            showWindow();
        }
        AnalyticsUtil.logEvent(context, "Sidebar_everywhere", "open");
    }

    /**
     * Reapplies width, edge and dim only while showing; update failures are ignored.
     */
    public void refreshLayout() {
        try {
            if (isShowing) {
                windowManager.updateViewLayout(rootLayout, createLayoutParams(config.scale));
            }
        } catch (Exception e) {

        }
    }
}
