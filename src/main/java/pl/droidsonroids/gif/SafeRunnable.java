package pl.droidsonroids.gif;

/**
 * A task of a GifDrawable whose failures are reported to the main thread's handler of uncaught
 * exceptions instead of vanishing in the executor.
 */
abstract class SafeRunnable implements Runnable {
  final GifDrawable mGifDrawable;

  SafeRunnable(GifDrawable gifDrawable) {
    mGifDrawable = gifDrawable;
  }

  @Override
  public final void run() {
    try {
      doWork();
    } catch (Throwable throwable) {
      final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
      if (handler != null) {
        handler.uncaughtException(Thread.currentThread(), throwable);
      }
      throw throwable;
    }
  }

  abstract void doWork();
}
