/*
 * Preference that reports each time its row view is built and lets callers swap in a custom widget
 * view after binding. onBindView keeps the bound row so that setWidgetLayout can find its widget
 * frame later.
 */
package com.welrovan.os14.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.os14.launcher.R;

public class CustomPreference extends Preference {

    private OnPreferenceVisibleListener mOnVisibleListener;

    private View mView;

    public CustomPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View v = super.getView(convertView, parent);
        // Runs on every getView, not only the first, so the listener may fire many times while the
        // list scrolls; its boolean result is ignored.
        if (mOnVisibleListener != null) {
            mOnVisibleListener.onPreferenceVisible(this);
        }
        return v;
    }

    @Override
    protected void onBindView(View view) {
        mView = view;
        super.onBindView(mView);
    }

    public void setOnPreferenceVisibleListener(OnPreferenceVisibleListener listener) {
        mOnVisibleListener = listener;
    }

    public interface OnPreferenceVisibleListener {
        boolean onPreferenceVisible(Preference preference);
    }

    public void setWidgetLayout(View layoutResource) {
        final View layout = mView;
        // Before the first bind there is no row to change, so the call does nothing.
        if (layout == null) {
            return;
        }
        final ViewGroup widgetFrame = (ViewGroup) layout
                .findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
            widgetFrame.setVisibility(View.VISIBLE);
            int size = getContext().getResources().getDimensionPixelOffset(R.dimen.empty_margin_top);
            // The new widget is forced to a square whose side is the empty_margin_top dimension,
            // in pixels.
            final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size,size);
            final int count = widgetFrame.getChildCount();
            if (count > 0) {
                // Old widgets are cleared first, so repeated calls replace the widget instead of
                // stacking views.
                widgetFrame.removeViews(0, count);
            }
            widgetFrame.addView(layoutResource,lp);
        }
    }
}
