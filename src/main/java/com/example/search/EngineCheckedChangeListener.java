package com.example.search;

import android.content.Context;
import android.widget.RadioGroup;

/**
 * Saves the chosen search engine under "engine_style", the name performSearch reads.
 */
class EngineCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    private static final int[] IDS = {R.id.engine_google, R.id.engine_bing, R.id.engine_yahoo, R.id.engine_yandex, R.id.engine_duckduckgo, R.id.engine_baidu};
    private static final String[] ENGINES = {"google", "bing", "yahoo", "yandex", "duckduckgo", "baidu"};

    final SearchActivity activity;

    EngineCheckedChangeListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == checkedId) {
                activity.getSharedPreferences("engine_style", Context.MODE_PRIVATE).edit()
                        .putString("engine_style", ENGINES[i]).apply();
                return;
            }
        }
    }
}
