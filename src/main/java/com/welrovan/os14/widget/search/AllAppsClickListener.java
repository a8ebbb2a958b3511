/*
 * Opens the launcher's all-apps view when the search bar is clicked, but only when the owning
 * bar's context is a Launcher.
 */
package com.welrovan.os14.widget.search;

import android.view.View;

import com.welrovan.os14.launcher.Launcher;

class AllAppsClickListener implements View.OnClickListener {
    final SearchBarView owner;

    AllAppsClickListener(SearchBarView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // In any other context the click does nothing.
        if (owner.context instanceof Launcher) {
            ((Launcher) owner.context).showAllApps(true, true);
        }
    }
}
