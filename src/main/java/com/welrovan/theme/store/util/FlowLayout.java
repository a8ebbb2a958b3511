package com.welrovan.theme.store.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A row of choices that wraps onto new lines; the first choice means "all". One choice is picked
 * at a time: value holds its text, or selectAll is set when "all" is picked.
 */
public class FlowLayout extends ViewGroup implements View.OnClickListener {
    /** The picked choice, null while none (or "all") is picked. */
    public String value;
    public boolean selectAll;
    private final int gap;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    /** Shows allLabel followed by the choices, none of them picked. */
    public void setChoices(String allLabel, String[] choices) {
        removeAllViews();
        value = null;
        selectAll = false;
        addChoice(allLabel);
        for (String choice : choices) {
            addChoice(choice);
        }
    }

    private void addChoice(String text) {
        TextView chip = new TextView(getContext());
        chip.setText(text);
        chip.setPadding(gap, gap / 2, gap, gap / 2);
        chip.setTextColor(0xFF212121);
        chip.setBackgroundColor(0xFFEEEEEE);
        chip.setOnClickListener(this);
        addView(chip);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(child == v);
            child.setBackgroundColor(child == v ? 0xFF90CAF9 : 0xFFEEEEEE);
        }
        selectAll = indexOfChild(v) == 0;
        value = selectAll ? null : ((TextView) v).getText().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
