/*
 * Holds one app identity as a flattened component-name string plus an integer user key, which Gson
 * writes under the keys "cn" and "user". Instances are built from an AppInfo, or through the
 * no-argument constructor and setters. They are then tested against AppInfo or ShortcutInfo items
 * with the equal methods, which recompute the same string and user key from the other side.
 */
package com.welrovan.os14.launcher.hideapps;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.ShortcutInfo;
import com.welrovan.os14.launcher.compat.UserHandleCompat;

@Keep
public class App {
    @SerializedName("cn")
    private String componentName;

    @SerializedName("user")
    private int userHandle;

    public App() {
    }

    public App(AppInfo info) {
        ComponentName name = info.componentName;
        UserHandleCompat user = info.user;
        // A null component leaves componentName null, so getPackageName and getClassName return ""
        // and neither equal method can match.
        if (name != null) {
            componentName = name.flattenToString();
        }
        userHandle = user != null ? user.hashCode() : 0;
    }

    public boolean equal(AppInfo info) {
        if (info == null) return false;
        ComponentName name = info.componentName;
        if (name == null) return false;

        UserHandleCompat user = info.user;
        // Both parts must agree: for example, the same "pkg/.Main" string under a null user
        // matches only a stored user key of 0.
        return TextUtils.equals(name.flattenToString(), getComponentName()) && (user != null ? user.hashCode() : 0) == getUserHandle();
    }

    public boolean equal(ShortcutInfo shortcutInfo) {
        if (shortcutInfo == null) return false;
        Intent component1 = shortcutInfo.intent;
        if (component1 == null) return false;

        // A shortcut matches by the explicit component of its launch intent; an intent without one
        // is rejected.
        ComponentName name = component1.getComponent();
        if (name == null) return false;

        UserHandleCompat user = shortcutInfo.user;
        return TextUtils.equals(name.flattenToString(), getComponentName()) && (user != null ? user.hashCode() : 0) == getUserHandle();
    }

    public String getClassName() {
        if (TextUtils.isEmpty(componentName)) return "";

        // unflattenFromString returns null for a string without '/', which is mapped to "" as in
        // the empty case.
        ComponentName unflattenFromString = ComponentName.unflattenFromString(componentName);
        return unflattenFromString != null ? unflattenFromString.getClassName() : "";
    }

    public String getComponentName() {
        return componentName;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(this.componentName)) return "";

        ComponentName unflattenFromString = ComponentName.unflattenFromString(this.componentName);
        return unflattenFromString != null ? unflattenFromString.getPackageName() : "";
    }

    public int getUserHandle() {
        return userHandle;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setUserHandle(int userHandle) {
        this.userHandle = userHandle;
    }
}
