/*
 * Shows a full-screen hint that animates a hand moving toward a switch and turning it on. After a
 * 600 ms delay startGuideAnim starts an 800 ms AnimatorSet; its start listener resets the views
 * and counts the play, and its end listener shows the pressing hand, checks the switch and
 * schedules the next play after 1000 ms. After the fourth play, or on any touch, pause or stop,
 * the activity finishes. mHandler, mAnimCount and isAnimRunning are shared between the runnables
 * and the listener.
 */
package com.welrovan.os14.launcher.notificationbadge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.os14.launcher.R;
import com.material.widget.Switch;

public class NotificationAccessGuideAnimActivity extends AppCompatActivity {

    private View mGuideViewContainer;
    private ImageView mHandView;
    private ImageView mPressHandView;
    private Switch mSwitchButton;

    private Handler mHandler = new Handler();
    private int mAnimCount = 0;

    private boolean isAnimRunning = false;

    /**
     * Both finish and onCreate pass 0, 0 so the hint appears and disappears without a window
     * transition.
     */
    @Override public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_guide_anim);
        initGuideViews();
    }

    /**
     * Removes pending posts so startGuideAnim cannot start the set again after the activity is
     * gone.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(startGuideAnim);
        mHandler.removeCallbacks(removeGuideViewRunnable);
        removeGuideView();
    }

    /**
     * Leaving the screen ends the hint: onPause and onStop both finish the activity instead of
     * letting it resume later.
     */
    @Override protected void onPause() {
        super.onPause();
        finish();
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onStop() {
        super.onStop();
        finish();
    }

    private void initGuideViews() {
        final Resources res = getResources();
        mGuideViewContainer = (LinearLayout) findViewById(R.id.guide_main_application_container);
        // Any touch on the container dismisses the hint and consumes the event.
        mGuideViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                finish();
                return true;
            }
        });
        mHandView = (ImageView) mGuideViewContainer.findViewById(R.id.main_hand_image);
        mPressHandView = (ImageView) mGuideViewContainer.findViewById(R.id.main_press_hand_image);
        mSwitchButton = (Switch) mGuideViewContainer.findViewById(R.id.open_auto);
        // Posted before mGuideAnim is assigned below; the runnable runs on the main looper only
        // after onCreate returns, by which time the set exists.
        mHandler.postDelayed(startGuideAnim, 600);

        mGuideAnim = new AnimatorSet();
        // The hand moves teach_guide_anim_Distance pixels right and the same distance up together,
        // giving a diagonal up-right path.
        ObjectAnimator handTranslationX = ObjectAnimator.ofFloat(mHandView, ViewAnimator.TRANSLATION_X,
                res.getDimensionPixelOffset(R.dimen.teach_guide_anim_Distance));
        ObjectAnimator handTranslationY = ObjectAnimator.ofFloat(mHandView, ViewAnimator.TRANSLATION_Y,
                -res.getDimensionPixelOffset(R.dimen.teach_guide_anim_Distance));
        mGuideAnim.playTogether(handTranslationX, handTranslationY);
        mGuideAnim.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The pressing hand is placed at the end position the moving hand reached, so the
                // swap looks continuous.
                mPressHandView.setVisibility(View.VISIBLE);
                mPressHandView.setTranslationY(-res.getDimensionPixelOffset(R.dimen.teach_guide_anim_Distance));
                mHandView.setVisibility(View.GONE);
                mSwitchButton.setChecked(true);
                // mAnimCount is incremented in onAnimationStart, so it is 1 after the first play;
                // plays 1 to 3 schedule another, and at the end of play 4 the count is 4 and the
                // activity finishes.
                if (mAnimCount <= 3) {
                    mHandler.postDelayed(startGuideAnim, 1000);
                } else {
                    mHandler.post(removeGuideViewRunnable);
                    finish();
                }
            }

            @Override public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mAnimCount++;
                mGuideViewContainer.setVisibility(View.VISIBLE);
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
     * Does nothing until startGuideAnim has run once; otherwise resets the counter and cancels a
     * pending start, but does not cancel a set that is already playing.
     */
    public void removeGuideView() {
        if (!isAnimRunning) {
            return;
        }
        if (mGuideViewContainer == null) {
            initGuideViews();
        }
        mAnimCount = 0;
        mHandler.removeCallbacks(startGuideAnim);
        isAnimRunning = false;
    }

    private AnimatorSet mGuideAnim;
    /**
     * Removes pending copies of itself before starting so only one start is queued, then marks the
     * guide as running for removeGuideView.
     */
    private Runnable startGuideAnim = new Runnable() {
        @Override public void run() {
            mHandler.removeCallbacks(startGuideAnim);
            mGuideAnim.start();
            isAnimRunning = true;
        }

    };

    private Runnable removeGuideViewRunnable = new Runnable() {
        @Override public void run() {
            mHandler.removeCallbacks(startGuideAnim);
            mHandler.removeCallbacks(removeGuideViewRunnable);
            removeGuideView();
        }
    };


}
