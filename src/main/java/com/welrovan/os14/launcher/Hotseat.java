/*
 * Runs the launcher dock as a paged view of cell layouts whose visible order differs from their
 * child order, plus an optional search bar kept as a sibling in the drag layer. Touches go through
 * onInterceptTouchEvent, which records the down point, then determineGestureStart, which hands the
 * pager a threshold factor based on the drag angle; once the pager is in the gesture state,
 * onTouchEvent feeds the fling detector and OnFling turns the direction into a per-icon action.
 * Ranks and screen ids of 1000 or more carry a page id and position, which the helpers here
 * decode. setup must run before most methods, since they use mLauncher, and setDrawable picks a
 * blurred or a shaped colour background.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrovan.os14.launcher.blur.BlurDrawable;
import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.gesture.FlingGesture;
import com.welrovan.os14.launcher.setting.SearchDrawable;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.dock.ShapeDrawable;
import com.welrovan.os14.launcher.util.GestureActionUtil;
import com.welrovan.os14.slidingmenu.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Hotseat extends PagedView2 implements FlingGesture.FlingListener, Insettable{
    /**
     * Static, so every dock instance shares it; each constructor overwrites it, and
     * hasVerticalHotseat combines it with mIsLandscape.
     */
    private static boolean mTransposeLayoutWithOrientation;
    private static boolean mIsLandscape;

    Launcher mLauncher;
    private CellLayout mContent;
    /**
     * Insets applied by the last setInsets call; new insets are applied as the difference from
     * these.
     */
    private Rect mInsets = new Rect();
    
    private ViewGroup mSearchContainer;
    private RelativeLayout mSearchBody;
    private int mSearchBottomGap;
    private View mSearchButtonView;
    private View mMicButtonView;
  
    private ShapeDrawable mDrawable;
    private BlurDrawable mBlurDrawable;
    /**
     * Bottom inset last seen by setInsets, 0 until then; passed to the shape background and used
     * for the search bar's bottom margin.
     */
    public int mNavHeight = 0;
    /**
     * Area the blur background covers, recomputed on each layout.
     */
    private RectF mBlurRect = new RectF();

    public Hotseat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Hotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mTransposeLayoutWithOrientation =
                context.getResources().getBoolean(R.bool.hotseat_transpose_layout_with_orientation);
        mIsLandscape = context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        mVertical = hasVerticalHotseat();
        mDeferScrollUpdate = false;
        
		setWillNotDraw(false);
		
		mContentIsRefreshable = false;
		mIsDataReady= true;
		
	    mFlingGesture = new FlingGesture();
	    mFlingGesture.setListener(this);
	    // Runs before setup, so mLauncher is still null here and setDrawable leaves the page
	    // indicator padding alone.
	    if(SettingData.getDockBgEnable(getContext())){
	    	setDrawable();
    	}
	    
	    if(Utilities.IS_IOS_LAUNCHER){
	    	setVisibility(View.GONE);
	    }
    }

    private final FlingGesture mFlingGesture ;
    /**
     * Down point recorded by onInterceptTouchEvent and read by determineGestureStart to measure
     * the drag.
     */
    private float mXDown;
    private float mYDown;
 
    /**
     * Looks up the dock gesture settings for an icon id and direction mode; returns true only when
     * a matching record with a non-zero action was found and started.
     */
    public static boolean getAnbleAndIsAction(int mode,CellLayout.CellInfo mContextMenuCellInfo,final Launcher launcher,long id,Bundle bundle){
        
        // The parsed settings form a flat array read in records of five: item id, mode, action,
        // and two action arguments, so its length must be a multiple of five.
        String[] strs = GestureActionUtil.initStringDataFirst(SettingData.getDockAppUpAndDown(launcher));
        if(strs!=null){
            for(int i = 0;i < strs.length;i=i+5){
                // Ids and modes are compared as decimal strings; a record whose action is "0"
                // counts as no action and the search goes on.
                if(strs[i].equals(id+"") && strs[i+1].equals(mode+"") && !strs[i+2].equals("0")){
                    Runnable anim = null;
                    if(mContextMenuCellInfo!=null){
                    	Animation scale = null;
                     	// Mode 3 plays a scale-up and mode 4 a scale-down on the touched icon;
                     	// other modes run the action with no animation.
                     	if(mode == 3){
                     		 scale = AnimationUtils.loadAnimation(launcher,com.welrovan.os14.launcher.R.anim.click_scale_up);
                     	}else if(mode == 4){
                     		scale = AnimationUtils.loadAnimation(launcher, com.welrovan.os14.launcher.R.anim.click_scale_down);
                     	}
                     	if(scale!=null){
                     		if(mContextMenuCellInfo.cell !=null){
                         		final CellLayout.CellInfo mC = mContextMenuCellInfo;
                         		anim = new Runnable() {
    								@Override
    								public void run() {
    									mC.cell.clearAnimation();
    								} 	
                         		};
                         		mContextMenuCellInfo.cell.startAnimation(scale);
                         		launcher.getWindow().getDecorView().getHandler().removeCallbacks(anim);
                         		// The posted runnable clears the animation 130 ms later, ending
                         		// the short pulse on the icon.
                         		launcher.getWindow().getDecorView().getHandler().postDelayed(anim, 130);
                             }
                     	}
                    }
                    // The first matching record wins; later records are not examined.
                    GestureActionUtil.startGestureAction(9,launcher,GestureActionUtil.switchGuestureStringToInt(strs[i+2]), strs[i+3],strs[i+4],bundle);
                    return true;	
                }
            }
            //找不到配置
            if(mode == 3){//向上的时候 打开app
                // Skipped when either flag is set; in every unmatched case the method returns
                // false, since no configured action ran.
                if(!Launcher.ALL_APPS_PULL_UP&&!Utilities.IS_IOS_LAUNCHER){
                  launcher.showAllApps(true,true);
                }       
            }
            
        }else{//找不到配置

            if(mode == 3){//向上的时候 打开app
                if(!Launcher.ALL_APPS_PULL_UP&&!Utilities.IS_IOS_LAUNCHER){
                  launcher.showAllApps(true,true);
                }
            }
        }
        
        return false;
        
    }

    /**
     * The reported direction is passed on unchanged as the mode for the icon lookup.
     */
    @Override
    public void OnFling(int direction) {
        // TOUCH_STATE_GESTURE is the dock gesture state set by the parent pager; only then are flings
        // routed to icons.
        if (mTouchState == TOUCH_STATE_GESTURE) {
            try {
                CellLayout curLayout = getCurLayout();
                // The current page's tag holds the touched icon's cell info; any other tag ends
                // the handling.
                if (curLayout != null && curLayout.getTag() != null && curLayout.getTag() instanceof CellLayout.CellInfo) {
                    CellLayout.CellInfo cellInfo = (CellLayout.CellInfo) curLayout.getTag();
                    View cell = cellInfo.cell;
                    // A folder opens instead of running a gesture only when cover gestures are on
                    // and the folder is not flagged isMakefolder.
                    if (cell instanceof FolderIcon && Launcher.isGuesturesMakeCover
                            && !((FolderIcon) cell).mFolder.mInfo.isMakefolder) {
                        mLauncher.handleFolderClick((FolderIcon) cell, true);
                    } else {
                        long infoId = getInfoId(cellInfo);
                        // -1 marks a cell with no readable item id, see getInfoId.
                        if (infoId != -1) {
                            getAnbleAndIsAction(direction, cellInfo, mLauncher, infoId, null);
                        }
                    }
                }
            } catch (Exception e) { }
        }
    }
    
    /**
     * Measures the drag from the recorded down point and passes the pager a factor that depends on
     * how close the drag is to vertical.
     */
    @Override
    protected void determineGestureStart(MotionEvent ev) {

        if (!Launcher.isGuesturesDock&&!Launcher.isGuesturesMakeCover){ 
        	   return;
           }
        
        Workspace ws = mLauncher.mWorkspace;
        // Disable the long press if moving or scrolling
        if (ws == null || ws.isFinishedSwitchingState()) {
            float deltaX = ev.getX() - mXDown;
            float deltaY = ev.getY() - mYDown;
            float distanceX = Math.abs(deltaX);
            float distanceY = Math.abs(deltaY);

            // A drag with no vertical movement returns here, before distanceX / distanceY could
            // divide by zero, and also skips the long-press cancel.
            if(Float.compare(distanceY,0f)==0){
                return;
            }
            // Angle from the vertical: 0 for a straight vertical drag, near pi/2 for a horizontal
            // one.
            float touchSlopK = (float)Math.atan(distanceX/distanceY);
            float touchSlop = mTouchSlop;
            
            // mAllowLongPress makes the cancel happen once per touch, the first time either axis
            // passes the slop.
            if ((distanceX > touchSlop || distanceY > touchSlop)
                    && mAllowLongPress) {

                mAllowLongPress = false;

                final View currentPage = getChildAt(mCurrentPage);
                
                // Try canceling the long press. It could also have been scheduled
                // by a distant descendant, so use the mAllowLongPress flag to block
                // everything
                if (currentPage != null) {
                	
                    currentPage.cancelLongPress();
                }
            }
            
            // Drags more than 60 degrees from vertical never reach the pager's gesture check.
            if(touchSlopK>(float)(Math.PI/3)) return;
            if(touchSlopK>(float)(Math.PI/6)){
                // Between 30 and 60 degrees the factor rises from 0.1 to 0.5; at 45 degrees
                // sqrt(0.5) * 4 + 1 is about 3.83, giving 0.383.
                float loopK = (float)Math.sqrt((touchSlopK-(float)(Math.PI/6))/(float)(Math.PI/6))*4 + 1;
                    super.determineGestureStart(ev,0.1f*loopK);              
            }else{
                	super.determineGestureStart(ev,0.1f);
            }
        }
        
    }
    
    /**
     * For ranks of 1000 or more the three modulos leave only the last digit, e.g. 1203 gives 3; a
     * vertical dock puts every item in column 0.
     */
    int getCellXFromOrder(int rank) {
        if (rank >= 1000) {
            rank = rank % 1000 % 100 % 10;
        }
        return hasVerticalHotseat() ? 0 : rank;
    }

    int getCellYFromOrder(int rank) {
        if (rank >= 1000) {
            rank = rank % 1000 % 100 % 10;
        }
        mContent = getCurLayout();
        // In a vertical dock rank 0 lands on the bottom row: with mCountY 5, rank 0 gives row 4.
        return hasVerticalHotseat() ? (mContent.mCountY - (rank + 1)) : 0;
    }

    public boolean isAllAppsButtonRank() {
        return false;
    }

    int getOrderInHotseat(int x, int y) {
        mContent = getCurLayout();
        // Inverse of the two methods above: vertically row 4 of 5 gives rank 0; horizontally the
        // column is the rank.
        return hasVerticalHotseat() ? (mContent.mCountY - y - 1) : x;
    }
    
    /**
     * Returns the id from the cell's tag, or -1 when the tag is null or reading it throws, for
     * example on a null cell info or cell, or a tag that is not an ItemInfo.
     */
    public static long getInfoId(CellLayout.CellInfo mContextMenuCellInfo ){
      	long infoid = -1;
         try{
         	if(mContextMenuCellInfo.cell.getTag()!=null){
         		ItemInfo info = (ItemInfo)mContextMenuCellInfo.cell.getTag();
         		infoid = info.id;
         	}
         }catch(Exception e){ }
        return infoid;
    }
    
    /**
     * Reads the static flags, so it reflects the most recently constructed dock.
     */
    static boolean hasVerticalHotseat() {
        return (mIsLandscape && mTransposeLayoutWithOrientation);
    }
    
    /**
     * Returns a cell's rectangle in drag-layer coordinates with its origin moved to the top-left
     * of the centred icon content; the size stays the full cell size.
     */
    Rect getCellCoordinates(int cellX, int cellY) {
		// currscreen:get current layout mHotseatScreen have hotseat cellinfo
		mContent = getCurLayout();
		final Rect currScreen = new Rect();
		mContent.cellToRect(cellX, cellY, 1, 1, currScreen);

		// hotseat:get hotseat coordinate on our parent related
		final int[] hotseatPos = new int[2];
		Utilities.getDescendantCoordRelativeToParent(this,
				mLauncher.getDragLayer(), hotseatPos, false);
		// Adds the dock's own position within the drag layer.
		currScreen.offset(hotseatPos[0], hotseatPos[1]);

		int cellContentWidth = mContent.getShortcutsAndWidgets()
				.getCellContentWidth();
		int cellContentHeight = mContent.getShortcutsAndWidgets()
				.getCellContentHeight();
		// Half the spare space centres the content, e.g. a 120 px cell with 96 px content gives
		// 12; clamped at 0 when the content is larger.
		int cellPaddingX = (int) Math.max(0.0f, (currScreen.width()
				- cellContentWidth) / 2.0f);
		int cellPaddingY = (int) Math.max(0.0f, (currScreen.height()
				- cellContentHeight) / 2.0f);
		currScreen.offset(cellPaddingX, cellPaddingY);

		return currScreen;
	}
    
    /**
     * Splits an encoded screen id in place: 1203 gives page id 2 and screen id 3; ids below 1000
     * are left as they are.
     */
    public static void decodeScreenIdAndPageId(ItemInfo info){
		long sid =  info.screenId;
       	if(sid>=1000){
       		int z = (int)sid % 1000;
       		int pageId = z / 100;
       		int scid = z % 100 % 10;//得到真正的位置
       		info.screenId = scid;
       		info.mCurrentHotseatPageId = pageId;
		}
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down points are recorded only while a gesture option is on, matching the early return in
        // determineGestureStart.
        if ((Launcher.isGuesturesDock || Launcher.isGuesturesMakeCover)
                && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            mXDown = ev.getX();
            mYDown = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }
  
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
		// In the gesture state every event goes to the fling detector and is consumed; the pager's
		// own touch handling is not called.
		if (mTouchState == TOUCH_STATE_GESTURE) {
			if(BaseActivity.isSideBar){  
				 boolean isEnable = Launcher.isEnableAllowSwipeLeft;
				 // Tells the sliding menu that a dock gesture is in progress.
				 mLauncher.getSlidingMenu().setDockGestureActive(true);
			}	 
			mFlingGesture.ForwardTouchEvent(ev,false);
			// The iOS layout also feeds the overload that takes a context, so both detector paths
			// see the event.
			if(Utilities.IS_IOS_LAUNCHER){
				mFlingGesture.ForwardTouchEvent(ev, getContext());
			}
			return true;
		}
		return super.onTouchEvent(ev);
    }	
 
	/**
	 * Maps the visible page index to a page id: child indices are listed odd ones descending, then
	 * even ones ascending, so 4 children give [3, 1, 0, 2] and visible page 0 shows page id 3.
	 */
	CellLayout getCurLayout(){
        int currentPage = mCurrentPage;
        int ys = getChildCount();
        List<Integer> mInsertHostseat = new ArrayList<Integer>();
        for(int i = 0 ; i< ys ;i++){
            if(i%2==1){
                mInsertHostseat.add(0,i);
            }else{
                mInsertHostseat.add(i);
            }
        }
        // mCurrentPage must be below the child count; null comes back when no child carries the
        // chosen page id.
        CellLayout content = getLayoutByPageId(mInsertHostseat.get(currentPage));
    
        return (content);
    }
    
    CellLayout getLayoutByPageId(int pageId) {
        int pageCount = getChildCount();
        for (int p = 0; p < pageCount; p++) {
            CellLayout layout = (CellLayout) getChildAt(p);
            // The page id is the hundreds digit after removing 1000, e.g. 1203 gives 2; every
            // child must be a CellLayout.
            long topPageId = (layout.mHotseatScreenId - 1000) / 100;
            if (topPageId == pageId)
                return layout;
        }
        return null;
    }
			
	/**
	 * Must be called before flings, inset changes or cell lookups, which use mLauncher directly.
	 */
	public void setup(Launcher launcher) {
		mLauncher = launcher;
		
        setOnKeyListener(new HotseatIconKeyEventListener());
        DeviceProfile grid = mLauncher.getDeviceProfile();
        
    	// Skipped in vertical-bar layouts or when the setting is off, leaving mSearchContainer
    	// null, which each later search-bar method checks.
    	if(SettingData.isShowHotseatSearchBar(mLauncher)&&!grid.isVerticalBarLayout()){
    		// Inflated into the drag layer rather than the dock, so the transform, alpha and
    		// visibility overrides below copy the dock's values onto it.
    		mSearchContainer = (ViewGroup)LayoutInflater.from(mLauncher).inflate(R.layout.hotseat_search_bar, mLauncher.getDragLayer(), false);
    		mSearchBody = (RelativeLayout)mSearchContainer.findViewById(R.id.hotseat_main_frame);
    		mSearchBottomGap = (int)getResources().getDimension(R.dimen.search_bar_bottom_gap);
    		
    		
            if(mSearchContainer!= null){
        		int color = SettingData.getSearchBarColor(mLauncher);
        		SearchDrawable drawable = new SearchDrawable(getContext(), 1, color, 1);
        		mSearchBody.setBackgroundDrawable(drawable);
        	}
            
            mSearchButtonView = mSearchContainer.findViewById(R.id.search_button_img);
    		if (null != mSearchButtonView) {
    			mSearchButtonView.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					if (null != mLauncher) {
    						mLauncher.onSearchRequested();
    					}
    				}
    			});
    		}
    		
    		mMicButtonView =  mSearchContainer.findViewById(R.id.mic_button_container);
    		if (null != mMicButtonView) {
    			mMicButtonView.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					if (null != mLauncher) {
    						mLauncher.startVoice();
    					}
    				}
    			});
    		}
    		mSearchBody.setOnLongClickListener(v -> { mLauncher.showRemoveSearchBarDialog(); return true; });
    		mLauncher.getDragLayer().addView(mSearchContainer);
    		// the dock, and the pages with their indicator, sit above its search bar
    		int raise = mSearchContainer.getLayoutParams().height + mSearchBottomGap;
    		for (View v : new View[] {this, mLauncher.mWorkspace, mLauncher.mPageIndicator}) {
    			((FrameLayout.LayoutParams) v.getLayoutParams()).bottomMargin += raise;
    		}
    	}
	}

	/** Takes the search bar out of the drag layer: the dock, the pages and their indicator go back down. */
	void removeSearchBar() {
		if (mSearchContainer != null) {
			int raise = mSearchContainer.getLayoutParams().height + mSearchBottomGap;
			for (View v : new View[] {this, mLauncher.mWorkspace, mLauncher.mPageIndicator}) {
				((FrameLayout.LayoutParams) v.getLayoutParams()).bottomMargin -= raise;
			}
			mLauncher.getDragLayer().removeView(mSearchContainer);
			// Clearing the field turns the later search-bar calls and mirror overrides into
			// no-ops.
			mSearchContainer = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mBlurDrawable != null && mLauncher != null) {
			int width = getWidth();
			int height = getHeight();
			// With navigation enabled the blur covers the full height; otherwise it stops above
			// the bottom padding.
			int bottomPadding = SettingData.getNavigationEnable(mLauncher) ? 0 : getPaddingBottom();
			mBlurRect.set(0, 0f, width, height - bottomPadding);
			mBlurDrawable.mRect.set(mBlurRect);
			// Receives the dock's top edge within its parent.
			mBlurDrawable.setPositionY(top);
		}
	}

	@Override
	public void setInsets(Rect insets) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		int oldinset = lp.topMargin;
		// Each margin moves by the change from the previous insets, so repeated calls do not
		// stack: previous top 24, new top 30, margin 40 gives 46.
		lp.topMargin = insets.top - mInsets.top + oldinset;
		
		oldinset = lp.leftMargin;
		lp.leftMargin = insets.left - mInsets.left + oldinset;

		oldinset = lp.rightMargin;
		lp.rightMargin = insets.right - mInsets.right + oldinset;
		
		boolean hasMenuKey = ViewConfiguration.get(getContext()).hasPermanentMenuKey(); 
		String sbrand = Build.BRAND;
		LauncherAppState appState = LauncherAppState.getInstance();
		boolean verticalBarLayout = appState != null ? appState.getDynamicGrid()
				.getDeviceProfile().isVerticalBarLayout() : false;

		// Skipped on devices with a permanent menu key and on one brand; then mNavHeight keeps its
		// earlier value.
		if(!hasMenuKey && !"Meizu".equals(sbrand)){
			mNavHeight = Utilities.getNavBarHeight(mLauncher.getResources());
			if (!verticalBarLayout) {
				//竖屏
					boolean floatingSearchBarMode = Launcher.ALL_APPS_PULL_UP;//是否启用悬浮搜索
						// Bottom-bar layout: the change in the bottom inset goes into both bottom
						// padding and height, so the icon area keeps its size above the navigation
						// bar.
						setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()+(insets.bottom - mInsets.bottom));
						lp.height = lp.height + (insets.bottom - mInsets.bottom);
			} else {
				// Vertical-bar layout: the right-inset change goes into padding and width, and
				// subtracting it from the right margin cancels the margin change made above.
				setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight()+(insets.right - mInsets.right), getPaddingBottom());
				lp.width = lp.width + (insets.right - mInsets.right);
				lp.rightMargin = lp.rightMargin - (insets.right - mInsets.right);
				
			}
			
			mNavHeight = insets.bottom;
			if (mDrawable != null) {
				mDrawable.setNavHeight(mNavHeight);
			}
		}

		if (null != mSearchContainer) { 
			FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) mSearchContainer.getLayoutParams();
			frameLp.gravity = lp.gravity;//same
			frameLp.topMargin = lp.topMargin;//same
			// E.g. gap 16 with nav height 48 gives 56; with nav height 0 the full gap of 16 is
			// used.
			frameLp.bottomMargin = mNavHeight + (mNavHeight != 0 ? mSearchBottomGap / 2 : mSearchBottomGap); 
		}

		// Stored last, so every difference above is taken against the previous insets.
		mInsets = insets;		
	}

	@Override
	public void setTranslationX(float translationX) {
	    super.setTranslationX(translationX);
	}

	@Override
	public void setTranslationY(float translationY) {
	    super.setTranslationY(translationY);
	    // The bar is a sibling in the drag layer, so it has to be moved along with the dock.
	    if (null != mSearchContainer) {
	    	mSearchContainer.setTranslationY(translationY);
	    }
	}

	@Override
	public void setAlpha(float alpha) {
	    super.setAlpha(alpha);
	    if (null != mSearchContainer) {
	    	mSearchContainer.setAlpha(alpha);
	    }

	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
	    if (null != mSearchContainer) {
	    	mSearchContainer.setVisibility(visibility);
    	}
	}

  	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		// The listener goes to the page current at this call, not to the dock itself; later page
		// changes do not move it.
		getCurLayout().setOnLongClickListener(l);
	}

    public void setDrawable(){
        // Reads the setting again, so calling this after a settings change switches the background
        // style or clears it.
        if(SettingData.getDockBgEnable(getContext())){
	    	if(Utilities.IS_IOS_LAUNCHER){
	    	    DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
	    	    // Radius is the dock bar height times the stored scale, 0.35 by default; e.g. 100
	    	    // px gives 35.
	    	    float blurradius = grid.hotseatBarHeightPx*PreferenceManager.getDefaultSharedPreferences(getContext()).getFloat("pref_dock_corner_scale", 0.35f);
	    	    // getContext() must be the Launcher activity for this cast.
	    	    BlurWallpaperProvider blurWallpaperProvider = ((Launcher)getContext()).mBlurWallpaperProvider;
	    	    mBlurDrawable = new BlurDrawable(blurWallpaperProvider, blurradius, 1);
	    	    mBlurDrawable.fakeAuiGlass = true;
	    	    int sensityValue;
	    	    if(!SettingData.getDockColorAuto(getContext())){
	    	    	sensityValue = SettingData.getDockBgAlpha(getContext());
	    	    }else{
	    	    	sensityValue = 0;
	    	    }
	    	    // Transparency percent becomes an alpha: 40 gives 0.6 * 255 = 153; the automatic
	    	    // colour option uses 0, giving 255.
	    	    float scale = (float)(100-sensityValue)/100;
	    	    int kk = (int)(scale*255.0f);
	    	    mBlurDrawable.setBlurAlpha(kk);
	    	    setBackgroundDrawable(mBlurDrawable);
	    	    // Requests layout so onLayout sizes the new blur rectangle.
	    	    requestLayout();

	    	}else{
	    		int shapeId = SettingData.getDockBgShape(getContext()); 
	        	int color = SettingData.getDockBgColor(getContext());
	        	int alpha = SettingData.getDockBgAlpha(getContext());
	        	boolean navigation = SettingData.getNavigationEnable(getContext());
	        	// Same percent-to-alpha conversion as the blur branch.
	        	mDrawable = new ShapeDrawable(getContext(), shapeId, color, (int)((100-alpha)/100.0f*255.0f), navigation);
	        	mDrawable.setIsSetting(false);
	        	mDrawable.setNavHeight(mNavHeight);
	        	setBackgroundDrawable(mDrawable);
	    	}
	    	// With a background the page indicator gets 6 dp of bottom padding; without one it
	    	// goes back to 0.
	    	if(mLauncher!=null&&!mLauncher.getDeviceProfile().isVerticalBarLayout()&&mLauncher.mWorkspace!=null){
	    	    LinearLayout mPageIndicator = mLauncher.mWorkspace.mPageIndicator;
	    	    if(mPageIndicator!=null){
	    	    	mPageIndicator.setPadding(mPageIndicator.getPaddingLeft(), 
	    	    					mPageIndicator.getPaddingTop(), 
	    	    					mPageIndicator.getPaddingRight(), Utilities.pxFromDp(6, getResources().getDisplayMetrics()));
	    	    }
	    	}
        }else{
        	setBackgroundDrawable(null);
	    	if(mLauncher!=null&&!mLauncher.getDeviceProfile().isVerticalBarLayout()&&mLauncher.mWorkspace!=null){
	    	    LinearLayout mPageIndicator = mLauncher.mWorkspace.mPageIndicator;
	    	    if(mPageIndicator!=null){
	    	    	mPageIndicator.setPadding(mPageIndicator.getPaddingLeft(), 
	    	    					mPageIndicator.getPaddingTop(), 
	    	    					mPageIndicator.getPaddingRight(),0);
	    	    }
	    	}
	    	}
    }
   
    
    public void updateSearchBarColor() {
    	if (null != mSearchContainer) {
    		int color = SettingData.getSearchBarColor(mLauncher);
    		// Only recolours when the background is still the SearchDrawable set in setup.
    		Drawable drawable = mSearchBody.getBackground();
    		if (drawable instanceof SearchDrawable) {
    			((SearchDrawable)drawable).setColor(color);
    		}
    	}
	}
    
   
   public void setBackgroundTransparent(){
    	
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Forwards the window lifecycle to the blur drawable; onAttachedToWindow below does the
        // same on attach.
        if (mBlurDrawable != null) {
            mBlurDrawable.onDetached();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBlurDrawable != null) {
            mBlurDrawable.onAttached();
        }
    }

}
