/*
 * Image button that opens a dropdown list popup when clicked, and keeps track of the chosen
 * position itself instead of going through an AdapterView. A click either goes to an outside click
 * listener (when the view is not selected) or toggles the popup. The popup is sized from its
 * items' widths, tinted for night mode, and dismissed when an item is picked. Picking an item
 * stores its position and passes the adapter's DropDownItem to an OnDropDownListener.
 * setSpinnerAdapter must run before the popup is shown, because width measuring and item reporting
 * both read the adapter it stores.
 */
package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.widget.SimpleDropDownAdapter.DropDownItem;

import common.stats.core.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SimpleSpinner extends ImageView implements View.OnClickListener {
    private DropdownPopup mPopup;
    /**
     * Holds WRAP_CONTENT, MATCH_PARENT or a pixel width read from dropDownWidth, and selects the
     * sizing branch in show().
     */
    private int mDropDownWidth;
    private int mListViewStyle;
    private ListAdapter mTempAdapter;
    /**
     * Text of menu_entries; when it is null, checkItems leaves lists untouched.
     */
    private CharSequence[] mMenuItem;

    /**
     * Reused parent for item views that are measured off-screen; it is created on the first
     * measure.
     */
    private ViewGroup mMeasureParent;
    /**
     * Last picked position, or INVALID_POSITION (-1) until one is picked; values are stored
     * without a bounds check.
     */
    private int mNextSelectedPosition = AdapterView.INVALID_POSITION;
    /**
     * Only stores the position; the popup highlights it the next time it is shown.
     */
    public void setSelection(int i) {
        mNextSelectedPosition = i;
        requestLayout();
        invalidate();
    }
    public SimpleSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Rect mTempRect = new Rect();
    /**
     * Returns the widest item among at most 15 adapter items, plus the background's horizontal
     * padding; returns 0 for a null adapter.
     */
    int measureContentWidth(ListAdapter adapter, Drawable background) {
        if (adapter == null) {
            return 0;
        }

        int width = 0;
        View itemView = null;
        int itemType = 0;
        final int widthMeasureSpec =
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The window starts at the selection and is shifted back to stay 15 wide near the end:
        // with 20 items and selection 10, end is 20 and count is 10, so items 5 to 19 are
        // measured; selection -1 starts at 0.
        final int start = Math.max(0, mNextSelectedPosition);
        final int end = Math.min(adapter.getCount(), start + 15);
        final int count = end - start;
        final int adjustedStart = Math.max(0, start - (15 - count));
        for (int i = adjustedStart; i < end; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A view of another type must not be recycled, so the convert view is dropped whenever
            // the item type changes.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(getContext());
            }

            itemView = adapter.getView(i, itemView, mMeasureParent);
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, itemView.getMeasuredWidth());
        }

        // The popup background's padding is added so the items still fit inside it.
        if (background != null) {
            background.getPadding(mTempRect);
            width += mTempRect.left + mTempRect.right;
        }

        return width;
    }

    public SimpleSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registers through super so the override of setOnClickListener below can keep outside
        // listeners without replacing the toggle behaviour.
        super.setOnClickListener(this);
        // -1 is opaque white, which under MULTIPLY leaves the background's colours unchanged.
        lightColor = -1;
        darkColor = this.getResources().getColor(R.color.setting_night_color);
        
        
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SpinnerPopup, defStyle, 0);
        mDropDownWidth = a.getLayoutDimension(
        		R.styleable.SpinnerPopup_android_dropDownWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListViewStyle =
                a.getResourceId(R.styleable.SpinnerPopup_android_dropDownListViewStyle, 0);

        Context popupContext = (mListViewStyle != 0)
                ? new ContextThemeWrapper(context, mListViewStyle)
                : context;

        mMenuItem = a.getTextArray(R.styleable.SpinnerPopup_menu_entries);
        
        // The popup must exist before updatePopupBackgroundColor, which reads its background.
        mPopup = new DropdownPopup(popupContext, attrs, defStyle);
        isDark = SettingData.getNightModeEnable(context);
        
        updatePopupBackgroundColor();
        a.recycle();
    }
    
    private boolean isDark = false;
    private int darkColor;
    private int lightColor;
    /**
     * Reads night mode again on each call, so a change made after construction applies the next
     * time the popup is shown.
     */
    private void updatePopupBackgroundColor() {
    	final Drawable popupBackground = mPopup.getBackground();
    	if (popupBackground != null) {
    		isDark = SettingData.getNightModeEnable(getContext());
    		popupBackground.setColorFilter(isDark?darkColor:lightColor, PorterDuff.Mode.MULTIPLY);
    	}
	}
    
    private class DropdownPopup extends ListPopupWindow {
        public DropdownPopup(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, 0, defStyle);
            setModal(true);
            setPromptPosition(POSITION_PROMPT_ABOVE);
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                	// In any orientation other than "Horizontal", the item with id 307 only shows
                	// a toast and leaves the popup open.
                	if (!SettingData.getDrawerOrientation(view.getContext()).equals("Horizontal")&& id == 307) {
                		Toast.makeText(view.getContext(), R.string.lock, Toast.LENGTH_SHORT).show();
						return;
					}
                    SimpleSpinner.this.setSelection(position);
                    if (mDropDownListener != null&&mTempAdapter!=null) {
                    	// The cast requires the adapter's items to be DropDownItem; the listener
                    	// is called only when both listener and adapter are set.
                    	mDropDownListener.onDropDownItemClick(SimpleSpinner.this,(DropDownItem)mTempAdapter.getItem(position));
					}
                    dismiss();
                }
            });

        }

		@Override
        public void show() {
            final int measuredWidth;
            final int currentWidth;
            final int paddingLeft = SimpleSpinner.this.getPaddingLeft();
            final int paddingRight = SimpleSpinner.this.getPaddingRight();
            // WRAP_CONTENT takes the larger of content width and inner spinner width: content 200
            // and a 300-wide spinner with 20 padding on each side give 260.
            if (mDropDownWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                final int contentWidth = SimpleSpinner.this.getWidth();
                measuredWidth = measureContentWidth(
                        mTempAdapter, getBackground());
                currentWidth = Math.max(measuredWidth,
                        contentWidth - paddingLeft - paddingRight);
                setContentWidth(currentWidth);
            } else if (mDropDownWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                final int contentWidth = SimpleSpinner.this.getWidth();
                setContentWidth(contentWidth - paddingLeft - paddingRight);
            } else {
                 currentWidth = mDropDownWidth;
                setContentWidth(currentWidth);
            }

            updatePopupBackgroundColor();
            setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
            setDropDownGravity(Gravity.END);
            // The list view exists only after super.show(), so the styling steps below must follow
            // it.
            super.show();
            boolean isLight = !SettingData.getDesktopHideNotificationBar(SimpleSpinner.this.getContext());
            if (getListView() != null) {
            	// When the desktop notification bar is hidden, immersive and fullscreen flags are
            	// added to the layout flags.
            	if (!isLight) {
            		getListView().setSystemUiVisibility(
            				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
            				| View.SYSTEM_UI_FLAG_FULLSCREEN);
				}else {
					getListView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
			}
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            
            try {
                ColorDrawable color = new ColorDrawable(0xffffffff);
                // Dark mode uses a dark divider whose source depends on IS_IOS_LAUNCHER; light
                // mode uses a white one; any failure is ignored.
                getListView().setDivider(isDark?(Utilities.IS_IOS_LAUNCHER?new ColorDrawable(0xff222222):new ColorDrawable(SimpleSpinner.this.getResources().getColor(R.color.setting_gray_divider))):color);
                getListView().setDividerHeight(2);
            } catch (Exception e) {
            }
            // Resolves to ListPopupWindow.setSelection and highlights the spinner's stored
            // position.
            setSelection(SimpleSpinner.this.getSelectedItemPosition());
        }
    }
    @Override
    public void onClick(View view) {
    	// An outside listener handles clicks only while the view is not selected; otherwise the
    	// popup toggles.
    	if (!view.isSelected()) {
    		if (mClickListener!=null) {
				mClickListener.onClick(view);
				return;
			}
		}
        toggleDropDownList(view);
        try {
        	AnalyticsUtil.logEvent(getContext(), "Drawer", "userClick3dropToOpenDrawerMenu");
		} catch (Exception e) {
		}
    }
    private OnClickListener mClickListener = null;
    @Override
    public void setOnClickListener(OnClickListener l) {
    	mClickListener = l;
    }
    
    private OnDropDownListener mDropDownListener = null;
    public void setOnDropDownListener(OnDropDownListener l){
    	mDropDownListener = l;
    }
    
    public interface OnDropDownListener{
    	public void onDropDownItemClick(SimpleSpinner spinner,DropDownItem item);
    }

    public int getSelectedItemPosition() {
        return mNextSelectedPosition;
    }

	public void setSpinnerAdapter(SimpleDropDownAdapter adapter) {
    	mTempAdapter = adapter;
		mPopup.setAdapter(adapter);
	}
	
	/**
	 * Removes each item whose id, as text, does not appear in the comma-joined menu_entries
	 * string; iterating backwards keeps the indices valid while removing.
	 */
	public void checkItems(ArrayList<SimpleDropDownAdapter.DropDownItem> list){
		if (mMenuItem!=null) {
			String itemString = Arrays.toString(mMenuItem);
			for (int i = list.size(); --i >=0; ) {
				DropDownItem item = list.get(i);
				if (!itemString.contains(item.id+"")) {
					list.remove(item);
				}
			}
		}
	}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses the popup so it does not stay on screen after its view leaves the window.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }
    
    public void closeDropDownList(){
    	if (mPopup!=null&&mPopup.isShowing()) {
    		mPopup.dismiss();
		}
    }
    
    public boolean isShowing(){
    	return mPopup!=null&&mPopup.isShowing();
    }
    
    public void toggleDropDownList(View view){
    	// The anchor is reset on every open, so the popup is positioned against whichever view is
    	// passed in.
    	if (!mPopup.isShowing()) {
    		mPopup.setAnchorView(view);
    		mPopup.show();
		}else{
			mPopup.dismiss();
		}
    }
}
