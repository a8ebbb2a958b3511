/*
 * Preference that draws a non-interactive spacer row in a settings list, with optional top and
 * bottom edge views and a fixed height. The XML attributes are read once in the constructor, and
 * getView applies them to each row view the list asks for.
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

public class CardPreferenceBorder extends Preference {
    private boolean mTop;
    private boolean mBottom;
    /**
     * Row height from the height attribute; 0, the default, leaves the row's layout height and
     * background as the layout declares them.
     */
    private int mHeight;
    private FrameLayout mBorder;
    private boolean isDark = false;

    public CardPreferenceBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardPreferenceBorder);

        mTop = a.getBoolean(R.styleable.CardPreferenceBorder_showTop, true);
        mBottom = a.getBoolean(R.styleable.CardPreferenceBorder_showBottom, true);
        mHeight = a.getInt(R.styleable.CardPreferenceBorder_height, 0);

        a.recycle();

        setLayoutResource(R.layout.app_empty_view);

        // Night mode is read only here, so a later change of that setting shows only on
        // preferences built afterwards.
        isDark = SettingData.getNightModeEnable(getContext());
        // Disabled and not selectable, so the row cannot be clicked or focused as a list item.
        setEnabled(false);
        setSelectable(false);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View v = super.getView(convertView, parent);
        View topView = v.findViewById(R.id.top);
        if (mHeight != 0) {
            mBorder = (FrameLayout) v.findViewById(R.id.drag_view_container);
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mBorder.getLayoutParams();
            lp.height = mHeight;
            if (isDark) {
                mBorder.setBackgroundColor(0xff171717);
            } else {
                mBorder.setBackgroundColor(Color.parseColor("#f8f8f8"));
            }
        }
        topView.setVisibility(mTop ? View.VISIBLE : View.INVISIBLE);

        View bottomView = v.findViewById(R.id.divide);
        bottomView.setVisibility(mBottom ? View.VISIBLE : View.INVISIBLE);
        return v;
    }
}
