package com.welrovan.os14.notificationtoolbar;

import android.service.notification.StatusBarNotification;

/**
 * Told when the user taps a notification row.
 */
public interface ToolbarCallback {
    void onItemPosted(StatusBarNotification notification);
}
