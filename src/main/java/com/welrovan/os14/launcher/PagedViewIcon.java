package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * An app's icon and label in the drawer's pages and lists; the app is its tag.
 */
public class PagedViewIcon extends BubbleTextView {

    /** Told when an icon is pressed, so the holder can show it pressed. */
    public interface PressedCallback {
        void iconPressed(PagedViewIcon icon);
    }

    private PressedCallback mPressedCallback;

    public PagedViewIcon(Context context) {
        this(context, null);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextColor(SettingData.getDrawerIconLabelColor(context));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().drawerTextSize);
    }

    /** Shows the app's icon above its label, with its notification count. */
    public void applyFromApplicationInfo(AppInfo info, boolean scaleUp, PressedCallback cb) {
        mPressedCallback = cb;
        setIcon(new FastBitmapDrawable(info.iconBitmap), Utilities.getIconSize(getContext(), 4));
        setText(info.title);
        setContentDescription(info.contentDescription != null ? info.contentDescription : info.title);
        setTag(info);
        applyNewInstallTag(info.componentName, info.firstInstallTime);
        applyBadgeState(info, false);
    }

    /** Shows the app's icon beside its label, as a row of the drawer's list. */
    public void applyFromApplicationInfoByList(AppInfo info, AppsCustomizePagedView parent) {
        applyFromApplicationInfo(info, false, parent);
        setCompoundDrawables(getIcon(), null, null, null);
    }

    /** Drops the pressed look (another icon was pressed). */
    public void resetDrawableState() {
        setPressed(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && mPressedCallback != null) {
            mPressedCallback.iconPressed(this);
        }
        return super.onTouchEvent(event);
    }
}
