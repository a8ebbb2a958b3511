/*
 * Draws a dashed line over a SeekBar from the "available" progress point to the right end of the
 * track, but only while that point is below getMax(). setProgressAvailable moves the starting
 * point and setOffsetXY shifts the line. Neither method redraws, so changes show on the next draw.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.SeekBar;

public class IconScaleSeekBar extends SeekBar {

	private Path dashedPath;
	private Paint dashPaint;
	private int offsetX = 0;
	private int offsetY = 0;
	private int progressAvailable;

	public IconScaleSeekBar(Context context, AttributeSet attr) {
		super(context, attr);

		final Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		dashedPath = new Path();

		dashPaint = new Paint();
		// Integer.MAX_VALUE is never below getMax(), so no line is drawn until a limit is set.
		progressAvailable = Integer.MAX_VALUE;
		dashPaint.setColor(Color.parseColor("#000000"));
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setStrokeWidth(Utilities.pxFromDp(0.67f, dm));
		// The dashes are 4dp on and 2dp off with a 2dp phase, on a 0.67dp stroke.
		dashPaint.setPathEffect(new DashPathEffect(new float[] {
				Utilities.pxFromDp(4, dm), Utilities.pxFromDp(2, dm) }, Utilities.pxFromDp(2, dm)));

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		if (progressAvailable < this.getMax()) {
			dashedPath.reset();
			float top = getPaddingTop();
			// The line runs along the vertical center of the padded area.
			float heightCenter = top
					+ (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

			// Start x is paddingLeft + trackWidth × available / max, using integer division, plus
			// half of (thumb width + thumb offset), plus offsetX. For example, a width of 220,
			// padding of 20 on each side, max 100, available 50, a thumb 30 wide and offset 10
			// give 20 + 90 + 20 = 130. The older branch omits the thumb width and offsetY, since
			// getThumb needs API 16.
			if (Utilities.ATLEAST_JB) {
				dashedPath
						.moveTo(getPaddingLeft()
								+ (getWidth() - getPaddingLeft() - getPaddingRight())
										* progressAvailable / getMax() + (getThumb().getBounds().width() + getThumbOffset()) / 2
								+ offsetX, heightCenter + offsetY);
			} else {
				dashedPath
						.moveTo(getPaddingLeft()
								+ (getWidth() - getPaddingLeft() - getPaddingRight())
								* progressAvailable / getMax() + getThumbOffset() / 2
								+ offsetX, heightCenter);
			}

			// The line ends at the right padding edge, shifted by the same offsets.
			dashedPath.lineTo(getWidth() - getPaddingRight() + offsetX, heightCenter + offsetY);

			canvas.drawPath(dashedPath, dashPaint);
		}
	}

	public void setOffsetXY(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void setProgressAvailable(int progress) {
		if (progressAvailable != progress)
			progressAvailable = progress;
	}

}
