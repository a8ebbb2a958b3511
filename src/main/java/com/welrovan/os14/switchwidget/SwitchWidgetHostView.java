/*
 * Hosts a launcher widget that shows the first four switches of the saved order for its widget id,
 * plus a button that opens SettingSwitchActivity for that id. On attach it builds the pager and
 * registers for the update broadcast; on detach it releases the four switches and unregisters.
 * When a broadcast arrives with the same widget id, as sent by saveOrder, it rebuilds the pager so
 * a new order shows at once.
 */
package com.welrovan.os14.switchwidget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.R;

import java.util.List;

public class SwitchWidgetHostView extends LauncherKKWidgetHostView {

    private ViewGroup container;
    private int widgetId = 0;
    /**
     * This holds the order last read in refreshWidget; only its first four names are shown.
     */
    private List<String> widgetNames;

    /**
     * The receiver ignores null intents and broadcasts for other widget ids, and rebuilds only on
     * the update action.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // A broadcast with no id reads as 0, which matches only a host whose widget id is 0.
            int widgetId = intent.getIntExtra("WidgetId", 0);
            if (SwitchWidgetHostView.this.widgetId != widgetId) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.equals(action, "com.welrovan.os14..switchwidget.ACTION_SWITCH_WIDGET_UPDATE")) {
                refreshWidget();
            }
        }
    };

    public SwitchWidgetHostView(final Context context, int widgetId) {
        super(context, null);

        this.widgetId = widgetId;

        LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        container = (ViewGroup) inflater2.inflate(R.layout.widget_switch_main, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // refreshWidget gives the pager the widget id as its view id, so the same pager is found
        // here.
        View view = findViewById(widgetId);
        SwitchViewImageView ivCover01 = (SwitchViewImageView) view.findViewById(R.id.iv_cover01);
        SwitchViewImageView ivCover02 = (SwitchViewImageView) view.findViewById(R.id.iv_cover02);
        SwitchViewImageView ivCover03 = (SwitchViewImageView) view.findViewById(R.id.iv_cover03);
        SwitchViewImageView ivCover04 = (SwitchViewImageView) view.findViewById(R.id.iv_cover04);

        ivCover01.release();
        ivCover02.release();
        ivCover03.release();
        ivCover04.release();

        if (updateReceiver != null) {
            try {
                // The receiver is kept for a later reattach; a failed unregister is ignored.
                getContext().unregisterReceiver(updateReceiver);
            } catch (Exception e) {
            }
        }
    }

    private void refreshWidget() {
        final Context context = getContext();

        // Indexes 0 to 3 are read below, so the stored order must hold at least four names.
        widgetNames = Utils.PrefsUtils.getSwitchOrder(context, widgetId);

        View view = View.inflate(context, R.layout.widget_switch_pager, null);
        // The widget id doubles as the pager's view id so onDetachedFromWindow can find it again.
        view.setId(widgetId);
        // The context is cast to Activity because switches need one, so this host must be built
        // with an activity context.
        SwitchWidget widget01 = Utils.PrefsUtils.createSwitch((Activity) context, widgetNames.get(0));
        SwitchWidget widget02 = Utils.PrefsUtils.createSwitch((Activity) context, widgetNames.get(1));
        SwitchWidget widget03 = Utils.PrefsUtils.createSwitch((Activity) context, widgetNames.get(2));
        SwitchWidget widget04 = Utils.PrefsUtils.createSwitch((Activity) context, widgetNames.get(3));

        SwitchViewImageView ivCover01 = (SwitchViewImageView) view.findViewById(R.id.iv_cover01);
        SwitchViewImageView ivCover02 = (SwitchViewImageView) view.findViewById(R.id.iv_cover02);
        SwitchViewImageView ivCover03 = (SwitchViewImageView) view.findViewById(R.id.iv_cover03);
        SwitchViewImageView ivCover04 = (SwitchViewImageView) view.findViewById(R.id.iv_cover04);

        View btnSetting = view.findViewById(R.id.btn_setting);
        btnSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries the widget id, because SettingSwitchActivity returns early
                // without one.
                Intent intent = new Intent(context, SettingSwitchActivity.class);
                intent.putExtra("WidgetId", widgetId);
                context.startActivity(intent);
            }
        });

        // The four covers belong to a newly inflated pager, so bind has no earlier switch to stop
        // here.
        ivCover01.bind(widget01);
        ivCover02.bind(widget02);
        ivCover03.bind(widget03);
        ivCover04.bind(widget04);

        // The old pager is replaced, not stacked, on each refresh; its switches are released first.
        View oldView = container.getChildAt(0);
        if (oldView != null) {
            ((SwitchViewImageView) oldView.findViewById(R.id.iv_cover01)).release();
            ((SwitchViewImageView) oldView.findViewById(R.id.iv_cover02)).release();
            ((SwitchViewImageView) oldView.findViewById(R.id.iv_cover03)).release();
            ((SwitchViewImageView) oldView.findViewById(R.id.iv_cover04)).release();
        }
        container.removeAllViews();
        // The new pager is added only after the old one is removed, so the container holds a
        // single pager.
        container.addView(view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Built on each attach: a detach (a move to another cell or page) released the switches.
        refreshWidget();
        // Registering after the first build means a broadcast can only rebuild a pager that
        // already exists; onDetachedFromWindow undoes the registration.
        getContext().registerReceiver(updateReceiver, new IntentFilter("com.welrovan.os14..switchwidget.ACTION_SWITCH_WIDGET_UPDATE"));
    }
}
