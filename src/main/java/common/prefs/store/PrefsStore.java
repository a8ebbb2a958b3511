package common.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes values in named SharedPreferences files.
 */
public class PrefsStore {
    private static PrefsStore sInstance;

    private final Context context;
    private final Set<String> written = new HashSet<>();

    private PrefsStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** One store per application: a new application (as each test has) gets its own. */
    public static synchronized PrefsStore getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.context != app) {
            sInstance = new PrefsStore(app);
        }
        return sInstance;
    }

    /** The name of the app's default preferences file. */
    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor edit(String name) {
        synchronized (written) {
            written.add(name);
        }
        return prefs(name).edit();
    }

    public void putBoolean(String name, String key, boolean value) {
        edit(name).putBoolean(key, value).apply();
    }

    public void putInt(String name, String key, int value) {
        edit(name).putInt(key, value).apply();
    }

    public void putLong(String name, String key, long value) {
        edit(name).putLong(key, value).apply();
    }

    public void putFloat(String name, String key, float value) {
        edit(name).putFloat(key, value).apply();
    }

    public void putString(String name, String key, String value) {
        edit(name).putString(key, value).apply();
    }

    public void putArray(String name, String key, Set<String> values) {
        edit(name).putStringSet(key, values).apply();
    }

    public boolean getBoolean(String name, String key, boolean def) {
        return prefs(name).getBoolean(key, def);
    }

    public int getInt(String name, String key, int def) {
        return prefs(name).getInt(key, def);
    }

    public long getLong(String name, String key, long def) {
        return prefs(name).getLong(key, def);
    }

    /** A string value, defaulting to the string resource defResId. */
    public String getString(String name, String key, int defResId) {
        return prefs(name).getString(key, context.getString(defResId));
    }

    /** The string set under key, empty when none is stored. */
    public Set<String> getStringSet(String name, String key) {
        return prefs(name).getStringSet(key, Collections.<String>emptySet());
    }

    /** Writes the file's pending values to disk now. */
    public boolean commit(String name) {
        return prefs(name).edit().commit();
    }

    /** Writes every file this store has written to disk now. */
    public void commit() {
        String[] names;
        synchronized (written) {
            names = written.toArray(new String[0]);
        }
        for (String name : names) {
            commit(name);
        }
    }
}
