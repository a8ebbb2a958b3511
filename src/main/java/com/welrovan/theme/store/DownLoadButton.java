package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The theme detail's download button: "Download" (state 0), the percentage while downloading
 * (state 1, drawn as a filling bar) and "Apply" once downloaded (state 2). A tap outside a download
 * tells the listener the state it was tapped in.
 */
public class DownLoadButton extends TextView implements View.OnClickListener {
    /** Told of a tap, with the button's state at the time. */
    public interface DownloadProgressListener {
        void onThemeButtonClick(View v, int position);
    }

    private final Paint barPaint = new Paint();
    private int state;
    private int progress;
    private DownloadProgressListener listener;

    public DownLoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        barPaint.setColor(0x552196F3);
        setOnClickListener(this);
        update();
    }

    public void setDownloaded(boolean downloaded) {
        setState(downloaded ? 2 : 0);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        this.progress = 0;
        update();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        update();
    }

    public void setListener(DownloadProgressListener listener) {
        this.listener = listener;
    }

    private void update() {
        if (state == 1) {
            setText(progress + "%");
        } else {
            setText(state == 2 ? R.string.theme_apply : R.string.theme_download);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (listener != null && state != 1) {
            listener.onThemeButtonClick(this, state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 1) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), barPaint);
        }
        super.onDraw(canvas);
    }
}
