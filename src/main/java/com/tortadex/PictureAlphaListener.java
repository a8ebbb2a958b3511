/*
 * Handles an alpha choice: parses the key as an integer into the activity's alpha, updates the
 * picture parameters, refreshes the preview and returns true so the adapter moves its check.
 */
package com.tortadex;

class PictureAlphaListener implements TextOptionAdapter.OptionSelectListener {

    final PictureEffectSettingActivity activity;

    PictureAlphaListener(PictureEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onOptionSelected(TextOptionAdapter.TextOption option, String key, int position) {
        activity.alpha = Integer.parseInt(key);

        activity.updatePictureParams();
        activity.refreshPreview();

        return true;
    }
}
