/*
 * Shows a memory-usage ring on the launcher and runs a memory boost when it is tapped or when
 * startClean is called. Used memory becomes an angle out of 360 degrees that is pushed to the
 * LoadingCircle, and the same figures are saved to the cleanup_widget_pref store. A boost runs
 * CleanTask on the thread pool while the ring animates down to zero. When that animation ends, the
 * overlay icon scales in, rotates and scales out in a chain of animators, and only the last step
 * calls showResult. showResult compares the angle from before the boost with the new one and
 * reports the freed amount, either in a caller-supplied TextView in clean mode or in a popup added
 * to the launcher's drag layer.
 */
package com.welrovan.os14.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welrovan.os14.cleanupwidget.MemoryUtils;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.Workspace;
import com.umeng.analytics.MobclickAgent;
import shared.ui.boost.popup.BoostPopupView;
import common.prefs.store.PrefsStore;

public class ClearViewIconCircle extends ShortcutStyleWidgetView {
    /**
     * Copy of the superclass context, set in setupViews. It is used for inflating, for receiver
     * registration and for the memory queries, so it is null until setupViews has run.
     */
    private Context context2;
    LoadingCircle loadingCircle;
    private TextView messageView;
    private long totalMemory;
    /**
     * Time in ms of the last scheduled refresh. The value -1 makes the first visible window always
     * schedule one, since any current time minus -1 exceeds 5000.
     */
    private long lastRefreshTime = -1;
    /**
     * True from the start of a boost until showResult clears it. The click listener refuses to
     * start another boost while it is set.
     */
    private boolean cleaning = false;
    /**
     * Used memory expressed as degrees of the ring: 0 is empty and 360 is full. It is written by
     * CleanTask on its worker thread as well as on the UI thread.
     */
    float sweepAngle = 0.0F;
    private CleanCallback cleanCallback;
    /**
     * Angle captured in CleanTask.onPreExecute, before memory is freed. showResult subtracts the
     * new angle from it to get the freed share.
     */
    private float lastSweepAngle = 0.0F;
    private Handler handler = new Handler();
    private AnimatorSet showAnimator = null;
    ImageView iconView2;
    AnimatorSet hideAnimator = null;
    ObjectAnimator rotateAnimator = null;
    /**
     * Refreshes the ring when the boost-clear action arrives. It is registered while the window is
     * visible and unregistered when the window is hidden or the view is detached.
     */
    private BroadcastReceiver memoryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(intent.getAction(), "com.welrovan.os14.launcher.ACTION_KK_BOOST_CLEAR_UPDATA")) {
                updateMemoryInfo();
            }
        }


    };
    /**
     * Delayed refresh posted from onWindowVisibilityChanged. It is skipped in clean mode, where
     * startClean drives the ring.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!inCleanMode)
                updateMemoryInfo();
        }
    };
    /**
     * When true, taps do nothing and the delayed refresh is skipped. showResult writes into
     * messageView instead of opening a popup, and onMeasure centres both the ring and the overlay
     * icon.
     */
    private boolean inCleanMode = false;


    /**
     * Both arguments are stored: the callback fires when the clean finishes, and showResult writes
     * into the view in clean mode.
     */
    public void startClean(TextView messageView, CleanCallback cleanCallback) {
        // Setting cleaning matches the tap path. inCleanMode also makes the ring's own click
        // listener ignore taps during this clean.
        cleaning = true;
        inCleanMode = true;
        this.messageView = messageView;
        this.cleanCallback = cleanCallback;
        // Switches the ring's fill to a near-white colour for the clean screen.
        if (loadingCircle != null) {
            loadingCircle.setColor(0xfff6f6f6);
        }

        // updateIconSize makes the overlay icon twenty_size larger than the ring, so here it is
        // capped to this view's measured size. Example: a 120 px icon in a 100 by 100 view is set
        // to 100 by 100.
        if (iconView2!=null){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconView2.getLayoutParams();
            if (layoutParams.width>getMeasuredWidth()||layoutParams.height>getMeasuredHeight()){
                layoutParams.width = getMeasuredWidth();
                layoutParams.height = getMeasuredHeight();
            }
            iconView2.setLayoutParams(layoutParams);
        }
        // Runs on the shared thread pool. onPreExecute starts the ring animation that leads to
        // showResult, and onPostExecute fires cleanCallback.
        new CleanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called on the UI thread from CleanTask.onPostExecute once memory has been freed and the
     * figures saved. This call is independent of the animation chain that ends in showResult, so
     * the two can arrive in either order.
     */
    public interface CleanCallback {
        void onCleanFinished();
    }

    public ClearViewIconCircle(Context context) {
        super(context, null);
    }

    public ClearViewIconCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCleanMode(boolean inCleanMode) {
        this.inCleanMode = inCleanMode;
    }

    /**
     * Recomputes remain (total minus available memory) and saves it both as a 0 to 1 fraction and
     * as the raw amount. Example: a total of 4000 and 1000 available give remain 3000 and a
     * fraction of 0.75; the ring then gets 270 degrees.
     */
    public void updateMemoryInfo() {
        long total = MemoryUtils.getTotalMemory ();
        long availableMemory = MemoryUtils.getAvailableMemory (context2);
        long remain = total - availableMemory;
        float remainParent = remain / (float) total ;
        //保存相关数据
        PrefsStore prefsStore = PrefsStore.getInstance ( context2 );
        prefsStore.putFloat ( "cleanup_widget_pref", "progress", remainParent);
        prefsStore.putLong ( "cleanup_widget_pref", "RemainMemorySize", remain);
        prefsStore.commit ( "cleanup_widget_pref" );
        // getCleanProgress queries memory a second time and also refreshes totalMemory, which
        // showResult needs.
        sweepAngle = getCleanProgress();
        if (loadingCircle != null) {
            loadingCircle.setProgress(sweepAngle);
        }
    }
    @Override
    protected void setupViews() {
        super.setupViews();
        context2 = context;
        // Inflates the layout that holds the LoadingCircle with id circle. The overlay icon is
        // then added on top as the last child and stays hidden until the show animation.
        LayoutInflater.from(context2).inflate(R.layout.sgridget_v6_drawable, this);
        loadingCircle = findViewById(R.id.circle);
        iconView2 = new ImageView(context);
        iconView2.setBackgroundResource(R.drawable.boost_background);
        addView(iconView2);
        iconView2.setVisibility(View.GONE);
        // container is the superclass field that updateIconSize and onMeasure read to size and
        // place the overlay icon.
        container= loadingCircle;
        loadingCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the launcher workspace is in overview mode.
                if (context instanceof Launcher) {
                    Workspace workspace = ((Launcher) context).mWorkspace;
                    if (workspace != null) {
                        if (workspace.isInOverviewMode()) {
                            return;
                        }
                    }
                }
                // Only one boost runs at a time: cleaning stays true until showResult, and clean
                // mode leaves boosting to startClean. An analytics event is logged for each boost
                // that starts.
                if (!cleaning&&!inCleanMode) {
                    cleaning = true;
                    new CleanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    MobclickAgent.onEvent(context, "desktop_click_boost");
                }

            }
        });
        // Drives the result animation. When the ring starts animating down, the three icon
        // animators are built once. When it ends, the show, rotate and hide animators run in
        // sequence, and the last one calls showResult.
        loadingCircle.addAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                createShowAnimator();
                createRotateAnimator();
                createHideAnimator();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // showAnimator is normally built in onAnimationStart. The else branch skips
                // straight to the result using the current memory figure.
                if (showAnimator != null) {
                    iconView2.setVisibility(VISIBLE);
                    showAnimator.start();
                } else {
                    if (loadingCircle != null) {
                        sweepAngle = getCleanProgress();
                        loadingCircle.setProgress(sweepAngle);
                    }
                    showResult();
                    iconView2.setVisibility(GONE);
                }
            }
        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    });
}

    /**
     * Builds, only once, a 300 ms animation that grows the overlay icon from nothing to full size
     * while fading it in. When it ends it starts the rotation, or shows the result if there is no
     * rotation.
     */
    void createShowAnimator() {
        if (showAnimator == null) {
            final ObjectAnimator o1 = ObjectAnimator.ofFloat(iconView2, ViewAnimator.SCALE_X, 0f, 1.0f);
            o1.setDuration(300);
            final ObjectAnimator o2 = ObjectAnimator.ofFloat(iconView2, ViewAnimator.SCALE_Y, 0f, 1.0f);
            o2.setDuration(300);
            final ObjectAnimator o3 = ObjectAnimator.ofFloat(iconView2, ViewAnimator.ALPHA, 0.1f, 1.0f);
            o3.setDuration(300);
            showAnimator = new AnimatorSet();
            showAnimator.play(o1).with(o2).with(o3);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (rotateAnimator != null) {
                        rotateAnimator.start();
                    } else {
                        if (loadingCircle != null) {
                            sweepAngle = getCleanProgress();
                            loadingCircle.setProgress(sweepAngle);
                        }
                        showResult();
                        iconView2.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Builds, only once, a linear rotation from 0 to 360 and back to 0 degrees. It plays three
     * times in all (one run plus two repeats) at the default duration, because none is set.
     */
    void createRotateAnimator() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(iconView2, ViewAnimator.ROTATION, 0f, 360.0f, 0f);
            rotateAnimator.setRepeatCount(2);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (hideAnimator != null)
                        hideAnimator.start();
                    else {
                        if (loadingCircle != null) {
                            sweepAngle = getCleanProgress();
                            loadingCircle.setProgress(sweepAngle);
                        }
                        showResult();
                        iconView2.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Builds, only once, the reverse of the show animation: it shrinks and fades the icon out over
     * 300 ms. It then reads memory again, updates the ring and calls showResult, which ends the
     * chain.
     */
    void createHideAnimator() {
        if (hideAnimator == null) {
            final ObjectAnimator o1 = ObjectAnimator.ofFloat(iconView2, ViewAnimator.SCALE_X, 1.0f, 0f);
            o1.setDuration(300);
            final ObjectAnimator o2 = ObjectAnimator.ofFloat(iconView2, ViewAnimator.SCALE_Y, 1.0f, 0f);
            o2.setDuration(300);
            final ObjectAnimator o3 = ObjectAnimator.ofFloat(iconView2, ViewAnimator.ALPHA, 1.0f, 0f);
            o3.setDuration(300);
            hideAnimator = new AnimatorSet();
            hideAnimator.play(o1).with(o2).with(o3);
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (loadingCircle != null) {
                        sweepAngle = getCleanProgress();
                        loadingCircle.setProgress(sweepAngle);
                    }
                    showResult();
                    iconView2.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }



    /**
     * 展示加速结果
     */
    void showResult() {

        // progress is the freed share in degrees; for example, 270 before and 234 after gives 36.
        // lastSweepAngle then takes the new angle, so a later boost compares against it.
        float progress = lastSweepAngle - sweepAngle;
        lastSweepAngle = sweepAngle;
        sweepAngle = sweepAngle;

        Intent CloseIntent = new Intent();
        CloseIntent.putExtra("sweepAngle", sweepAngle);
        // The degrees become a share of totalMemory, and the cast to int applies before the right
        // shift by 20, which divides by 1,048,576. With 36 degrees and a total of 4,294,967,296,
        // the share is about 429,496,730 and mb is 409.
        int mb = (int) (progress / 360 * totalMemory) >> 20;
        String message;
        // A specific amount is shown only if at least one degree and a positive mb were freed.
        // Otherwise the generic message is used, which also covers memory that went up.
        if (progress >= 1.0f && mb > 0) {
            message = getContext().getString(R.string.boost_low_info, (int) mb);

        } else {
            message = getResources().getString(R.string.boost_phone_info);
        }

        CloseIntent.putExtra("message", message);
        CloseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // In clean mode the message goes to the caller's TextView. Otherwise context must be the
        // Launcher activity, because it is cast to both Launcher and Activity to build the popup.
        if (inCleanMode) {
            if (messageView != null) {
                messageView.setText(message);
            }
        } else {

            Launcher launcher = (Launcher) context;
            Activity sddsomethingActivity = (Activity) context;
            ViewGroup parent = launcher.getDragLayer();
            BoostPopupView boostPopupView = new BoostPopupView(sddsomethingActivity, false, false, sweepAngle,message);
            ViewGroup.LayoutParams lp = boostPopupView.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // Before the drag layer has been laid out its width is 0, so the popup keeps the
            // MATCH_PARENT default. Otherwise it is sized to the drag layer.
            if (parent.getWidth() != 0 ){
                lp.width = parent.getWidth();
                lp.height = parent.getHeight();
            }
            parent.addView(boostPopupView,lp);
            // The launcher keeps a reference to the popup that was just added.
            launcher.mPopupBoostView = boostPopupView;
        }

        // Clearing cleaning here, at the end of the animation chain, is what re-enables taps.
        cleaning = false;
    }

    @Override
    public void updateIconSize(Context context) {
        // The overlay icon is made twenty_size larger than the container's height in both
        // directions and centred horizontally. For example, a 100 px container with a 20 px
        // dimension gives a 120 by 120 icon.
        super.updateIconSize(context);
        if (iconView2!=null){
            ViewGroup.LayoutParams containerParams = container.getLayoutParams();
            final int dimensionPixelSize = containerParams.height;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconView2.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.width = (int) (dimensionPixelSize + getResources().getDimension(R.dimen.twenty_size));
            layoutParams.height= (int) (dimensionPixelSize + getResources().getDimension(R.dimen.twenty_size));
            iconView2.setLayoutParams(layoutParams);
        }

    }

    /*加载是否成功*/
    @Override
    protected boolean applyIconBackground() {
        // When the superclass applied an icon background, the ring drops its own bitmap, so onDraw
        // falls back to a plain circle.
        boolean applyIconBackground = super.applyIconBackground();
        if (applyIconBackground&&loadingCircle != null)
            loadingCircle.releaseBitmap();
        return applyIconBackground;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes as soon as the view is attached, so the ring shows current usage without
        // waiting for the delayed refresh.
        updateMemoryInfo();
        sweepAngle = getCleanProgress();
        loadingCircle.setProgress(sweepAngle);
    }


    @Override
    protected void onDetachedFromWindow() {
        // The receiver may already be unregistered by onWindowVisibilityChanged, or never
        // registered. Android throws in that case, so the exception is ignored.
        try {
            context2.unregisterReceiver(memoryReceiver);
        } catch (Exception ingored) {
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // In clean mode the ring is centred with no top margin.
        if (loadingCircle != null&&inCleanMode) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loadingCircle.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.topMargin = 0;
        }
        if (iconView2 != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) iconView2.getLayoutParams();
            int widthMeasureSpec2;
            int heightMeasureSpec2;
            // The overlay icon is centred in clean mode. In landscape outside the iOS variant it
            // is centred vertically and nudged 4 dp left; density 2.0 gives -8 + 0.5, cast to int
            // as -7 px. Otherwise it is centred horizontally and raised by half of twenty_size, so
            // the larger icon overhangs the container evenly.
            if (inCleanMode){
                layoutParams2.gravity = Gravity.CENTER;
                layoutParams2.topMargin = 0;
            }else if ((LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().isLandscape) && !Utilities.IS_IOS_LAUNCHER) {
                float density = getResources().getDisplayMetrics().density;
                layoutParams2.gravity = Gravity.CENTER_VERTICAL;
                layoutParams2.leftMargin = (int)((-4.0f * density) + 0.5f);
            } else {
                layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
                // The int cast binds before the division. A 30 px container margin and a 21.5 px
                // dimension give 30 - 21 / 2 = 30 - 10 = 20.
                layoutParams2.topMargin = layoutParams.topMargin - (int) getResources().getDimension(R.dimen.twenty_size) / 2;
            }
            // The launcher's icons come without a theme background.
            final BitmapDrawable bitmapDrawable = null;
            if (bitmapDrawable != null) {
                widthMeasureSpec2 = MeasureSpec.makeMeasureSpec((int) (layoutParams2.width * 0.8f), MeasureSpec.EXACTLY);
                heightMeasureSpec2 = (int) (layoutParams2.height * 0.8f);
            } else {
                widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(layoutParams2.width, MeasureSpec.EXACTLY);
                heightMeasureSpec2 = layoutParams2.height;
            }
            // The overlay icon is measured at exactly its layout-param size, which lets it be
            // larger than this view.
            heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(heightMeasureSpec2, MeasureSpec.EXACTLY);
            iconView2.measure(widthMeasureSpec2, heightMeasureSpec2);
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Becoming visible schedules a refresh one second later, at most once per 5000 ms. The
        // receiver is registered on each visible call, and when hidden it is unregistered along
        // with the pending refresh.
        if (visibility == VISIBLE) {
            long currTime = System.currentTimeMillis();
            if (currTime - lastRefreshTime > 5000) {
                if (handler != null && refreshRunnable != null) {
                    handler.postDelayed(refreshRunnable, 1000);
                }
                lastRefreshTime = currTime;
            }
            context2.registerReceiver(memoryReceiver, new IntentFilter("com.welrovan.os14.launcher.ACTION_KK_BOOST_CLEAR_UPDATA"));
        } else {
            if (handler != null && refreshRunnable != null) {
                handler.removeCallbacks(refreshRunnable);
            }
            try {
                context2.unregisterReceiver(memoryReceiver);
            } catch (Exception ingored) {
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Returns used memory as degrees of 360 and stores the total in totalMemory for showResult.
     * Example: a total of 8000 with 2000 available gives 6000 / 8000 * 360 = 270.
     */
    public float getCleanProgress() {
        totalMemory = MemoryUtils.getTotalMemory();
        long availableMemory = MemoryUtils.getAvailableMemory(getContext());
        long usedMemory = totalMemory - availableMemory;
        return (((float) (usedMemory)) / (float) (totalMemory)) * 360;
    }

    /**
     * Frees memory on a worker thread and leaves the new angle in sweepAngle for the animation
     * chain to read. onPreExecute records the old angle before this starts.
     */
    class CleanTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... integers) {
            try {
                // A failure to kill background apps is printed and the clean carries on, so the
                // figures below are still saved.
                MemoryUtils.killBackgroundApps (context2);
            } catch (Exception e) {
                e.printStackTrace ();
            }
            System.gc ();

            // remain is taken right after the kill and saved to prefs. availableMemory and
            // totalMemory are then read again to set sweepAngle.
            long total = MemoryUtils.getTotalMemory ();
            long availableMemory = MemoryUtils.getAvailableMemory (context2);
            long remain = total - availableMemory;

            availableMemory = MemoryUtils.getAvailableMemory (context2);

            totalMemory = MemoryUtils.getTotalMemory();

            // Uses the same formula as getCleanProgress: used divided by total, times 360.
            sweepAngle = ((float) (totalMemory - availableMemory)) / (float) (totalMemory) * 360;

            //保存相关数据
            PrefsStore prefsStore = PrefsStore.getInstance ( context2 );
            float progress = remain / (float) total;
            prefsStore.putFloat ( "cleanup_widget_pref", "progress", progress );
            prefsStore.putLong ( "cleanup_widget_pref", "RemainMemorySize", remain );
            prefsStore.commit ( "cleanup_widget_pref" );
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (cleanCallback != null) {
                cleanCallback.onCleanFinished();
            }
        }

        @Override
        protected void onPreExecute() {
            if (loadingCircle != null) {
                // Keeps the angle from before the clean for showResult to compare against. The
                // ring then animates from its current progress down to 0, and the end of that
                // animation starts the icon animators; none of this happens if the ring is
                // missing.
                lastSweepAngle = sweepAngle;
                loadingCircle.animateToProgress();
            }
            super.onPreExecute();
        }
    }
}
