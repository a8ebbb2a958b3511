package controlbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The control centre's media volume slider; a drag sets the media volume, a tap opens the volume page.
 */
public class VolumeControlView extends ControlBarView {

    public VolumeControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVolumeChangeListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    public void setItemTouchCallback(OnExpandListener listener) {
        this.expandListener = listener;
    }

    @Override
    protected void onUserProgress(int progress) {
        Utils.BrightnessVolumeHelper.setVolume(getContext(), 4, progress);
    }
}
