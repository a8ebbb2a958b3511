/*
 * Floating window with a wrap-content button at the bottom-left corner that starts or stops
 * capture through ToggleClickListener. The listener reads the button, callback and selected fields
 * directly. Show attaches the view, removing it first if it is already attached, and hide detaches
 * it without checking. The hidden flag lets close skip a view that hide already took down.
 */
package rennebex;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

/**
 * Overlay with a button that is used to start/stop capture.
 */
public class ToggleOverlay implements Overlay
{

    private WindowManager.LayoutParams layoutParams;
    private View view;
    private Context context;
    private boolean hidden = true;
    private WindowManager windowManager;
    ImageButton button;
    Callback callback;
    boolean selected = false;



    public ToggleOverlay(Context context)
    {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        // Raw window type value from API 26 on, and TYPE_PHONE before; the window never takes
        // focus.
        this.layoutParams.type = (Build.VERSION.SDK_INT >= 26) ? 2038 : WindowManager.LayoutParams.TYPE_PHONE;
        this.layoutParams.format = PixelFormat.RGBA_8888;
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        this.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.view = LayoutInflater.from(this.context).inflate(R.layout.overlay_toggle, null);
        this.button = view.findViewById(R.id.toggle);
        this.button.setOnClickListener(new ToggleClickListener(this));

    }

    @Override
    public void setCallback(Callback listener) {
        this.callback = listener;

    }

    @Override
    public void hide() {
        // Only valid while the view is attached, since removeView is called without a check.
        this.windowManager.removeView(this.view);
        this.hidden = true;

    }

    @Override
    public void close() {
        if(!this.hidden)
        {
            this.windowManager.removeView(this.view);
        }

    }

    @Override
    public void show() {
        // Removing an attached view first keeps addView from failing on a view that already has a
        // parent.
        if(this.view.getParent() != null)
        {
            this.windowManager.removeView(this.view);
        }

        this.windowManager.addView(this.view, this.layoutParams);
        this.hidden = false;

    }
}
