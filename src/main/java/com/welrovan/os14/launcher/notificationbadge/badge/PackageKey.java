package com.welrovan.os14.launcher.notificationbadge.badge;

import android.content.ComponentName;
import android.content.Intent;

import com.welrovan.os14.launcher.ItemInfo;
import com.welrovan.os14.launcher.compat.UserHandleCompat;

/**
 * A package and user, the key under which notification badges are kept.
 */
public class PackageKey {
    public String mPackageName;
    public UserHandleCompat mUser;

    public PackageKey(String packageName) {
        this(packageName, UserHandleCompat.myUserHandle());
    }

    public PackageKey(String packageName, UserHandleCompat user) {
        mPackageName = packageName;
        mUser = user;
    }

    /** Refills this key from an item's target package; false if the item names no package. */
    public boolean updateFromItemInfo(ItemInfo info) {
        String packageName = null;
        if (info.componentName != null) {
            packageName = info.componentName.getPackageName();
        } else {
            Intent intent = info.getIntent();
            if (intent != null) {
                ComponentName component = intent.getComponent();
                packageName = component != null ? component.getPackageName() : intent.getPackage();
            }
        }
        if (packageName == null) {
            return false;
        }
        mPackageName = packageName;
        mUser = info.user;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PackageKey)) {
            return false;
        }
        PackageKey other = (PackageKey) o;
        return equal(mPackageName, other.mPackageName) && equal(mUser, other.mUser);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return 31 * (mPackageName == null ? 0 : mPackageName.hashCode()) + (mUser == null ? 0 : mUser.hashCode());
    }

    @Override
    public String toString() {
        return mPackageName + "#" + mUser;
    }
}
