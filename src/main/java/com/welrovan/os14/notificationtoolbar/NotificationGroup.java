/*
 * Holds a list of status-bar notifications together with a tag and a timestamp. The list is stored
 * as passed, not copied, so getNotifications and getCount reflect any later change to it; only the
 * timestamp can be replaced afterwards.
 */
package com.welrovan.os14.notificationtoolbar;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

public class NotificationGroup {
    private ArrayList<StatusBarNotification> notifications;
    private String tag;
    private long timestamp = 0;

    public NotificationGroup(ArrayList<StatusBarNotification> notifications, String tag, long timestamp)
    {
        this.notifications = notifications;
        this.tag = tag;
        this.timestamp = timestamp;
    }

    public ArrayList<StatusBarNotification> getNotifications() {
        return notifications;
    }

    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return notifications.size();
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
