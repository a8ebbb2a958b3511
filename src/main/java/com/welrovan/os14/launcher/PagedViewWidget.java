/*
 * Shows one entry of a widget or shortcut picker: a preview image, a name label and a cell-span
 * label. One of the three apply methods binds the data first, whether that is provider info, a
 * placed widget or a resolved shortcut activity. applyPreview then sets the bitmap and centers it
 * using the image padding that onFinishInflate recorded. Touches post a delayed short-press check.
 * The static sShortpressTarget is shared by all instances, so while it is set no other tile starts
 * one.
 */
package com.welrovan.os14.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.setting.data.SettingData;

public class PagedViewWidget extends LinearLayout {
    /**
     * Shared across every instance: while non-null, ACTION_DOWN on any tile posts no check, and a
     * pending CheckForShortPress returns without firing.
     */
    static PagedViewWidget sShortpressTarget = null;

    private TextView mNameTextView;
    private TextView mDimsTextView;
    /**
     * Padding of the preview image as inflated, captured once in onFinishInflate before
     * applyPreview changes it; applyPreview offsets from it and getPreviewSize subtracts it.
     */
    private final Rect mOriginalImagePadding = new Rect();

    private Object mInfo;
    private String mDimensionsFormatString;
    private Rect mTextPadding = new Rect();

    /**
     * True after either widget apply method and false after applyFromResolveInfo; applyPreview
     * centers the preview only when it is true.
     */
    boolean mIsAppWidget;
    
    public PagedViewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDimensionsFormatString = context.getResources().getString(
                R.string.widget_dims_format);
        setWillNotDraw(false);
        setClipToPadding(false);
    }

    public void applyFromAppWidgetProviderInfo(AppWidgetProviderInfo info,
            int maxWidth, int[] cellSpans, WidgetPreviewLoader loader) {
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

        mIsAppWidget = true;

        mInfo = info;

        ImageView image = (ImageView) findViewById(R.id.widget_preview);
        // A negative maxWidth, such as -1, leaves the image's inflated max width in place.
        if (maxWidth > -1) {
            image.setMaxWidth(maxWidth);
        }

        TextView name = (TextView) findViewById(R.id.widget_name);
        name.setText(info.label);

        TextView dims = (TextView) findViewById(R.id.widget_dims);
        if (dims != null) {
            // Spans are clamped to the grid: cellSpans {6, 2} on a grid of 4 columns and 5 rows
            // formats as 4 and 2.
            int hSpan = Math.min(cellSpans[0], (int) grid.numColumns);
            int vSPan = Math.min(cellSpans[1], (int) grid.numRows);
            dims.setText(String.format(mDimensionsFormatString, hSpan, vSPan));
        }
    }

    public void applyFromLauncherAppWidgetInfo(LauncherAppWidgetInfo item, WidgetPreviewLoader loader) {
        mIsAppWidget = true;

        mInfo = item;

        TextView name = (TextView) findViewById(R.id.widget_name);
        name.setText(LauncherKKWidgetHost.getWidgetTitle(item));

        TextView dims = (TextView) findViewById(R.id.widget_dims);
        if (dims != null) {
            int hSpan = item.spanX;
            int vSPan = item.spanY;
        
            dims.setText(String.format(mDimensionsFormatString, hSpan, vSPan));
            
            // The dims text is still set first; a negative appWidgetId only hides the line
            // afterwards.
            if ( item.appWidgetId < 0 ){
                dims.setVisibility(View.GONE);
            }
        }
    }

    public void applyFromResolveInfo(PackageManager pm, ResolveInfo info,
            WidgetPreviewLoader loader) {
        mIsAppWidget = false;

        mInfo = info;

        CharSequence label = info.loadLabel(pm);
        TextView name = (TextView) findViewById(R.id.widget_name);
        name.setText(label);

        TextView dims = (TextView) findViewById(R.id.widget_dims);
        if (dims != null) {
            // Shortcut entries always report a span of 1 by 1.
            dims.setText(String.format(mDimensionsFormatString, 1, 1));
        }
    }

    void applyPreview(FastBitmapDrawable preview, boolean isBuildUpdating) {
        PagedViewWidgetImageView image = (PagedViewWidgetImageView)
                findViewById(R.id.widget_preview);

        // Only on a build or update pass is the nine-patch background applied and its padding read
        // into mTextPadding; the cast assumes both drawables are nine-patches.
        if(isBuildUpdating){
            image.setBackgroundResource(Launcher.isCircle || Launcher.ALL_APPS_PULL_UP ? R.drawable.widget_preview_bg_circular : R.drawable.widget_preview_bg);
            ((NinePatchDrawable) image.getBackground()).getPadding(mTextPadding);
    
            View v = findViewById(R.id.widget_name);
            LinearLayout textContainer = (LinearLayout) v.getParent();
    
            ViewGroup.MarginLayoutParams marginLayoutParams
                    = (ViewGroup.MarginLayoutParams) textContainer.getLayoutParams();
            if (marginLayoutParams != null) {
                // The text container is shifted only when its left margin is under 10 and the
                // nine-patch's left padding is over 10: margin 4 and padding 16 give a new margin
                // of 12.
                if (marginLayoutParams.leftMargin < 10) {
                    if (mTextPadding.left > 10) {
                        marginLayoutParams.leftMargin = mTextPadding.left - marginLayoutParams.leftMargin;
                        textContainer.setLayoutParams(marginLayoutParams);
                    }
                }
            }
        }

        // PagedViewWidgetImageView ignores requestLayout while this is false, so swapping the
        // drawable does not relayout the image; it is switched back on once the padding is set.
        image.mAllowRequestLayout = false;
        image.setImageDrawable(preview);

            if (mIsAppWidget) {
                // center the widget
                int[] maxSize = getPreviewSize();
                // Offsets split the spare room evenly: an area of 200 by 170 and a preview of 150
                // by 130 give hOffset 25 and vOffset 20. The top padding becomes vOffset alone,
                // and the left becomes the original left plus 25.
                int vOffset = (maxSize[1] - preview.getIntrinsicHeight()) / 2;
                int hOffset = (maxSize[0] - preview.getIntrinsicWidth()) / 2;
                image.setPadding(
                        mOriginalImagePadding.left + hOffset, vOffset,
                        mOriginalImagePadding.right, mOriginalImagePadding.bottom);
            }
        image.setAlpha(1f);
        image.mAllowRequestLayout = true;
    }

    public int[] getPreviewSize() {
        // This relies on the image having been laid out; before that, getWidth and getHeight are 0
        // and both values come out negative.
        ImageView image = (ImageView) findViewById(R.id.widget_preview);
        return new int[] {
               image.getWidth() - mOriginalImagePadding.left - mOriginalImagePadding.right,
               image.getHeight() - mOriginalImagePadding.top };
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImageView image = (ImageView) findViewById(R.id.widget_preview);
        if (image != null) {
            FastBitmapDrawable preview = (FastBitmapDrawable) image.getDrawable();
            // Clearing the drawable when the tile leaves the window drops the image view's
            // reference to the preview bitmap.
            image.setImageDrawable(null);
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ImageView image = (ImageView) findViewById(R.id.widget_preview);
        // Read here, before any applyPreview call alters the padding, so every later centering
        // starts from the inflated values.
        mOriginalImagePadding.left = image.getPaddingLeft();
        mOriginalImagePadding.top = image.getPaddingTop();
        mOriginalImagePadding.right = image.getPaddingRight();
        mOriginalImagePadding.bottom = image.getPaddingBottom();
        DeviceProfile profile = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        
        mNameTextView = (TextView) findViewById(R.id.widget_name);
        if(mNameTextView != null){
            mNameTextView.setTextColor(SettingData.getDrawerIconLabelColor(getContext()));
            mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, profile.drawerTextSize);
            // A drawer text size of 0 hides the label instead of showing zero-size text; the dims
            // label below follows the same rule.
            if(profile.drawerTextSize==0){
                mNameTextView.setVisibility(View.GONE);
            } else {
                mNameTextView.setVisibility(View.VISIBLE);
            }
            Typeface face =  profile.typeface;
            if(face!=null){
                mNameTextView.setTypeface(face,profile.typefaceStyle) ;
            }
        }

        mDimsTextView = (TextView) findViewById(R.id.widget_dims);
        if(mDimsTextView != null){
            mDimsTextView.setTextColor(SettingData.getDrawerIconLabelColor(getContext()));
            mDimsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, profile.drawerTextSize);
            if(profile.drawerTextSize==0){
                mDimsTextView.setVisibility(View.GONE);
            } else {
                mDimsTextView.setVisibility(View.VISIBLE);
            }

            Typeface face =  profile.typeface;
            if(face!=null){
                mDimsTextView.setTypeface(face,profile.typefaceStyle) ;
            }
        }
    }

    /**
     * Overrides the drawer label color that onFinishInflate applied to both labels; a label
     * missing from the layout is skipped.
     */
    public void setWidgetNameColor(int color) {
        if(mNameTextView!=null){
            mNameTextView.setTextColor(color);
        }
        if(mDimsTextView!=null){
            mDimsTextView.setTextColor(color);
        }
    }

    // Interface for handling short-press
    interface ShortPressListener {
        void onShortPress(View v);
        void cleanUpShortPress(View v);
    }
    CheckForShortPress mPendingCheckForShortPress = null;
    ShortPressListener mShortPressListener = null;
    boolean mShortPressTriggered = false;
    /**
     * Runs 120 ms after ACTION_DOWN unless ACTION_UP or ACTION_CANCEL removes it first.
     */
    class CheckForShortPress implements Runnable {
        @Override
        public void run() {
            if (PagedViewWidget.sShortpressTarget != null) {
                // We are already handling a short press with a different view,
                // so ignore this new one
                return;
            }
            if (mShortPressListener != null) {
                mShortPressListener.onShortPress(PagedViewWidget.this);
                sShortpressTarget = PagedViewWidget.this;
            }
            // Set even without a listener, so cleanUpShortPress still resets it, but only calls
            // the listener when one exists.
            mShortPressTriggered = true;
        }
    }
    /**
     * Removes any pending check, so a quick tap never fires; the listener's cleanup is called only
     * if the short press actually fired.
     */
    private void cleanUpShortPress() {
        if (mPendingCheckForShortPress != null) {
            removeCallbacks(mPendingCheckForShortPress);
        }
        if (mShortPressTriggered) {
            if (mShortPressListener != null) {
                mShortPressListener.cleanUpShortPress(this);
            }
            mShortPressTriggered = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);

        // Watch for short-press events at this level
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (PagedViewWidget.sShortpressTarget == null) {
                // This is a short press
                if (mPendingCheckForShortPress == null) {
                    mPendingCheckForShortPress = new CheckForShortPress();
                }
                // The same runnable instance is reused, so removeCallbacks in cleanUpShortPress
                // cancels exactly what was posted.
                postDelayed(mPendingCheckForShortPress, 120);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            cleanUpShortPress();
            break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture, so
        // ACTION_UP and ACTION_CANCEL reach cleanUpShortPress.
        return true;
    }

}
