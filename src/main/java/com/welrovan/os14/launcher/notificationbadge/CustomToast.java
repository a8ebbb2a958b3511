/*
 * Shows a full-width guide overlay that plays a tapping-hand animation over a switch, as a lazily
 * created singleton. startAddGuideView uses reflection to reach the Toast's internal TN object and
 * its show/hide methods and window parameters, then shows the view with its own layout. A Handler
 * drives the timing: the animation starts after 600 ms, repeats with 1000 ms gaps, and a hide is
 * scheduled 6000 ms after showing. Touching the overlay, or finishing the repeats, cancels the
 * pending callbacks and hides it. The isShow and isAnimRunning flags keep show/hide and the
 * removal from running twice.
 */
package com.welrovan.os14.launcher.notificationbadge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;
import com.welrovan.sidebar.view.SwitchButton;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CustomToast {
    /**
     * Created on the first getInstance call and then reused. Later calls with another context get
     * the instance built with the first one.
     */
    private static CustomToast mCustomToast;
    ImageView mHandView;
    ImageView mPressHandView;
    AnimatorSet mGuideAnim;
    private Context mContext;
    private boolean isShow = false;
    private int mDuration;
    private WindowManager.LayoutParams mParams;
    private WindowManager mWindowManager;
    /**
     * The Toast's internal TN object, reached by reflection. show and hide are its methods, and
     * mParams is its window layout that is changed before showing.
     */
    private Object mTN;
    private Method show;
    private Method hide;
    private Toast mToast;
    View mView;
    private CustomToast(Context context) {
        this.mContext = context;
        if (mToast == null) {
            mToast = new Toast(mContext);
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.custom_toast_guide, null);
        // Any touch on the overlay stops the animation, cancels every pending callback, resets the
        // repeat count and removes the guide. It returns true so the touch goes no further.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mGuideAnim.isRunning()) {
                    mGuideAnim.cancel();
                }
                handler.removeCallbacks(removeGuideViewRunnable);
                if (isAnimRunning) {
                    handler.removeCallbacks(hideRunnable);
                }
                handler.removeCallbacks(startGuideAnim);
                mAnimCount = 0;
                removeGuideView();
                return true;
            }
        });
        mHandView = (ImageView) mView.findViewById(R.id.guide_hand);
        mPressHandView = (ImageView) mView.findViewById(R.id.guide_hand_press);
        mSwitchButton = (SwitchButton) mView.findViewById(R.id.switch_button);
        final Resources resources = mContext.getResources();
        mGuideAnim = new AnimatorSet();
        // Both animators move the hand by the same offset, right and up at once. Each pass lasts
        // 800 ms, as set below.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mHandView, View.TRANSLATION_X, new float[]{resources.getDimensionPixelOffset(R.dimen.guide_hand_offset)});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mHandView, View.TRANSLATION_Y, new float[]{-resources.getDimensionPixelOffset(R.dimen.guide_hand_offset)});
        mGuideAnim.playTogether(animator1,animator2);


        mGuideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPressHandView.setVisibility(View.VISIBLE);
                mPressHandView.setTranslationY(-resources.getDimensionPixelOffset(R.dimen.guide_hand_offset));
                mHandView.setVisibility(View.GONE);
                mSwitchButton.setChecked(true);
                // mAnimCount is raised when each pass starts. Passes 1 to 3 end with count ≤ 3 and
                // schedule another pass after 1000 ms. The fourth pass ends with count 4 and
                // triggers removal, so the hand animates four times.
                if (mAnimCount <= 3) {
                    handler.postDelayed(startGuideAnim, 1000);
                }else {
                    handler.post(removeGuideViewRunnable);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Resets both hands and the switch at the start of each pass, so every repeat
                // begins from the same frame. It also reveals the view that startAddGuideView made
                // invisible.
                super.onAnimationStart(animation);
                mAnimCount++;
                mView.setVisibility(View.VISIBLE);
                mSwitchButton.setChecked(false);
                mPressHandView.setVisibility(View.GONE);
                mHandView.setVisibility(View.VISIBLE);
                mHandView.setTranslationY(0);
                mHandView.setTranslationX(0);
                mPressHandView.setTranslationX(0);
                mPressHandView.setTranslationY(0);
            }
        });
        mGuideAnim.setDuration(800);
    }

    /**
     * Resets the repeat count and hides the view until the first pass starts. The window is set up
     * and shown only if it is not already showing, but an animation start is posted every time.
     */
    public void startAddGuideView() {
        mAnimCount = 0;
        mView.setVisibility(View.INVISIBLE);
        mDuration = 6000;
        if (!isShow) {
            mToast.setView(mView);
            try {
                Field tnField = null;
                // Reads the Toast's private mTN field. If any field or method is missing, the
                // exception is printed and show stays null, so nothing is shown.
                tnField = mToast.getClass().getDeclaredField("mTN");
                tnField.setAccessible(true);
                mTN = tnField.get(mToast);
                show = mTN.getClass().getMethod("show");
                hide = mTN.getClass().getMethod("hide");
                /** 最为关键的一步，设置的就是Window.addView()里边的参数 **/
                Field tnParamsField = mTN.getClass().getDeclaredField("mParams");
                tnParamsField.setAccessible(true);
                mParams = (WindowManager.LayoutParams) tnParamsField.get(mTN);
                // The window takes no focus and lets touches outside it pass through, while
                // touches on the view still reach its listener.
                mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                mParams.gravity = Gravity.TOP;
                mWindowManager = (WindowManager) mContext.getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
                mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The height is the screen height minus 50 pixels. For example, 1920 gives 1870.
                mParams.height = outMetrics.heightPixels - 50;

                // The view is put into TN's mNextView, which show() displays. This replaces the
                // usual Toast.show path.
                Field tnNextViewField = mTN.getClass().getDeclaredField("mNextView");
                tnNextViewField.setAccessible(true);
                tnNextViewField.set(mTN, mToast.getView());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (show != null) {
                try {
                    show.invoke(mTN);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                /** 也通过一个变量来维护状态，显示的话就发送消息来去hide掉它*/
                isShow = true;
                // mDuration is 6000 here, so the hide is posted for 6 seconds after showing. Any
                // earlier pending hide is removed first.
                if (mDuration > 0) {
                    handler.removeCallbacks(hideRunnable);
                    handler.postDelayed(hideRunnable, mDuration);
                }
            }
        }
        // The first animation pass begins 600 ms after the call.
        handler.postDelayed(startGuideAnim,600);
    }

    public static CustomToast getInstance(Context context) {
        if (mCustomToast == null) {
            mCustomToast = new CustomToast(context);
        }
        return mCustomToast;
    }

    /**
     * It does nothing unless the overlay was shown and the hide method was found. isShow is
     * cleared afterwards so the next startAddGuideView shows the window again.
     */
    public void hide() {
        if (!isShow)
            return;
        if (hide == null)
            return;
        try {
            hide.invoke(mTN);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        isShow = false;
    }

    /**
     * Counts animation passes. The end listener compares it with 3 to decide between repeating and
     * removing the guide.
     */
    int mAnimCount = 0;
    Handler handler = new Handler();

    private boolean isAnimRunning = false;

    /**
     * Removes any other queued start first, so only one pass is started at a time. It then marks
     * the animation as running, which removeGuideView requires.
     */
    Runnable startGuideAnim = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(startGuideAnim);
            mGuideAnim.start();
            isAnimRunning = true;
        }
    };
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    SwitchButton mSwitchButton;
    /**
     * Stops the guide cycle: it clears the counters, drops the queued removal, hide and start
     * callbacks, and then posts a single hide.
     */
    public void removeGuideView() {
        // Returns early unless an animation pass has started. A second call, after isAnimRunning
        // has been cleared, does nothing.
        if (!isAnimRunning) return;
        mAnimCount = 0;
        mDuration = 0;
        handler.removeCallbacks(removeGuideViewRunnable);
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(startGuideAnim);
        isAnimRunning = false;
        // The hide is posted, not called directly, so it runs after the current touch or animation
        // callback finishes.
        handler.post(hideRunnable);
    }
    Runnable removeGuideViewRunnable = new Runnable() {
        @Override
        public void run() {
            removeGuideView();
        }
    };
}
