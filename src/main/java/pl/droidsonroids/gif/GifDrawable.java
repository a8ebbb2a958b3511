package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A drawable that plays an animated GIF: frames are decoded on a worker thread into a buffer that
 * draw() shows scaled to the bounds.
 */
public class GifDrawable extends Drawable implements Animatable {

  final GifInfoHandle mNativeInfoHandle;
  final Bitmap mBuffer;
  final ScheduledThreadPoolExecutor mExecutor;
  final ConcurrentLinkedQueue<AnimationListener> mListeners = new ConcurrentLinkedQueue<>();
  final FrameHandler mInvalidationHandler;
  final boolean mIsRenderingTriggeredOnDraw;
  volatile boolean mIsRunning = true;
  long mNextFrameRenderTime = Long.MIN_VALUE;
  ScheduledFuture<?> mRenderTaskSchedule;

  private final FrameTask mRenderTask;
  private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
  private static final ScheduledThreadPoolExecutor sSharedExecutor = new ScheduledThreadPoolExecutor(1);

  /**
   * Plays the GIF stored as a raw, drawable or mipmap resource.
   */
  public GifDrawable(Resources resources, int resId) throws IOException {
    this(GifInfoHandle.openStream(resources.openRawResource(resId)), null, null, true);
  }

  /**
   * @param oldDrawable a drawable whose executor is reused, or null
   * @param executor the executor that renders frames, or null for the old drawable's or a shared one
   * @param isRenderingTriggeredOnDraw true to render the next frame only when this is drawn
   */
  GifDrawable(GifInfoHandle handle, GifDrawable oldDrawable, ScheduledThreadPoolExecutor executor, boolean isRenderingTriggeredOnDraw) {
    mNativeInfoHandle = handle;
    mIsRenderingTriggeredOnDraw = isRenderingTriggeredOnDraw;
    if (executor == null) {
      executor = oldDrawable != null ? oldDrawable.mExecutor : sSharedExecutor;
    }
    mExecutor = executor;
    mBuffer = Bitmap.createBitmap(handle.getWidth(), handle.getHeight(), Bitmap.Config.ARGB_8888);
    mInvalidationHandler = new FrameHandler(this);
    mRenderTask = new FrameTask(this);
    mRenderTask.doWork();
  }

  public void addAnimationListener(AnimationListener listener) {
    mListeners.add(listener);
  }

  /**
   * Plays again from the first frame of the first loop.
   */
  public void reset() {
    mExecutor.execute(new StartTask(this, this));
  }

  @Override
  public void start() {
    synchronized (this) {
      if (mIsRunning && mNextFrameRenderTime != Long.MIN_VALUE) {
        return;
      }
      mIsRunning = true;
    }
    scheduleRender(0);
  }

  @Override
  public void stop() {
    synchronized (this) {
      mIsRunning = false;
    }
    if (mRenderTaskSchedule != null) {
      mRenderTaskSchedule.cancel(false);
    }
    mExecutor.remove(mRenderTask);
  }

  @Override
  public boolean isRunning() {
    return mIsRunning;
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawBitmap(mBuffer, null, getBounds(), mPaint);
    if (mIsRenderingTriggeredOnDraw && mIsRunning && mNextFrameRenderTime != Long.MIN_VALUE) {
      long delay = Math.max(0, mNextFrameRenderTime - SystemClock.uptimeMillis());
      mNextFrameRenderTime = Long.MIN_VALUE;
      scheduleRender(delay);
    }
  }

  private void scheduleRender(long delay) {
    mExecutor.remove(mRenderTask);
    mRenderTaskSchedule = mExecutor.schedule(mRenderTask, delay, TimeUnit.MILLISECONDS);
  }

  @Override
  public int getIntrinsicWidth() {
    return mNativeInfoHandle.getWidth();
  }

  @Override
  public int getIntrinsicHeight() {
    return mNativeInfoHandle.getHeight();
  }

  @Override
  public void setAlpha(int alpha) {
    mPaint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    mPaint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
