/*
 * A sidebar card that shows themes in a horizontal list; the arrow and the view-all button both
 * open the theme store. The themes list is created here and passed to ThemeAdapter.
 * ThemeLoadRunnable later clears and refills that same list in place. The list is reloaded through
 * AsyncRunner with a ContainerRefreshCallback by reloadThemes and by a local broadcast for an
 * uninstalled theme. The receiver is registered on attach and unregistered on detach.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.slidingmenu.lib.BlurConstraintLayoutWidget;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.data.ThemeInfo;

import com.liblauncher.util.AsyncRunner;

import java.util.ArrayList;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SidebarThemeWidget extends BlurConstraintLayoutWidget implements View.OnClickListener {

    Context context;
    BroadcastReceiver receiver;
    RecyclerView recyclerView;
    TextView titleView;
    /**
     * ThemeAdapter holds this object, so loads change its contents rather than assigning a new
     * list.
     */
    ArrayList<ThemeInfo> themes = new ArrayList<>();
    ThemeAdapter adapter;
    Handler handler;
    private boolean nightMode4 = false;

    @Override
    public void onClick(View view) {
        // The arrow and the view-all button go to the same store screen.
        if (view.getId() == R.id.arrow || view.getId() == R.id.view_all_button) {
            KKStoreTabHostActivity.start(context, null, 0, false);
        }
    }

    public void reloadThemes() {
        // Runs the same load that the uninstall broadcast starts.
        AsyncRunner.execute(new ThemeLoadRunnable(this), new ContainerRefreshCallback(this));
    }

    public SidebarThemeWidget(Context context) {
        super(context, null);
        this.context = context;
        nightMode4 = SettingData.getNightModeEnable(context);
        LayoutInflater.from(context).inflate(R.layout.sidebar_theme_layout, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.theme_grid);
        this.handler = new Handler();

        AppCompatImageView arrowView = (AppCompatImageView) findViewById(R.id.arrow);
        arrowView.setOnClickListener(this);

        findViewById(R.id.view_all_button).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.theme_hot_title);

        // The adapter gets the RecyclerView so it can size cells from the list's measured width.
        adapter = new ThemeAdapter(context, recyclerView, themes);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the items are not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        recyclerView.setAdapter(adapter);

        titleView.setTextColor(this.getForegroundColor());
        Drawable arrow = getResources().getDrawable(R.drawable.item_drop_arrow);
        if (nightMode4) {
            arrowView.setImageDrawable(arrow);
            arrowView.setColorFilter(0xffffffff);
        } else {
            arrowView.setImageDrawable(arrow);
            arrowView.setColorFilter(0xff000000);
        }
        // Drawable alpha is the blur ratio scaled to 0–255; for example, 0.5 gives 127.
        arrow.setAlpha((int) (255 * getBlurEndRatio()));
        titleView.setAlpha(getBlurEndRatio());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is created once and reused across later attach cycles.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    SidebarThemeWidget widget = SidebarThemeWidget.this;
                    AsyncRunner.execute(new ThemeLoadRunnable(widget), new ContainerRefreshCallback(widget));
                }
            };
        }
        try {
            // LocalBroadcastManager delivers only broadcasts sent inside this process, and the
            // action must match the sender's string exactly.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("com.welrovan.themeaction_uninstalled_theme"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matches the registration made on attach; any failure is printed rather than thrown.
        if (receiver != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
