package com.tortadex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.imageselector.ImageSelectorActivity;
import com.tortadex.picmotion.PicMotionItem;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Picture options move the previewed picture, and a picture picked on the device is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureEffectSettingActivityTest {

    @Test
    public void pictureOptionsMoveThePictureAndAPickedFileIsShown() {
        PictureEffectSettingActivity activity = Robolectric.buildActivity(PictureEffectSettingActivity.class).setup().get();
        android.widget.LinearLayout groups = activity.findViewById(R.id.picture_effect_options);
        LiveEffectSettingActivityTest.clickRow((RecyclerView) groups.getChildAt(3), 2);
        PicMotionItem picture = (PicMotionItem) activity.previewItems.get(1);
        assertEquals(20, picture.getOffsetX());

        LiveEffectSettingActivityTest.clickRow((RecyclerView) groups.getChildAt(1), 1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        Intent result = new Intent().putStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Collections.singletonList("/sdcard/DCIM/me.jpg"))).putExtra(ImageSelectorActivity.EXTRA_INDEX, 0);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);

        picture = (PicMotionItem) activity.previewItems.get(1);
        assertEquals("/sdcard/DCIM/me.jpg", picture.getPicture());
        assertEquals(20, picture.getOffsetX());
        assertEquals(20, activity.getSharedPreferences("live_effect", 0).getInt("picture_offset_x", 0));
    }
}
