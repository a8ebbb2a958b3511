/*
 * Adds item dragging and a long-press menu to a paged view. Each item's onTouch records the
 * touched item. handleTouchEvent, fed by both the intercept and touch paths, resets state on
 * ACTION_DOWN and checks for a drag start on ACTION_MOVE. determineDraggingStart then calls
 * beginDragging, which blocks page scrolling through determineScrollingStart. With the iOS flag
 * set, a long click opens a QuickAction menu instead of dragging. The static isLongClickIOS flag
 * then makes the pager intercept the moves that follow.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.BackupUtil;
import com.welrovan.os14.launcher.widget.QuickAction;

import common.stats.core.util.AnalyticsUtil;

/**
 * A {@link PagedViewWithDraggableItems} inherits {@link PagedView}'s behavior, but also adds
 * support for dragging in general. Dragging is a special case and is a modal event with a start
 * and an end (vs. scrolling which is implicit and has dragging semantics.)
 */
 
public abstract class PagedViewWithDraggableItems extends PagedView
        implements View.OnLongClickListener, View.OnTouchListener {

    /**
     * Set by onTouch when a child item sees a touch. The parent's intercept on ACTION_DOWN runs
     * before the child's listener, so the reset there does not wipe the item that was just
     * touched.
     */
    View mLastTouchedItem;
    boolean mIsDragEnabled;
    private float mDragSlopeThreshold;
    protected boolean mIsScrollVertical = false;
    // Related to dragging, scrolling, and swiping
    boolean mIsDragging;
	
    Launcher mLauncher;
    
    private QuickAction mQuickAction;
    private final Rect mTempRect = new Rect();

    /**
     * Static, so it is shared by every instance; it is set by an iOS-style long click and cleared
     * in onInterceptTouchEvent by any event other than ACTION_MOVE.
     */
    protected static boolean isLongClickIOS = false;
    
    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLauncher = (Launcher)context;
    }

    private void handleTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            // A new gesture clears any drag state left from the previous one.
            case MotionEvent.ACTION_DOWN:
                // Clear the item that's being long-pressed/dragged
                mIsDragging = false;
                mLastTouchedItem = null;
            	
                mIsDragEnabled = false;
                mIsDragEnabled = true;

            	break;
            // Drag detection is skipped once the pager has started scrolling a page, and also once
            // a drag is under way.
            case MotionEvent.ACTION_MOVE:
                // No drag check while scrolling.
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // Do nothing
            	} else if (!mIsDragging && mIsDragEnabled) {
            		determineDraggingStart(ev);
            	}
            	break;
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        mIsDragging = false;
        mLastTouchedItem = null;
        mIsDragEnabled = false;
    	super.onDetachedFromWindow();
    }

    @Override
    public boolean onLongClick(View v) {
        // In the iOS style a long click never starts a drag; it only builds and shows the
        // QuickAction menu, then returns true.
        if (Utilities.IS_IOS_LAUNCHER) {
            if (v != null) {
                LauncherAppState app = LauncherAppState.getInstance();
        		IconCache iconCache = app.getIconCache();
                ItemInfo info = (ItemInfo)v.getTag();
                if (info != null) {
                    Bitmap icon = null;
                    // The menu tint comes from the first item of a folder, a shortcut's icon, or
                    // an AppInfo's bitmap; an empty folder or another type leaves it null and the
                    // tint falls back to white.
                    if (info instanceof FolderInfo) {
                        FolderInfo folder = (FolderInfo)info;
                        if (folder.contents.size() > 0)
                            icon = folder.contents.get(0).getIcon(iconCache);
                    }
                    if (info instanceof ShortcutInfo) {
                        icon = ((ShortcutInfo)info).getIcon(iconCache);
                    }
                        
                    if (info instanceof AppInfo) {
                        icon = ((AppInfo)info).iconBitmap;
                    }
                    
                    v.getGlobalVisibleRect(mTempRect);
                    
                    mQuickAction = new QuickAction(getContext(), null, mTempRect, v, new QuickAction.onActionListener() {
                        @Override
                        public void onActionClick(QuickAction action, int actionId, View buttonView, Object object) {
                            DropTarget.DragObject dragObject = (DropTarget.DragObject)object;
                            String pkgName = null;

                            // Any exception while resolving the package leaves pkgName null, and
                            // the info and uninstall actions then return without acting.
                            try {
                                if (info instanceof AppInfo) {
                                    AppInfo appInfo = (AppInfo)info;
                                    ComponentName cn = appInfo.componentName;
                                    pkgName = cn.getPackageName();
                                }
                                else if (info instanceof ShortcutInfo) {
                                    pkgName = ((ShortcutInfo)info).getPackageName();
                                }
                                else if (info instanceof PendingAddItemInfo) {
                                    pkgName = ((PendingAddItemInfo)info).componentName.getPackageName();
                                }
                            } catch (Exception e) {}
                            
                            // These ids match those passed to mQuickAction.addItem below.
                            switch (actionId) {
                                case 101:
                                    if( pkgName == null )return;
                                    FocusHelper.viewAppDetail(mLauncher, pkgName);
                                    // Containers -100 and -101 are logged under the Desktop and
                                    // Dock labels; any other container logs nothing.
                                    if (info.container == -100) {
                                        AnalyticsUtil.logEvent(mLauncher, "LongClickMenu", "AppInfo_Desktop");
                                    } else if (info.container == -101) {
                                        AnalyticsUtil.logEvent(mLauncher, "LongClickMenu", "AppInfo_Dock");
                                    }
                                    break;
                                    
                                case 103:
                                    if( pkgName == null )return;
                                    FocusHelper.uninstallApp(mLauncher, pkgName);
                                    if (info.container == -100) {
                                        AnalyticsUtil.logEvent(mLauncher, "LongClickMenu", "Uninstall_Desktop");
                                    } else if (info.container == -101) {
                                        AnalyticsUtil.logEvent(mLauncher, "LongClickMenu", "Uninstall_Dock");
                                    }                                   
                                	break;
                                	
                                case 118:
                                	// Item 118 is only added for an AppInfo whose intent has a
                                	// component, so this cast and getComponent hold for that item.
                                	ComponentName cn = ((AppInfo)info).intent.getComponent();                                	
                                	mLauncher.positioningApp(cn.toString(), Utilities.IS_OS14_LAUNCHER, cn);
                                	break;
                            }
                        }
                    });

                    mQuickAction.updateBackgroundColor(false);
                    mQuickAction.setColorFilter(icon != null ? Launcher.getIconColor(mLauncher, icon): Color.WHITE);

                    // Only application and shortcut items get menu entries; for other types the
                    // menu is shown with no items added here.
                    if (info.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION || info.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {
                        	boolean urlOwnedLauncher = false;
                        	try {
                        		if( info.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT ) {
                        			Uri uri = info.getIntent().getData();
                        			if( uri != null ) {
                        				String scheme = uri.getScheme();
                        				String host = uri.getHost();
                        				// A shortcut whose data URI has the launcher's package
                        				// name as its scheme or host, or the scheme "tel", gets no
                        				// info, uninstall or positioning items. An exception here
                        				// leaves the flag false.
                        				if( TextUtils.equals(scheme,mLauncher.getPackageName()) || TextUtils.equals(host,mLauncher.getPackageName()) || TextUtils.equals(scheme,"tel") )
                        					urlOwnedLauncher = true;
                        			}
                        		}
                        	} catch (Exception e) {}                    	                        	
                            // iOS UI Positioning
                        	if ( Utilities.IS_IOS_LAUNCHER && !urlOwnedLauncher && info instanceof AppInfo ) {
                        		Intent itIntent = ((AppInfo)info).intent;
                        		if( itIntent != null ) {
                        			if( itIntent.getComponent() != null ) {
                        				if( Utilities.IS_OS14_LAUNCHER )
                        					mQuickAction.addItem( 118,R.drawable.ic_ios_add,R.string.ios_iconpositioning_menu_st);
                        				else
                        					mQuickAction.addItem( 118,R.drawable.ic_ios_add_without_bg,R.string.ios_iconpositioning_menu);                      			
                        			}
                        		}
                        	}
                        	
                        	if( !urlOwnedLauncher )
                                mQuickAction.addItem(101, R.drawable.ic_ios_app_info, R.string.app_info_drop_target_label);                        	
                            if( !urlOwnedLauncher )
                                mQuickAction.addItem(103, R.drawable.ic_ios_uninstall, R.string.delete_zone_label_uninstall);
                    }

                    mQuickAction.show();
                }
            }

            // Makes onInterceptTouchEvent take the ACTION_MOVE events of this gesture, so the page
            // consumes them while the menu is open.
            isLongClickIOS = true;
            return true;
        }

    	// The checks run in order: touch mode, no page change pending, workspace not switching
    	// state, launcher allowing drags, then the desktop lock. The first one that fails returns
    	// false without dragging.
    	boolean isDraggingEnabledByTouchEvent = v.isInTouchMode();
        if( !isDraggingEnabledByTouchEvent )
        	return false;
        
        if( mNextPage != PagedView.INVALID_PAGE )
        	return false;
        
        if( mLauncher.mWorkspace.mIsSwitchingState )
        	return false;
        
        if( !mLauncher.isDraggingEnabled() ) return false;

        // A locked desktop shows the lock dialog and refuses the drag; the dialog is still shown
        // when the unlock setting is also true.
        if ( SettingData.getDesktopLockDesktop(mLauncher) && !SettingData.getDesktopUnLockDesktop(mLauncher)) {
            BackupUtil.showDesktopLockDialog(mLauncher, mLauncher.isAlreadyOpenLockDialog);
            return false;
        }
        
        return beginDragging(v);
    }
    
    @Override
    protected void setPageIndicator(boolean show){
        super.setPageIndicator(show);
        // Outside the "Circle" drawer transition the drawer arrow is hidden. A Light style, or a
        // Custom style with a white background, also gives the indicator the light-style color.
        if( !TextUtils.equals("Circle", SettingData.getDrawerTransitionAnimation(getContext()))){
            if (mPageIndicator != null) {
                mPageIndicator.setmShowDrawerArrow(false);
                if( TextUtils.equals(SettingData.getDrawerBgColorStyle(getContext()), "Light")
                        || (SettingData.getDrawerCustomBgColor(getContext()) == Color.WHITE && TextUtils.equals(SettingData.getDrawerBgColorStyle(getContext()), "Custom"))){
                    mPageIndicator.setDrawerLightStyleColor(getResources().getColor(R.color.drawer_light_style_indicator_bg));
                }
            }
        }
    }


    /**
     * Initiates the beginning of a drag.
     */
    protected boolean beginDragging(View v) {
        // Returns true only on the change from not dragging to dragging: the first call returns
        // true, and a second call before the next ACTION_DOWN returns false.
        boolean result = mIsDragging;
        mIsDragging = true;
        return !result;
    }

    /**
     * Determines whether a drag should begin.
     */
    protected void determineDraggingStart(MotionEvent ev) {
		// Movement is measured from the last motion position PagedView recorded for the active
		// pointer.
		int pointerIndex = ev.findPointerIndex(mActivePointerId);
		float x = ev.getX(pointerIndex);
		float y = ev.getY(pointerIndex);
		int xDiff = (int) Math.abs(x - mLastMotionX);
		int yDiff = (int) Math.abs(y - mLastMotionY);

		boolean yMoved = yDiff > mTouchSlop;
		// Integer diffs are divided as floats, so xDiff 0 gives infinity: a move of 0 by 20 with
		// touch slop 16 passes both checks and starts a drag. With both diffs 0 the slope is NaN,
		// but yMoved is already false.
		float slope = (float) yDiff / xDiff;

		if (slope > mDragSlopeThreshold && yMoved) {
			if (mLastTouchedItem != null) {
				// If we are dragging, cancel the long press(es)
				beginDragging(mLastTouchedItem);
				if (mQuickAction != null) {
					// the iOS menu closes once its app is carried away
					mQuickAction.dismiss();
				}
				// mAllowLongPress is cleared so no long press fires during the drag, and the
				// current page's pending long press is cancelled.
				if (mAllowLongPress) {
					mAllowLongPress = false;

					// Try canceling the long press. It could also have been scheduled
					// by a distant descendant, so use the mAllowLongPress flag to block
					// everything
					final View currentPage = getPageAt(mCurrentPage);
					if (currentPage != null) currentPage.cancelLongPress();
				}
			}			
		}
    }

    /**
     * Determines whether to determine scrolling i.e. whether we are not yet dragging.
     */
    @Override
    protected void determineScrollingStart(MotionEvent ev) {
        // While an item is being dragged, page scrolling cannot start, so a drag and a page scroll
        // never run together.
        if (!mIsDragging) {
            super.determineScrollingStart(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // After an iOS long click every ACTION_MOVE is intercepted and the flag is kept. Any other
        // action runs the drag bookkeeping, clears the flag and defers to PagedView.
        if( ev.getAction() == MotionEvent.ACTION_MOVE ){
            if( isLongClickIOS ) return true;
        }
        handleTouchEvent(ev);
        isLongClickIOS = false;
    	return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touched item still handle the event itself, for example for
        // clicks or long clicks.
        mLastTouchedItem = v;
        mIsDragEnabled = true;    	
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
    	return super.onTouchEvent(ev);
    }    
    
    /**
     * Until this is called the threshold is 0, so any vertical move past touch slop that also has
     * some horizontal change counts as steep enough.
     */
    public void setDragSlopeThreshold(float dragSlopeThreshold) {
        mDragSlopeThreshold = dragSlopeThreshold;
    }
}
