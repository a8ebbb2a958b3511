package com.welrovan.os14.launcher.util;

import android.content.ComponentName;

import com.welrovan.os14.launcher.compat.UserHandleCompat;

/**
 * A component together with the user it runs for: the key of the icon cache.
 */
public class ComponentKey {
    public final ComponentName componentName;
    public final UserHandleCompat user;
    private final int mHashCode;

    public ComponentKey(ComponentName componentName, UserHandleCompat user) {
        this.componentName = componentName;
        this.user = user;
        mHashCode = componentName.hashCode() * 31 + (user != null ? user.hashCode() : 0);
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        return other.componentName.equals(componentName)
                && (user == null ? other.user == null : user.equals(other.user));
    }

    @Override
    public String toString() {
        return componentName.flattenToString() + "#" + user;
    }
}
