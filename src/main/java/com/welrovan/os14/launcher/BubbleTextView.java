package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welrovan.os14.launcher.data.NewInstallAppHelper;
import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * An app icon with its label under it, as the desktop, the dock and folders show it.
 */
public class BubbleTextView extends TextView {
    private static final float SHADOW_RADIUS = 4.0f;
    private static final int SHADOW_COLOR = 0x99000000;

    private Drawable mIcon;
    private int mIconSize;
    private int mPaddingTopDefault = -1;
    private int mTextColor;
    private boolean mTextVisible = true;
    private boolean mIsAllAppsShortcut;
    private Bitmap mAllAppsShortcutIcon;
    /** When set, a press shows no pressed state (the widget that wraps the icon shows its own). */
    public boolean mNoSelectedState;
    /** The notification count the icon shows, or null. */
    private BadgeInfo mBadgeInfo;
    private Paint mBadgePaint;
    /** The "new app" tag the icon shows, or null. */
    private Bitmap mNewInstallTag;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setIncludeFontPadding(false);
        setFocusable(true);
        mTextColor = SettingData.getDesktopIconLabelColor(context);
        setTextColor(mTextColor);
        setShadowsEnabled(SettingData.getDesktopEnableFontShadows(context));
    }

    /**
     * Shows the item's icon and title and keeps the item as the tag; the icon has the desktop's or
     * the dock's size unless the item is in a folder (a container id of 0 or more).
     */
    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        applyFromShortcutInfo(info, iconCache, info.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT ? 5
                : info.container < 0 ? 1 : 2);
    }

    /** The same, with the icon at the size of the icon type (see Utilities.getIconSize). */
    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache, int iconType) {
        if (iconCache == null) {
            iconCache = LauncherAppState.getInstance().getIconCache();
        }
        Bitmap b = info.getIcon(iconCache);
        int size = Utilities.getIconSize(getContext(), iconType);
        setIcon(new FastBitmapDrawable(b), size);
        setText(info.title);
        setContentDescription(info.contentDescription != null ? info.contentDescription : info.title);
        setTag(info);
        if (info.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION && info.intent != null) {
            applyNewInstallTag(info.intent.getComponent(), info.firstInstallTime);
        }
        applyBadgeState(info, false);
        if (info.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT
                ? !SettingData.getShowDockAppLabel(getContext()) : SettingData.getDesktopHideIconLabel(getContext())) {
            setTextVisibility(false);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed && !mNoSelectedState);
    }

    /** Shows the drawable above the label at the given square size. */
    public void setIcon(Drawable icon, int iconSize) {
        mIcon = icon;
        mIconSize = iconSize;
        if (icon != null) {
            icon.setBounds(0, 0, iconSize, iconSize);
        }
        setCompoundDrawables(null, icon, null, null);
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public int getIconSize() {
        return mIconSize;
    }

    /**
     * Desktop and dock icons (and folder icons' labels) above the dock's search bar: a cell shorter
     * than icon and label draws the icon smaller, so the label shows whole.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object tag = getParent() instanceof FolderIcon ? ((View) getParent()).getTag() : getTag();
        if (mIcon != null && tag instanceof ItemInfo
                && ((ItemInfo) tag).container <= LauncherSettings.Favorites.CONTAINER_DESKTOP
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                && SettingData.isShowHotseatSearchBar(getContext())) {
            int size = Math.min(mIconSize, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                    - getCompoundDrawablePadding() - getLineHeight());
            if (size != mIcon.getBounds().height()) {
                mIcon.setBounds(0, 0, size, size);
                setCompoundDrawables(null, mIcon, null, null);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The gap between the icon and the label, the icon's place in the cell and the label's font. */
    public void setDrawablePadding(DeviceProfile grid) {
        setCompoundDrawablePadding(grid.iconDrawablePaddingPx);
        setTypeface(grid.typeface, grid.typefaceStyle);
        if (mPaddingTopDefault < 0) {
            mPaddingTopDefault = getPaddingTop();
        }
        setPadding(getPaddingLeft(), grid.edgeMarginPx, getPaddingRight(), getPaddingBottom());
    }

    /** Puts back the top padding that setDrawablePadding changed. */
    public void resetCompoundPaddingTop() {
        if (mPaddingTopDefault >= 0) {
            setPadding(getPaddingLeft(), mPaddingTopDefault, getPaddingRight(), getPaddingBottom());
        }
    }

    public void setShadowsEnabled(boolean enabled) {
        if (enabled) {
            setShadowLayer(SHADOW_RADIUS, 0.0f, 1.0f, SHADOW_COLOR);
        } else {
            setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        }
    }

    /** Hides the label (keeping its room) or shows it again. */
    public void setTextVisibility(boolean visible) {
        mTextVisible = visible;
        super.setTextColor(visible ? mTextColor : Color.TRANSPARENT);
        setShadowsEnabled(visible && SettingData.getDesktopEnableFontShadows(getContext()));
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        super.setTextColor(mTextVisible ? color : Color.TRANSPARENT);
    }

    public boolean isAllAppsShortcut() {
        return mIsAllAppsShortcut;
    }

    /** Marks the icon as the shortcut that opens the drawer, shown with the given icon. */
    public void setAllAppsShortcut(boolean isAllAppsShortcut, Bitmap icon) {
        mIsAllAppsShortcut = isAllAppsShortcut;
        mAllAppsShortcutIcon = icon;
        if (isAllAppsShortcut && icon != null) {
            setIcon(new FastBitmapDrawable(icon), mIconSize > 0 ? mIconSize : icon.getWidth());
        }
    }

    /** The longest start of the text that fits the width, with "..." when cut and asked for. */
    public String substringForWidth(String text, int width, Paint paint, boolean ellipsize) {
        if (text == null) {
            return null;
        }
        paint.setTextSize(getTextSize());
        if (paint.measureText(text) <= width) {
            return text;
        }
        String suffix = ellipsize ? "..." : "";
        int end = text.length();
        while (end > 0 && paint.measureText(text.substring(0, end) + suffix) > width) {
            end--;
        }
        return text.substring(0, end) + suffix;
    }

    /** Shows the badge the launcher keeps for the item's package (none when it has none). */
    public void applyBadgeState(ItemInfo itemInfo, boolean animate) {
        if (getContext() instanceof Launcher) {
            mBadgeInfo = ((Launcher) getContext()).getBadgeDataProvider().getBadgeInfoForItem(itemInfo);
            invalidate();
        }
    }

    /** Shows the "new app" tag while the app, installed after the launcher, was never started. */
    public void applyNewInstallTag(ComponentName component, long installTime) {
        mNewInstallTag = component == null ? null
                : NewInstallAppHelper.getInstance().isNewInstallApp(component, installTime);
        invalidate();
    }

    public boolean hasNewInstallTag() {
        return mNewInstallTag != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon stands above the label, or beside it in the drawer's list.
        boolean beside = getCompoundDrawables()[0] != null;
        float iconLeft = getScrollX() + (beside ? getPaddingLeft() : (getWidth() - mIconSize) / 2f);
        float iconTop = getScrollY() + (beside ? (getHeight() - mIconSize) / 2f : getPaddingTop());
        if (mNewInstallTag != null) {
            // At the icon's top left corner.
            float left = iconLeft - mNewInstallTag.getWidth() / 3f;
            float top = iconTop;
            canvas.drawBitmap(mNewInstallTag, null, new RectF(left, top,
                    left + mNewInstallTag.getWidth(), top + mNewInstallTag.getHeight()), null);
        }
        if (mBadgeInfo != null && mBadgeInfo.getNotificationCount() > 0) {
            // A red dot with the count at the icon's top right corner.
            if (mBadgePaint == null) {
                mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            float r = mIconSize * 0.16f;
            float cx = iconLeft + mIconSize - r / 2;
            float cy = iconTop + r / 2;
            mBadgePaint.setColor(0xffff3b30);
            canvas.drawCircle(cx, cy, r, mBadgePaint);
            mBadgePaint.setColor(0xffffffff);
            mBadgePaint.setTextSize(r * 1.2f);
            mBadgePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(mBadgeInfo.getNotificationCount()), cx, cy + r * 0.4f, mBadgePaint);
        }
    }
}
