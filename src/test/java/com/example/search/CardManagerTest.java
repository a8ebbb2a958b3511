package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class CardManagerTest {

    @Test
    public void tappingACardsCheckShowsTheHiddenCardAndSavesTheOrder() {
        Context context = RuntimeEnvironment.getApplication();
        CardManager manager = open("0", "1|GONE", "2", "3|GONE", "4");
        RecyclerView list = manager.findViewById(R.id.recycler_cards);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_check_icon).performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card_check_icon).performClick();
        manager.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        assertEquals(Arrays.asList("0", "1", "2|GONE", "3|GONE", "4"),
                shadowOf(manager).getResultIntent().getStringArrayListExtra("list"));
        assertEquals("2|GONE", context.getSharedPreferences("card", 0).getString("v3", null));
    }

    @Test
    public void aCardDraggedToTheTopIsTheOneItsCheckHides() {
        // frames run as the clock moves on, so the drag's scrolling stops with the test's time
        ShadowChoreographer.setPaused(true);
        CardManager manager = open("0", "1", "2", "3", "4");
        RecyclerView list = manager.findViewById(R.id.recycler_cards);

        // A long press on "Hot words" (the second row) and a drag above the first row.
        View row = list.getChildAt(1);
        float x = 100;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 + 16 * i, MotionEvent.ACTION_MOVE, x, y - row.getHeight() * 0.12f * i, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, y - row.getHeight() * 1.2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_check_icon).performClick();
        manager.finish();
        assertEquals(Arrays.asList("1|GONE", "0", "2", "3", "4"),
                shadowOf(manager).getResultIntent().getStringArrayListExtra("list"));
    }

    @Test
    public void aCardsSwipeMenuHidesTheCard() {
        CardManager manager = open("0", "1", "2", "3", "4");
        RecyclerView list = manager.findViewById(R.id.recycler_cards);

        ViewGroup menu = list.getChildAt(2).findViewById(R.id.swipe_right);
        menu.getChildAt(0).performClick();
        manager.finish();
        assertEquals(Arrays.asList("0", "1", "2|GONE", "3", "4"),
                shadowOf(manager).getResultIntent().getStringArrayListExtra("list"));
    }

    /** Opens the card manager with the given cards, its list laid out at 480x800. */
    private static CardManager open(String... cards) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardManager.class)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(cards)));
        CardManager manager = Robolectric.buildActivity(CardManager.class, intent).setup().get();
        RecyclerView list = manager.findViewById(R.id.recycler_cards);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return manager;
    }
}
