package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CardManagerTest {

    @Test
    public void tappingACardsCheckShowsTheHiddenCardAndSavesTheOrder() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, CardManager.class)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("0", "1|GONE", "2", "3|GONE", "4")));
        ActivityController<CardManager> controller = Robolectric.buildActivity(CardManager.class, intent).setup();
        CardManager manager = controller.get();
        RecyclerView list = manager.findViewById(R.id.recycler_cards);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_check_icon).performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card_check_icon).performClick();
        manager.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        assertEquals(Arrays.asList("0", "1", "2|GONE", "3|GONE", "4"),
                shadowOf(manager).getResultIntent().getStringArrayListExtra("list"));
        assertEquals("2|GONE", context.getSharedPreferences("card", 0).getString("v3", null));
    }
}
