/*
 * A toast-style overlay view that animates a message in, holds it, animates it out, then removes
 * itself from the window manager. Calling show() adds the view as its own window and queues
 * handler message 1. That message runs the show animation, which queues message 2 one and a half
 * seconds after it ends. Message 2 runs the hide animation, whose end queues message 3 to detach
 * the window. The attached flag and the handler's pending messages are the state these steps
 * share.
 */
package com.welrovan.os14.notificationtoolbar;

import com.welrovan.os14.launcher.R;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CleanToastView extends FrameLayout {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	private LinearLayout contentLayout;
	private TextView textView;
	private ImageView iconView;
	private View contentView;
	/**
	 * Set true once the show animation starts and cleared on removal; show() and removeFromWindow
	 * only call removeView while it is true.
	 */
	private boolean attached;
	private AnimatorSet showAnimator;
	private AnimatorSet hideAnimator;

	public CleanToastView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// With this view as the root, the layout's children are placed inside this FrameLayout.
		contentView = LayoutInflater.from(context).inflate(R.layout.clean_toast_layout, this);
		textView = (TextView) this.contentView.findViewById(R.id.message);
		contentLayout = (LinearLayout) contentView.findViewById(R.id.toastlayout);
		iconView = (ImageView) contentView.findViewById(R.id.icon);

		// All three children start hidden, so nothing appears until startShowAnimation makes them
		// visible.
		textView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);

		showAnimator = new AnimatorSet();
		hideAnimator = new AnimatorSet();

		// Each phase lasts one second: the show animation fades from 0 to 1 and scales from 0.5 to
		// 1, and the hide animation runs in reverse.
		showAnimator.setDuration(1000);
		hideAnimator.setDuration(1000);
		showAnimator.playTogether(
				ObjectAnimator.ofFloat(this.contentLayout, "alpha", new float[] { 0.0F, 1.0F }),
				ObjectAnimator.ofFloat(this.contentLayout, "scaleX", new float[] { 0.5F, 1.0F }),
				ObjectAnimator.ofFloat(this.contentLayout, "scaleY", new float[] { 0.5F, 1.0F }),
				ObjectAnimator.ofFloat(this.textView, "alpha", new float[] { 0.0F, 1.0F }),
				ObjectAnimator.ofFloat(textView, "scaleX", new float[] { 0.5F, 1.0F }),
				ObjectAnimator.ofFloat(textView, "scaleY", new float[] { 0.5F, 1.0F })
		);
		hideAnimator.playTogether(
				ObjectAnimator.ofFloat(this.contentLayout, "alpha", new float[] { 1.0F, 0.0F }),
				ObjectAnimator.ofFloat(this.contentLayout, "scaleX", new float[] { 1.0F, 0.5F }),
				ObjectAnimator.ofFloat(this.contentLayout, "scaleY", new float[] { 1.0F, 0.5F }),
				ObjectAnimator.ofFloat(this.textView, "alpha", new float[] { 1.0F, 0.0F }),
				ObjectAnimator.ofFloat(textView, "scaleX", new float[] { 1.0F, 0.5F }),
				ObjectAnimator.ofFloat(textView, "scaleY", new float[] { 1.0F, 0.5F })
		);
		// The view is added as a standalone window through the application context's window
		// manager, not placed in an activity layout.
		this.windowManager = ((WindowManager)context.getApplicationContext().getSystemService("window"));
		this.layoutParams = new WindowManager.LayoutParams();
		// The window type depends on whether the SDK level is at least 26.
		this.layoutParams.type = Build.VERSION.SDK_INT >= 26 ? 2038 : 2003;
		this.layoutParams.format = -2;
		this.layoutParams.flags = 56;
		this.layoutParams.gravity = Gravity.TOP;
		this.layoutParams.width = -1;
		this.layoutParams.height = -1;
	}

	/**
	 * Static helper run by handler message 3; it does nothing if the view is already detached.
	 */
	static void removeFromWindow(CleanToastView toastView) {
		if(toastView.attached) {
			toastView.windowManager.removeView(toastView);
			// Dropping a pending message 1 keeps a queued show animation from starting on a
			// detached view.
			toastView.handler.removeMessages(1);
			toastView.attached = false;
		}
	}

	public CleanToastView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void startHideAnimation() {
		this.hideAnimator.start();
		this.hideAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				textView.setVisibility(View.INVISIBLE);
				contentLayout.setVisibility(View.INVISIBLE);
				iconView.setVisibility(View.INVISIBLE);
				// Message 3 detaches the window only after the fade-out has finished.
				handler.sendEmptyMessage(3);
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
	 * Calling show again restarts the sequence: a window that is already attached is removed
	 * before it is added again.
	 */
	public void show() {
		if(attached) {
			this.windowManager.removeView(this);
			handler.removeMessages(1);
			attached = false;
		}
		// Message 1 is queued before addView and handled on a later pass of the handler, after the
		// view is added.
		handler.sendEmptyMessage(1);
		try {
			this.windowManager.addView(this, this.layoutParams);
		} catch (Exception ex) {
			// If addView throws, the queued show message is dropped, so the animation never runs
			// and attached stays false.
			handler.removeMessages(1);
		}
	}

	public void setMessage(String paramString) {
		this.textView.setText(paramString);
	}

	public void startShowAnimation() {
		this.textView.setVisibility(View.VISIBLE);
		this.contentLayout.setVisibility(View.VISIBLE);
		this.iconView.setVisibility(View.VISIBLE);
		this.showAnimator.start();
		this.showAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The message stays on screen 1.5 s after the fade-in, so a full cycle takes about
				// 1 + 1.5 + 1 = 3.5 s.
				handler.sendEmptyMessageDelayed(2, 1500L);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				handler.sendEmptyMessageDelayed(2, 1500L);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		this.attached = true;
	}

	// 1: show animation, 2: hide animation, 3: remove from window
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other message code is ignored.
			switch(msg.what){
				case 1:
					startShowAnimation();
					break;
				case 2:
					startHideAnimation();
					break;
				case 3:
					removeFromWindow(CleanToastView.this);
					break;
			}

		}
	};
}
