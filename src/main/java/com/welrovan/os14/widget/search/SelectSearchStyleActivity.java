/*
 * Lets the user pick a search-bar style for one widget. The click stores the choice, broadcasts a
 * create-widget action carrying the widget id and drop flag, and closes the activity.
 */
package com.welrovan.os14.widget.search;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrovan.os14.launcher.R;

public class SelectSearchStyleActivity extends Activity {

    /**
     * Stays -1 when the intent carries no widget id, and the style is then saved under the key
     * "-1".
     */
    private int appWidgetId = -1;

    private boolean dropWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The drop flag is only passed through to the broadcast; this activity does not act on it.
        dropWidget = getIntent().getBooleanExtra(SearchBarView.DROP_WIDGET_EXTRA, false);
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

        setContentView(R.layout.search_bar_select_style);

        View enhancedButton = findViewById(R.id.button_enhanced);
        View googleButton = findViewById(R.id.button_google);

        enhancedButton.setOnClickListener(styleClickListener);
        googleButton.setOnClickListener(styleClickListener);
    }

    private View.OnClickListener styleClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Only the two style buttons use this listener; any other view id would store an empty
            // string.
            new SearchStylePrefs(SelectSearchStyleActivity.this).saveStyle(
                    appWidgetId,
                    v.getId() == R.id.button_google ? "google_style" :
                            v.getId() == R.id.button_enhanced ? "enhanced_style" : "");

            // The broadcast goes out after the synchronous commit, so a receiver that reads the
            // preference sees the new style.
            Intent intent = new Intent("action_create_search_widget_view");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra(SearchBarView.DROP_WIDGET_EXTRA, dropWidget);
            sendBroadcast(intent);

            finish();
        }
    };

}
