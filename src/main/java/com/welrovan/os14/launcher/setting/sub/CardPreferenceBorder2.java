/*
 * Variant of the card spacer that also colours its top and bottom edge lines to match the night
 * mode setting. It reads night mode on every getView, so rebuilt rows follow the current setting,
 * and it looks up the edge lines only when a height is set.
 */
package com.welrovan.os14.launcher.setting.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

public class CardPreferenceBorder2 extends Preference {
    private boolean mTop;
    private boolean mBottom;
    private int mHeight;
    private FrameLayout mBorder;
    private View topLine;
    private View bottomLine;
    private boolean isDark = false;

    public CardPreferenceBorder2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardPreferenceBorder);

        mTop = a.getBoolean(R.styleable.CardPreferenceBorder_showTop, true);
        mBottom = a.getBoolean(R.styleable.CardPreferenceBorder_showBottom, true);
        mHeight = a.getInt(R.styleable.CardPreferenceBorder_height, 0);

        a.recycle();

        setLayoutResource(R.layout.app_empty_view);

        setEnabled(false);
        setSelectable(false);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View v = super.getView(convertView, parent);
        isDark = SettingData.getNightModeEnable(getContext());
        if (mHeight != 0) {

            // Height, background and line colours are all applied only when a nonzero height was
            // given; with height 0 the row keeps its layout defaults.
            mBorder = (FrameLayout) v.findViewById(R.id.drag_view_container);
            // top and bottom border lines
            topLine = v.findViewById(R.id.top);
            bottomLine = v.findViewById(R.id.divide);
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mBorder.getLayoutParams();
            lp.height = mHeight;
            if (isDark) {
                mBorder.setBackgroundColor(0xff171717);
                topLine.setBackgroundColor(0xff494949);
                bottomLine.setBackgroundColor(0xff494949);
            } else {
                mBorder.setBackgroundColor(Color.parseColor("#f8f8f8"));
                topLine.setBackgroundColor(0x33000000);
                bottomLine.setBackgroundColor(0x33000000);
            }
        }
        // The lines are found only in the nonzero-height branch, so with height 0 they stay null
        // and their visibility is left as the layout declares it.
        if (topLine != null) {
            // INVISIBLE rather than GONE keeps the line's space, so hiding an edge does not change
            // the row height.
            topLine.setVisibility(mTop ? View.VISIBLE : View.INVISIBLE);
        }
        if (bottomLine != null) {
            bottomLine.setVisibility(mBottom ? View.VISIBLE : View.INVISIBLE);
        }

        return v;
    }
}
