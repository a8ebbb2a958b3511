/*
 * Slides the app library panel in from the right edge over the workspace. Touch events go to a
 * HorizontalPullDetector, whose drag callbacks turn finger movement into a progress value;
 * setProgress turns that value into the panel's X translation and the fade of the panel and a blur
 * backdrop. Progress 1 leaves the panel one available screen width to the right, and 0 means fully
 * open. When a drag ends, onDragEnd picks a target by position or fling direction and animates
 * progress through animateToLibrary or animateToWorkspace, whose end listeners call finishPullLeft
 * or finishPullRight. init has to run first; until it does, touch handling returns early.
 */
package com.welrovan.os14.launcher.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.welrovan.os14.launcher.AppsCustomizeTabHost;
import com.welrovan.os14.launcher.Hotseat;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAnimUtils;
import com.welrovan.os14.launcher.OSAppLibraryLayout;
import com.welrovan.os14.launcher.PageIndicator;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.Workspace;
import com.welrovan.os14.launcher.blur.LauncherRootBlurView;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.TouchController;
import com.welrovan.os14.slidingmenu.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class LibraryController implements TouchController,HorizontalPullDetector.Listener{

	public OSAppLibraryLayout mOSLibraryLayout;
	public LibraryLayoutImpl mLibraryImpl;
	/**
	 * Starts at 1, the closed position, so the panel begins off-screen to the right.
	 */
	private float mProgress = 1f;
	/**
	 * Recomputed on every intercepted event; when true the detector is not fed and nothing is
	 * intercepted.
	 */
	private boolean mNoIntercept;
	private Interpolator mInterpolator;
	private float mShiftRange;
	/**
	 * TranslationX captured at drag start; onDrag adds the finger displacement to it.
	 */
	private float mShiftStart;
	/**
	 * Last drag velocity, reused by the animate methods to nudge the starting progress.
	 */
	private float mContainerVelocity;
	private ScrollInterpolator mScrollInterpolator = new ScrollInterpolator();
	/**
	 * Kept so a new drag can cancel a running settle animation; cleared only when an animation
	 * ends without being cancelled.
	 */
	private AnimatorSet mCurrentAnimation;
	private HorizontalPullDetector mDetector;
	/**
	 * True between finishPullLeft and finishPullRight, and used by onDragEnd to pick the snap
	 * threshold.
	 */
	private boolean mIsOpen;
	private Hotseat mHotseat;
	private LauncherRootBlurView mBlurView;

	public LibraryController(Launcher launcher) {
		mLauncher = launcher;
		mDetector = new HorizontalPullDetector(launcher);
		mDetector.mListener = this;
		// The full slide distance equals the usable screen width, so progress times this value is
		// the panel's X offset.
		mShiftRange = launcher.getDeviceProfile().availableWidthPx;
		mHotseat = mLauncher.getHotseat();
		mInterpolator = new PathInterpolator(0.46f, 0.21f, 0.3f, 0.87f);
	}

	public void init(OSAppLibraryLayout libraryView, AppsCustomizeTabHost workspace) {
		mLibraryImpl = libraryView;
		mWorkspace = mLauncher.mWorkspace;
		mOSLibraryLayout = libraryView;
		// The panel is parked one range to the right and GONE, so it stays hidden until a drag or
		// openAppLibrary shows it.
		mLauncher.getDragLayer().addView(libraryView);
		mLibraryImpl.setTranslationX(mShiftRange);
		mLibraryImpl.setVisibility(View.GONE);
		mHotseat = mLauncher.getHotseat();
		// Inflated without a parent and cleared to View.NO_ID; it is only added to the drag layer
		// when a pull starts or the library opens.
		mBlurView = (LauncherRootBlurView) mLauncher.getLayoutInflater().inflate(R.layout.launcher_root_blur_view, null);
		mBlurView.setId(-1);
		mBlurView.setVisibility(View.GONE);
	}

	@Override
	public boolean onDrag(float displacement, float velocity) {
		if(mLibraryImpl == null) return false; // If we haven't properly initialized yet, bail.
		mContainerVelocity = velocity;
		// Clamps the raw position to 0..range before normalising. With range 1080, start 1080 and
		// displacement -540 this gives 540, then 0.5 before the curve is applied.
		float progress = Math.min(Math.max(0, mShiftStart + displacement), mShiftRange);
		int alpha = 0;
		PageIndicator pageBell = mLauncher.mWorkspace.getPageIndicator();
		if(pageBell != null) {
			// The page indicator's dots are hidden for the whole drag.
			pageBell.setballAlpha(alpha);
		}
		progress = progress / mShiftRange;
		progress = mInterpolator.getInterpolation(Utilities.boundToRange(progress, 0, 1));
		setProgress(progress);
		return true;
	}

	@Override
	public void onDragStart(boolean start) {
		if (mCurrentAnimation != null) {
			// Cancelling first keeps the old animation's end listener from running finishPull on
			// top of the new drag.
			mCurrentAnimation.cancel();
			mCurrentAnimation = null;
		}
		mCurrentAnimation = LauncherAnimUtils.createAnimatorSet();
		// Starting from the current translation lets a drag pick up a half-finished settle without
		// a jump.
		mShiftStart = mLibraryImpl.getTranslationX();
		mLibraryImpl.setTranslationY(0);
		mLibraryImpl.setScaleX(1.0f);
		mLibraryImpl.setScaleY(1.0f);
		// Attach the backdrop only once. A static wallpaper gets a blurred bitmap; a live
		// wallpaper gets a plain translucent colour.
		if (mBlurView.getParent() == null && mBlurView.getVisibility() != View.VISIBLE) {
			if (mLauncher.mBlurWallpaperProvider != null && !mLauncher.mBlurWallpaperProvider.isLiveWallpaper()) {
				Bitmap bitmap = mLauncher.getLauncherBlur(0x60000000);
				BitmapDrawable blurDraw = new BitmapDrawable(bitmap);
				mBlurView.setBackgroundDrawableNoAnimator(blurDraw);
			} else {
				mBlurView.setBackgroundColor(0xA0000000);
			}
			mLauncher.getDragLayer().addView(mBlurView);
			mBlurView.setVisibility(View.VISIBLE);
		}
		// The blur view was added to the drag layer just above, so the panel is brought forward
		// again to stay on top of it.
		mLibraryImpl.bringToFront();
		preparePull(start);
		if (BaseActivity.isSideBar) {
			mLauncher.getSlidingMenu().setSlidingEnabled(false);
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mNoIntercept = false;
		if(mWorkspace == null) return false;
		if (mLibraryImpl == null) return false;
		// No library gestures while a folder is open.
		if (mLauncher.getOpenFolder() != null) return false;
		// A library opened by openAppLibrary can still be dragged closed when the setting is off,
		// because isOpenByGesture skips this check.
		if (!SettingData.getAppLibraryEnable(mLauncher) && !isOpenByGesture) return false;
		if (mWorkspace.isLooper()) {
			mNoIntercept = true;
		}
		if (mWorkspace.isSmall()) {
			mNoIntercept = true;
		}
		if (!mWorkspace.overScrollEnd() && !isOpenByGesture) {
			mNoIntercept = true;
		}
		// A visible panel must always be draggable, so this overrides the earlier blocks.
		if (mOSLibraryLayout != null && mOSLibraryLayout.getVisibility() == View.VISIBLE){
			mNoIntercept = false;
		}

		// Scroll conditions are set on every down event, even ones that are then not intercepted,
		// so the detector is ready for the next gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			boolean horizontal = false;
			int dir = 2;
			// When idle, a hidden panel gets 1 and a shown one keeps 2. While settling, progress
			// above 0.9125 gets 1 and progress below 0.0875 keeps 2.
			if (mDetector.isIdleState()) {
				if (mLibraryImpl.getVisibility() != View.VISIBLE) {
					dir = 1;
				}
			} else if (mProgress > 0.9125f) {
				dir = 1;
			} else if (!(mProgress < 0.0875f)) {
				// In the middle of a settle: allow both directions
				dir = 3;
				horizontal = true;
			}
			mDetector.setDetectableScrollConditions(dir, horizontal);
		}

		if (mNoIntercept) {
			return false;
		}

		mDetector.onTouchEvent(ev);
		// A settle that is almost done at either end lets the touch pass to the children rather
		// than grabbing it.
		if (mDetector.isSettlingState()) {
			boolean Left = mProgress > 0.9125f;
			boolean Right = mProgress < 0.0875f;
			if (Right || Left) {
				return false;
			}
		}
		return mDetector.isDraggingOrSettling();
	}

	/**
	 * Set by openAppLibrary and cleared by animateToWorkspace; while true, the enable setting and
	 * the workspace overscroll check do not block interception.
	 */
	boolean isOpenByGesture = false;

	/**
	 * Opens the panel at once with no animation. It always uses the blurred bitmap backdrop and
	 * does not set mIsOpen.
	 */
	public void openAppLibrary() {
		if (mBlurView.getParent() == null && mBlurView.getVisibility() != View.VISIBLE) {
			Bitmap bitmap = mLauncher.getLauncherBlur(0x60000000);
			BitmapDrawable blurDraw = new BitmapDrawable(bitmap);
			mBlurView.setBackgroundDrawableNoAnimator(blurDraw);
			mLauncher.getDragLayer().addView(mBlurView);
			mBlurView.setVisibility(View.VISIBLE);
		}
		mOSLibraryLayout.showSearch(false);
		MobclickAgent.onEvent(mLauncher, "open_app_library_by_slide_up");
		mLibraryImpl.setVisibility(View.VISIBLE);
		mLibraryImpl.bringToFront();
		setProgress(0);
		isOpenByGesture = true;
		switchHardLayerType(false);
		mLauncher.getSlidingMenu().setSlidingEnabled(false);
	}

	/**
	 * Hardware layers are turned on for the panel, hotseat and current workspace page only while a
	 * pull or settle runs, and turned off again when it finishes.
	 */
	private void switchHardLayerType(boolean flag) {
		int layerType = flag ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
		mLibraryImpl.setLayerType(layerType, null);
		mHotseat.setLayerType(layerType, null);
		if (mWorkspace != null) {
			View page = mWorkspace.getChildAt(mWorkspace.getCurrentPage());
			if (page != null) {
				page.setLayerType(layerType, null);
			}
		}
	}

	Workspace mWorkspace;

	public void preparePull(boolean start) {
		if (start) {
			// The panel is not shown when the all-apps view is visible.
			if (!mLauncher.isAllAppsVisible() && mLibraryImpl.getVisibility() != View.VISIBLE) {
				mLibraryImpl.setVisibility(View.VISIBLE);
			}
			// Views that finishPullLeft may have hidden under a live wallpaper are made visible
			// again, so they can be seen while the panel moves.
			if (mWorkspace != null) {
				if (mWorkspace.getVisibility() != View.VISIBLE) {
					mWorkspace.setVisibility(View.VISIBLE);
				}
				PageIndicator bell = mLauncher.mWorkspace.getPageIndicator();
				if (bell != null && bell.getVisibility() != View.VISIBLE) {
					bell.setVisibility(View.VISIBLE);
				}
			}
			if (mHotseat != null) {
				mHotseat.setVisibility(View.VISIBLE);
			}
			switchHardLayerType(true);
		}
	}

	private void calculateDuration(float velocity, float delta) {
		float r = 0.5f;
		velocity = Math.max(2, Math.abs(r * velocity));
		float range = mShiftRange * 1.0f;
		float percent = Math.max(0.2f, delta / range);
		Math.max(100.0f, (1200.0f / velocity) * percent);
	}

	public boolean animateToLibrary(final AnimatorSet anim, long duration) {
		MobclickAgent.onEvent(mLauncher, "open_app_library_by_slide_left");
		boolean snapToOpen = false;
		// Only a fling that reaches here while the detector is idle prepares the views itself and
		// reports true.
		if (mDetector.isIdleState()) {
			snapToOpen = true;
			preparePull(true);
			mShiftStart = mLibraryImpl.getTranslationX();
			mScrollInterpolator.setVelocityAtZero(Math.abs(mContainerVelocity));
			// Advances progress by 16 times the velocity over the range. With progress 0.5,
			// velocity -5.4 and range 1080 the result is 0.42. A result below 0 is dropped and the
			// old progress is kept.
			float newProgress = mProgress + 16f * mContainerVelocity / mShiftRange;
			if (newProgress >= 0) {
				mProgress = newProgress;
			}
		} else {
			mScrollInterpolator.setVelocityAtZero(Math.abs(mContainerVelocity));
			float newProgress = mProgress + 16f * mContainerVelocity / mShiftRange;
			if (newProgress >= 0) {
				mProgress = newProgress;
			}
		}
		// The "progress" property is driven through the public setProgress and getProgress by
		// reflection, so those names must stay.
		final ObjectAnimator oa = ObjectAnimator.ofFloat(this, "progress", mProgress, 0f);
		oa.setDuration(300);
		oa.setInterpolator(mInterpolator);
		anim.play(oa);
		anim.addListener(new AnimatorListenerAdapter() {
			// Animator calls onAnimationEnd after onAnimationCancel as well, so this flag keeps a
			// cancelled settle from finishing the pull.
			boolean cancel;

			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				cancel = true;
			}

			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (!cancel) {
					finishPullLeft();
					mCurrentAnimation = null;
					mDetector.finishedScrolling();
				}
			}
		});
		mCurrentAnimation = anim;
		return snapToOpen;
	}

	public void finishPullLeft() {
		// Only with a live wallpaper and no quick action showing are the workspace, page indicator
		// and hotseat hidden behind the open panel.
		if (Utilities.IS_OS14_LAUNCHER && mLauncher.mBlurWallpaperProvider != null && mLauncher.mBlurWallpaperProvider.isLiveWallpaper() && mWorkspace != null) {
			if (mWorkspace.mQuickAction == null) {
				mWorkspace.setVisibility(View.GONE);
				View pageIndicator = mLauncher.getDragLayer().findViewById(R.id.page_indicator);
				if (pageIndicator != null) {
					pageIndicator.setVisibility(View.GONE);
				}
				if (mHotseat != null) {
					mHotseat.setVisibility(View.GONE);
				}
			}
		}
		setProgress(0);
		switchHardLayerType(false);
		mIsOpen = true;
		if (BaseActivity.isSideBar) {
			mLauncher.getSlidingMenu().setSlidingEnabled(false);
		}
	}

	/**
	 * Puts the workspace back and hides the panel. translationY is set after setProgress because
	 * setProgress resets it to 0.
	 */
	public void finishPullRight() {
		if (mWorkspace != null) {
			if (mWorkspace.mQuickAction == null) {
				mWorkspace.setVisibility(View.VISIBLE);
				View pageIndicator = mLauncher.getDragLayer().findViewById(R.id.page_indicator);
				if (pageIndicator != null) {
					pageIndicator.setVisibility(View.VISIBLE);
				}
				if (mHotseat != null) {
					mHotseat.setVisibility(View.VISIBLE);
				}
			}
		}
		mLibraryImpl.setVisibility(View.INVISIBLE);
		setProgress(1);
		mLibraryImpl.setTranslationY(mOSLibraryLayout.getHeight());
		switchHardLayerType(false);
		mIsOpen = false;
		if (BaseActivity.isSideBar) {
			mLauncher.getSlidingMenu().setSlidingEnabled(true);
		}
		mOSLibraryLayout.showSearch(false);
	}

	public float getProgress() {
		return mProgress;
	}

	public void onDragEnd(float velocity, boolean fling) {
		if (mLibraryImpl == null) return; // If we haven't properly initialized yet,
		// bail.
		final AnimatorSet anim = LauncherAnimUtils.createAnimatorSet();

		if (!fling) {
			if (mIsOpen) {
				// When open, a release at 20% or more of the range from the open position closes
				// the panel; with range 1080 that is 216 px.
				if (mLibraryImpl.getTranslationX() >= 0.2f * mShiftRange) {
					calculateDuration(velocity, Math.abs(mShiftRange - mLibraryImpl.getTranslationX()));
					animateToWorkspace(anim, 150);
				} else {
					calculateDuration(velocity, Math.abs(mLibraryImpl.getTranslationX()));
					animateToLibrary(anim, 200);
				}
			} else {
				// When closed, the panel must be pulled more than 20% in, so translationX must
				// drop to 864 px or less with range 1080, or it springs back.
				if (mLibraryImpl.getTranslationX() > 0.8f * mShiftRange) {
					calculateDuration(velocity, Math.abs(mShiftRange - mLibraryImpl.getTranslationX()));
					animateToWorkspace(anim, 150);
				} else {
					calculateDuration(velocity, Math.abs(mLibraryImpl.getTranslationX()));
					animateToLibrary(anim, 200);
				}
			}
		} else if (velocity >= 0) {
			calculateDuration(velocity, Math.abs(mShiftRange - mLibraryImpl.getTranslationX()));
			animateToWorkspace(anim, 150);
		} else {
			calculateDuration(velocity, mLibraryImpl.getTranslationX());
			animateToLibrary(anim, 200);
		}

		// Both branches only add to the set, and it is started here once.
		anim.start();
	}

	public boolean animateToWorkspace(final AnimatorSet anim, long duration) {
		boolean snapToOpen = false;
		if (mDetector.isIdleState()) {
			snapToOpen = true;
			preparePull(true);
			mShiftStart = mLibraryImpl.getTranslationX();
			mScrollInterpolator.setVelocityAtZero(Math.abs(mContainerVelocity));
			float newProgress = mProgress + 16f * mContainerVelocity / mShiftRange;
			// Mirrors animateToLibrary, but the nudged progress is kept only if it does not pass
			// 1.
			if (newProgress <= 1) {
				mProgress = newProgress;
			}
		} else {
			mScrollInterpolator.setVelocityAtZero(Math.abs(mContainerVelocity));
			float newProgress = mProgress + 16f * mContainerVelocity / mShiftRange;
			if (newProgress <= 1) {
				mProgress = newProgress;
			}
		}
		final ObjectAnimator oa = ObjectAnimator.ofFloat(this, "progress", mProgress, 1f);
		oa.setDuration(300);
		oa.setInterpolator(mInterpolator);
		anim.play(oa);
		anim.addListener(new AnimatorListenerAdapter() {
			boolean cancel;

			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				cancel = true;
			}

			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (!cancel) {
					finishPullRight();
					mCurrentAnimation = null;
					mDetector.finishedScrolling();
					// The backdrop is detached only after a settle to closed ends without
					// cancellation, so the next pull attaches a fresh one.
					ViewGroup parent = (ViewGroup) mBlurView.getParent();
					if (parent != null) {
						parent.removeView(mBlurView);
					}
					mBlurView.setVisibility(View.GONE);
				}
			}
		});
		mCurrentAnimation = anim;
		// Gesture mode and the sliding menu are reset when the close starts, not when it ends.
		isOpenByGesture = false;
		mOSLibraryLayout.hideSoftInput();
		mLauncher.getSlidingMenu().setSlidingEnabled(true);
		return snapToOpen;
	}

	/**
	 * The subset of View methods the controller calls on the panel; init assigns an
	 * OSAppLibraryLayout to it.
	 */
	public interface LibraryLayoutImpl {
		void setVisibility(int visibility);

		void setAlpha(float f);

		int getVisibility();

		float getTranslationX();

		void setTranslationX(float shiftLibrary);

		void setScaleX(float f);

		void setScaleY(float f);

		void bringToFront();

		void setLayerType(int layerType, Paint paint);

		View getContent();

		void setTranslationY(float f);


	}

	Launcher mLauncher;
	private static final float MIN_PROGRESS = 0.0f;

	/**
	 * Ease-out curve (t-1)^3+1, or (t-1)^5+1 when steeper. At t 0.5 that gives 0.875 or 0.96875.
	 */
	static class ScrollInterpolator implements Interpolator {
		boolean mSteeper;

		public float getInterpolation(float t) {
			t -= 1.0f;
			float position = t * t * t * (mSteeper ? t * t : 1.0f) + 1.0f;
			return position;
		}

		public void setVelocityAtZero(float velocity) {
			// A velocity above 10 in either direction selects the steeper curve.
			mSteeper = velocity > 10;
		}
	}

	public void setProgress(float progress) {
		final float direction = mShiftRange;
		// mProgress and the offset use the unclamped value; only the alpha mask uses the clamped
		// one.
		this.mProgress = progress;
		final float offset = progress * direction;
		progress = Utilities.boundToRange(progress, MIN_PROGRESS, 1f);
		// The panel fades in as it slides open. Progress 0.25 gives offset 270 with range 1080,
		// and alpha 0.75.
		final float mask = 1f - progress;
		if ((mBlurView.getParent() != null && mBlurView.getVisibility() == View.VISIBLE)
				&& mBlurView.getBackground() != null) {
			// The backdrop fades only while it is attached, visible and has a background.
			mBlurView.setAlpha(mask);
		}
		View libraryView = mLibraryImpl.getContent();
		if (libraryView != null) {
			libraryView.setAlpha(mask);
		}
		mLibraryImpl.setTranslationY(0);
		mLibraryImpl.setAlpha(mask);
		mLibraryImpl.setTranslationX(offset);
		if (mWorkspace != null) {
			// With a live wallpaper the workspace and hotseat fade out as the panel opens.
			// Otherwise the blur backdrop covers them, so they stay opaque.
			if (mLauncher.mBlurWallpaperProvider != null && mLauncher.mBlurWallpaperProvider.isLiveWallpaper()) {
				mWorkspace.setWorkspaceYTranslationAndAlpha(0, progress);
				mWorkspace.setHotseatTranslationAndAlpha(Workspace.Direction.Y, 0, progress);
			} else {
				mWorkspace.setAlpha(1);
				mHotseat.setAlpha(1f);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(mWorkspace == null) return false;
		mDetector.onTouchEvent(ev);
		return true;
	}

}
