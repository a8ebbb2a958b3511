package com.tortadex;

/**
 * Stores the vertical offset and refreshes the preview without updating the picture parameters.
 */
class PictureOffsetYListener implements TextOptionAdapter.OptionSelectListener {

    final PictureEffectSettingActivity activity;

    PictureOffsetYListener(PictureEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onOptionSelected(TextOptionAdapter.TextOption option, String key, int position) {
        activity.offsetY = Integer.parseInt(key);
        activity.refreshPreview();
        return true;
    }
}
