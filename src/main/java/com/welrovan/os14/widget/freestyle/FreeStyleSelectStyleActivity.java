package com.welrovan.os14.widget.freestyle;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrovan.os14.launcher.R;

/**
 * Asks how a new free-style widget lays out its apps, a circle or a grid, stores the choice for the
 * widget id and asks the edit mode to create the widget.
 */
public class FreeStyleSelectStyleActivity extends Activity {
    /** The layout ids FreeStyleSettings.getLayoutSize holds: those of CircleAdapter and GridAdapter. */
    public static final int LAYOUT_CIRCLE = 101;
    public static final int LAYOUT_GRID = 102;

    private int appWidgetId;
    private boolean dropWidget;

    public static void start(Context context, int appWidgetId, boolean dropWidget, boolean showWidgetsOnClose) {
        Intent intent = new Intent(context, FreeStyleSelectStyleActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("extra_is_drop_widget", dropWidget);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        dropWidget = getIntent().getBooleanExtra("extra_is_drop_widget", false);
        setContentView(R.layout.free_style_select_style);
        findViewById(R.id.free_style_circle).setOnClickListener(v -> choose(LAYOUT_CIRCLE));
        findViewById(R.id.free_style_grid).setOnClickListener(v -> choose(LAYOUT_GRID));
    }

    private void choose(int layout) {
        // Pattern 0: a tap on an empty slot picks its app, the way the adapters handle it.
        getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS).edit()
                .putInt(appWidgetId + "free_style_layout_size", layout)
                .putInt(appWidgetId + "free_style_switch_pattern", 0)
                .commit();
        Intent intent = new Intent("com.welrovan.os14..kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE");
        intent.setPackage(getPackageName());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("extra_is_drop_widget", dropWidget);
        sendBroadcast(intent);
        finish();
    }
}
