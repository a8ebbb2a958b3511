package ui.effect.anim.interpolator;

import android.view.animation.Interpolator;

/**
 * The control centre's slide curve: fast at first, easing out at the end.
 */
public class PanelInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float inverse = 1f - input;
        return 1f - inverse * inverse * inverse;
    }
}
