/*
 * Opens the app action menu on a long press after a short vibration. It does so only for items
 * whose launch component lies outside the two launcher packages named in the condition.
 */
package com.example.search.adapter;

import android.view.View;

import com.example.search.model.AppInfo2;

class AppLongClickListener implements View.OnLongClickListener {

    final AppListAdapter owner;
    final int position;
    final AppListAdapter.AppViewHolder holder;

    AppLongClickListener(AppListAdapter owner, int position, AppListAdapter.AppViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        AppInfo2 item = (AppInfo2) this.owner.apps.get(this.position);
        // These checks also guarantee the non-null intent and component that the menu actions rely
        // on.
        if (!(item == null || item.intent == null || item.intent.getComponent() == null ||
                item.intent.getComponent().getPackageName().equals("com.welrovan.os.launcher") ||
                item.intent.getComponent().getPackageName().equals("com.welrovan.os14.launcher"))) {
            this.owner.vibrator.vibrate(50);
            AppListAdapter appListAdapter = this.owner;
            appListAdapter.showPopup(appListAdapter, appListAdapter.context, this.holder.itemView, position);
        }
        // Returns true even when no menu opens, so the long press is always consumed.
        return true;
    }
}
