/*
 * Launches the recent item at the holder's current position when its intent is set, and shows a
 * toast if the launch throws. It then hides the soft keyboard using the window's decor view token
 * whenever some view has focus. The outer catch logs any other failure instead of crashing the
 * click, such as the context not being an Activity.
 */
package com.example.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.example.search.model.AppInfo2;

class RecentItemClickListener implements View.OnClickListener {

    final AppAdapter owner;
    final AppAdapter.AppViewHolder holder;

    @Override
    public void onClick(View view) {
        // Read at click time so the item matches the row's current place.
        int position = this.holder.getPosition();
        if (((AppInfo2) this.owner.items.get(position)).intent != null) {
            try {
                try {
                    this.owner.context.startActivity(((AppInfo2) owner.items.get(position)).intent);
                } catch (Exception e) {
                    Toast.makeText(this.owner.context, "App not found", Toast.LENGTH_LONG).show();
                }

                if (((Activity) this.owner.context).getCurrentFocus() != null) {
                    ((InputMethodManager) this.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) owner.context).getWindow().getDecorView().getWindowToken(), 0);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    RecentItemClickListener(AppAdapter owner, AppAdapter.AppViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }
}
