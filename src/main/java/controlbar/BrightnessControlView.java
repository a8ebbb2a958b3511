package controlbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The control centre's brightness slider; a drag sets the screen brightness.
 */
public class BrightnessControlView extends ControlBarView {

    public BrightnessControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrightnessChangeListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    public void setBrightnessStateListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    @Override
    protected void onUserProgress(int progress) {
        Utils.BrightnessUtil.setBrightness(getContext(), progress);
    }
}
