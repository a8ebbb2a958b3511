package com.welrovan.os14.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Lists the desktop search styles; the one picked is stored with its search page and returned.
 */
public class SearchStyleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] values = getResources().getStringArray(R.array.search_style_values);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.search_style_entries)));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setItemChecked(java.util.Arrays.asList(values).indexOf(
                SettingData.prefs(this).getString("pref_search_style", "native_search_style")), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            SettingData.prefs(this).edit().putString("pref_search_style", values[position]).apply();
            SettingData.setDesktopSearchPage(this, values[position].replace("_style", "_page"));
            setResult(RESULT_OK);
            finish();
        });
        setContentView(list);
    }
}
