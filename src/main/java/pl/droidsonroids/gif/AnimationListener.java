package pl.droidsonroids.gif;

/**
 * Told each time a GIF animation finishes a loop.
 */
public interface AnimationListener {
  /**
   * @param loopNumber the index of the loop just completed, from 0
   */
  void onAnimationCompleted(int loopNumber);
}
