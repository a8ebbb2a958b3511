package com.example.search;

import android.content.Context;
import android.widget.RadioGroup;

/**
 * Saves the chosen search engine under "engine_style", the name performSearch reads.
 */
class EngineCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    private static final int[] IDS = {2131297784, 2131297785, 2131297786, 2131297787, 2131297788, 2131297789};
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
