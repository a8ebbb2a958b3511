package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * The decoding state of one GIF: frames, current frame and loop, decoded with Glide's pure-Java
 * GIF decoder.
 */
final class GifInfoHandle {

  private final StandardGifDecoder decoder;
  /** Loops to play, 0 for endless. */
  private int loopCount;
  private int currentLoop;
  private int currentFrame = -1;

  private GifInfoHandle(StandardGifDecoder decoder) {
    this.decoder = decoder;
    loopCount = decoder.getTotalIterationCount();
  }

  /**
   * Reads the whole GIF the descriptor points at; a read or decode failure is rethrown unchecked.
   */
  GifInfoHandle(AssetFileDescriptor descriptor) {
    this(decodeUnchecked(descriptor));
  }

  private static StandardGifDecoder decodeUnchecked(AssetFileDescriptor descriptor) {
    try (InputStream in = descriptor.createInputStream()) {
      return decode(read(in));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static StandardGifDecoder decode(byte[] data) throws IOException {
    StandardGifDecoder decoder = new StandardGifDecoder(new BufferProvider());
    int status = decoder.read(data);
    if (status != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
      throw new IOException("Not a GIF, decoder status " + status);
    }
    return decoder;
  }

  private static byte[] read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int count;
    while ((count = in.read(buffer)) > 0) {
      out.write(buffer, 0, count);
    }
    return out.toByteArray();
  }

  static GifInfoHandle openUri(ContentResolver resolver, Uri uri) throws IOException {
    InputStream in = resolver.openInputStream(uri);
    if (in == null) {
      throw new IOException("Cannot open " + uri);
    }
    return openStream(in);
  }

  /**
   * Reads the whole stream, closes it and decodes the GIF.
   */
  static GifInfoHandle openStream(InputStream stream) throws IOException {
    try (InputStream in = stream) {
      return new GifInfoHandle(decode(read(in)));
    }
  }

  int getWidth() {
    return decoder.getWidth();
  }

  int getHeight() {
    return decoder.getHeight();
  }

  /**
   * Decodes the next frame into the buffer; returns how long it shows in milliseconds, or -1 when
   * the last loop has ended.
   */
  synchronized long renderFrame(Bitmap buffer) {
    if (currentFrame == decoder.getFrameCount() - 1) {
      currentLoop++;
      if (loopCount != 0 && currentLoop >= loopCount) {
        return -1;
      }
    }
    decoder.advance();
    currentFrame = decoder.getCurrentFrameIndex();
    Bitmap frame = decoder.getNextFrame();
    if (frame == null) {
      return -1;
    }
    int width = Math.min(frame.getWidth(), buffer.getWidth());
    int height = Math.min(frame.getHeight(), buffer.getHeight());
    int[] pixels = new int[width * height];
    frame.getPixels(pixels, 0, width, 0, 0, width, height);
    buffer.setPixels(pixels, 0, width, 0, 0, width, height);
    return decoder.getNextDelay();
  }

  synchronized int getCurrentFrameIndex() {
    return Math.max(currentFrame, 0);
  }

  int getNumberOfFrames() {
    return decoder.getFrameCount();
  }

  synchronized int getCurrentLoop() {
    return currentLoop;
  }

  int getLoopCount() {
    return loopCount;
  }

  void setLoopCount(int loopCount) {
    this.loopCount = Math.max(loopCount, 0);
  }

  /**
   * Goes back to before the first frame of the first loop.
   */
  synchronized boolean reset() {
    decoder.resetFrameIndex();
    currentFrame = -1;
    currentLoop = 0;
    return true;
  }

  /**
   * Plain bitmaps and arrays for the decoder, with no pooling.
   */
  private static class BufferProvider implements GifDecoder.BitmapProvider {
    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
      return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void release(Bitmap bitmap) {
    }

    @Override
    public byte[] obtainByteArray(int size) {
      return new byte[size];
    }

    @Override
    public void release(byte[] bytes) {
    }

    @Override
    public int[] obtainIntArray(int size) {
      return new int[size];
    }

    @Override
    public void release(int[] array) {
    }
  }
}
