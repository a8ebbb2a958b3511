/*
 * Tutorial overlay for the launcher that steps through a timed sequence driven by runnables posted
 * on this view. start posts startSequenceRunnable, which shows the welcome message and schedules
 * two stages: ResetGuideRunnable at 2600 ms (corner pulse, then overview-mode demo) and
 * ShowHintRunnable at 9600 ms (search hint, then a swipe-up finger animation that opens search and
 * finally restores the edit-message layout). Most stages recheck the shared static
 * Launcher.isShowTeachingView flag before acting. The animating field blocks a second sequence
 * until resetViews or dismiss clears it.
 */
package com.welrovan.os14.blurfilter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.LogDecelerateInterpolator;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Workspace;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.slidingmenu.BaseActivity;

public class TeachingView extends FrameLayout {
    /**
     * Host activity, cast from the construction context; also used to load animations and launch
     * activities.
     */
    Launcher launcher;
    /**
     * Created by scheduleSecondStep but only posted later by ShowHintRunnable.
     */
    Runnable animateRunnable;
    private WindowManager windowManager;
    /**
     * Each step runnable is stored as it is posted, so dismiss can remove it from the message
     * queue.
     */
    private Runnable stepOneRunnable;
    private Runnable stepThreeRunnable;
    private Runnable searchRunnable;
    /**
     * Set by startFingerAnimation and posted by OpenSearchRunnable 2000 ms after search opens.
     */
    Runnable hideRunnable;
    private TextView title;
    public View guide_background;
    private View mLayout;
    private TextView searchText;
    private ImageView guide_refresh;
    private ImageView guide_close;
    private ImageView guide_settings;
    ImageView guide_hand;
    ImageView guide_arrow;
    ImageView guide_corner1;
    ImageView guide_corner2;
    private ImageView guide_dot;
	/**
	 * Finger-swipe animators, kept so dismiss can cancel them mid-run.
	 */
	private ObjectAnimator translateAnimator;
	private ObjectAnimator handAnimator;
	/**
	 * View animations loaded lazily on first use and reused afterwards; each is cancelled before
	 * being restarted.
	 */
	private Animation fadeAnimation;
	private Animation pulseAnimation;
	private Animation texAnimation;

    /**
     * Ends the guide. While it is active, this drops pending stages, stops animations, leaves
     * overview mode and resets the views to the welcome state. The launcher removal at the end
     * runs whether or not the guide was still active.
     */
    public void dismiss() {
       
    	if (BaseActivity.isSideBar) {
    		launcher.getSlidingMenu().setSlidingEnabled(true);
    	}

        if (Launcher.isShowTeachingView) {
            // Drops the tracked pending stages so none of them fires after the guide is gone.
            removeCallbacks(this.startSequenceRunnable);
            removeCallbacks(this.stepOneRunnable);
            removeCallbacks(null);
            removeCallbacks(null);
            removeCallbacks(this.stepThreeRunnable);
            removeCallbacks(this.animateRunnable);
            removeCallbacks(this.searchRunnable);
            removeCallbacks(this.hideRunnable);
			if (this.fadeAnimation != null) {
				this.fadeAnimation.cancel();
			}
			if (this.texAnimation != null) {
				this.texAnimation.cancel();
			}
            if (this.pulseAnimation != null) {
                this.pulseAnimation.cancel();
            }
            if (this.translateAnimator != null) {
            	this.translateAnimator.cancel();
            }
            if (this.handAnimator != null) {
            	this.handAnimator.cancel();
            }
            if (this.fadeAnimation != null) {
				this.fadeAnimation.cancel();
			}
            // If the overview demo is still showing, leave it so the workspace returns to its
            // normal mode.
            final Workspace w = this.launcher.mWorkspace;
            if (w != null && w.isInOverviewMode()) {
                w.exitOverviewMode(-1, true);
            }
            this.launcher.sendBroadcast(new Intent("com.welrovan.os14.launcher.toucher.ACTION_HIDE_OVERLAY"));
            // When the drag-handle setting is off, the side bar is refreshed one second later
            // through this view's queue.
            if (!SettingData.getToucherDragHandleEnable(this.launcher)) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LauncherSetting.updateSideBarEverywhere();
                    }
                }, 1000);
            }
            // The view fields may not have been looked up yet, so resolve them before changing
            // their visibility.
            findViews();
            if (this.mLayout != null) {
            	this.mLayout.setVisibility(View.INVISIBLE);
            }
            if (guide_hand != null) {
                guide_hand.setVisibility(View.GONE);
            }
            if (guide_dot != null) {
            	guide_dot.setVisibility(View.GONE);
            }
            if (this.guide_arrow != null) {
                this.guide_arrow.setVisibility(View.GONE);
            }
            if (guide_corner1 != null) {
            	guide_corner1.setVisibility(View.GONE);
            }
            if (guide_corner2 != null) {
                guide_corner2.setVisibility(View.GONE);
            }
            
            if (this.searchText != null) {
                this.searchText.setVisibility(View.VISIBLE);
            }
            
            
            if (title != null) {
                title.setText(R.string.guide_message_welcome);
            }
            
            if (guide_background != null) {
                guide_background.setVisibility(View.VISIBLE);
            }
            
            if (launcher.mTeachView != null) {
            	launcher.mTeachView.setVisibility(View.GONE);
            }
           
            // Clearing both flags lets a later start run a fresh sequence and makes pending stages
            // that recheck the flag do nothing.
            this.animating = false;
            Launcher.isShowTeachingView = false;
        }

        if (this.launcher != null) {
            this.launcher.removeTeachingView();
        }
    }
    
    public TeachingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be the Launcher activity; any other context makes this cast throw
     * ClassCastException.
     */
    public TeachingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.launcher = (Launcher) context;
    }

    /**
     * True from the first showMessage of a sequence until resetViews or dismiss.
     * startSequenceRunnable does nothing while it is set.
     */
    private boolean animating = false;

    /**
     * Switches to a text-only message screen: hides the hand, dot, arrow and corner markers, shows
     * the search text and background, and sets the title to msgId. It does nothing once the guide
     * has been dismissed.
     */
    final void showMessage(int msgId) {
        if (Launcher.isShowTeachingView) {
            if (this.guide_hand != null) {
                this.mLayout.setVisibility(View.INVISIBLE);
            }
            if (this.mLayout != null) {
                this.guide_hand.setVisibility(View.GONE);
            }
            if (this.guide_dot != null) {
                this.guide_dot.setVisibility(View.GONE);
            }
            if (this.guide_arrow != null) {
                this.guide_arrow.setVisibility(View.GONE);
            }
            if (this.guide_corner1 != null) {
                this.guide_corner1.setVisibility(View.GONE);
            }
            if (this.guide_corner2 != null) {
                this.guide_corner2.setVisibility(View.GONE);
            }
            if (this.searchText != null) {
                this.searchText.setVisibility(View.VISIBLE);
            }
            if (this.title != null) {
                this.title.setText(msgId);
            }
            if (this.guide_background != null) {
                this.guide_background.setVisibility(View.VISIBLE);
            }

            // The search text fades in only on the first message of a sequence. The search-hint
            // message at 9600 ms finds animating still true and skips the fade.
            if (!this.animating) {
            	this.animating = true;
            	if (this.fadeAnimation == null) {
                	this.fadeAnimation = AnimationUtils.loadAnimation(launcher, R.anim.teaching_fade_in);
                } else {
                	this.fadeAnimation.cancel();
                }
				if (this.searchText != null) {
					this.searchText.startAnimation(this.fadeAnimation);
				}
			}
            
            // Unlike the fade above, the title animation replays on every message.
            if (this.texAnimation == null) {
            	this.texAnimation = AnimationUtils.loadAnimation(launcher, R.anim.teaching_text_in);
            } else {
            	this.texAnimation.cancel();
            }
            if (this.title != null) {
				this.title.startAnimation(this.texAnimation);
			}
            
        }

    }

   

    
    /**
     * While the guide is active, every touch is consumed so the event goes no further; once the
     * flag clears, normal FrameLayout handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Launcher.isShowTeachingView) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
    
    /**
     * Looks each view up only while its field is null, so repeated calls keep earlier references
     * and cost little. startFingerAnimation uses guide_background, guide_arrow, guide_hand and
     * windowManager without null checks, so this must have found them first.
     */
    public void findViews() {
        if (this.guide_background == null) {
            this.guide_background = findViewById(R.id.guide_background);
        }

        if (this.title == null) {
            this.title = (TextView) findViewById(R.id.guide_title);
        }

        if (this.mLayout == null) {
            this.mLayout = findViewById(R.id.guide_hand_layout);
        }
        
        if (this.guide_hand == null) {
            this.guide_hand = (ImageView) findViewById(R.id.guide_hand);
        }
        
        if (guide_dot == null) {
        	guide_dot = (ImageView) findViewById(R.id.guide_dot);
        }

        if (this.guide_arrow == null) {
            this.guide_arrow = (ImageView) findViewById(R.id.guide_arrow);
        }

        if (guide_corner1 == null) {
        	guide_corner1 = (ImageView) findViewById(R.id.guide_corner1);
        }

        if (guide_corner2 == null) {
        	guide_corner2 = (ImageView) findViewById(R.id.guide_corner2);
        }

        if (this.searchText == null) {
            this.searchText = (TextView) findViewById(R.id.guide_search);
        }
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) this.launcher.getSystemService(Context.WINDOW_SERVICE);
        }
       
    }

    /**
     * Posting defers the sequence to the UI thread's message queue instead of running it inline.
     */
    public void start() {
        post(startSequenceRunnable);
    }

    /**
     * Shared entry point for start and the refresh button; it is skipped while a sequence is
     * animating. Only exceptions thrown while scheduling are caught here, and they end the guide
     * through dismiss. Failures in the delayed stages are not covered by this catch.
     */
    Runnable startSequenceRunnable = new Runnable() {

        @Override
        public void run() {
            if (!animating) {
                try {
                    scheduleFirstStep(TeachingView.this);
                    scheduleSecondStep(TeachingView.this);
                } catch (Exception e) {
                    dismiss();
                }
            }
        }

    };

	/**
	 * Puts the guide into its post-search state: background and hand layout visible, search text
	 * hidden, title set to the edit message. It clears animating so refresh or start can run the
	 * sequence again.
	 */
	static void resetViews(TeachingView t) {
		if (t.guide_background != null) {
			t.guide_background.setVisibility(View.VISIBLE);
		}
		if (t.mLayout != null) {
			t.mLayout.setVisibility(View.VISIBLE);
		}
		if (t.searchText != null) {
			t.searchText.setVisibility(View.GONE);
		}
		if (t.title != null) {
			t.title.setText(R.string.guide_message_edit);
		}
		t.animating = false;
	}

	/**
	 * Stage one shows the welcome message now and posts the pulse and overview stage at 2600 ms,
	 * keeping it in stepOneRunnable for dismiss.
	 */
	static void scheduleFirstStep(TeachingView teachingView) {
		if (Launcher.isShowTeachingView) {
			teachingView.showMessage(R.string.guide_message_welcome);
			teachingView.postDelayed(teachingView.stepOneRunnable = new ResetGuideRunnable(teachingView), 2600);
		}
	}

	/**
	 * Stage two prepares animateRunnable and posts the search hint at 9600 ms. The finger
	 * animation follows 2600 ms after that, at about 12200 ms from start.
	 */
	static void scheduleSecondStep(TeachingView teachingView) {
		if (Launcher.isShowTeachingView) {
			teachingView.animateRunnable = new StartAnimationRunnable(teachingView);
			teachingView.postDelayed(teachingView.stepThreeRunnable = new ShowHintRunnable(teachingView), 9600);
		}
	}

	/**
	 * Swipe-up demo. The hand and arrow start 20 dp right and 80 dp down, then both move up to a
	 * fifth of the screen height above their layout position over 2000 ms. With density 2 and a
	 * 1920 px screen, translationY goes from 160 to -384 px; the int division truncates, so 1921
	 * px also gives -384.
	 */
	static void startFingerAnimation(final TeachingView t) {
		if (Launcher.isShowTeachingView) {
			t.guide_background.setVisibility(View.GONE);
			t.guide_arrow.setVisibility(View.VISIBLE);
			t.guide_hand.setVisibility(View.VISIBLE);
			DisplayMetrics dm = new DisplayMetrics();
			t.windowManager.getDefaultDisplay().getMetrics(dm);
			int screenHeight = dm.heightPixels;
			final float density = dm.density;

			t.guide_hand.setTranslationX(density * 20);
			t.guide_hand.setTranslationY(density * 80);
			t.guide_arrow.setTranslationX(density * 20);
			t.guide_arrow.setTranslationY(density * 80);
			t.handAnimator = ObjectAnimator.ofFloat(t.guide_hand, "translationY", new float[] { density * 80,
					-screenHeight / 5 });
			t.handAnimator.setDuration(ANIMATION_DURATION);
			t.handAnimator.setInterpolator(new LogDecelerateInterpolator(100, 0));
			t.handAnimator.start();

			t.translateAnimator = ObjectAnimator.ofFloat(t.guide_arrow, "translationY", new float[] { density * 80,
					-screenHeight / 5 });
			t.translateAnimator.setDuration(ANIMATION_DURATION);
			t.translateAnimator.setInterpolator(new LogDecelerateInterpolator(100, 0));
			t.translateAnimator.start();
			// Forty arrow-height updates run at 50, 100, ... 2000 ms, so the last one lands as the
			// translation ends. All of them share the same metrics object.
			int delay = 50;
			for (int i = 0; i < 40; i++) {
				t.postDelayed(new UpdateArrowHeightRunnable(t, dm), delay);
				delay += 50;
			}
			// hideRunnable must exist before OpenSearchRunnable runs, because that stage posts it.
			t.hideRunnable = new HideGuideRunnable(t);
			// Search opens when the swipe ends.
			t.postDelayed(t.searchRunnable = new OpenSearchRunnable(t), ANIMATION_DURATION);
		}
	} // startFingerAnimation

	/**
	 * Length of the swipe; it also matches the 40 × 50 ms span of the arrow updates.
	 */
	private static final int ANIMATION_DURATION = 2000;

	/**
	 * Runs 2600 ms after start. It hides the background and hand layout, shows the hand and both
	 * corner markers, puts the hand back at its layout position and pulses the second corner. When
	 * the pulse ends, OverviewAnimationListener runs the overview-mode demo.
	 */
	static void resetAndPulse(TeachingView t) {
		if (Launcher.isShowTeachingView) {
			if (t.guide_background != null) {
				t.guide_background.setVisibility(View.GONE);
			}
			if (t.mLayout != null) {
				t.mLayout.setVisibility(View.GONE);
			}
			if (t.title != null) {
				t.guide_hand.setVisibility(View.VISIBLE);
			}
			if (t.guide_hand != null) {
				t.guide_dot.setVisibility(View.GONE);
			}
			if (t.title != null) {
				t.guide_corner1.setVisibility(View.VISIBLE);
			}
			if (t.guide_corner1 != null) {
				t.guide_corner2.setVisibility(View.VISIBLE);
			}
			if (t.searchText != null) {
				t.searchText.setVisibility(View.VISIBLE);
			}
			// Clears offsets left by an earlier finger animation, for example after refresh
			// replays the sequence.
			if (t.guide_hand != null) {
				t.guide_hand.setTranslationX(0);
				t.guide_hand.setTranslationY(0);
			}
			if (t.pulseAnimation == null) {
				t.pulseAnimation = AnimationUtils.loadAnimation(t.launcher, R.anim.teaching_pulse);
			} else {
				t.pulseAnimation.cancel();
			}

			// setAnimationListener replaces any earlier listener, so repeated runs do not stack
			// overview demos.
			if (t.pulseAnimation != null) {
				t.pulseAnimation.setAnimationListener(new OverviewAnimationListener(t));
			}
			if (t.guide_corner2 != null) {
				t.guide_corner2.startAnimation(t.pulseAnimation);
			}
			
		}
	}

	/**
	 * Binds the settings, refresh and close buttons, once each; a button whose field is already
	 * set keeps its listener. Refresh replays the sequence only while the guide is showing, and
	 * startSequenceRunnable still ignores it while animating is set.
	 */
	public void bindClickListeners() {
		if (this.guide_settings == null) {
			this.guide_settings = (ImageView) findViewById(R.id.guide_settings);
			this.guide_settings.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LauncherSetting.startLauncherSetting(launcher);
				}
			});
		}

		if (this.guide_refresh == null) {
			this.guide_refresh = (ImageView) findViewById(R.id.guide_refresh);
			this.guide_refresh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Launcher.isShowTeachingView) {
						post(startSequenceRunnable);
					}
				}
			});
		}

		if (this.guide_close == null) {
			this.guide_close = (ImageView) findViewById(R.id.guide_close);
			this.guide_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

}
