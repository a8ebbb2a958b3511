package com.welrovan.os14.launcher.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welrovan.os14.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PremiumPreviewTest {

    private static int dot(LinearLayout dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagesShowTheFeaturesAndTheDotFollowsThePage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PremiumPreview preview = new PremiumPreview(activity, null);
        activity.setContentView(preview);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = preview.findViewById(R.id.fragment_viewpager_viewpager);
        LinearLayout dots = preview.findViewById(R.id.bottom_indicator_layout);

        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(R.drawable.edge_indicator_s2, dot(dots, 0));

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        String caption = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            PreviewLayout page = (PreviewLayout) pager.getChildAt(i);
            if (page.mFeatureId == 2) {
                caption = ((TextView) page.findViewById(R.id.text)).getText().toString();
            }
        }
        assertEquals(activity.getString(R.string.preview_text_3), caption);
        assertEquals(R.drawable.edge_indicator_s2, dot(dots, 2));
        assertEquals(R.drawable.edge_indicator_n, dot(dots, 0));
    }
}
