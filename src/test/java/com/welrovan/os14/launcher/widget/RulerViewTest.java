package com.welrovan.os14.launcher.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer's letter index, taller than the room it has, follows the finger as it slides. */
@RunWith(RobolectricTestRunner.class)
public class RulerViewTest {

    private final String[] mLetter = new String[1];

    private void touch(RulerView ruler, int action, float y) {
        long t = SystemClock.uptimeMillis();
        ruler.onTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    @Test
    public void aFingerHeldStillKeepsItsLetter() {
        RulerView ruler = new RulerView(RuntimeEnvironment.getApplication(), null);
        int font = RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(2131165743);
        ruler.layout(0, 0, 40, font * 10);
        ruler.setOnRulerChangeListener(new RulerView.OnRulerChangeListener() {
            public void onRulerChange(String ruler) {
                mLetter[0] = ruler;
            }

            public void removeRulerChange() {
            }
        });
        touch(ruler, MotionEvent.ACTION_DOWN, font * 2);
        touch(ruler, MotionEvent.ACTION_MOVE, font * 4);
        String letter = mLetter[0];
        touch(ruler, MotionEvent.ACTION_MOVE, font * 4);
        assertEquals(letter, mLetter[0]);
    }
}
