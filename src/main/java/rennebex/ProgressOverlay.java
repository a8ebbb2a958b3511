/*
 * Full-screen loading overlay anchored bottom-left that shows an image view for progress. Its
 * hidden flag is public so the service can check it before hiding, since hide removes the view
 * without a check. It takes no callback and reacts to no input.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * handles the progress overlay
 */

public class ProgressOverlay implements Overlay {

    private WindowManager.LayoutParams layoutParams;
    private View view;
    private Context context;
    /**
     * True until show attaches the view, and true again after hide; ScreenshotService reads it
     * before calling hide.
     */
    public boolean hidden = true;
    private WindowManager windowManager;
    /**
     * The image view found by R.id.loading, exposed for callers.
     */
    public ImageView imageView;


    public ProgressOverlay(Context context)
    {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.type = (Build.VERSION.SDK_INT >= 26) ? 2038 : WindowManager.LayoutParams.TYPE_PHONE;
        this.layoutParams.format = PixelFormat.RGBA_8888;
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Lays the content out as if the navigation bar were hidden, and MATCH_PARENT covers the
        // whole window area.
        this.layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        this.layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        this.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.view = LayoutInflater.from(this.context).inflate(R.layout.overlay_progress, null);
        this.imageView = view.findViewById(R.id.loading);
        LinearLayout linearLayout = view.findViewById(R.id.progress_overlay_layout);
    }


    /**
     * The callback is ignored; this overlay reports nothing.
     */
    @Override
    public void setCallback(Callback listener)
    {
    }


    @Override
    public void hide() //removes the view and marks it hidden
    {
        // WindowManager throws if the view is not attached, which is why callers check hidden
        // first.
        this.windowManager.removeView(this.view);
        this.hidden = true;
    }

    @Override
    public void close() //removes the view
    {
        // Skips removal when hide has already detached the view.
        if(!this.hidden)
        {
            this.windowManager.removeView(this.view);
        }
    }

    @Override
    public void show() // no longer hidden but displayed
    {
        if(this.view.getParent() != null)
        {
            this.windowManager.removeView(this.view);
        }
        this.windowManager.addView(this.view, this.layoutParams);
        this.hidden = false;
    }

}
