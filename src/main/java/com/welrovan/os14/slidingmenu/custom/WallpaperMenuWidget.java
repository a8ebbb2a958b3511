/*
 * Sidebar card with a horizontal strip of wallpaper thumbnails and a link to the store's wallpaper
 * tab. Its wallpapers list is the same object the adapter reads. WallpaperLoadTask refills that
 * list on the main thread, and WallpaperRefreshCallback rebinds the adapter a second after
 * AsyncRunner reports back. Loading starts from loadWallpapers, or from a local broadcast that
 * arrives while the widget is attached.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.slidingmenu.lib.BlurConstraintLayoutWidget;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.data.WallpaperInfo;
import com.liblauncher.util.AsyncRunner;

import java.util.ArrayList;

public class WallpaperMenuWidget extends BlurConstraintLayoutWidget implements View.OnClickListener {
    Context context;
    Handler handler;
    /**
     * Nothing here sets this to true, so the arrow icon below is always tinted opaque black
     * (-16777216); white (-1) is the other choice.
     */
    private boolean nightMode2 = false;
    RecyclerView recyclerView;
    BroadcastReceiver wallpaperReceiver;
    /**
     * The adapter reads this same list, so it must be cleared and refilled in place, never
     * reassigned.
     */
    ArrayList<WallpaperInfo> wallpapers = new ArrayList<>();
    TextView titleText;
    WallpaperAdapter wallpaperAdapter;

    public WallpaperMenuWidget(Context context) {
        super(context, null);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.layout_wallpapers_2, this, true);
        this.recyclerView = (RecyclerView) findViewById(R.id.widget_recyclerview);
        // The handler is bound to the thread that builds the widget, which is where the delayed
        // rebinds run.
        this.handler = new Handler();
        AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById(R.id.icon_arrow);
        appCompatImageView.setOnClickListener(this);
        findViewById(R.id.txt_more).setOnClickListener(this);
        this.titleText = (TextView) findViewById(R.id.txt_title);
        this.wallpaperAdapter = new WallpaperAdapter(context, this.recyclerView, this.wallpapers);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.sliding_wallpaper_title);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Orientation 0 is horizontal, not reversed, so the thumbnails scroll sideways.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        this.recyclerView.setAdapter(this.wallpaperAdapter);
        this.titleText.setTextColor(getForegroundColor());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_item_more);
        drawable.setColorFilter(this.nightMode2 ? -1 : -16777216, PorterDuff.Mode.SRC_IN);
        appCompatImageView.setImageDrawable(drawable);
        // The arrow and title fade with the blur end ratio; a ratio of 0.5 gives drawable alpha
        // 127.
        drawable.setAlpha((int) (getBlurEndRatio() * 255.0f));
        this.titleText.setAlpha(getBlurEndRatio());
    }

    public void loadWallpapers() {
        // The load runs off the main thread; the list swap and the follow-up rebind both come back
        // on main-thread handlers.
        AsyncRunner.execute(new WallpaperLoadTask(this), new WallpaperRefreshCallback(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is created once and reused across attach and detach cycles, so unregister
        // always gets the same object that was registered.
        if (this.wallpaperReceiver == null) {
            this.wallpaperReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    WallpaperMenuWidget wallpaperMenuWidget = WallpaperMenuWidget.this;
                    AsyncRunner.execute(new WallpaperLoadTask(wallpaperMenuWidget), new WallpaperRefreshCallback(wallpaperMenuWidget));
                }
            };
        }
        try {
            // The receiver is registered on every attach and unregistered on detach. A failure is
            // only logged, and the widget then simply gets no reload broadcasts.
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.wallpaperReceiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The arrow and the "more" text both open the store on its wallpaper tab.
        if (id == R.id.icon_arrow || id == R.id.txt_more) {
            KKStoreTabHostActivity.start(this.context, "WALLPAPER", 0, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a detach with no earlier attach. An unregister failure is logged
        // and ignored.
        if (this.wallpaperReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.wallpaperReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
