package controlbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The large brightness slider of the expanded brightness page; a drag sets the screen brightness.
 */
public class BrightnessTotalView extends ControlBarView {

    public BrightnessTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrightnessChangeListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onUserProgress(int progress) {
        Utils.BrightnessUtil.setBrightness(getContext(), progress);
    }
}
