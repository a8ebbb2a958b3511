package com.welrovan.os14.notificationtoolbar;

/**
 * Marker interface with no members.
 */
public interface ToolbarCallback {
}
