package pl.droidsonroids.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A GIF set on an image view plays its frames, and a file that is no GIF leaves the view as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class GifViewUtilsTest {

    /** A 1x1 GIF of two frames, red then blue, 100 ms each, repeated twice: three plays. */
    private static final byte[] TWO_FRAMES = {
        'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
        (byte) 0xff, 0, 0, 0, 0, (byte) 0xff,
        0x21, (byte) 0xff, 0x0b, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 3, 1, 2, 0, 0,
        0x21, (byte) 0xf9, 4, 0, 10, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
        0x21, (byte) 0xf9, 4, 0, 10, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4c, 1, 0,
        0x3b};

    private static Uri write(byte[] bytes) throws Exception {
        File file = File.createTempFile("anim", ".gif");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void aGifUriPlaysItsFrames() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        assertTrue(GifViewUtils.setGifUri(view, write(TWO_FRAMES)));
        GifDrawable gif = (GifDrawable) view.getDrawable();
        assertEquals(2, gif.mNativeInfoHandle.getNumberOfFrames());
        assertEquals(Color.RED, gif.mBuffer.getPixel(0, 0));

        gif.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 100 && gif.mBuffer.getPixel(0, 0) != Color.BLUE; i++) {
            Thread.sleep(10);
        }
        assertEquals(Color.BLUE, gif.mBuffer.getPixel(0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLastLoopStopsThePlay() throws Exception {
        GifInfoHandle handle = GifInfoHandle.openUri(RuntimeEnvironment.getApplication().getContentResolver(), write(TWO_FRAMES));
        Bitmap buffer = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 6; frame++) {
            assertEquals(100, handle.renderFrame(buffer));
        }
        assertEquals(-1, handle.renderFrame(buffer));
        assertTrue(handle.reset());
        assertEquals(100, handle.renderFrame(buffer));
    }

    @Test
    public void aFileThatIsNoGifLeavesTheView() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        assertFalse(GifViewUtils.setGifUri(view, write("not a gif".getBytes())));
        assertEquals(null, view.getDrawable());
    }
}
