/*
 * Loads the native GIF library, first through the system loader and, if that fails, through
 * ReLinker, which needs a Context.
 */
package pl.droidsonroids.gif;

import android.annotation.SuppressLint;
import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

/**
 * Loads the native GIF library.
 */
public class LibraryLoader {
  @SuppressLint("StaticFieldLeak")
  private static Context context;

  /**
   * Falls back to loading through the application context when System.loadLibrary fails.
   */
  static void load() {
    try {
      System.loadLibrary("pl_droidsonroids_gif");
    } catch (UnsatisfiedLinkError le) {
      // The context is taken once via reflection on the current application and cached in the
      // static field. If reflection fails, an IllegalStateException wrapping the cause is thrown.
      if (context == null) {
        try {
          context = (Context) Class.forName("android.app.ActivityThread")
              .getDeclaredMethod("currentApplication").invoke(null);
        } catch (Exception e) {
          throw new IllegalStateException("LibraryLoader not initialized. Call LibraryLoader.initialize() before using library classes.", e);
        }
      }
      ReLinker.loadLibrary(context, "pl_droidsonroids_gif");
    }
  }
}
