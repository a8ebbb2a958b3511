package com.welrovan.os14.launcher;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrovan.os14.launcher.widget.QuickAction;

import java.util.ArrayList;

/**
 * Runs a drag: the drag view follows the finger over the drag layer, the drop targets under it
 * hear of the drag, and the one under the lifted finger takes the item.
 */
public class DragController {
    /** The item moves (leaves its source). */
    public static final int DRAG_ACTION_MOVE = 0;

    /** Hears when drags start and end. */
    interface DragListener {
        void onDragStart(DragSource source, Object info, int dragAction);

        void onDragEnd();
    }

    private final Launcher mLauncher;
    private final ArrayList<DropTarget> mDropTargets = new ArrayList<>();
    private final ArrayList<DragListener> mListeners = new ArrayList<>();
    private final Rect mRectTemp = new Rect();
    private DropTarget.DragObject mDragObject;
    private DropTarget mLastDropTarget;
    private boolean mDragging;
    /** The view whose pages turn while a drag waits near the screen's side (the desktop). */
    private DragScroller mDragScroller;
    /** The side the drag waits at: -1 left, 1 right, 0 none. */
    private int mScrollDirection;
    private final Runnable mScrollRunnable = this::scrollTowardsSide;
    /** Where the drag started, in the drag layer: where the finger went down for a long press. */
    private int mStartX;
    private int mStartY;
    /** Whether the finger went past the touch slop from there. */
    private boolean mMoved;
    /** Where the finger is down, in the drag layer; null while it is up. */
    private Point mDown;

    public DragController(Launcher launcher) {
        mLauncher = launcher;
    }

    public boolean isDragging() {
        return mDragging;
    }

    /** Starts dragging the view's picture; the finger is at the view's centre. */
    public void startDrag(View v, Bitmap bmp, DragSource source, Object dragInfo, int dragAction,
            Point extraPadding, float initialDragViewScale) {
        int[] loc = new int[2];
        mLauncher.getDragLayer().getDescendantCoordRelativeToSelf(v, loc);
        int dragLayerX = loc[0] + (extraPadding != null ? extraPadding.x : 0);
        int dragLayerY = loc[1] + (extraPadding != null ? extraPadding.y : 0);
        startDrag(bmp, dragLayerX, dragLayerY, source, dragInfo, dragAction, initialDragViewScale);
    }

    /** Starts dragging the bitmap, whose top left is at the drag layer's (dragLayerX, dragLayerY). */
    public DragView startDrag(Bitmap b, int dragLayerX, int dragLayerY, DragSource source,
            Object dragInfo, int dragAction, float scale) {
        int touchX = dragLayerX + b.getWidth() / 2;
        int touchY = dragLayerY + b.getHeight() / 2;
        for (DragListener listener : new ArrayList<>(mListeners)) {
            listener.onDragStart(source, dragInfo, dragAction);
        }
        mDragging = true;
        mDragObject = new DropTarget.DragObject();
        mDragObject.dragComplete = false;
        mDragObject.xOffset = touchX - dragLayerX;
        mDragObject.yOffset = touchY - dragLayerY;
        mDragObject.dragSource = source;
        mDragObject.dragInfo = dragInfo;
        mDragObject.x = touchX;
        mDragObject.y = touchY;
        mDragObject.dragView = new DragView(mLauncher, b, mDragObject.xOffset, mDragObject.yOffset, scale);
        mStartX = touchX;
        mStartY = touchY;
        mMoved = false;
        mDragObject.dragView.show(touchX, touchY);
        handleMoveEvent(touchX, touchY);
        if (mDown != null) {
            mStartX = mDown.x;
            mStartY = mDown.y;
        }
        return mDragObject.dragView;
    }

    /** Whether the edit mode's "create folder" may group the chosen icons now. */
    public boolean isEnableCreateFolder(int count, boolean showTip) {
        return !mDragging && mLauncher.mWorkspace != null && mLauncher.mWorkspace.isInOverviewMode();
    }

    public void cancelDrag() {
        if (mDragging) {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
            mDragObject.deferDragViewCleanupPostAnimation = false;
            mDragObject.cancelled = true;
            mDragObject.dragComplete = true;
            mDragObject.dragSource.onDropCompleted(null, mDragObject, false, false);
        }
        endDrag();
    }

    private void endDrag() {
        mDown = null;
        if (mDragging) {
            mDragging = false;
            mLauncher.mHandler.removeCallbacks(mScrollRunnable);
            if (mScrollDirection != 0 && mDragScroller != null) {
                mDragScroller.onExitScrollArea();
            }
            mScrollDirection = 0;
            if (mDragObject.dragView != null) {
                mDragObject.dragView.remove();
                mDragObject.dragView = null;
            }
            mLastDropTarget = null;
            for (DragListener listener : new ArrayList<>(mListeners)) {
                listener.onDragEnd();
            }
        }
    }

    /**
     * While a drag runs, the drag layer hands every touch to the controller; a lift it takes from
     * the pressed view reaches no onTouchEvent, so it ends the drag here.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDown = new Point((int) ev.getX(), (int) ev.getY());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            mDown = null;
        }
        if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            return onTouchEvent(ev);
        }
        return mDragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_UP:
                handleMoveEvent(x, y);
                if (!mMoved && mLauncher.mWorkspace.mQuickAction != null) {
                    // lifted before the finger passed the slop: the icon stays, its menu open
                    cancelDrag();
                    break;
                }
                drop(x, y);
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    public void setDragScoller(DragScroller scroller) {
        mDragScroller = scroller;
    }

    /** Near a side of the screen the pages turn that way after a short wait, again while the drag stays. */
    private void checkScrollState(int x, int y) {
        int zone = mLauncher.getResources().getDisplayMetrics().widthPixels / 10;
        int direction = x < zone ? -1 : x > mLauncher.getDragLayer().getWidth() - zone ? 1 : 0;
        if (direction == mScrollDirection || mDragScroller == null) {
            return;
        }
        mLauncher.mHandler.removeCallbacks(mScrollRunnable);
        if (mScrollDirection != 0) {
            mDragScroller.onExitScrollArea();
        }
        mScrollDirection = direction;
        if (direction != 0 && mDragScroller.onEnterScrollArea(x, y, direction)) {
            mLauncher.mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
        }
    }

    private void scrollTowardsSide() {
        if (!mDragging || mScrollDirection == 0) {
            return;
        }
        if (mScrollDirection < 0) {
            mDragScroller.scrollLeft();
        } else {
            mDragScroller.scrollRight();
        }
        mLauncher.mHandler.postDelayed(mScrollRunnable, RESCROLL_DELAY);
    }

    private static final int SCROLL_DELAY = 500;
    private static final int RESCROLL_DELAY = 750;

    private void handleMoveEvent(int x, int y) {
        // The icon's long-press menu closes once the finger carries the icon away.
        mMoved |= Math.hypot(x - mStartX, y - mStartY) > ViewConfiguration.get(mLauncher).getScaledTouchSlop();
        QuickAction menu = mLauncher.mWorkspace.mQuickAction;
        if (menu != null && mMoved) {
            menu.dismiss();
        }
        if (mMoved && mDragObject.dragSource instanceof Folder) {
            // and a folder closes once its app is carried away
            mLauncher.closeFolder();
        }
        mDragObject.x = x;
        mDragObject.y = y;
        mDragObject.dragView.move(x, y);
        checkScrollState(x, y);
        DropTarget dropTarget = findDropTarget(x, y);
        if (dropTarget != mLastDropTarget) {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
            if (dropTarget != null) {
                dropTarget.onDragEnter(mDragObject);
            }
        }
        if (dropTarget != null) {
            dropTarget.onDragOver(mDragObject);
        }
        mLastDropTarget = dropTarget;
    }

    private void drop(int x, int y) {
        DropTarget dropTarget = findDropTarget(x, y);
        mDragObject.dragComplete = true;
        boolean accepted = false;
        if (dropTarget != null) {
            dropTarget.onDragExit(mDragObject);
            if (dropTarget.acceptDrop(mDragObject)) {
                dropTarget.onDrop(mDragObject);
                accepted = true;
            }
        }
        mDragObject.dragSource.onDropCompleted((View) dropTarget, mDragObject, false, accepted);
    }

    /** The last added enabled target whose rectangle holds the point: later targets lie on top. */
    private DropTarget findDropTarget(int x, int y) {
        for (int i = mDropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = mDropTargets.get(i);
            if (!target.isDropEnabled() || ((View) target).getVisibility() != View.VISIBLE) {
                continue;
            }
            target.getHitRectRelativeToDragLayer(mRectTemp);
            if (mRectTemp.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    public void addDragListener(DragListener l) {
        mListeners.add(l);
    }

    public void removeDragListener(DragListener l) {
        mListeners.remove(l);
    }

    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        mDropTargets.remove(target);
    }
}
