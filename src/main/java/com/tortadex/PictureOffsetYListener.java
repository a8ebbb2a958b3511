package com.tortadex;

/**
 * Stores the vertical offset with the picture parameters and refreshes the preview.
 */
class PictureOffsetYListener implements TextOptionAdapter.OptionSelectListener {

    final PictureEffectSettingActivity activity;

    PictureOffsetYListener(PictureEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onOptionSelected(TextOptionAdapter.TextOption option, String key, int position) {
        activity.offsetY = Integer.parseInt(key);
        activity.updatePictureParams();
        activity.refreshPreview();
        return true;
    }
}
