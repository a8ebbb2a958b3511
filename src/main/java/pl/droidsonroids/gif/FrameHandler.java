/*
 * Delivers GIF frame events to a drawable on the main thread. A message with what -1 redraws it,
 * and any other what value goes to each listener as a finished loop index.
 */
package pl.droidsonroids.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class FrameHandler extends Handler {

  private final WeakReference<GifDrawable> drawableRef;

  FrameHandler(GifDrawable drawable) {
    super(Looper.getMainLooper());
    drawableRef = new WeakReference<>(drawable);
  }

  @Override
  public void handleMessage(Message msg) {
    // The drawable is held weakly, so messages that arrive after it was collected are dropped.
    final GifDrawable animatedDrawable = drawableRef.get();
    if (animatedDrawable == null) {
      return;
    }
    if (msg.what == -1) {
      animatedDrawable.invalidateSelf();
    } else {
      for (AnimationListener listener : animatedDrawable.mListeners) {
        listener.onAnimationCompleted(msg.what);
      }
    }
  }
}
