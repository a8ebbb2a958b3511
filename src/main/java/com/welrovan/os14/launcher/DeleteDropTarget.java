package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The "Remove" target over the desktop: a desktop icon dropped on it leaves the desktop and its
 * row is deleted.
 */
public class DeleteDropTarget extends ButtonDropTarget {
    private ColorStateList mOriginalTextColor;

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOriginalTextColor = getTextColors();
        mHoverColor = 0xffff3b30;
    }

    /** Items of the desktop and the dock may be removed; the drawer's apps may not. */
    private static boolean willAcceptDrop(Object info) {
        return info instanceof ItemInfo && !(info instanceof AppInfo)
                && ((ItemInfo) info).container != ItemInfo.NO_ID;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return willAcceptDrop(d.dragInfo);
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        mActive = willAcceptDrop(info);
        setTextColor(mOriginalTextColor);
        ((ViewGroup) getParent()).setVisibility(mActive ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDragEnd() {
        mActive = false;
        ((ViewGroup) getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onDragEnter(DragObject d) {
        super.onDragEnter(d);
        setTextColor(mHoverColor);
    }

    @Override
    public void onDragExit(DragObject d) {
        super.onDragExit(d);
        setTextColor(mOriginalTextColor);
    }

    /** Deletes the item's row; the source takes the view away. */
    @Override
    public void onDrop(DragObject d) {
        LauncherModel.deleteItemFromDatabase(mLauncher, (ItemInfo) d.dragInfo);
    }
}
