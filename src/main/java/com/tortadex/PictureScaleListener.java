/*
 * Handles a scale choice: parses the key as an integer into the activity's scale, updates the
 * picture parameters, refreshes the preview and returns true so the adapter moves its check.
 */
package com.tortadex;

class PictureScaleListener implements TextOptionAdapter.OptionSelectListener {

    final PictureEffectSettingActivity activity;

    PictureScaleListener(PictureEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onOptionSelected(TextOptionAdapter.TextOption option, String key, int position) {
        activity.scale = Integer.parseInt(key);

        activity.updatePictureParams();
        activity.refreshPreview();
        return true;
    }
}
