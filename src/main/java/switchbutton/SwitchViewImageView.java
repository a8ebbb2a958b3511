package switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of one control-centre toggle: selected while the switch is on; a tap toggles it and a
 * long press opens its settings.
 */
public class SwitchViewImageView extends ImageView {
    private ToggleSwitch toggleSwitch;

    public SwitchViewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchListener(ToggleSwitch toggleSwitch) {
        this.toggleSwitch = toggleSwitch;
        toggleSwitch.view = this;
        toggleSwitch.refresh();
        setOnClickListener(v -> this.toggleSwitch.toggle());
        setOnLongClickListener(v -> {
            this.toggleSwitch.openSettings();
            return true;
        });
    }
}
