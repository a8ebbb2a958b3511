package shared.ui.boost.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.widget.ClearAdCircle;

/**
 * The boost result laid over the home screen: a ring that fills to the freed share and the result
 * message; a tap anywhere removes it.
 */
public class BoostPopupView extends FrameLayout {
    private final ClearAdCircle circle;
    private final TextView messageView;

    public BoostPopupView(Activity activity, boolean fromNotification, boolean fromShortcut, float sweepAngle, String message) {
        super(activity);
        setBackgroundColor(0x99000000);
        setClickable(true);
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        circle = new ClearAdCircle(activity, null);
        card.addView(circle, new LinearLayout.LayoutParams(size, size));
        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        card.addView(messageView);
        addView(card, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        });
        circle.animateTo(sweepAngle);
    }
}
