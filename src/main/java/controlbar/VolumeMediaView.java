package controlbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The media volume slider of the volume page.
 */
public class VolumeMediaView extends ControlBarView {

    public VolumeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVolumeChangeListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onUserProgress(int progress) {
        Utils.BrightnessVolumeHelper.setVolume(getContext(), 4, progress);
    }
}
