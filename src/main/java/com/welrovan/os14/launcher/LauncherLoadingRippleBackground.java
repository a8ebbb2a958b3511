/*
 * Layout that shows three ripple waves growing and fading around a central image. init must run
 * after the children are inflated. It looks up the central image and the three wave images and
 * builds one endless scale-and-fade set per wave. A tap on the central image then toggles the
 * waves off and on. showWaveAnimation starts the first wave at once and posts handler messages
 * that start the second and third after 2 and 4 seconds, spreading the waves across the 4-second
 * cycle.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LauncherLoadingRippleBackground extends RelativeLayout {

    private ImageView mNormal;
    private ImageView mWave1;
    private ImageView mWave2;
    private ImageView mWave3;
    private AnimationSet mAnimationSet1;
    private AnimationSet mAnimationSet2;
    private AnimationSet mAnimationSet3;
    /**
     * True while the waves are treated as running; it starts true, so the first tap clears the
     * waves rather than starting them.
     */
    private boolean animationStatus = true;

    public LauncherLoadingRippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LauncherLoadingRippleBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Requires init to have run; before that the wave fields are null.
     */
    public void clearWaveAnimation(){
        mWave1.clearAnimation();
        mWave2.clearAnimation();
        mWave3.clearAnimation();
    }

    public void init(){
        mNormal = (ImageView) findViewById(R.id.normal);
        mWave1 = (ImageView) findViewById(R.id.wave1);
        mWave2 = (ImageView) findViewById(R.id.wave2);
        mWave3 = (ImageView) findViewById(R.id.wave3);
        mAnimationSet1 = initAnimationSet();
        mAnimationSet2 = initAnimationSet();
        mAnimationSet3 = initAnimationSet();
        // Each tap flips animationStatus, alternately stopping all three waves and restarting them
        // with the staggered start.
        mNormal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(animationStatus){
                    clearWaveAnimation();
                    animationStatus = false;
                }else{
                    showWaveAnimation();
                    animationStatus = true;
                }
            }
        });
    }

    public AnimationSet initAnimationSet(){
        // The true argument makes the scale and the fade share one interpolator so they stay in
        // step.
        AnimationSet tAnimationSet = new AnimationSet(true);
        // Grows each wave from its normal size to 1.9 times, pivoting on the view's own center
        // (0.5, 0.5 relative to self).
        ScaleAnimation tScaleAnimation = new ScaleAnimation(1.0f, 1.9f, 1.0f, 1.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        tScaleAnimation.setDuration(4000);
        tScaleAnimation.setRepeatCount(Animation.INFINITE);
        // Fades from fully opaque to fully transparent over the same 4000 ms, so a wave vanishes
        // as it reaches full size.
        AlphaAnimation tAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        tAlphaAnimation.setDuration(4000);
        tAlphaAnimation.setRepeatCount(Animation.INFINITE);
        tAnimationSet.addAnimation(tScaleAnimation);
        tAnimationSet.addAnimation(tAlphaAnimation);
        return tAnimationSet;
    }

    public void showWaveAnimation(){
        mWave1.startAnimation(mAnimationSet1);
        // Message codes 2 and 3 name the second and third wave in mHandler; 2000 and 4000 ms
        // delays give the stagger.
        mHandler.sendEmptyMessageDelayed(2, 2000);
        mHandler.sendEmptyMessageDelayed(3, 4000);
    }

    // Starts the second and third waves after their delays
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    mWave2.startAnimation(mAnimationSet2);
                    break;
                case 3:
                    mWave3.startAnimation(mAnimationSet3);
                    break;
            }
        }

    };
}
