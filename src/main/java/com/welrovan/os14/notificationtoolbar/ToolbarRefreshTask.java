/*
 * Runnable that ignores the view it is given; running it does nothing.
 */
package com.welrovan.os14.notificationtoolbar;

class ToolbarRefreshTask implements Runnable {

    ToolbarRefreshTask(NotificationCenterView view) {
    }

    @Override
    public void run() {
    }
}
