package rennebex;

import android.content.Context;

/**
 * Makes the service's overlays by type: 0 the tutorial, 1 the capture layer shown while capturing,
 * 2 the floating toggle, 3 the bottom-right toggle, 4 the progress toolbar.
 */
public class OverlayFactory {

    private final Context context;

    public OverlayFactory(Context context) {
        this.context = context;
    }

    public Overlay createOverlay(int type) {
        switch (type) {
            case 0:
                return new MenuOverlay(context);
            case 1:
                return new CaptureOverlay(context);
            case 2:
                return new ToggleOverlay(context);
            case 3:
                return new AltToggleOverlay(context);
            default:
                return new ProgressOverlay(context);
        }
    }
}
