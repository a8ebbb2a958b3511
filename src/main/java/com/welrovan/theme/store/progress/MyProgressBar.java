/*
 * Progress bar that draws its percentage as white text centred over the bar. setProgress stores
 * the value in its own field as well as in the base class, and onDraw reads it back through
 * getProgress to rebuild the label on each draw.
 */
package com.welrovan.theme.store.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {
    Context context;
    Paint paint;
    String text;
    int progressValue;
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        // A 15dp text size converted to pixels, rounded to nearest by adding 0.5 before
        // truncating.
        paint.setTextSize((int) (15 * context.getResources().getDisplayMetrics().density + 0.5F));
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void updateText(int p) {
        text = String.valueOf(p)+"%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateText(getProgress());
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Text bounds are measured from the baseline, so subtracting the bounds' centre from the
        // view's centre puts the text's middle at the view's middle; for example width 200 and
        // bounds centre 18 give x = 82.
        int x = getWidth() / 2 - rect.centerX();
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public synchronized int getProgress() {
        super.getProgress();
        // Returns the value stored by setProgress rather than the base class value.
        return progressValue;
    }

    @Override
    public synchronized void setProgress(int progress) {
        updateText(progress);
        progressValue =progress;
        super.setProgress(progress);
    }
}
