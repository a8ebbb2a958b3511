package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A row of full-size pages that the user swipes between; it snaps to a page when the finger
 * lifts and keeps an optional page indicator in step.
 */
public abstract class PagedView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {
    protected static final int INVALID_PAGE = -1;
    protected static final int INVALID_POINTER = -1;

    protected static final int PAGE_SNAP_ANIMATION_DURATION = 550;
    private static final int MIN_SNAP_VELOCITY = 1500;
    private static final int MIN_FLING_VELOCITY = 250;
    private static final float SIGNIFICANT_MOVE_THRESHOLD = 0.4f;

    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;

    protected int mCurrentPage;
    protected int mNextPage = INVALID_PAGE;
    protected int mTouchState = TOUCH_STATE_REST;
    protected int mTouchSlop;
    protected int mPagingTouchSlop;
    protected int mMaximumVelocity;
    protected int mFlingThresholdVelocity;
    protected int mMinFlingVelocity;
    protected int mMinSnapVelocity;
    protected int mActivePointerId = INVALID_POINTER;
    protected float mLastMotionX;
    protected float mLastMotionXRemainder;
    protected float mLastMotionY;
    protected float mDownMotionX;
    protected float mDownMotionY;
    protected float mTotalMotionX;
    protected boolean mAllowLongPress = true;
    protected boolean mIsPageMoving = false;
    protected boolean mIsDataReady = false;
    protected boolean mFadeInAdjacentScreens = false;
    protected boolean mCenterPagesVertically = true;
    protected boolean mForceDrawAllChildrenNextFrame;
    protected boolean mAllowOverScroll = true;
    protected int mCellCountX = 0;
    protected int mCellCountY = 0;
    protected int mPageLayoutPaddingLeft;
    protected int mPageLayoutPaddingTop;
    protected int mPageLayoutPaddingRight;
    protected int mPageLayoutPaddingBottom;
    protected int mPageSpacing = 0;
    protected ArrayList<Boolean> mDirtyPageContent = new ArrayList<>();
    protected int[] mTempVisiblePagesRange = new int[2];
    protected Rect mTempRect = new Rect();

    protected Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    protected PageIndicator mPageIndicator;
    protected PageSwitchListener mPageSwitchListener;

    /** Told when the current page changes. */
    public interface PageSwitchListener {
        void onPageSwitch(View newPage, int newPageIndex);
    }

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHapticFeedbackEnabled(false);
        init();
    }

    protected void init() {
        mScroller = new Scroller(getContext(), new DecelerateInterpolator(2f));
        mCurrentPage = 0;
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mPagingTouchSlop = configuration.getScaledPagingTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        float density = getResources().getDisplayMetrics().density;
        mFlingThresholdVelocity = (int) (500 * density);
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY * density);
        mMinSnapVelocity = (int) (MIN_SNAP_VELOCITY * density);
        setOnHierarchyChangeListener(this);
    }

    public void setPageSwitchListener(PageSwitchListener pageSwitchListener) {
        mPageSwitchListener = pageSwitchListener;
    }

    /** Shows the page indicator, or hides it. */
    protected void setPageIndicator(boolean show) {
        if (mPageIndicator != null) {
            mPageIndicator.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setPageIndicator(PageIndicator indicator) {
        mPageIndicator = indicator;
        updatePageIndicator();
    }

    public PageIndicator getPageIndicator() {
        return mPageIndicator;
    }

    protected void updatePageIndicator() {
        if (mPageIndicator != null) {
            mPageIndicator.setPageCount(getPageCount());
            mPageIndicator.setActivePage(getNextPage());
        }
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getNextPage() {
        return (mNextPage != INVALID_PAGE) ? mNextPage : mCurrentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    protected int indexToPage(int index) {
        return index;
    }

    protected String getCurrentPageDescription() {
        return String.format("Page %1$d of %2$d", getNextPage() + 1, getChildCount());
    }

    /** The x scroll that shows the page. */
    protected int getScrollForPage(int index) {
        return index * (getViewportWidth() + mPageSpacing);
    }

    protected int getViewportWidth() {
        return getMeasuredWidth();
    }

    /** Shows the page without an animation. */
    public void setCurrentPage(int currentPage) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        if (getChildCount() == 0) {
            return;
        }
        mCurrentPage = Math.max(0, Math.min(currentPage, getPageCount() - 1));
        mNextPage = INVALID_PAGE;
        scrollTo(getScrollForPage(mCurrentPage), 0);
        notifyPageSwitchListener();
        invalidate();
    }

    protected void notifyPageSwitchListener() {
        if (mPageSwitchListener != null) {
            mPageSwitchListener.onPageSwitch(getPageAt(getNextPage()), getNextPage());
        }
        updatePageIndicator();
    }

    protected void pageBeginMoving() {
        if (!mIsPageMoving) {
            mIsPageMoving = true;
            onPageBeginMoving();
        }
    }

    protected void pageEndMoving() {
        if (mIsPageMoving) {
            mIsPageMoving = false;
            onPageEndMoving();
        }
    }

    protected void onPageBeginMoving() {
    }

    protected void onPageEndMoving() {
    }

    @Override
    public void computeScroll() {
        computeScrollHelper();
    }

    protected boolean computeScrollHelper() {
        if (mScroller.computeScrollOffset()) {
            if (getScrollX() != mScroller.getCurrX() || getScrollY() != mScroller.getCurrY()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }
            invalidate();
            return true;
        } else if (mNextPage != INVALID_PAGE) {
            mCurrentPage = Math.max(0, Math.min(mNextPage, getPageCount() - 1));
            mNextPage = INVALID_PAGE;
            notifyPageSwitchListener();
            if (mTouchState == TOUCH_STATE_REST) {
                pageEndMoving();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int childHeight = heightSize - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getPageAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(childLeft, getPaddingTop(), childLeft + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
            childLeft += getViewportWidth() + mPageSpacing;
        }
        if (changed && mScroller.isFinished() && getChildCount() > 0) {
            scrollTo(getScrollForPage(Math.min(mCurrentPage, getChildCount() - 1)), 0);
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        updatePageIndicator();
        invalidate();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (mCurrentPage >= getChildCount()) {
            mCurrentPage = Math.max(0, getChildCount() - 1);
        }
        updatePageIndicator();
        invalidate();
    }

    /** The first and last pages that show now. */
    protected void getVisiblePages(int[] range) {
        int count = getChildCount();
        if (count == 0) {
            range[0] = range[1] = -1;
            return;
        }
        int width = Math.max(1, getViewportWidth() + mPageSpacing);
        range[0] = Math.max(0, Math.min(getScrollX() / width, count - 1));
        range[1] = Math.max(0, Math.min((getScrollX() + getViewportWidth() - 1) / width, count - 1));
    }

    protected boolean shouldDrawChild(View child) {
        return child.getAlpha() > 0 && child.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        acquireVelocityTrackerAndAddMovement(ev);
        if (getChildCount() <= 0) {
            return super.onInterceptTouchEvent(ev);
        }
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId != INVALID_POINTER) {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                mDownMotionX = x;
                mDownMotionY = y;
                mLastMotionX = x;
                mLastMotionY = y;
                mLastMotionXRemainder = 0;
                mTotalMotionX = 0;
                mActivePointerId = ev.getPointerId(0);
                mAllowLongPress = true;
                final boolean finishedScrolling = mScroller.isFinished()
                        || Math.abs(mScroller.getFinalX() - mScroller.getCurrX()) < mTouchSlop;
                if (finishedScrolling) {
                    mTouchState = TOUCH_STATE_REST;
                    mScroller.abortAnimation();
                } else {
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return mTouchState != TOUCH_STATE_REST;
    }

    protected void determineScrollingStart(MotionEvent ev) {
        determineScrollingStart(ev, 1.0f);
    }

    /** Starts scrolling once the finger has moved sideways past the slop (scaled). */
    protected void determineScrollingStart(MotionEvent ev, float touchSlopScale) {
        final int pointerIndex = ev.findPointerIndex(mActivePointerId);
        if (pointerIndex == -1) {
            return;
        }
        final float x = ev.getX(pointerIndex);
        final float y = ev.getY(pointerIndex);
        final int xDiff = (int) Math.abs(x - mLastMotionX);
        final int yDiff = (int) Math.abs(y - mLastMotionY);
        final int touchSlop = Math.round(touchSlopScale * mTouchSlop);
        boolean xMoved = xDiff > touchSlop;
        if (xMoved && xDiff > yDiff) {
            mTouchState = TOUCH_STATE_SCROLLING;
            mTotalMotionX += Math.abs(mLastMotionX - x);
            mLastMotionX = x;
            mLastMotionXRemainder = 0;
            pageBeginMoving();
            cancelCurrentPageLongPress();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        } else if (xDiff > touchSlop || yDiff > touchSlop) {
            cancelCurrentPageLongPress();
        }
    }

    protected void cancelCurrentPageLongPress() {
        if (mAllowLongPress) {
            mAllowLongPress = false;
            final View currentPage = getPageAt(mCurrentPage);
            if (currentPage != null) {
                currentPage.cancelLongPress();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onTouchEvent(ev);
        }
        acquireVelocityTrackerAndAddMovement(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownMotionX = mLastMotionX = ev.getX();
                mDownMotionY = mLastMotionY = ev.getY();
                mLastMotionXRemainder = 0;
                mTotalMotionX = 0;
                mActivePointerId = ev.getPointerId(0);
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    pageBeginMoving();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    if (pointerIndex == -1) {
                        return true;
                    }
                    final float x = ev.getX(pointerIndex);
                    final float deltaX = mLastMotionX + mLastMotionXRemainder - x;
                    mTotalMotionX += Math.abs(deltaX);
                    if (Math.abs(deltaX) >= 1.0f) {
                        int max = getScrollForPage(Math.max(0, getChildCount() - 1));
                        int newX = (int) (getScrollX() + deltaX);
                        if (!mAllowOverScroll) {
                            newX = Math.max(0, Math.min(newX, max));
                        }
                        scrollTo(newX, getScrollY());
                        mLastMotionX = x;
                        mLastMotionXRemainder = deltaX - (int) deltaX;
                    }
                } else {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    final int activePointerId = mActivePointerId;
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = pointerIndex >= 0 ? ev.getX(pointerIndex) : mLastMotionX;
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity(activePointerId);
                    final int deltaX = (int) (x - mDownMotionX);
                    final int pageWidth = Math.max(1, getViewportWidth());
                    boolean isSignificantMove = Math.abs(deltaX) > pageWidth * SIGNIFICANT_MOVE_THRESHOLD;
                    boolean isFling = mTotalMotionX > mTouchSlop && Math.abs(velocityX) > mFlingThresholdVelocity;
                    int finalPage = mCurrentPage;
                    if ((isSignificantMove && deltaX > 0 && !isFling) || (isFling && velocityX > 0)) {
                        finalPage = mCurrentPage == 0 && isLooper() ? getChildCount() - 1 : Math.max(0, mCurrentPage - 1);
                    } else if ((isSignificantMove && deltaX < 0 && !isFling) || (isFling && velocityX < 0)) {
                        finalPage = mCurrentPage == getChildCount() - 1 && isLooper() ? 0 : Math.min(getChildCount() - 1, mCurrentPage + 1);
                    }
                    snapToPage(finalPage);
                }
                resetTouchState();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    snapToDestination();
                }
                resetTouchState();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            default:
                break;
        }
        return true;
    }

    /** Whether a swipe past the last page goes on to the first and back (the desktop's setting). */
    public boolean isLooper() {
        return false;
    }

    private void resetTouchState() {
        releaseVelocityTracker();
        mTouchState = TOUCH_STATE_REST;
        mActivePointerId = INVALID_POINTER;
    }

    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionX = mDownMotionX = ev.getX(newPointerIndex);
            mLastMotionY = ev.getY(newPointerIndex);
            mLastMotionXRemainder = 0;
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    protected int getPageNearestToCenterOfScreen() {
        int width = Math.max(1, getViewportWidth() + mPageSpacing);
        return Math.max(0, Math.min((getScrollX() + width / 2) / width, getChildCount() - 1));
    }

    protected void snapToDestination() {
        snapToPage(getPageNearestToCenterOfScreen(), PAGE_SNAP_ANIMATION_DURATION);
    }

    public void snapToPage(int whichPage) {
        snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
    }

    public void snapToPageImmediately(int whichPage) {
        snapToPage(whichPage, 0, true);
    }

    protected void snapToPage(int whichPage, int duration) {
        snapToPage(whichPage, duration, false);
    }

    protected void snapToPage(int whichPage, int duration, boolean immediate) {
        whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        int delta = getScrollForPage(whichPage) - getScrollX();
        snapToPage(whichPage, delta, duration, immediate);
    }

    protected void snapToPage(int whichPage, int delta, int duration) {
        snapToPage(whichPage, delta, duration, false);
    }

    /** Scrolls by delta to the page within duration ms; the indicator follows at once. */
    protected void snapToPage(int whichPage, int delta, int duration, boolean immediate) {
        mNextPage = whichPage;
        pageBeginMoving();
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        if (!mAllowPagedViewAnimations) {
            duration = 0;
        }
        mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
        notifyPageSwitchListener();
        if (immediate || duration == 0) {
            computeScroll();
            computeScroll();
        }
        invalidate();
    }

    public void scrollLeft() {
        if (getNextPage() > 0) {
            snapToPage(getNextPage() - 1);
        }
    }

    public void scrollRight() {
        if (getNextPage() < getChildCount() - 1) {
            snapToPage(getNextPage() + 1);
        }
    }

    /** The first page whose content is kept ready around the page (the page before it). */
    protected int getAssociatedLowerPageBound(int page) {
        return Math.max(0, page - 1);
    }

    /** The last page whose content is kept ready around the page (the page after it). */
    protected int getAssociatedUpperPageBound(int page) {
        return Math.min(page + 1, getChildCount() - 1);
    }

    /** Called as the page scrolls; pages may follow the scroll. */
    protected void screenScrolled(int screenCenter) {
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        int maxX = getChildCount() > 0 ? getScrollForPage(getChildCount() - 1) : 0;
        int width = Math.max(1, getViewportWidth());
        if (x < 0) {
            overScroll(x / (float) width);
        } else if (x > maxX) {
            overScroll((x - maxX) / (float) width);
        } else if (getTranslationX() != 0) {
            setTranslationX(0);
        }
        screenScrolled(x + getViewportWidth() / 2);
    }

    /** The pages were pulled past the first or the last by the amount (a part of a page's width). */
    protected void overScroll(float amount) {
    }

    /** Past the edge the pages go twice as far as the finger. */
    protected void acceleratedOverScroll(float amount) {
        setTranslationX(-amount * getViewportWidth());
    }

    /** Whether page changes scroll (else they jump), and pages may animate. */
    protected boolean mAllowPagedViewAnimations = true;

    protected void disablePagedViewAnimations() {
        mAllowPagedViewAnimations = false;
    }

    protected void enablePagedViewAnimations() {
        mAllowPagedViewAnimations = true;
    }

    /** Rebuilds the pages' content from the data. */
    protected void invalidatePageData() {
        invalidatePageData(-1, false);
    }

    protected void invalidatePageData(int currentPage, boolean immediateAndOnly) {
        if (!mIsDataReady) {
            return;
        }
        syncPages();
        mDirtyPageContent.clear();
        for (int i = 0; i < getPageCount(); i++) {
            mDirtyPageContent.add(true);
            syncPageItems(i, immediateAndOnly);
        }
        if (currentPage > -1) {
            setCurrentPage(Math.min(getPageCount() - 1, currentPage));
        }
        requestLayout();
    }

    /** Makes the pages; subclasses that build pages from data override it. */
    public void syncPages() {
    }

    /** Fills one page; subclasses that build pages from data override it. */
    public void syncPageItems(int page, boolean immediate) {
    }
}
