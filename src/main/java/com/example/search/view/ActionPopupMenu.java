package com.example.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small menu of icon-and-label actions shown under a long-pressed app.
 */
public class ActionPopupMenu {

    public interface MenuItemClickListener {
        void onMenuAction(ActionPopupMenu menu, int action, View view);
    }

    private final Context context;
    private final Rect anchorRect;
    private final View anchor;
    private final MenuItemClickListener listener;
    private final LinearLayout content;
    private final PopupWindow window;

    public ActionPopupMenu(Context context, Rect anchorRect, View anchor, MenuItemClickListener listener) {
        this.context = context;
        this.anchorRect = new Rect(anchorRect);
        this.anchor = anchor;
        this.listener = listener;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xfff5f5f5);
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
    }

    /** Adds one action with its icon and label resources. */
    public void addItem(final int action, int iconRes, int labelRes) {
        TextView item = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad * 2, pad);
        item.setCompoundDrawablePadding(pad);
        item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        item.setText(labelRes);
        item.setTextColor(0xff222222);
        item.setOnClickListener(v -> {
            window.dismiss();
            listener.onMenuAction(ActionPopupMenu.this, action, anchor);
        });
        content.addView(item);
    }

    public void show() {
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.bottom);
    }
}
