/*
 * Makes a SeekBar run vertically: onMeasure and onSizeChanged swap width and height for the
 * superclass, and onDraw rotates the canvas before the normal horizontal drawing. Touches are
 * turned into progress by setProgressFromTouch from the Y coordinate, with the top end giving the
 * maximum. After a touch or a setProgress call, onSizeChanged is called again so the superclass
 * lays out the bar with the swapped sizes. In drag mode a touch down only records its Y, and
 * progress starts changing once movement passes touchSlop.
 */
package com.welrovan.mirror.MirrorUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    /**
     * Y of the ACTION_DOWN in drag mode; ACTION_MOVE measures the distance from here to decide
     * when tracking starts.
     */
    private float touchStartY;
    private boolean dragEnabled = false;
    /**
     * Scaled touch slop in pixels, read from ViewConfiguration in the three-argument constructor.
     */
    private int touchSlop;
    /**
     * True while the gesture is changing progress: set on a non-drag down or once a drag passes
     * touchSlop, cleared on up.
     */
    private boolean tracking;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (dragEnabled) {
                    touchStartY = event.getY();
                    return true;
                }
                // change progress from here in tracking mode
                setPressed(true);
                invalidate();
                tracking = true;
                setProgressFromTouch(event);

                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the rest of this vertical gesture.
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    setProgressFromTouch(event);
                } else if (Math.abs(event.getY() - touchStartY) > touchSlop) {
                    setPressed(true);
                    invalidate();
                    tracking = true;
                    setProgressFromTouch(event);

                    parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                if (tracking) {
                    setProgressFromTouch(event);
                    tracking = false;
                    setPressed(false);
                } else {
                    // A touch that never passed the slop still sets progress from where it was
                    // released.
                    tracking = true;
                    setProgressFromTouch(event);
                    tracking = false;
                }

                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                return true;

            // Other actions are consumed without changing progress or the pressed state.
            default:
                return true;

        }

        // Returning true keeps the rest of the gesture coming to this view.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        return true;
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // maps the touch position on the vertical axis to a progress value
    private void setProgressFromTouch(MotionEvent event) {

        final float ratio;
        final int height = getHeight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        // Example: height 200 with 10 px padding at top and bottom gives available = 180.
        int available = height - paddingTop - paddingBottom;
        int y = (int) event.getY();

        if (y > height - paddingBottom) {
            ratio = 0.0f;
        } else if (y < paddingTop) {
            ratio = 1.0f;
        } else {
            // With available 180 and paddingTop 10, y = 100 gives (180 - 100 + 10) / 180 = 0.5, y
            // = 10 gives 1.0 and y = 190 gives 0.0.
            ratio = (float) (available - y + paddingTop) / available;
        }

        // Ratio 0.5 with max 100 rounds to 50, so setProgress(100 - 50) = 50; ratio 1.0 at the top
        // gives setProgress(max).
        final float progress = Math.round((1.0f - ratio) * getMax() - 0.0f);

        setProgress(getMax() - (int) progress);

    }

    // DRAWING
    @Override
    synchronized protected void onDraw(Canvas c) {
        // Turning the canvas by -90 degrees and shifting it by the height puts the superclass's
        // left end at the bottom, so progress grows upward.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    synchronized protected void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        // The specs go in swapped, so the superclass measures a horizontal bar whose length is
        // this view's height; the result is then swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);

        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    // width and height are swapped because the bar is drawn rotated
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    synchronized public void setProgress(int progress) {
        super.setProgress(progress);
        // Lays the bar out again so the drawn thumb follows progress set from code, not only from
        // touches.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
