/*
 * Starts one spin when the button is tapped. It checks the network and the spins left, showing a
 * toast otherwise, then decrements and saves the count and picks prizeIndex and resultType. It
 * fills the dialog content through showSpinResult, then plays a short squash of the button whose
 * end starts the wheel. The wheel's easing and repeats depend on whether a theme or wallpaper
 * preview is loading, which gives that preview time to arrive. WheelAnimatorListener takes over
 * from the wheel's start.
 */
package com.welrovan.os14.lottery;

import com.welrovan.os14.launcher.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.welrovan.os14.launcher.Utilities;
import com.umeng.analytics.MobclickAgent;

class SpinClickListener implements View.OnClickListener {

    final LotteryActivity activity;

    SpinClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        MobclickAgent.onEvent(activity.getApplicationContext(), "jackpot_click_go");
        // The flag is set by WheelAnimatorListener when the wheel starts; taps while the wheel
        // turns are only logged.
        if (activity.spinning) {
            return;
        }

        Toast toast = null;
        if (!Utilities.isNetworkConnected(activity)) {
            toast = Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT);
        } else if (activity.spinCount != 0) {

            // Per-spin state is reset. resultReady starts as true so results without a preview
            // never hold the wheel, and showSpinResult sets the flags again for types 2 and 3.
            activity.wallpaperPrize = false;
            activity.themePrize = false;
            activity.resultReady = true;


            activity.spinCount--;
            // Saved before the result is known, so leaving mid-spin still uses up the spin.
            activity.prefs.edit().putInt("spin_num", activity.spinCount).apply();

            activity.prizeIndex = (int) (4 * Math.random());
            // With the config loaded, the type ranges from 2 to 5, so type 1 never occurs; for
            // example, random 0.6 gives 2 + 2.4 = 4.4, which becomes 4 (extra spins). Without it,
            // the type ranges from 1 to 5.
            if (activity.configLoaded) {
                activity.resultType = (int) (2 + Math.random() * 4);

            } else {
                activity.resultType = (int) (1 + Math.random() * 5);

            }
            // Three full turns plus a quarter turn per prize index; for example, index 2 gives
            // 1080 + 180 = 1260 degrees.
            activity.targetRotation = 1080 + 90 * activity.prizeIndex;

            // Runs before the animation, so preview loads overlap the spin.
            LotteryActivity.showSpinResult(activity);

            AnimatorSet as = new AnimatorSet();
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(activity.spinButton, View.SCALE_X, 1,0.5f, 1);
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(activity.spinButton, View.SCALE_Y, 1,1.5f, 1);
            as.playTogether(oa1, oa2);
            as.setDuration(200);
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);

                    activity.spinButton.setScaleY(1);
                    activity.spinButton.setScaleX(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    if (activity.wheelAnimator != null) {
                        // Each pass turns the wheel from 0 to targetRotation over 2 seconds. A
                        // prize with a preview repeats linearly up to 3 more times (at most 8
                        // seconds), and stops at the first repeat after resultReady turns true.
                        // Other results decelerate through a single pass.
                        activity.wheelAnimator.setFloatValues(0, activity.targetRotation);
                        activity.wheelAnimator.setDuration(2000);

                        if (activity.themePrize || activity.wallpaperPrize) {
                            activity.wheelAnimator.setInterpolator(new LinearInterpolator());
                            activity.wheelAnimator.setRepeatCount(3);
                        } else {
                            activity.wheelAnimator.setInterpolator(new DecelerateInterpolator());
                            activity.wheelAnimator.setRepeatCount(0);
                        }
                        activity.wheelAnimator.start();
                    }
                }
            });
            as.start();
            return;

        } else {
            // No spins are left today; the toast shows once below.
            toast = Toast.makeText(activity, activity.getResources().getString(R.string.spin_none_left), Toast.LENGTH_SHORT);
        }

        toast.show();
    }
}
