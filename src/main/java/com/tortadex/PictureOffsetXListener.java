package com.tortadex;

/**
 * Parses the key as the horizontal offset, stores it and refreshes the preview.
 */
class PictureOffsetXListener implements TextOptionAdapter.OptionSelectListener {

    final PictureEffectSettingActivity activity;

    PictureOffsetXListener(PictureEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onOptionSelected(TextOptionAdapter.TextOption option, String key, int position) {
        activity.offsetX = Integer.parseInt(key);
        activity.updatePictureParams();
        activity.refreshPreview();
        return true;
    }
}
