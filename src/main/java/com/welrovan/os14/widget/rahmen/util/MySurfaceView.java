/*
 * Shows a bitmap on a SurfaceView and lets the user drag it with one finger, and scale and rotate
 * it with two. Touch events update the shared transform fields (offsetX/offsetY, scale, rotation).
 * redraw then locks the surface canvas and calls draw, which builds the whole matrix again from
 * those fields on every frame. surfaceCreated derives the fit scale and the scale limits from the
 * view size and the cached bitmap size. The constructor fills that cache from a placeholder
 * bitmap, and loadWallpaper replaces both when an image decodes. The bitmap is recycled when the
 * view leaves the window.
 */
package com.welrovan.os14.widget.rahmen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.welrovan.os14.launcher.theme.store.util.WallpaperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("UseSparseArrays")
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private Bitmap bitmap;
	private Paint paint;

	/**
	 * Cached bitmap size, refreshed only by resetTransform; used for fitting in surfaceCreated and
	 * for centering in draw.
	 */
	private float bitmapHeight, bitmapWidth;
	/**
	 * Drag offset in view pixels, applied after rotation, so a drag always moves along screen
	 * axes.
	 */
	private float offsetX, offsetY;
	/**
	 * Current zoom; surfaceCreated overwrites it with the fit scale, and resetTransform sets it
	 * back to 1.0.
	 */
	private float scale = 1.0f;
	/**
	 * Fit scale from surfaceCreated; pinch speed is divided by it, so a small fit scale makes
	 * pinching proportionally slower.
	 */
	private float baseScale = 1.0f;
	private float rotation = 0.0f;

	/**
	 * Pointers currently down, keyed by MotionEvent pointer id.
	 */
	private HashMap<Integer, TouchPoint> touchPoints = new HashMap<Integer, TouchPoint>();
	/**
	 * Distance between the two tracked pointers at the last event; each pinch step uses the change
	 * from this value.
	 */
	private float lastDistance = 0.0f;
	/**
	 * Scale bounds; surfaceCreated replaces maxScale with twice the fit scale, while minScale
	 * stays 0.5 unless setMinScale changes it.
	 */
	private float minScale = 0.5f;
	private float maxScale = 2.0f;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Fit-to-view example: a 1080x1920 view with the 1000x2000 placeholder gives hs 0.96 and
		// ws 1.08, so scale becomes 0.96 and maxScale 1.92.
		float hs = this.getHeight() / bitmapHeight;
		float ws = this.getWidth() / bitmapWidth;
		scale = Math.min(hs, ws);
		baseScale = scale;
		maxScale = scale * 2;
	}

	public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		// Blank placeholder, so the size fields and draw have a bitmap before any image is loaded.
		bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
		resetTransform();
	}

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
		resetTransform();
	}

	// Reset the transform and read the bitmap size
	private void resetTransform() {
		// baseScale, minScale and maxScale are left untouched here.
		scale = 1.0f;
		rotation = 0.0f;
		lastDistance = 0.0f;
		offsetX = 0.0f;
		offsetY = 0.0f;
		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();
	}

	// Do Repaint Screen
	private void redraw() {
		SurfaceHolder surfaceHolder = this.getHolder();
		// lockCanvas can return null while the surface is not ready; the finally block posts only
		// a canvas that was actually locked.
		Canvas canvas = surfaceHolder.lockCanvas();
		try {
			synchronized (surfaceHolder) {
				draw(canvas);
			}
			if (canvas == null) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void setMinScale(float scale) {
		minScale = scale;
	}

	// Do Draw Image
	@Override
	public void draw(Canvas canvas) {
		// Do Background Color
		paint.setColor(Color.BLACK);
		// The black fill clears the previous frame, because after shrinking, rotating or dragging
		// the bitmap no longer covers the whole view.
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);

		// Calculate Size
		float scaleWidth = bitmapWidth * scale;
		float scaleHeight = bitmapHeight * scale;
		// Calculate Translation (Center to Screen)
		float centerX = (this.getWidth() - scaleWidth) / 2.0f;
		float centerY = (this.getHeight() - scaleHeight) / 2.0f;

		// Do Fill Image Transform
		Matrix translateMartix = new Matrix();
		translateMartix.setTranslate(centerX, centerY);
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(scale, scale);
		Matrix rotateMatrix = new Matrix();
		// Rotation pivots on the view centre, which is where the centred bitmap sits before any
		// drag offset.
		rotateMatrix.setRotate(rotation, this.getWidth() / 2, this.getHeight() / 2);
		Matrix offsetMartix = new Matrix();
		offsetMartix.setTranslate(offsetX, offsetY);

		Matrix blockMatrix = new Matrix();
		// setConcat(a, b) applies b first, so each bitmap point is scaled, then centred, then
		// rotated about the view centre, and finally shifted by the drag offset.
		blockMatrix.setConcat(translateMartix, scaleMatrix);
		Matrix rotateMatrix2 = new Matrix();
		rotateMatrix2.setConcat(rotateMatrix, blockMatrix);
		Matrix finalmatrix = new Matrix();
		finalmatrix.setConcat(offsetMartix, rotateMatrix2);
		// Draw Bitmap
		canvas.drawBitmap(bitmap, finalmatrix, paint);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		redraw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the pixel memory once the view is detached.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
	}

	// Do Event Touch To Transform
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With the masked action, ACTION_POINTER_DOWN and ACTION_POINTER_UP are recognised for
		// every finger.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Index of the pointer that went down or up. Its pointer id is the key used in touchPoints.
		int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_DOWN) {
			touchPoints.put(event.getPointerId(pointerIndex), new TouchPoint(event.getX(pointerIndex), event.getY(pointerIndex)));
			// When the second finger lands, lastDistance is seeded, so the first move after that
			// does not produce a scale jump from the old value.
			if (touchPoints.size() == 2) {
				Iterator<TouchPoint> itrPoints = touchPoints.values().iterator();
				TouchPoint p1 = itrPoints.next();
				TouchPoint p2 = itrPoints.next();
				lastDistance = TouchPoint.distance(p1, p2);
			}
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			touchPoints.remove(event.getPointerId(pointerIndex));
		} else if (action == MotionEvent.ACTION_UP) {
			// The last finger lifted, so all tracking ends and the next gesture starts clean.
			touchPoints.clear();
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Shifts each tracked pointer's current position into last and stores the new one. An
			// id missing from this event makes the index lookup or getX throw, and the loop stops
			// there.
			Iterator<Integer> itrIds = touchPoints.keySet().iterator();
			while (itrIds.hasNext()) {
				try {
					int id = itrIds.next();
					TouchPoint p = touchPoints.get(id);
					int index = event.findPointerIndex(id);
					float touchX = event.getX(index);
					float touchY = event.getY(index);
					p.lastX = p.x;
					p.lastY = p.y;
					p.moved = true;
					p.x = touchX;
					p.y = touchY;
				} catch (Exception e) {
					break;
				}
			}

			// Do Rotate and Scale image,if has two pointers
			if (touchPoints.size() == 2) {
				Iterator<TouchPoint> itrPoints = touchPoints.values().iterator();
				TouchPoint p1 = itrPoints.next();
				TouchPoint p2 = itrPoints.next();
				if (p1 == null || p2 == null) {
					return true;
				}
				// Do Scale
				float newDistance = TouchPoint.distance(p1, p2);
				// Pinch step: the distance change is divided by 500 / baseScale. For example,
				// baseScale 0.96 and fingers spreading by 50 px add 50 / 520.8 ≈ 0.096. A step
				// that would leave [minScale, maxScale] is undone, but lastDistance still
				// advances.
				scale += (newDistance - lastDistance) / (500.0f / baseScale);
				if (scale > maxScale || scale < minScale) {
					scale -= (newDistance - lastDistance) / (500.0f / baseScale);
				}
				lastDistance = newDistance;
				// Do Rotate,if point moved
				if (p1.moved || p2.moved) {
					// The angle of the line from p2 to p1 before and after the move gives the
					// rotation delta in degrees. The new total is accepted only if its magnitude
					// exceeds 0.5°, so a total of, say, 0.3° leaves rotation unchanged.
					double startAngle = Math.atan2(p1.lastY - p2.lastY, p1.lastX - p2.lastX);
					double newAngle = Math.atan2(p1.y - p2.y, p1.x - p2.x);
					float delta = (float) Math.toDegrees(newAngle - startAngle);
					float newDelta = rotation + delta;
					if (Math.abs(newDelta) > 0.5) {
						rotation = newDelta;
					}
				}
			} else if (touchPoints.size() == 1) {
				// With one finger, the image moves by that finger's displacement since the
				// previous move.
				TouchPoint p = touchPoints.values().iterator().next();
				if (p != null && p.moved) {
					offsetX += p.x - p.lastX;
					offsetY += p.y - p.lastY;
				}
			} else {
				// With no tracked pointers there is nothing to transform, so no redraw happens.
				return true;
			}
			// Repaint Surface
			redraw();
		}
		return true;
	}

	/**
	 * Reads the image through WallpaperUtil as a stream, plus a connection that may be null. On
	 * success the transform is reset and the size fields are refreshed. If decoding yields null, a
	 * toast is shown and a new placeholder is set without refreshing the size fields. No redraw
	 * happens here; the image shows on the next surface change or touch move.
	 */
	public void loadWallpaper(Uri fileUri) {
		InputStream opi = null;
		HttpURLConnection conn = null;
		try {
			Pair<InputStream, HttpURLConnection> opiStream =
					WallpaperUtil.readWallpaper(getContext(), fileUri);
			opi = opiStream.first;
			conn = opiStream.second;

			bitmap = BitmapFactory.decodeStream(opi);
			if(bitmap == null){
				Toast.makeText(getContext(), "Invalid Photo", Toast.LENGTH_LONG).show();
				bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
			}else{
				resetTransform();
			}
		} finally {
			// Both resources are released on every path, including when reading or decoding
			// throws; a failed close is ignored.
			if (opi != null) {
				try {
					opi.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
