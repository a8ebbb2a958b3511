/*
 * Builds and shows a popup menu of actions for one launcher item. The static create methods each
 * decide, from the item's intent, container, page, enclosing views and the IS_IOS_LAUNCHER /
 * IS_OS14_LAUNCHER flags, whether an action applies, returning a QuickActionItem or null. Callers
 * then call addItem for each entry and show to place the popup beside the anchor rectangle;
 * setColorFilter only affects rows added after it. A click on a row dismisses the popup and
 * reports the row's id to the onActionListener, while the back key or a touch outside calls
 * cancel, which reports id 100.
 */
package com.welrovan.os14.launcher.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.welrovan.os14.launcher.FolderPagedView;
import com.welrovan.os14.launcher.ItemInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherApplication;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutInfo;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.Workspace;
import com.welrovan.os14.launcher.blur.LauncherRootBlurView;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * One instance serves one popup. It listens to clicks on its rows, and to key and touch events on
 * its own content view.
 */
public class QuickAction implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
    private LauncherRootBlurView mBlurView;
    private ColorFilter mColorFilter;
    final Context mContext;
    /**
     * Rectangle of the touched item, in the same coordinates later passed to showAtLocation, used
     * to place the popup.
     */
    private Rect mAnchor;
    public boolean isShortcutInfo = true;
    /**
     * Becomes false once a row has been added successfully.
     */
    public boolean isEmpty = true;
    public boolean isDark = false;
    /**
     * Set by show: true when the popup sits above the anchor, which selects the grow-from-top
     * animation.
     */
    public boolean onTop = true;
    /**
     * Counts calls to addItem, including calls whose inflation ran out of memory.
     */
    int viewSize = 0;
    PopupWindow mPopupWindow;
    protected ViewGroup mContentView;
    private onActionListener mListener;
    private LinearLayout mItemGroup;
    private Object mTarget;
    private View mPView;
    private final LayoutInflater mInflater;
    /**
     * Reused by onTouch for the content view's hit rectangle so each touch needs no new Rect.
     */
    private final Rect mScrollRect = new Rect();
    private int mScreenWidth;
    private int mScreenHeight;
    private float mTextSize;

    /**
     * Offers action 119 only for shortcuts, either while the open folder is the app library folder
     * or when the item's container is -201.
     */
    public static QuickActionItem createAddToHomeScreenItem(Workspace workspace, ItemInfo itemInfo, int iconRes, int textRes) {
        boolean isShortcut = itemInfo instanceof ShortcutInfo;
        if (isShortcut && workspace.getOpenFolder() != null && workspace.getOpenFolder().isOSAppLibraryFolder) {
            return new QuickActionItem(119, iconRes, textRes);
        }
        if (isShortcut && itemInfo.container == -201L) {
            return new QuickActionItem(119, iconRes, textRes);
        }
        return null;
    }

    public static QuickActionItem createAddToScreenLastItem(Workspace workspace, View view, ItemInfo itemInfo, int iconRes, int textRes) {
        Intent intent = itemInfo.getIntent();
        // Deep shortcuts are detected by searching the intent's text form, and they never get
        // screen-move actions.
        if (intent != null && intent.toString().contains("com.welrovan.os14.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        // The parent three levels up being a FolderPagedView means the icon is inside an open
        // folder, so no screen-move actions are offered there.
        if ((view.getParent().getParent().getParent() instanceof FolderPagedView) && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            return null;
        }
        // Action 117 is offered only on the iOS flavor, for component intents on the desktop
        // (container -100) on page index 0 or 1. An icon on page index 2 gets 115 and 116 instead,
        // from the next two methods.
        if (Utilities.IS_IOS_LAUNCHER && intent != null && intent.getComponent() != null && itemInfo.container == -100L
                && (workspace.getPageIndexForScreenId(itemInfo.screenId) == 0 || workspace.getPageIndexForScreenId(itemInfo.screenId) == 1)) {
            return new QuickActionItem(117, iconRes, textRes);
        }
        return null;
    }

    /**
     * Same checks as the method above, but it returns 115 for desktop pages other than index 0 and
     * 1, so an item never gets both 115 and 117.
     */
    public static QuickActionItem createAddToScreenOneItem(Workspace workspace, View view, ItemInfo itemInfo, int iconRes, int textRes) {
        Intent intent = itemInfo.getIntent();
        if (intent != null && intent.toString().contains("com.welrovan.os14.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        if ((view.getParent().getParent().getParent() instanceof FolderPagedView) && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            return null;
        }
        if (Utilities.IS_IOS_LAUNCHER && intent != null && intent.getComponent() != null && itemInfo.container == -100L) {
            if (workspace.getPageIndexForScreenId(itemInfo.screenId) == 0 || workspace.getPageIndexForScreenId(itemInfo.screenId) == 1) {
                return null;
            }
            return new QuickActionItem(115, iconRes, textRes);
        }
        return null;
    }

    /**
     * Same conditions as createAddToScreenOneItem, written as early returns, yielding 116; the two
     * items always appear together.
     */
    public static QuickActionItem createAddToScreenTwoItem(Workspace workspace, View view, ItemInfo itemInfo, int iconRes, int textRes) {
        Intent intent = itemInfo.getIntent();
        if (intent != null && intent.toString().contains("com.welrovan.os14.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        if ((view.getParent().getParent().getParent() instanceof FolderPagedView) && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            return null;
        }
        if (!Utilities.IS_IOS_LAUNCHER || intent == null || intent.getComponent() == null || itemInfo.container != -100L) {
            return null;
        }
        if (workspace.getPageIndexForScreenId(itemInfo.screenId) == 0 || workspace.getPageIndexForScreenId(itemInfo.screenId) == 1) {
            return null;
        }
        return new QuickActionItem(116, iconRes, textRes);
    }

    /**
     * Uninstall is offered for any item that is neither a deep shortcut nor a URI shortcut.
     */
    public static QuickActionItem createUninstallItem(Launcher launcher, ItemInfo itemInfo, int iconRes, int textRes) {
        Intent intent = itemInfo.getIntent();
        boolean isUriShortcutItem = Workspace.isUriShortcut(launcher, itemInfo);
        if (intent != null && intent.toString().contains("com.welrovan.os14.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        if (!isUriShortcutItem) {
            return new QuickActionItem(103, iconRes, textRes);
        }
        return null;
    }

    public static QuickActionItem createAppInfoItem(Launcher launcher, ItemInfo itemInfo, int iconRes, int textRes) {
        Intent intent = itemInfo.getIntent();
        boolean isUriShortcutItem = Workspace.isUriShortcut(launcher, itemInfo);
        // App info is withheld only from URI shortcuts that are not deep shortcuts; a deep
        // shortcut gets it even if it is also a URI shortcut.
        if ((intent != null && intent.toString().contains("com.welrovan.os14.launcher.DEEP_SHORTCUT")) || !isUriShortcutItem) {
            return new QuickActionItem(101, iconRes, textRes);
        }
        return null;
    }

    /**
     * The action is offered only when the shortcut's component package equals one of the entries
     * in Launcher.PARALLEL_SPACE_PKGS; the scan stops at the first match.
     */
    public static QuickActionItem createAttentionItem(ItemInfo itemInfo, int iconRes, int textRes) {
        if (!(itemInfo instanceof ShortcutInfo)) {
            return null;
        }
        ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
        Intent intent = shortcutInfo.intent;
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        int i = 0;
        while (i < Launcher.PARALLEL_SPACE_PKGS.length) {
            if (Launcher.PARALLEL_SPACE_PKGS[i].equals(shortcutInfo.intent.getComponent().getPackageName())) {
                return new QuickActionItem(113, iconRes, textRes);
            }
            i++;
        }
        return null;
    }

    public static QuickActionItem createRemoveItem(Launcher launcher, View view, ItemInfo itemInfo, int iconRes, int textRes) {
        // With all-apps disabled, a shortcut pointing at its package's own launch activity cannot
        // be removed, so it gets no item. Any other shortcut continues to the checks below.
        if (LauncherApplication.DISABLE_ALL_APPS && (itemInfo instanceof ShortcutInfo) && itemInfo.getIntent() != null && itemInfo.getIntent().getComponent() != null) {
            ComponentName component = itemInfo.getIntent().getComponent();
            Intent homeIntent = launcher.getPackageManager().getLaunchIntentForPackage(component.getPackageName());
            if (homeIntent != null && component.equals(homeIntent.getComponent())) {
                return null;
            }
        }
        Intent intent = itemInfo.getIntent();
        // Inside a folder on the iOS or OS14 flavors, removal is offered only on OS14, and only
        // when the open folder is not the app library folder.
        if ((view.getParent().getParent().getParent() instanceof FolderPagedView) && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            if (Utilities.IS_OS14_LAUNCHER && launcher.mWorkspace.getOpenFolder() != null && !launcher.mWorkspace.getOpenFolder().isOSAppLibraryFolder) {
                return new QuickActionItem(102, iconRes, textRes);
            }
            return null;
        }
        // Outside folders, deep shortcuts can always be removed.
        if (intent != null && intent.toString().contains("com.welrovan.os14.launcher.DEEP_SHORTCUT")) {
            return new QuickActionItem(102, iconRes, textRes);
        }
        // Removal is offered on any non-iOS flavor. On the iOS flavor it is offered for
        // component-less intents whose action is not VIEW, or for component intents whose package
        // has a launch intent that differs in component or action; getLaunchIntentForPackage may
        // be queried up to three times here.
        if (intent != null && (!Utilities.IS_IOS_LAUNCHER
                || intent.getComponent() == null && !"android.intent.action.VIEW".equals(intent.getAction())
                || intent.getComponent() != null && launcher.getPackageManager().getLaunchIntentForPackage(intent.getComponent().getPackageName()) != null
                && (!intent.getComponent().toString().equals(launcher.getPackageManager().getLaunchIntentForPackage(intent.getComponent().getPackageName()).getComponent().toString())
                || !launcher.getPackageManager().getLaunchIntentForPackage(intent.getComponent().getPackageName()).getAction().equals(intent.getAction())))) {
            return new QuickActionItem(102, iconRes, textRes);
        }
        // On OS14 every remaining item still gets the remove action, so only the iOS flavor can
        // return null here.
        if (Utilities.IS_OS14_LAUNCHER) {
            return new QuickActionItem(102, iconRes, textRes);
        }
        return null;
    }

    /**
     * Edit icon (105) and gesture (107) share one rule: not a deep shortcut, and not inside a
     * folder on the iOS or OS14 flavors.
     */
    public static QuickActionItem createEditIconItem(View view, ItemInfo itemInfo, int iconRes, int textRes) {
        Intent intent = itemInfo.getIntent();
        if ((intent == null || !intent.toString().contains("com.welrovan.os14.launcher.DEEP_SHORTCUT")) && (!(view.getParent().getParent().getParent() instanceof FolderPagedView) || (!Utilities.IS_IOS_LAUNCHER && !Utilities.IS_OS14_LAUNCHER))) {
            return new QuickActionItem(105, iconRes, textRes);
        }
        return null;
    }

    public static QuickActionItem createGestureItem(View view, ItemInfo itemInfo, int iconRes, int textRes) {
        Intent intent = itemInfo.getIntent();
        if ((intent == null || !intent.toString().contains("com.welrovan.os14.launcher.DEEP_SHORTCUT")) && (!(view.getParent().getParent().getParent() instanceof FolderPagedView) || (!Utilities.IS_IOS_LAUNCHER && !Utilities.IS_OS14_LAUNCHER))) {
            return new QuickActionItem(107, iconRes, textRes);
        }
        return null;
    }

    /**
     * Hide is offered only on the iOS or OS14 flavors, for items that are neither deep shortcuts
     * nor URI shortcuts.
     */
    public static QuickActionItem createHideItem(Launcher launcher, ItemInfo itemInfo, int iconRes, int textRes) {
        Intent intent = itemInfo.getIntent();
        if (intent != null && intent.toString().contains("com.welrovan.os14.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        if ((Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER) && !Workspace.isUriShortcut(launcher, itemInfo)) {
            return new QuickActionItem(114, iconRes, textRes);
        }
        return null;
    }

    /**
     * Inflates the empty container and wraps it in a PopupWindow; rows are added later by addItem.
     * Screen width and height are read once here, so show uses the size the display had at
     * construction.
     */
    public QuickAction(Context context, Object target, Rect anchor, View pView, onActionListener listener) {
        mListener = listener;
        mAnchor = anchor;
        mContext = context;
        mTarget = target;
        mPView = pView;
        isDark = SettingData.getNightModeEnable(context);
        // isShortcutInfo depends on the anchor view's tag, not on target, so pView must be
        // non-null.
        isShortcutInfo = mPView.getTag() instanceof ShortcutInfo;
        WindowManager wm = (WindowManager) mContext.getSystemService("window");
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();
        mInflater = LayoutInflater.from(mContext);
        mContentView = (ViewGroup) mInflater.inflate(R.layout.quickaction_container, null);
        mContentView.setOnKeyListener(this);
        mContentView.setOnTouchListener(this);
        if (SettingData.getDesktopHideNotificationBar(context)) {
            // 260 is SYSTEM_UI_FLAG_LAYOUT_STABLE (256) plus SYSTEM_UI_FLAG_FULLSCREEN (4), which
            // keeps the status bar hidden while the popup has focus.
            mContentView.setSystemUiVisibility(260);
        }
        mPopupWindow = new PopupWindow(mContentView);
        mItemGroup = (LinearLayout) mContentView.findViewById(R.id.item_group);
        Resources r = mContext.getResources();
        r.getDimensionPixelOffset(R.dimen.shortcut_item_width);
        r.getDimensionPixelOffset(R.dimen.shortcut_item_height);
        LauncherAppState app = LauncherAppState.getInstance();
        // Without a dynamic grid mTextSize stays 0, and addItem then keeps the text size set by
        // the layout.
        if (app.getDynamicGrid() != null) {
            mTextSize = app.getDynamicGrid().getDeviceProfile().desktopTextSize;
        }
    }

    public void addBlurView(LauncherRootBlurView blurview) {
        mBlurView = blurview;
    }

    /**
     * The row is inflated without being attached, then its text view is tagged with the action id
     * so onClick can read it back. An OutOfMemoryError skips the row, although viewSize has
     * already been incremented and isEmpty stays as it was.
     */
    public void addItem(int id, int iconRes, int ResId) {
        try {
            viewSize = viewSize + 1;
            ViewGroup container = (ViewGroup) mInflater.inflate(R.layout.quickaction_item, mItemGroup, false);
            TextView item = (TextView) container.findViewById(R.id.shortcut_menu_textview);
            item.setTag(id);
            item.setFocusable(true);
            View space = container.findViewById(R.id.space);
            if (space != null) {
                space.setBackgroundColor(isDark ? mContext.getResources().getColor(R.color.quickaction_separator_color) : mContext.getResources().getColor(R.color.quickaction_separator_color_light));
            }
            Drawable drawable = mContext.getResources().getDrawable(iconRes);
            // The icon filter is applied now, so setColorFilter must be called before addItem to
            // affect a row.
            if (mColorFilter != null) {
                drawable.setColorFilter(mColorFilter);
            } else {
                drawable.setColorFilter(null);
            }
            item.setText(ResId);
            if (mTextSize > 0.0f) {
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, matching the desktop text size.
                item.setTextSize(2, mTextSize);
            }
            // The uninstall action is shown in red
            if (id == 103) {
                item.setTextColor(-65536);
            } else if (isDark) {
                // -1 is opaque white, for the dark theme; otherwise the layout's text color stays.
                item.setTextColor(-1);
            }
            // When the text view sits in a RelativeLayout, the whole row gets the click listener,
            // and onClick then reads the id from the child text view.
            if (item.getParent() == null || !(item.getParent() instanceof RelativeLayout)) {
                item.setOnClickListener(this);
            } else {
                ((RelativeLayout) item.getParent()).setOnClickListener(this);
            }
            container.findViewById(R.id.menu_icon).setBackgroundDrawable(drawable);
            mItemGroup.addView(container);
            isEmpty = false;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void show() {
        // Calling show again first dismisses the popup that is open.
        if (isShowing()) {
            dismiss();
        }
        if (mContentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        int x;
        int y;
        // -2 is WRAP_CONTENT, so the window takes the measured content size.
        mPopupWindow.setWidth(-2);
        mPopupWindow.setHeight(-2);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The popup starts without focus; 200 ms later it is made focusable and update applies
        // that, so the back key then reaches onKey.
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.setFocusable(true);
                mPopupWindow.update();
            }
        }, 200);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On the iOS flavor, every dismissal, whether by click, cancel or outside touch,
                // tells the workspace that the quick action closed.
                if (Utilities.IS_IOS_LAUNCHER && (mContext instanceof Launcher)) {
                    ((Launcher) mContext).mWorkspace.dismissQuickAction();
                }
            }
        });
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // 0 is an UNSPECIFIED spec, so the item group takes its fixed width as when shown; the
        // natural size is used for placement below.
        mContentView.measure(0, 0);
        mContentView.setFocusableInTouchMode(true);
        mContentView.setFocusable(true);
        mContentView.requestFocus();
        int pHeight = mContentView.getMeasuredHeight();
        int pWidth = mContentView.getMeasuredWidth();
        // Horizontal placement centers the popup on the anchor and then pulls it inside the
        // screen. Example: screen 1080, popup 400, anchor centerX 1000 gives x = 800, but 1000 +
        // 200 > 1080, so x = 680. With centerX 100 it gives x = -100, which the clamp below raises
        // to 0.
        if (pWidth > mScreenWidth) {
            x = 0;
        } else {
            x = mAnchor.centerX() - (pWidth / 2);
            if (mAnchor.centerX() + (pWidth / 2) > mScreenWidth) {
                x = mScreenWidth - pWidth;
            }
        }
        if (x < 0) {
            x = 0;
        }
        // A very tall anchor gets the popup centered on it; otherwise it goes above if it fits, else below
        if (((float) mAnchor.height()) / ((float) mScreenHeight) > 0.8f) {
            y = mAnchor.centerY() - (pHeight / 2);
            onTop = false;
        } else if (mAnchor.top > pHeight) {
            y = mAnchor.top - pHeight;
            onTop = true;
        } else {
            y = mAnchor.bottom;
            onTop = false;
        }
        // Hides the separator of the last row so that no divider is drawn after the final item.
        if (mItemGroup.getChildCount() > 0) {
            View children = mItemGroup.getChildAt(mItemGroup.getChildCount() - 1).findViewById(R.id.space);
            if (children != null) {
                children.setVisibility(View.GONE);
            }
        }
        if (onTop) {
            mPopupWindow.setAnimationStyle(R.style.Animations_GrowFromTop);
        } else {
            mPopupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
        }
        // With NO_GRAVITY, x and y are offsets from the window's top-left corner; mPView supplies
        // the window token.
        mPopupWindow.showAtLocation(mPView, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Order matters: the popup is dismissed, then on the iOS flavor the folder blur (when the
     * folder-blur setting is on) or else the workspace blur (only when a blur view was attached)
     * is removed, and finally the listener receives id 100.
     */
    public void cancel() {
        dismiss();
        if (Utilities.IS_IOS_LAUNCHER && (mContext instanceof Launcher)) {
            Launcher launcher = (Launcher) mContext;
            if (SettingData.getIsFolderBlur(mContext)) {
                launcher.removeBlurFolder();
            } else if (mBlurView != null) {
                launcher.removeBlurWorkspace();
            }
        }
        if (mListener != null) {
            mListener.onActionClick(this, 100, mPView, mTarget);
        }
    }

    /**
     * The window closes 50 ms later, so isShowing stays true until then. The blur view's drag view
     * reference is cleared at once.
     */
    public void dismiss() {
        if (isShowing()) {
            if (mBlurView != null) {
                mBlurView.mDragViewWeak = null;
            }
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPopupWindow.dismiss();
                }
            }, 50);
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * Dismisses first, then reports the id. Rows whose tag is not an Integer are dismissed without
     * notifying the listener.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        Object object = null;
        if (v instanceof RelativeLayout) {
            object = ((TextView) v.findViewById(R.id.shortcut_menu_textview)).getTag();
        } else {
            object = v.getTag();
        }
        if (object != null && (object instanceof Integer)) {
            int id = ((Integer) object).intValue();
            if (mListener != null) {
                mListener.onActionClick(this, id, mPView, mTarget);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 0 is ACTION_DOWN, so only the release of a key is handled; keyCode 4 is KEYCODE_BACK.
        // The back release is consumed even when the popup is no longer showing.
        if (event.getAction() == 0) {
            return false;
        }
        if (keyCode != 4) {
            return false;
        }
        if (isShowing()) {
            cancel();
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x;
        int y;
        // Action 1 is ACTION_UP: a release outside the content view's hit rectangle cancels the
        // popup and consumes the event; all other touches pass through.
        if (event.getAction() == 1) {
            x = (int) event.getX();
            y = (int) event.getY();
            mContentView.getHitRect(mScrollRect);
            if (isShowing() && !mScrollRect.contains(x, y)) {
                cancel();
                return true;
            }
        }
        return false;
    }

    /**
     * On OS14 the argument is ignored and icons become solid white in dark mode or solid black
     * otherwise; SRC_IN keeps each icon's alpha. On other flavors -1 (white) means no filter, and
     * any other color tints with SRC_ATOP.
     */
    public void setColorFilter(int color) {
        if (Utilities.IS_OS14_LAUNCHER) {
            mColorFilter = new PorterDuffColorFilter(isDark ? -1 : -16777216, PorterDuff.Mode.SRC_IN);
        } else if (color == -1) {
            mColorFilter = null;
        } else {
            mColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * On OS14 the theme's menu color tints the background, and when in is false its alpha is
     * forced to 255 so the menu is opaque. Other flavors change the background only in dark mode,
     * to opaque 0xFF222222 (-14540254); in light mode the layout's background stays.
     */
    public void updateBackgroundColor(boolean in) {
        if (Utilities.IS_OS14_LAUNCHER) {
            Drawable background = mContext.getResources().getDrawable(R.drawable.quickaction_bg_os14);
            int color = isDark ? mContext.getResources().getColor(R.color.quickaction_menu_os14_bg_black) : mContext.getResources().getColor(R.color.quickaction_menu_os14_bg_white);
            if (!in) {
                color = ColorUtils.setAlphaComponent(color, 255);
            }
            background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mItemGroup.setBackgroundDrawable(background);
        } else if (isDark) {
            Drawable d = mContext.getResources().getDrawable(R.drawable.quickaction_bg_os14);
            d.setColorFilter(-14540254, PorterDuff.Mode.SRC_IN);
            mItemGroup.setBackgroundDrawable(d);
        }
    }

    /**
     * Holds the id, icon and text resources of one action. The private constructor means only
     * QuickAction's create methods produce these, so a null from them means the action is not
     * offered.
     */
    public static class QuickActionItem {
        private int id;
        private int iconRes;
        private int textRes;

        private QuickActionItem(int id, int iconRes, int textRes) {
            this.id = id;
            this.iconRes = iconRes;
            this.textRes = textRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getId() {
            return id;
        }

        public int getTextRes() {
            return textRes;
        }
    }

    /**
     * Receives the popup, the chosen action id (100 on cancel), the anchor view and the target
     * object given to the constructor.
     */
    public interface onActionListener {
        void onActionClick(QuickAction action, int id, View view, Object target);
    }
}
