/*
 * Overlay holding the menu view, whose exit entry is wired to a MenuClickListener given this
 * overlay. Showing adds the view to the WindowManager, removing it first if it is already
 * attached. The hidden flag lets close skip a view already taken down by hide.
 */
package rennebex;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Overlay for the menu
 */

public class MenuOverlay implements Overlay
{

    private WindowManager.LayoutParams layoutParams;
    private View view;
    private Context context;
    private boolean hidden = true;
    private WindowManager windowManager;
    Callback callback;


    /**
     * constructor
     * @param context context to display this overlay
     */

    public MenuOverlay(Context context)
    {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        // The window type is a raw value from API 26 on and TYPE_PHONE before that. No gravity or
        // size is set, so the LayoutParams defaults apply.
        this.layoutParams.type = (Build.VERSION.SDK_INT >= 26) ? 2038 : WindowManager.LayoutParams.TYPE_PHONE;
        this.layoutParams.format = PixelFormat.RGBA_8888;
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.view = LayoutInflater.from(this.context).inflate(R.layout.overlay_menu, null);
        this.view.findViewById(R.id.menu_exit).setOnClickListener(new MenuClickListener(this));
    }

    @Override
    public void setCallback(Callback listener) {
        this.callback = listener;
    }


    @Override
    public void hide() {
        // Removal is unguarded, so call this only while the menu is shown.
        this.windowManager.removeView(view);
        hidden = true;
    }

    @Override
    public void close() {
        if (!hidden)
        {
            this.windowManager.removeView(view);
        }
    }

    @Override
    public void show() {
        if (this.view.getParent() != null)
        {
            this.windowManager.removeView(this.view);
        }
        this.windowManager.addView(this.view, layoutParams);
        hidden = false;
    }
}
