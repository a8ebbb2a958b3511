/*
 * Watches every touch passing through the layout without consuming it, to spot a mostly sideways
 * swipe. A leftward swipe of that kind broadcasts a request to hide the overlay. Each gesture is
 * classified once, on the first move past the threshold, as either a sideways fling or a general
 * drag. The swipe's direction is checked on release.
 */
package com.welrovan.os14.sidebar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.welrovan.os14.launcher.gesture.FlingGesture;

public class SampleListView extends LinearLayout implements FlingGesture.FlingListener{

	/**
	 * Loaded lazily on the first ACTION_DOWN, because a Context is needed for ViewConfiguration.
	 */
	private int touchSlop = -1;
	private float downY;
	private float downX;
	private boolean dragStarted;
	private boolean flinging;

	public SampleListView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}
	
	public SampleListView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getAction()&MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if(touchSlop == -1){
				touchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
			}
			downX = ev.getX();
			downY = ev.getY();
			dragStarted = false;
			flinging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if(!dragStarted && !flinging){
				int deltaX = (int) Math.abs(ev.getX() - downX);
				int deltaY = (int) Math.abs(ev.getY() - downY);

				// The threshold is 40% of the paging slop; with a slop of 32 px that is
				// round(12.8) = 13 px.
				boolean xPaging = deltaX > Math.round(0.4f * touchSlop);
				boolean yPaging = deltaY > Math.round(0.4f * touchSlop);
				
				// Horizontal movement past the threshold with little vertical movement counts as a
				// fling. Once both pass it, the gesture becomes a drag and is no longer checked.
				if (!yPaging && xPaging) {
					flinging = true;
				}
				if (yPaging && xPaging) {
					dragStarted = true;
				}
			}
			
			break;
			
		case MotionEvent.ACTION_CANCEL:
		// A cancelled gesture is treated like a release.
		case MotionEvent.ACTION_UP:
			if(flinging){
				// A sideways swipe towards the screen edge hides the overlay.
				flinging = false;
				// Only a swipe that ends to the left of where it started hides the overlay.
				if (ev.getX() < downX) {
					OnFling(1);
				}
			}
			
			break;
		}
		// Events always continue to the children, so list scrolling and clicks still work.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void OnFling(int flingState) {
		if (flingState == 1) {
			getContext().sendBroadcast(new Intent("com.welrovan.os14.launcher.toucher.ACTION_HIDE_OVERLAY"));
		}
	}
}
