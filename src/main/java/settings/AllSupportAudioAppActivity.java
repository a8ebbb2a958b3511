package settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that take media buttons; the one tapped becomes the control centre's music player.
 */
public class AllSupportAudioAppActivity extends Activity {
    /** The file and key under which the control centre reads the player (PrefsUtils.getStringPref). */
    public static final String KEY_PLAYER = "control_center_music_player";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getBooleanExtra("isDark", false)
                ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light);
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_control_center_audio_title);
        List<String> packages = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (ResolveInfo info : getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_MEDIA_BUTTON), 0)) {
            String pkg = info.activityInfo.packageName;
            if (!packages.contains(pkg) && getPackageManager().getLaunchIntentForPackage(pkg) != null) {
                packages.add(pkg);
                labels.add(String.valueOf(info.activityInfo.applicationInfo.loadLabel(getPackageManager())));
            }
        }
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        listView.setItemChecked(packages.indexOf(getSharedPreferences(KEY_PLAYER, 0).getString(KEY_PLAYER, null)), true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            getSharedPreferences(KEY_PLAYER, 0).edit().putString(KEY_PLAYER, packages.get(position)).apply();
            finish();
        });
        setContentView(listView);
    }
}
