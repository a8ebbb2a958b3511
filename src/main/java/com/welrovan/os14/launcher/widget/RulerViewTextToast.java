/*
 * Shows a square bubble on the DragLayer with the current ruler character, or the recent-history
 * icon for "1", and fades it out shortly afterwards. show reuses the bubble view, adds it to the
 * layer if it is detached, places it left of the given x and centered on the given y, then
 * restarts the fade. The remove flag decides whether the fade's end and cancel handlers detach the
 * bubble. show clears it while cancelling the running fade so the bubble stays attached, then sets
 * it again so the new fade removes it. cancel detaches it at once.
 */
package com.welrovan.os14.launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.welrovan.os14.launcher.DragLayer;
import com.welrovan.os14.launcher.LauncherAnimUtils;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import app.common.text.util.CalendarTextUtil;

public class RulerViewTextToast {
	private DragLayer mDragLayer;
	private TextView mText1;
	private AnimatorSet mAnim1;
	private TextView mText2;
	private AnimatorSet mAnim2;
	private int mTextBgSize; 
	private Drawable mRecentDrawable;
	
	public RulerViewTextToast(Context context,DragLayer layer){
		mDragLayer = layer;
		mText1 = new TextView(context);
		// TextView.setTextSize takes sp, so this is 42sp.
		mText1.setTextSize(42);
		mTextBgSize = (int) context.getResources().getDimension(R.dimen.ruler_toast_bg_size);
		mText1.setTypeface(Typeface.DEFAULT_BOLD);
		boolean isTextBlack = SettingData.getDrawerShowPagesAsCards(context);
		// The text is black when the pages-as-cards drawer setting is on and green otherwise; the
		// background is tinted white.
		mText1.setTextColor(isTextBlack ? context.getResources().getColor(android.R.color.black) : Color.parseColor("#42bd56"));
		mText1.setFocusable(false);
		mText1.setGravity(Gravity.CENTER);
		Drawable bgDrawable = context.getResources().getDrawable(R.drawable.ruler_toast_bg);
		DrawableCompat.setTint(bgDrawable, Color.parseColor("#ffffff"));
		
		mText1.setBackgroundDrawable(bgDrawable);
		mAnim1 = LauncherAnimUtils.createAnimatorSet();
		// Uses a hardware layer only while fading; both end handlers set it back to none.
		mText1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		ObjectAnimator o = ObjectAnimator.ofFloat(mText1, "alpha", new float[]{1.0f, 0.0f});
		// Waits 200 ms, then fades alpha from 1 to 0 over 500 ms.
		mAnim1.setStartDelay(200);
		o.setDuration(500);
		mAnim1.play(o);
		mAnim1.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				mText1.setLayerType(View.LAYER_TYPE_NONE, null);
				// remove is false only during show's own cancel, so restarting the fade does not
				// detach the bubble.
				if(remove){
					mDragLayer.removeView(mText1);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				mText1.setLayerType(View.LAYER_TYPE_NONE, null);
				if(remove){
					mDragLayer.removeView(mText1);
				}
			}
		});
		
		mText2 = new TextView(context);
		mText2.setTextSize(64);
		mText2.setTypeface(Typeface.DEFAULT_BOLD);
		CalendarTextUtil.applyTextColor(context, android.R.color.white, mText2);
		mText2.setFocusable(false);
		mText2.setGravity(Gravity.CENTER);
		mAnim2 = LauncherAnimUtils.createAnimatorSet();
		mText2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		ObjectAnimator o2 = ObjectAnimator.ofFloat(mText2, "alpha", new float[]{1.0f, 0.0f});
		// A second, larger label that waits 1000 ms, fades over 1000 ms and always detaches itself
		// on end or cancel.
		mAnim2.setStartDelay(1000);
		o2.setDuration(1000);
		mAnim2.play(o2);
		mAnim2.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				mText2.setLayerType(View.LAYER_TYPE_NONE, null);
				mDragLayer.removeView(mText2);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				mText2.setLayerType(View.LAYER_TYPE_NONE, null);
				mDragLayer.removeView(mText2);
			}
		});
		mRecentDrawable = context.getResources().getDrawable(R.drawable.ruler_recent_history);
		// Tinted solid white and shown above empty text when the character is "1".
		mRecentDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
	}
	
	/**
	 * Read by the fade's end and cancel handlers; true means finishing the fade detaches mText1.
	 */
	private boolean remove = true;
	
	public void show(int[] position,String currentChar){
		// Cancelling an AnimatorSet calls the cancel and end callbacks, and with remove false they
		// keep the view attached.
		remove = false;
		if(null != mAnim1){
			mAnim1.cancel();
		}
		mText1.setAlpha(0);
		
		remove = true;
		if(TextUtils.equals("1", currentChar)){
			mText1.setText("");
			// The icon bounds come from the current bubble height. Example: height 120 gives
			// quarter 30 and bounds (0, 30, 60, 90), half as wide as the bubble and spanning its
			// middle half; before the first layout the height is 0 and the bounds are empty.
			int height = mText1.getHeight();
			int quarter = height / 4;
			mRecentDrawable.setBounds(0, quarter, height / 2, quarter * 3);
			mText1.setCompoundDrawables(null, mRecentDrawable, null, null);
		}else{
			mText1.setText(currentChar);
			mText1.setCompoundDrawables(null, null, null, null);
		}
		
		DragLayer.LayoutParams lp;
		// The first show attaches the view with new params; later shows change the params it
		// already has.
		if(mText1.getParent() == null){
			mDragLayer.addView(mText1);
			lp = new DragLayer.LayoutParams(0, 0);
		}else{
			lp = (DragLayer.LayoutParams) mText1.getLayoutParams();
		}
		lp.width = lp.height = mTextBgSize;
		// The bubble's right edge sits at position[0] and its center at position[1]. Example: size
		// 100 and position (200, 300) give x 100 and y 250.
		lp.x = position[0] - mTextBgSize;
		lp.y = position[1] - mTextBgSize / 2;
		lp.customPosition = true;
		mText1.setLayoutParams(lp);
		mText1.setAlpha(1);
		mAnim1.start();
	}
	
	public void cancel(){
		// remove is set first so the cancel callbacks detach the bubble, and alpha 0 hides it
		// before the next show.
		remove = true;
		if(null != mAnim1){
			mAnim1.cancel();
		}
		mDragLayer.removeView(mText1);
		mText1.setAlpha(0);
		
	}
}
