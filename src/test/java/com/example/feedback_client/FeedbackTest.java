package com.example.feedback_client;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackListsTheProblemsAndChecksTheTappedOne() {
        // the extras Utils.PrefsUtils.openFeedback hands over from the settings screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("product_name", "OS14 Launcher").putExtra("product_version", "1.0")
                .putExtra("status_bar_color", Color.BLUE);
        MainActivity feedback = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        ListView list = feedback.findViewById(R.id.feedback_list);
        assertEquals(1 + 4, list.getAdapter().getCount());
        TextView header = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals(feedback.getString(R.string.feedback_title), header.getText().toString());

        list.performItemClick(null, 2, 2);
        TextView choice = list.getAdapter().getView(2, null, list).findViewById(R.id.title);
        assertEquals(feedback.getColor(R.color.color_ff4b20), choice.getCurrentTextColor());
    }
}
