package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;

/**
 * Abstract source of a GIF image.
 */
public abstract class GifSource {

  /**
   * The private constructor limits subclasses to the nested sources below.
   */
  private GifSource() {
  }

  /**
   * Creates and returns new {@link GifInfoHandle} object which will serve as a controller of GIF image.
   *
   * @return GifInfoHandle object
   * @throws IOException If an error occurs while creating GifInfoHandle.
   */
  abstract GifInfoHandle openHandle() throws IOException;

  /**
   * Source reading a GIF from {@link Resources}.
   */
  public static class ResourceSource extends GifSource {

    private final Resources resources;
    private final int resId;

    /**
     * Constructs resource based source.
     *
     * @param resources an object used to access resources
     * @param resId     resource id to open
     */
    public ResourceSource(Resources resources, int resId) {
      super();
      this.resources = resources;
      this.resId = resId;
    }

    @Override
    GifInfoHandle openHandle() {
      // Opened as a raw file descriptor. Resources throws NotFoundException for an unknown id.
      return new GifInfoHandle(resources.openRawResourceFd(resId));
    }
  }

  /**
   * Source reading a GIF from assets.
   */
  public static final class AssetSource extends GifSource {
    private final AssetManager assets;
    private final String path;

    /**
     * Constructs asset based source.
     *
     * @param assets a manager for assets
     * @param path   path to asset to open
     */
    public AssetSource(AssetManager assets, String path) {
      super();
      this.assets = assets;
      this.path = path;
    }

    @Override
    GifInfoHandle openHandle() throws IOException {
      // The path is relative to the assets root. openFd throws IOException when the asset cannot
      // be opened as a descriptor.
      return new GifInfoHandle(assets.openFd(path));
    }
  }
}
