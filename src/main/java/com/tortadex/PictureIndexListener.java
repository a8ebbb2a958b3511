/*
 * Handles a picture choice by parsing the trimmed option key as the activity's picture index.
 */
package com.tortadex;

import com.lanbetec.imageselector.ImageSelectorActivity;

class PictureIndexListener implements TextOptionAdapter.OptionSelectListener {

    final PictureEffectSettingActivity activity;

    PictureIndexListener(PictureEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onOptionSelected(TextOptionAdapter.TextOption option, String key, int position) {
        int val = Integer.parseInt(key.trim());
        activity.pictureIndex = val;
        // -1 only refreshes the preview and returns true; any other index opens the image selector
        // and returns false, so the adapter keeps its previous check.
        if (val == -1) {
            activity.refreshPreview();
        } else {
            ImageSelectorActivity.start(activity, 0, activity.pictureIndex, activity.imageSelectorRequest);
            return false;
        }
        return true;
    }
}
