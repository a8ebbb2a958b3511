package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.welrovan.os14.launcher.compat.LauncherActivityInfoCompat;
import com.welrovan.os14.launcher.compat.LauncherAppsCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.desktop.ChangeIconPreference;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.ComponentKey;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Cache of the titles and icon bitmaps of the launchable activities.
 */
public class IconCache {
    private static final int INITIAL_ICON_CACHE_CAPACITY = 50;

    static class CacheEntry {
        public Bitmap icon;
        public CharSequence title;
        public CharSequence contentDescription;
    }

    private final HashMap<UserHandleCompat, Bitmap> mDefaultIcons = new HashMap<>();
    private final Context mContext;
    private final PackageManager mPackageManager;
    private final HashMap<ComponentKey, CacheEntry> mCache = new HashMap<>(INITIAL_ICON_CACHE_CAPACITY);
    private final int mIconDpi;
    /** The icon theme whose appfilter.xml was read, its resources and the drawable it names for each component. */
    private String mThemePackage;
    private Resources mThemeResources;
    private final HashMap<String, String> mThemeDrawables = new HashMap<>();

    public IconCache(Context context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        mIconDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** A plain grey rounded square, the icon of an app whose own icon can't be had. */
    public Drawable getFullResDefaultActivityIcon() {
        return mContext.getResources().getDrawable(R.drawable.ic_default_app);
    }

    public Drawable getFullResIcon(Resources resources, int iconId) {
        Drawable d;
        try {
            d = resources.getDrawableForDensity(iconId, mIconDpi);
        } catch (Resources.NotFoundException e) {
            d = null;
        }
        return d != null ? d : getFullResDefaultActivityIcon();
    }

    public Drawable getFullResIcon(String packageName, int iconId) {
        Resources resources;
        try {
            resources = mPackageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            resources = null;
        }
        if (resources != null && iconId != 0) {
            return getFullResIcon(resources, iconId);
        }
        return getFullResDefaultActivityIcon();
    }

    public Drawable getFullResIcon(ResolveInfo info) {
        return getFullResIcon(info.activityInfo);
    }

    public Drawable getFullResIcon(ActivityInfo info) {
        Drawable icon = info.loadIcon(mPackageManager);
        return icon != null ? icon : getFullResDefaultActivityIcon();
    }

    private Bitmap makeDefaultIcon() {
        return Utilities.createIconBitmap(getFullResDefaultActivityIcon(), mContext);
    }

    public Bitmap getDefaultIcon(UserHandleCompat user) {
        synchronized (mCache) {
            Bitmap icon = mDefaultIcons.get(user);
            if (icon == null) {
                icon = makeDefaultIcon();
                mDefaultIcons.put(user, icon);
            }
            return icon;
        }
    }

    public boolean isDefaultIcon(Bitmap icon, UserHandleCompat user) {
        return mDefaultIcons.get(user) == icon;
    }

    /** Drops the cached entry of the component. */
    public void remove(ComponentName componentName, UserHandleCompat user) {
        synchronized (mCache) {
            mCache.remove(new ComponentKey(componentName, user));
        }
    }

    /** Drops every entry of the package. */
    public void remove(String packageName, UserHandleCompat user) {
        synchronized (mCache) {
            Iterator<ComponentKey> it = mCache.keySet().iterator();
            while (it.hasNext()) {
                ComponentKey key = it.next();
                if (key.componentName.getPackageName().equals(packageName) && key.user.equals(user)) {
                    it.remove();
                }
            }
        }
    }

    public void flush() {
        synchronized (mCache) {
            mCache.clear();
        }
    }

    /** Replaces the title and icon of the component with the user's own ones. */
    public void resetComponentNameCache(ComponentKey key, Bitmap icon, String title) {
        synchronized (mCache) {
            CacheEntry entry = mCache.get(key);
            if (entry == null) {
                entry = new CacheEntry();
                mCache.put(key, entry);
            }
            if (icon != null) {
                entry.icon = Utilities.resampleIconBitmap(icon, mContext);
            }
            if (!TextUtils.isEmpty(title)) {
                entry.title = title;
                entry.contentDescription = title;
            }
        }
    }

    /** The cached icon of the component, or null when it has none yet. */
    public Bitmap getThemeIconFromIconCache(ComponentName componentName) {
        synchronized (mCache) {
            CacheEntry entry = mCache.get(new ComponentKey(componentName, UserHandleCompat.myUserHandle()));
            return entry != null ? entry.icon : null;
        }
    }

    /** Fills the app's title and icon. */
    public void getTitleAndIcon(AppInfo application, LauncherActivityInfoCompat info, boolean useLowResIcon) {
        synchronized (mCache) {
            CacheEntry entry = cacheLocked(application.componentName, info, info.getUser());
            application.title = entry.title;
            application.iconBitmap = entry.icon;
            application.contentDescription = entry.contentDescription;
        }
    }

    /** Fills the app's title and icon from the package manager's resolve info. */
    public void getTitleAndIcon(AppInfo application, ResolveInfo info) {
        synchronized (mCache) {
            ComponentKey key = new ComponentKey(application.componentName, application.user);
            CacheEntry entry = mCache.get(key);
            if (entry == null) {
                entry = new CacheEntry();
                entry.title = info.loadLabel(mPackageManager);
                if (entry.title == null) {
                    entry.title = application.componentName.getShortClassName();
                }
                entry.contentDescription = entry.title;
                entry.icon = Utilities.createIconBitmap(getThemeIcon(application.componentName, getFullResIcon(info)), mContext);
                mCache.put(key, entry);
            }
            application.title = entry.title;
            application.iconBitmap = entry.icon;
            application.contentDescription = entry.contentDescription;
        }
    }

    /**
     * Fills the shortcut's title and icon for the component; a component that doesn't resolve
     * gets the default icon.
     */
    public void getTitleAndIcon(ShortcutInfo shortcutInfo, ComponentName component,
            LauncherActivityInfoCompat info, UserHandleCompat user, boolean usePkgIcon, boolean useLowResIcon) {
        synchronized (mCache) {
            if (info == null && component != null) {
                info = LauncherAppsCompat.getInstance(mContext).resolveActivity(
                        new Intent(Intent.ACTION_MAIN).setComponent(component), user);
            }
            CacheEntry entry = cacheLocked(component, info, user);
            shortcutInfo.setIcon(entry.icon);
            shortcutInfo.title = entry.title;
            shortcutInfo.contentDescription = entry.contentDescription;
            shortcutInfo.usingFallbackIcon = isDefaultIcon(entry.icon, user);
        }
    }

    /** The icon of the intent's component. */
    public Bitmap getIcon(Intent intent, UserHandleCompat user) {
        synchronized (mCache) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                return getDefaultIcon(user);
            }
            LauncherActivityInfoCompat info = LauncherAppsCompat.getInstance(mContext).resolveActivity(intent, user);
            return cacheLocked(component, info, user).icon;
        }
    }

    /**
     * The picture the applied icon theme (another installed package) maps to the component in its
     * appfilter.xml, else the app's own icon.
     */
    private Drawable getThemeIcon(ComponentName componentName, Drawable own) {
        String theme = SettingData.getThemePackageName(mContext);
        if (!theme.equals(mThemePackage)) {
            mThemePackage = theme;
            mThemeDrawables.clear();
            if (!theme.equals(mContext.getPackageName())) {
                try {
                    mThemeResources = mPackageManager.getResourcesForApplication(theme);
                    XmlResourceParser parser = mThemeResources.getXml(mThemeResources.getIdentifier("appfilter", "xml", theme));
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                            mThemeDrawables.put(parser.getAttributeValue(null, "component"), parser.getAttributeValue(null, "drawable"));
                        }
                    }
                    parser.close();
                } catch (Exception e) {
                    // not installed, or without an appfilter.xml: the apps keep their own icons
                }
            }
        }
        String name = mThemeDrawables.get(componentName.toString());
        int iconId = name != null ? mThemeResources.getIdentifier(name, "drawable", theme) : 0;
        return iconId != 0 ? mThemeResources.getDrawableForDensity(iconId, mIconDpi) : own;
    }

    private CacheEntry cacheLocked(ComponentName componentName, LauncherActivityInfoCompat info,
            UserHandleCompat user) {
        if (componentName == null) {
            CacheEntry entry = new CacheEntry();
            entry.icon = getDefaultIcon(user);
            entry.title = "";
            return entry;
        }
        ComponentKey cacheKey = new ComponentKey(componentName, user);
        CacheEntry entry = mCache.get(cacheKey);
        if (entry == null || entry.icon == null) {
            entry = new CacheEntry();
            if (info != null) {
                entry.title = info.getLabel();
                entry.icon = Utilities.createIconBitmap(getThemeIcon(componentName, info.getBadgedIcon(mIconDpi)), mContext);
                // the picture the editors saved for the app (applied in the drawer too), with their label
                ChangeIconPreference preference = ChangeIconPreference.getInstance(mContext);
                Drawable own = Drawable.createFromPath(preference.iconFile(componentName.getPackageName(),
                        componentName.getClassName()).getPath());
                if (own != null) {
                    entry.icon = Utilities.createIconBitmap(own, mContext);
                    String label = preference.getValue(componentName.getPackageName(), componentName.getClassName());
                    entry.title = TextUtils.isEmpty(label) ? entry.title : label;
                }
                mCache.put(cacheKey, entry);
            } else {
                entry.title = componentName.getShortClassName();
                entry.icon = getDefaultIcon(user);
            }
            entry.contentDescription = entry.title;
        }
        return entry;
    }
}
