/*
 * Resets a drawable's native decoding state and restarts its animation only if the reset
 * succeeded; the second drawable is the one handed to the base class.
 */
package pl.droidsonroids.gif;

class StartTask extends SafeRunnable {
  final GifDrawable drawable;

  StartTask(final GifDrawable drawable, GifDrawable animatedDrawable) {
    super(animatedDrawable);
    this.drawable = drawable;
  }

  @Override
  public void doWork() {
    if (drawable.mNativeInfoHandle.reset()) {
      drawable.start();
    }
  }
}
