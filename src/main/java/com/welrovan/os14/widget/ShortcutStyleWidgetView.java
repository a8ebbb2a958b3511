/*
 * Base for home-screen widgets drawn as a launcher shortcut icon. The two-argument constructor
 * inflates a BubbleTextView bound to a ShortcutInfo that launches ClearAdDialogActivity, then
 * sizes the container view and styles the label from desktop settings. onMeasure gives the icon
 * view the full measured area, pads it to sit like a grid cell and checks once for an icon
 * background. It then measures the container over the icon drawable, at 80% when a background was
 * applied and at full size otherwise. While container is null, the container sizing in
 * updateIconSize and onMeasure is skipped.
 */
package com.welrovan.os14.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.BubbleTextView;
import com.welrovan.os14.launcher.DeviceProfile;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutInfo;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import app.common.text.util.CalendarTextUtil;

public abstract class ShortcutStyleWidgetView extends LauncherKKWidgetHostView {

    protected View container;

    public BubbleTextView iconView;
    protected Context context;
    /**
     * backgroundChecked makes onMeasure attempt the icon background only once, and
     * iconBackgroundApplied selects the 80% container layout there.
     */
    private boolean backgroundChecked = false;
    private boolean iconBackgroundApplied = false;
    private DeviceProfile deviceProfile;

    public ShortcutStyleWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews();
        updateIconSize(this.context);
        applyLabelStyle(this.context);
    }

    /**
     * Only calls the superclass; unlike the two-argument constructor, it doesn't inflate the
     * layout, size the icon or style the label.
     */
    public ShortcutStyleWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.shortcut_style_widget, this);
        // The icon view must be the first child of shortcut_style_widget.
        iconView = (BubbleTextView) getChildAt(0);

        ShortcutInfo shortcutInfo = new ShortcutInfo();
        shortcutInfo.title = getResources().getString(R.string.boost_widget_title);
        // Blank placeholder bitmap at the launcher's icon texture size, or 1x1 when that width
        // isn't positive yet.
        Bitmap bitmap;
        if (Utilities.sIconTextureWidth > 0) {
            bitmap = Bitmap.createBitmap(Utilities.sIconTextureWidth, Utilities.sIconTextureHeight, Bitmap.Config.ARGB_4444);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        }
        shortcutInfo.setIcon(bitmap);

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the icon launches ClearAdDialogActivity as a launcher main activity.
        intent.setComponent(new ComponentName(context, ClearAdDialogActivity.class.getName()));
        shortcutInfo.intent = intent;

        // desktop container
        shortcutInfo.container = -100L;
        // The same ShortcutInfo is stored as the tag and applied to the icon view.
        iconView.setTag(shortcutInfo);
        iconView.applyFromShortcutInfo(shortcutInfo, null, 1);
        iconView.mNoSelectedState = true;
    }


    /**
     * Sets backgroundChecked on every call, so onMeasure calls this at most once, and returns
     * whether a background was applied.
     */
    protected boolean applyIconBackground() {
        // The launcher's icons come without a theme background, so there is none to apply.
        BitmapDrawable bitmapDrawable = null;

        if (bitmapDrawable != null) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            bitmap = Utilities.createIconBitmap(new BitmapDrawable(getContext().getResources(), bitmap), getContext());
            bitmapDrawable = new BitmapDrawable(getContext().getResources(), bitmap);

            int iconSize = Utilities.getIconSize(getContext(), 1);
            iconView.setIcon(bitmapDrawable, iconSize);
            if (deviceProfile == null) {
                deviceProfile = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
            }
            iconView.setDrawablePadding(deviceProfile);
            iconBackgroundApplied = true;
        }
        backgroundChecked = true;
        return bitmapDrawable != null;
    }

    public void applyLabelStyle(Context context) {
        // Hides the label when the desktop hides labels or the icon scale is 1.3 or more; e.g.
        // 1.25 keeps it, with the desktop label colour and shadow setting.
        if (SettingData.getDesktopHideIconLabel(context) || SettingData.getDesktopIconScale(context) >= 1.3f) {
            iconView.setTextVisibility(false);
        } else {
            iconView.setTextColor(SettingData.getDesktopIconLabelColor(context));
            iconView.setShadowsEnabled(SettingData.getDesktopEnableFontShadows(context));
        }
    }

    public void updateIconSize(Context context) {
        if (container != null) {
            View iconHolder = container;
            float size;
            Drawable d;
            // Uses the top compound drawable, or the left one when there is no top drawable.
            d = iconView.getCompoundDrawables()[1] == null ? iconView.getCompoundDrawables()[0] : iconView.getCompoundDrawables()[1];
            size = d.getBounds().width();
            // The container side is the icon width plus boost_icon_padding, e.g. 120 + 12 = 132
            // px, which the iOS-style launcher scales to (int)(132 * 0.93) = 122.
            size = size + getContext().getResources().getDimension(R.dimen.boost_icon_padding);
            int intSize = (int) size;
            ViewGroup.LayoutParams lp = iconHolder.getLayoutParams();
            if (Utilities.IS_IOS_LAUNCHER) {
                // The launcher does not normalise icon sizes, so only the themed size applies.
                if (!iconBackgroundApplied && false) {
                    intSize = (int) (intSize * 0.83f);
                } else {
                    intSize = (int) (intSize * 0.93f);
                }
            }
            if (Utilities.IS_S10_LAUNCHER && false) {
                intSize = (int) (intSize * 0.9f);
            }
            lp.width = intSize;
            lp.height = intSize;

            // Once the view is measured, the side is capped at its width, e.g. a width of 100
            // gives 100x100; before the first measure, as in the constructor, the computed size is
            // used.
            int measuredWidth = getMeasuredWidth();
            if(measuredWidth > 0) {
                lp.height = lp.width  = Math.min(measuredWidth, intSize);
            } else {
                lp.width = intSize;
                lp.height = intSize;
            }
            iconHolder.setLayoutParams(lp);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full spec sizes regardless of mode, so the widget fills the space its parent
        // offers.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        LauncherAppState app = LauncherAppState.getInstance();
        DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
        DeviceProfile profile = app.getDynamicGrid().getDeviceProfile();
        // cellHeight is at most one grid cell, and half of the remainder goes above the icon, e.g.
        // height 300 and cell 200 give paddingTop 50.
        int cellHeight = Math.min(getMeasuredHeight(), grid.cellHeightPx);

        final ViewGroup.LayoutParams layoutParams;

        layoutParams = iconView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        int paddingTop = (int) Math.max(0, (height - cellHeight) / 2f);
        // Side padding is half the grid edge margin, e.g. 16 px gives 8.
        int padding = (int) (profile.edgeMarginPx / 2f);

        String brand = Build.BRAND;

        iconView.setPadding(padding, paddingTop, padding, 0);


        // Tried on the first measure so that any background icon is set before the icon view is
        // measured.
        if (!backgroundChecked) {
            applyIconBackground();
        }

        int widthSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
        iconView.measure(widthSpec, heightSpec);
        // The container is placed after the icon view is measured, since its offsets use the icon
        // drawable's bounds.
        if (container != null) {
            boolean applyIconBg = iconBackgroundApplied;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
            if (applyIconBg) {
                // the container is drawn at 80% over the icon background
                Drawable d = iconView.getCompoundDrawables()[1] == null ? iconView.getCompoundDrawables()[0] : iconView.getCompoundDrawables()[1];

                // Landscape on a non-iOS layout centres vertically and offsets from the left;
                // otherwise it centres horizontally and offsets from the top.
                if (grid.isLandscape && !Utilities.IS_IOS_LAUNCHER) {
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    lp.topMargin = 0;
                    // Centres an 80% container on the drawable, e.g. drawable 120, container 100
                    // and padding 8 give (120 - 80) / 2 + 8 = 28.
                    lp.leftMargin = (int) ((d.getBounds().width() - lp.width * 0.8f) / 2 + padding);

                } else {
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    lp.topMargin = (int) ((d.getBounds().width() - lp.width * 0.8f) / 2 + paddingTop);
                }

                // Clamped to the widget's size before the 80% exact specs are built, e.g. 100
                // becomes an 80 px measure.
                lp.width = Math.min(width, lp.width);
                lp.height = Math.min(height, lp.height);
                int containerWidthSpec = View.MeasureSpec.makeMeasureSpec((int) (lp.width * 0.8f), View.MeasureSpec.EXACTLY);
                int containerHeightSpec = View.MeasureSpec.makeMeasureSpec((int) (lp.height * 0.8f), View.MeasureSpec.EXACTLY);
                container.measure(containerWidthSpec, containerHeightSpec);
            } else {
                // Same placement as the background case but for the full-size container, with
                // offsets from CalendarTextUtil.centeredOffset.
                Drawable d = iconView.getCompoundDrawables()[1] == null ? iconView.getCompoundDrawables()[0] : iconView.getCompoundDrawables()[1];
                if (grid.isLandscape && !Utilities.IS_IOS_LAUNCHER) {
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    lp.topMargin = 0;
                    lp.leftMargin = CalendarTextUtil.centeredOffset(d.getBounds().width(), lp.width, 2, padding);
                } else {
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    lp.topMargin = CalendarTextUtil.centeredOffset(d.getBounds().width(), lp.width, 2, paddingTop);
                }
                lp.width = Math.min(width, lp.width);
                lp.height = Math.min(height, lp.height);

                // Measured at the full clamped size rather than at 80%.
                int containerWidthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
                int containerHeightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
                container.measure(containerWidthSpec, containerHeightSpec);
            }


        }
    }
}
