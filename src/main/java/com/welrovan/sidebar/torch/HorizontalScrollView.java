/*
 * Draws a horizontal tick ruler that the user drags to pick the blink level, and pushes each new
 * level straight into TorchActivity. Touches feed a Scroller, computeScroll applies its animation,
 * and every redraw converts the scroller's final X into currentValue and then into a level between
 * minValue and maxValue. onMeasure must run before touches and drawing, since it sets viewWidth
 * and valueOffset, which both conversions use.
 */
package com.welrovan.sidebar.torch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.welrovan.sidebar.R;

public class HorizontalScrollView extends View {

	public interface OnValueChangeListener {
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Paint mPaint = new Paint();
		mPaint.setColor(Color.RED);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);

		int view_width_num = viewWidth / itemWidth;
		// Draws the tick bitmap once per cell from -(cells + range) up to cells; with a 400 px
		// view, 20 px cells and a 0..9 range that is indexes -29 through 20.
		for (int index = 0 - (view_width_num + (maxValue - minValue)); index <= viewWidth / itemWidth; index++) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_xiantiao);
			if (null != bitmapDrawable.getBitmap()) {
				canvas.drawBitmap(bitmapDrawable.getBitmap(), index * itemWidth, getResources().getDimensionPixelOffset(R.dimen.abc_seekbar_height), null);
			}
		}

		double finalX = scroller.getFinalX();
		double itemWidthD = itemWidth;
		// Rounds the scroll target to whole cells and adds valueOffset: with 20 px cells and
		// offset 29, finalX -180 gives 20, which maps to level 9 - (20 - 20) = 9, while finalX 0
		// gives 29 and level 0.
		currentValue = (int) Math.rint(finalX / itemWidthD) + valueOffset;

		int value = maxValue - (currentValue - viewWidth / itemWidth);
		if (valueListener != null && value >= minValue && value <= maxValue) {
			// The listener must be a TorchValueListener, since it is cast here to reach the
			// activity's frequency text.
			TorchValueListener currentValueListener = (TorchValueListener) valueListener;
			if (TorchActivity.blinkLevel != value) {
				TorchActivity.blinkLevel = value;
				currentValueListener.activity.frequencyText.setText(Integer.toString(value));
				// Reposting at once restarts the blink cycle at the new interval instead of
				// waiting out the old delay.
				TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
				TorchActivity.handler.post(TorchActivity.blinkTask);
			}
		}

		super.onDraw(canvas);
	}

	private Scroller scroller;
	// 每个单元格的宽度
	private int itemWidth;
	int viewWidth;
	private int lastTouchX;
	int currentValue;
	int valueOffset;
	private OnValueChangeListener valueListener;
	// 触摸的上一个刻度的值
	private int lastValue;
	// 最大值的尺寸
	private int maxValue;
	// 最小值的尺寸
	private int minValue;
	private int contentWidth;

	private void readAttributes(AttributeSet attributeSet) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.HorizontalScrollView);
		int defMaxValue = 200;
		// Attributes are read by index from the styleable array, defaulting to a 0..200 range and
		// 20 px cells.
		maxValue = typedArray.getInteger(0, defMaxValue);
		int defMinValue = 0;
		minValue = typedArray.getInteger(1, defMinValue);

		int defValue = 20;
		itemWidth = typedArray.getDimensionPixelOffset(3, defValue);
		typedArray.recycle();

		scroller = new Scroller(getContext());

		contentWidth = (maxValue - minValue) * itemWidth + 2  * (viewWidth / itemWidth);
		ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(contentWidth, 0);
		setLayoutParams(mp);
	}

	public HorizontalScrollView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		readAttributes(attributeSet);
	}

	public HorizontalScrollView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		readAttributes(attributeSet);
	}

	// 滚动到指定值
	public void scrollToValue(int value) {

		if (value >= minValue && value <= maxValue) {
			// Moves the scroller's target by whole cells relative to the currentValue last
			// computed in onDraw; values outside minValue..maxValue are ignored.
			int scrollX = (currentValue - value) * itemWidth;

			scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), scrollX, 0);
		}
	}

	public void setValueListener(OnValueChangeListener listener) {
		this.valueListener = listener;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each frame applies the scroller's position and invalidates until the animation ends,
		// which also reruns onDraw and so rereads the level.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();

		// valueOffset is the cell count at scroll 0, e.g. max 9 plus 20 visible cells gives 29.
		lastValue = valueOffset = maxValue + viewWidth / itemWidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int touchX = (int) event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (scroller != null && !scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = touchX;
			return true;
		case MotionEvent.ACTION_MOVE:
			int dx = lastTouchX - touchX;
			// Stop scrolling past either end of the scale
			if (currentValue - lastValue < 0) {
				if (currentValue <= viewWidth / itemWidth && dx <= 0) {
					return super.onTouchEvent(event);
				}
			} else if (currentValue - lastValue > 0) {
				if (currentValue >= maxValue + viewWidth / itemWidth && dx >= 0) {
					return super.onTouchEvent(event);
				}
			}
			// Adds the finger's movement to the scroller's final position; postInvalidate then
			// recomputes currentValue in onDraw.
			scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, 0);
			lastTouchX = touchX;
			postInvalidate();
			lastValue = currentValue;
			return true;
		case MotionEvent.ACTION_UP:

			// Clamps to the ruler's ends and snaps finalX to a whole cell; e.g. currentValue 20
			// with offset 29 and 20 px cells sets finalX to -180.
			if (currentValue < viewWidth / itemWidth) {
				currentValue = viewWidth / itemWidth;
			}
			if (currentValue > (maxValue + viewWidth / itemWidth)) {
				currentValue = maxValue + viewWidth / itemWidth;
			}
			int distance = (currentValue - valueOffset) * itemWidth;
			scroller.setFinalX(distance);
			postInvalidate();
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
