package controlbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A rounded vertical slider (0..100) of the control centre: a drag moves it and reports the old and
 * new progress, a tap without a drag asks to expand.
 */
public class ControlBarView extends View {

    /** Reports a change made by the user's drag. */
    public interface OnProgressChangedListener {
        void onProgressChanged(int oldProgress, int newProgress);
    }

    /** Reports a tap that should open the detailed view. */
    public interface OnExpandListener {
        void onExpand();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int touchSlop;
    private int progress;
    private float downY;
    private int downProgress;
    private boolean dragging;
    OnProgressChangedListener progressListener;
    OnExpandListener expandListener;

    public ControlBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x66000000);
        fillPaint.setColor(0xFFFFFFFF);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public int getProgress() {
        return progress;
    }

    /** Shows a progress without reporting it. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setLevel(int level) {
        setProgress(level);
    }

    /** Called before the listener when the user's drag changed the progress. */
    protected void onUserProgress(int progress) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downProgress = progress;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && getHeight() > 0) {
                    int old = progress;
                    setProgress(downProgress + (int) ((downY - event.getY()) * 100 / getHeight()));
                    if (old != progress) {
                        onUserProgress(progress);
                        if (progressListener != null) {
                            progressListener.onProgressChanged(old, progress);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && expandListener != null) {
                    expandListener.onExpand();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.top = getHeight() * (100 - progress) / 100f;
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
