/*
 * Gives a FragmentActivity a sliding menu by forwarding its lifecycle steps, key-ups, view lookups
 * and content views to a SlidingHelper, which owns the menu. The helper exists only from onCreate
 * on, so content must be set after super.onCreate. getSlidingMenu hands the helper's menu to
 * callers that want to open, close or configure it.
 */
package com.welrovan.os14.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.welrovan.os14.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingHelper mHelper;

    public void setBehindContentView(View view) {
        new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mHelper.setBehindContentView(view);
    }

    /**
     * A lookup that fails in the activity's own content falls back to the helper, so one call can
     * reach views on both sides.
     */
    public View findViewById(int paramInt) {
        View localView = super.findViewById(paramInt);
        if (localView != null) {
            return localView;
        }
        return mHelper.findViewById(paramInt);
    }

    public SlidingMenu getSlidingMenu() {
        return mHelper.getSlidingMenu();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SlidingHelper(this);
        mHelper.onCreate();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up goes to the helper first; if it returns true, the event stops there.
        boolean b = mHelper.onKeyUp(keyCode);
        if (b) {
            return b;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper's post-create step runs after the platform has finished its own post-create
        // work.
        mHelper.onPostCreate(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper writes its state into the same bundle after the platform has saved its own.
        mHelper.onSaveInstanceState(outState);
    }

    public void setContentView(int id) {
        // With a null parent, the inflated root's own layout params are dropped and MATCH_PARENT
        // is used instead.
        setContentView(getLayoutInflater().inflate(id, null));
    }

    public void setContentView(View v) {
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View v, ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        // Each setContentView overload ends here, which keeps the helper's above view the same as
        // the activity's content.
        mHelper.registerAboveContentView(v);
    }

}
