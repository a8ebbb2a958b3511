package com.tortadex;

import com.tortadex.rgbLight.BreathLightItem;

/**
 * Pushes an adapter selection into the settings activity and refreshes its settings.
 */
class LiveEffectSelectListener implements LiveEffectAdapter.OnItemSelectListener {

    final LiveEffectSettingActivity activity;

    LiveEffectSelectListener(LiveEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(LiveEffectItem item) {
        activity.selectedItem = item;
        activity.selectedKey = activity.selectedItem.getKey();

        activity.refreshSettings();

        if (activity.selectedItem instanceof BreathLightItem) {
            BreathLightItem breathItem = (BreathLightItem) activity.selectedItem;

            activity.breathValue = breathItem.getBreathValue();
            // Before the GL thread has built the new effects the renderer may hold no parallax
            // controller yet; the breath-light wrapper then takes the value from its item.
            if (activity.renderer.getParallaxController() != null) {
                activity.renderer.getParallaxController().setBreathValue(activity.breathValue);
            }
            activity.applyBreathValue(activity.breathValue);
        }
    }
}
