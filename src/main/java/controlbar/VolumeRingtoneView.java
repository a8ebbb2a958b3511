package controlbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ringtone volume slider of the volume page.
 */
public class VolumeRingtoneView extends ControlBarView {

    public VolumeRingtoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVolumeChangeListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onUserProgress(int progress) {
        Utils.BrightnessVolumeHelper.setVolume(getContext(), 3, progress);
    }
}
