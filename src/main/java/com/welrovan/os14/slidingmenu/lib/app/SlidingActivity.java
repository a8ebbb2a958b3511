/*
 * Puts a sliding menu into an AppCompatActivity by passing its lifecycle steps, key-ups, view
 * lookups and content views to a SlidingHelper, each after the platform's own handling. The helper
 * is created in onCreate, so setContentView and setBehindContentView work only after
 * super.onCreate has run in a subclass.
 */
package com.welrovan.os14.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class SlidingActivity extends AppCompatActivity {

    private SlidingHelper helper;

    public void setBehindContentView(View view) {
        new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        helper.setBehindContentView(view);
    }

    /**
     * Ids not found in the activity's own content are looked up through the helper.
     */
    public View findViewById(int paramInt) {
        View localView = super.findViewById(paramInt);
        if (localView != null) {
            return localView;
        }
        return helper.findViewById(paramInt);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new SlidingHelper(this);
        helper.onCreate();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The helper sees key-up first; the platform handles the key only when the helper does not
        // consume it.
        boolean b = helper.onKeyUp(keyCode);
        if (b) {
            return b;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        helper.onPostCreate(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        helper.onSaveInstanceState(outState);
    }

    public void setContentView(int id) {
        // The layout is inflated with no parent, so its root gets the MATCH_PARENT params from the
        // overload below.
        setContentView(getLayoutInflater().inflate(id, null));
    }

    public void setContentView(View v) {
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View v, ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        // All three setContentView overloads end here, so the helper is told of every view set as
        // the above content.
        helper.registerAboveContentView(v);
    }

}
