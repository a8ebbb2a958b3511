package controlbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The alarm volume slider of the volume page.
 */
public class VolumeAlarmView extends ControlBarView {

    public VolumeAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVolumeChangeListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onUserProgress(int progress) {
        Utils.BrightnessVolumeHelper.setVolume(getContext(), 5, progress);
    }
}
