/*
 * Result callback that, whenever it is called back, waits one second on the sidebar theme panel's
 * handler and then makes the panel's adapter rebind every item.
 */
package com.welrovan.os14.slidingmenu.custom;

import com.liblauncher.util.ResultCallback;

class ContainerRefreshCallback implements ResultCallback {
    final SidebarThemeWidget panel;

    ContainerRefreshCallback(SidebarThemeWidget sidebarThemeWidget) {
        this.panel = sidebarThemeWidget;
    }

    @Override
    public void back(String str, int i) {
        this.panel.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The one-second delay runs on the panel's handler, so the rebind happens on that
                // handler's thread, not on the caller's.
                ContainerRefreshCallback.this.panel.adapter.notifyDataSetChanged();
            }
        }, 1000);
    }
}
