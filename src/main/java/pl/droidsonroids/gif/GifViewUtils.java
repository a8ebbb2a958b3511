/*
 * Helpers that turn ImageView XML attributes, resource ids and URIs into GIF drawables. Attribute
 * loading reads styled values, then tries to load the src and background resources as GIFs if they
 * are raw, drawable or mipmap. Each one that loads is installed on the view as a side effect. Ids
 * that fail to load are kept in the returned attributes so the caller can fall back. A styleId
 * read from the attributes is then applied to any GIF already set as image or background.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

final class GifViewUtils {

  static final List<String> resourceTypes = Arrays.asList("raw", "drawable", "mipmap");

  /**
   * Only GifDrawable instances are touched; any other drawable, or null, is ignored. The given
   * value is passed to the native handle's setLoopCount.
   */
  static void seekDrawable(int srcResId, Drawable drawable) {
    if (drawable instanceof GifDrawable) {
      ((GifDrawable) drawable).mNativeInfoHandle.setLoopCount(srcResId);
    }
  }

  /**
   * Returns true only when the URI opened and the drawable was set. A null URI or an IOException
   * yields false and leaves the view unchanged.
   */
  static boolean setGifUri(final ImageView imageView, final Uri uri) {
    if (uri != null) {
      try {
        final GifInfoHandle gifInfoHandle = GifInfoHandle.openUri(imageView.getContext().getContentResolver(), uri);
        final GifDrawable drawable = new GifDrawable(gifInfoHandle, null, null, true);
        imageView.setImageDrawable(drawable);
        return true;
      } catch (final IOException ignored) {
      }
    }
    return false;
  }

  /**
   * Computes target dpi over source dpi for a resource. For example, a resource with default
   * density (taken as 160) on a 320 dpi screen gives 2.0. DENSITY_NONE or any non-positive density
   * yields 1.
   */
  static float getDensityScale(Resources resources, int id) {
    final TypedValue value = new TypedValue();
    int densityFrom = 0;

    resources.getValue(id, value, true);
    if (value.density == TypedValue.DENSITY_DEFAULT) {
      densityFrom = DisplayMetrics.DENSITY_DEFAULT;
    } else if (value.density != TypedValue.DENSITY_NONE) {
      densityFrom = value.density;
    }

    int densityTo = resources.getDisplayMetrics().densityDpi;
    if (densityFrom > 0 && densityTo > 0) {
      return densityTo / (float) densityFrom;
    }
    return 1f;
  }

  /**
   * With no attributes, or in the layout editor, defaults are returned (styleId -1, both resource
   * ids 0) and nothing is loaded.
   */
  static ResourceAttributes loadAttributes(ImageView imageView, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    if (attrs == null || imageView.isInEditMode()) {
      return new ResourceAttributes();
    }
    final ResourceAttributes attributes = new ResourceAttributes(imageView, attrs, defStyleAttr, defStyleRes);
    // A negative styleId means the attribute was absent, so no drawable is changed.
    if (attributes.styleId >= 0) {
      seekDrawable(attributes.styleId, imageView.getDrawable());
      seekDrawable(attributes.styleId, imageView.getBackground());
    }
    return attributes;
  }

  /**
   * Accepts only raw, drawable or mipmap resources; src chooses the image drawable, otherwise the
   * background is set. Missing resources and read failures return false without touching the view.
   */
  static boolean setResourceGif(ImageView imageView, boolean src, int resId) {
    final Resources resources = imageView.getResources();
    if (resources != null) {
      try {
        final String resourceTypeName = resources.getResourceTypeName(resId);
        if (!resourceTypes.contains(resourceTypeName)) {
          return false;
        }

        final GifDrawable drawable = new GifDrawable(resources, resId);
        if (src) {
          imageView.setImageDrawable(drawable);
        } else {
          imageView.setBackground(drawable);
        }
        return true;
      } catch (IOException | Resources.NotFoundException ignored) {
        return false;
      }
    }
    return false;
  }

  static class TypedAttributes {
    boolean autoPlay = false;
    final int styleId;

    TypedAttributes() {
      styleId = -1;
    }

    TypedAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      final TypedArray array = view.getContext().obtainStyledAttributes(
          attrs, R.styleable.GifView, defStyleAttr, defStyleRes);
      // Index 0 of the styleable is read as the autoplay flag and index 2 as styleId, defaulting
      // to false and -1. The array is recycled once both are read.
      autoPlay = array.getBoolean(0, false);
      styleId = array.getInt(2, -1);
      array.recycle();
    }
  }

  static class ResourceAttributes extends TypedAttributes {
    final int srcResId;
    final int backgroundResId;

    ResourceAttributes() {
      super();
      srcResId = 0;
      backgroundResId = 0;
    }

    ResourceAttributes(ImageView imageView, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(imageView, attrs, defStyleAttr, defStyleRes);
      srcResId = readResourceId(imageView, attrs, true);
      backgroundResId = readResourceId(imageView, attrs, false);
    }

    private static int readResourceId(ImageView imageView, AttributeSet attrs, boolean src) {
      // Yields 0 when the attribute is absent or not a resource reference, so nothing is loaded.
      final int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", src ? "src" : "background", 0);
      if (resId > 0) {
        final String resourceTypeName = imageView.getResources().getResourceTypeName(resId);
        if (resourceTypes.contains(resourceTypeName)) {
          // the id is kept only when it could not be loaded as a GIF
          if (!setResourceGif(imageView, src, resId)) {
            return resId;
          }
        }
      }
      return 0;
    }
  }
}
