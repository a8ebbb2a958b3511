/*
 * Unfocusable overlay whose touch listener asks the service to check memory and take a capture. It
 * follows the same show, hide and close pattern as the other overlays, with the hidden flag
 * recording whether the view is attached.
 */
package rennebex;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * overlay whose touches make the service check the memory use
 */

public class CaptureOverlay implements Overlay
{
    private WindowManager.LayoutParams layoutParams;
    private View view;
    private Context context;
    private boolean hidden = true;
    private WindowManager windowManager;
    Callback callback;



    public CaptureOverlay(Context context)
    {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.type = (Build.VERSION.SDK_INT >= 26) ? 2038 : WindowManager.LayoutParams.TYPE_PHONE;
        this.layoutParams.format = PixelFormat.RGBA_8888;
        // Besides being unfocusable and untouchable, the window may extend over the whole screen
        // and lets touches outside it pass through. It also asks to be told of outside touches;
        // width and height are left at the LayoutParams defaults.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR;

        this.view = LayoutInflater.from(this.context).inflate(R.layout.overlay_capture, null);
        this.view.setOnTouchListener( new CaptureTouchListener(this));


    }


    @Override
    public void setCallback(Callback listener) {
        this.callback = listener;
    }

    @Override
    public void hide() {
        // The view must be attached when hide is called, since removeView is not guarded.
        this.windowManager.removeView(this.view);
        hidden = true;

    }

    @Override
    public void close() {
        // Removes the view only if it is still shown; hidden is not reset here.
        if (!hidden)
        {
            this.windowManager.removeView(this.view);
        }
    }

    @Override
    public void show() {
        // A view that is still attached is removed first, so addView does not fail on an existing
        // parent.
        if(this.view.getParent() != null)
        {
            this.windowManager.removeView(this.view);
        }

        this.windowManager.addView(this.view, this.layoutParams);
        hidden = false;

    }




}
