/*
 * Renders one GIF frame into the drawable's buffer and reschedules itself for the next frame while
 * the drawable is animating. It also queues main-thread messages for redrawing and for
 * loop-completion listeners.
 */
package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class FrameTask extends SafeRunnable {

  FrameTask(GifDrawable animatedDrawable) {
    super(animatedDrawable);
  }

  @Override
  public void doWork() {
    final long frameDuration = mGifDrawable.mNativeInfoHandle.renderFrame(mGifDrawable.mBuffer);
    if (frameDuration >= 0) {
      mGifDrawable.mNextFrameRenderTime = SystemClock.uptimeMillis() + frameDuration;
      if (mGifDrawable.isVisible() && mGifDrawable.mIsRunning && !mGifDrawable.mIsRenderingTriggeredOnDraw) {
        mGifDrawable.mExecutor.remove(this);
        mGifDrawable.mRenderTaskSchedule = mGifDrawable.mExecutor.schedule(this, frameDuration, TimeUnit.MILLISECONDS);
      }
      if (!mGifDrawable.mListeners.isEmpty() && mGifDrawable.mNativeInfoHandle.getCurrentFrameIndex() == mGifDrawable.mNativeInfoHandle.getNumberOfFrames() - 1) {//last frame
        int currentPosition = mGifDrawable.mNativeInfoHandle.getCurrentLoop();
        // On the last loop the counter has already moved past the final loop, so it is stepped
        // back. For example, with loop count 3 and current loop 3, the task reports 2.
        if (currentPosition != 0 && currentPosition >= mGifDrawable.mNativeInfoHandle.getLoopCount()) {
          currentPosition--;
        }
        // The loop message is timed for when the next frame is due, so listeners hear of it on the
        // main thread at that moment.
        mGifDrawable.mInvalidationHandler.sendEmptyMessageAtTime(currentPosition, mGifDrawable.mNextFrameRenderTime);
      }
    } else {
      // A negative duration means rendering stopped, and MIN_VALUE marks that no next frame is
      // due.
      mGifDrawable.mNextFrameRenderTime = Long.MIN_VALUE;
      mGifDrawable.mIsRunning = false;
    }
    // Time 0 is already past, so the redraw runs as soon as possible. The hasMessages check keeps
    // at most one redraw pending.
    if (mGifDrawable.isVisible() && !mGifDrawable.mInvalidationHandler.hasMessages(-1)) {
      mGifDrawable.mInvalidationHandler.sendEmptyMessageAtTime(-1, 0);
    }
  }
}
