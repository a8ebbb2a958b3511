/*
 * A drag-and-drop button that opens the edit screen for an app or shortcut dropped on it. While it
 * is attached, it is registered with the launcher's drag controller as both drag listener and drop
 * target, and it listens for the edit screen's broadcast; detaching undoes all three. A drag from
 * the apps view shows it and its parent bar and makes it active. A drag from anywhere else hides
 * the bar, and the end of any drag deactivates it and hides the bar again.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.os14.launcher.util.AppUtil;

public class EditDropTarget extends ButtonDropTarget {
    /**
     * Loaded once in onFinishInflate; it stays null if loading fails, and then the button gets no
     * start icon.
     */
    private Drawable mEditDrawable;
    /**
     * Captured before any hover colour is applied, so leaving a drag or starting a new one can
     * restore it.
     */
    private ColorStateList mOriginalTextColor;
    private EditInfoReceiver mEditInfoReceiver;

    public EditDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Opens the edit screen with the item's id, title, icon and component. Shortcuts take their
     * icon from the icon cache, and apps use their stored bitmap. The method always returns false.
     */
    public boolean acceptDrop(DropTarget.DragObject dragObject) {
        if(!(dragObject.dragInfo instanceof AppInfo) && !(dragObject.dragInfo instanceof ShortcutInfo)) {
            if((dragObject.dragInfo instanceof PendingAddItemInfo)) {
            }
        } else {
            ItemInfo info = (ItemInfo)dragObject.dragInfo;
            if((info instanceof ShortcutInfo)) {
                EditInfoActivity.startActivity(this.mLauncher, info.id, info.title.toString(), ((ShortcutInfo)info).getIcon(LauncherAppState.getInstance().getIconCache()), ((ShortcutInfo)info).intent.getComponent(), false);
            } else if((dragObject.dragInfo instanceof AppInfo)) {
                AppInfo appInfo = (AppInfo)dragObject.dragInfo;
                EditInfoActivity.startActivity(this.mLauncher, info.id, info.title.toString(), appInfo.iconBitmap, appInfo.intent.getComponent(), false);
            }
        }

        dragObject.deferDragViewCleanupPostAnimation = false;
        return false;
    }

    public void onDragEnd() {
        this.mActive = false;
        ((ViewGroup) this.getParent()).setVisibility(View.GONE);
    }

    /** The launcher's drags come to this target, and the edit screen's results to its item. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hosting context must be a Launcher; any other context throws ClassCastException
        // here.
        this.setLauncher((Launcher) this.getContext());
        this.mLauncher.getDragController().addDragListener(this);
        this.mLauncher.getDragController().addDropTarget(this);
        this.mEditInfoReceiver = new EditInfoReceiver(this.mLauncher);
        // Only broadcasts matching EditInfoReceiver.ACTION reach the receiver, which stays
        // registered until the view is detached.
        this.mLauncher.registerReceiver(this.mEditInfoReceiver, new IntentFilter(EditInfoReceiver.ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mLauncher.getDragController().removeDragListener(this);
        this.mLauncher.getDragController().removeDropTarget(this);
        this.mLauncher.unregisterReceiver(this.mEditInfoReceiver);
    }

    public void onDragEnter(DropTarget.DragObject dragObject) {
        super.onDragEnter(dragObject);
        this.setSelected(true);
        this.setTextColor(this.mHoverColor);
    }

    public void onDragExit(DropTarget.DragObject dragObject) {
        super.onDragExit(dragObject);
        // After a completed drop the selected state and hover colour are kept; onDragStart resets
        // them when the next drag begins.
        if(!dragObject.dragComplete) {
            this.setSelected(false);
            this.setTextColor(this.mOriginalTextColor);
        }
    }

    public void onDragStart(DragSource source, Object info, int dragAction) {
        boolean fromAppsCustomize = source instanceof AppsCustomizePagedView;
        this.setVisibility(View.VISIBLE);
        // Only drags from the apps view make the target active. A drag from the workspace, for
        // example, leaves the button visible but inactive, while its parent bar is hidden below.
        this.mActive = fromAppsCustomize;
        if(fromAppsCustomize && (info instanceof AppInfo)) {
            try {
                // The launcher's own settings entry cannot be edited
                if(((AppInfo)info).intent.toString().equals(AppUtil.getIntentURI("com.welrovan.os14.launcher", "launcher_setting").toString())) {
                    this.mActive = false;
                    this.setVisibility(View.GONE);
                }
            } catch(Exception ignoredException) {
            }
        }

        // Resets the icon, selection and text colour so that state left by an earlier completed
        // drop does not carry into this drag.
        this.setCompoundDrawablesRelativeWithIntrinsicBounds(this.mEditDrawable, null, null, null);
        this.setSelected(false);
        this.getCurrentDrawable();
        this.setTextColor(this.mOriginalTextColor);
        if(this.getParent() != null) {
            ViewGroup parent = (ViewGroup)this.getParent();
            // 8 and 0 are View.GONE and View.VISIBLE, so the whole bar shows only for drags from
            // the apps view.
            int parentVisibility = (!fromAppsCustomize)?8:0;
            parent.setVisibility(parentVisibility);
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mOriginalTextColor = this.getTextColors();
        Resources resources = this.getResources();
        this.mHoverColor = resources.getColor(R.color.edit_target_hover_color);
        int editDrawableId = R.drawable.edit_target_icon;
        try {
            this.mEditDrawable = resources.getDrawable(editDrawableId);
            this.getCurrentDrawable();
        } catch(Exception ignoredException) {
        }
        android.content.res.Configuration configuration = this.getResources().getConfiguration();
        // Orientation 2 is landscape; on a screen that is not large the label is cleared, which
        // leaves only the icon.
        if(configuration.orientation == 2 && !LauncherAppState.getInstance().isScreenLarge()) {
            this.setText("");
        }
    }
}
