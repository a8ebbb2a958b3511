package lib.search;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.UserHandle;

import java.util.ArrayList;

/**
 * An installed app as the search lists it; sInfos holds every app the launcher has loaded.
 */
public class SearchAppInfo {
    public static final ArrayList<SearchAppInfo> sInfos = new ArrayList<>();

    public final String title;
    public final Bitmap icon;
    public final String packageName;
    public final UserHandle user;
    public final Intent intent;
    public final ComponentName componentName;

    public SearchAppInfo(String title, Bitmap icon, String packageName, UserHandle user, Intent intent,
            ComponentName componentName) {
        this.title = title;
        this.icon = icon;
        this.packageName = packageName;
        this.user = user;
        this.intent = intent;
        this.componentName = componentName;
    }

    /** Lists the package's apps under the title the user gave them. */
    public static void rename(String packageName, String title) {
        synchronized (sInfos) {
            for (int i = 0; i < sInfos.size(); i++) {
                SearchAppInfo info = sInfos.get(i);
                if (info.packageName.equals(packageName)) {
                    sInfos.set(i, new SearchAppInfo(title, info.icon, packageName, info.user, info.intent,
                            info.componentName));
                }
            }
        }
    }
}
