/*
 * Shows one all-apps tab as a single vertically scrolling grid rather than pages of cells.
 * syncPageItems rebuilds the grid's adapter from the parent paged view's app list and puts
 * name-sorted app folders ahead of the apps. A scroll listener maps the first and last visible
 * tiles to section names for the side ruler and reports the grid's scroll offset to the shared
 * header elevation controller. The ruler and the alphabetic index can both be null, and the
 * listener checks for that and falls back.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.welrovan.os14.launcher.allapps.HeaderElevationController;
import com.welrovan.os14.launcher.util.AlphabeticIndexCompat;
import com.welrovan.os14.launcher.util.WordLocaleUtils;
import com.welrovan.os14.launcher.widget.RulerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppsCustomizeCellLayoutVertical extends AppsCustomizeCellLayout {

	public Launcher mLauncher;
	AppsCustomizeVerticalContainer mShortcutsAndWidgets;
	private AppsCustomizeVerticalAdapter mAdapter;
	/**
	 * Ruler beside the grid, taken from the tab host in the constructor; it stays null when the
	 * parent has no tab host, so the scroll listener checks it before use.
	 */
	RulerView rulerView;
	HeaderElevationController mElevationController;
	/**
	 * Section indexer from the launcher, assigned last in the constructor and possibly null; when
	 * it is null, section names come from WordLocaleUtils instead.
	 */
	AlphabeticIndexCompat mIndex;
		
	public AppsCustomizeCellLayoutVertical(Launcher launcher,
			AppsCustomizePagedView parent, String tab) {
		super(launcher, parent, tab);
		mLauncher = launcher;
		// Removes the children the base layout created so that the grid added below is this page's
		// only child, which matches getPageChildCount returning 1.
		removeAllViews();
		DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
		final int numcols = grid.allAppsNumCols;
		mElevationController = ((AppsCustomizePagedView)mParent).getElevationController();

		mShortcutsAndWidgets = new AppsCustomizeVerticalContainer(mLauncher);
		mShortcutsAndWidgets.setGravity(Gravity.CENTER);
		// Columns take the larger of the two cell sizes; for example, cells 120 wide and 140 tall
		// give 140-pixel columns.
		mShortcutsAndWidgets.setColumnWidth(Math.max(grid.cellWidthPx, grid.cellHeightPx));
		mShortcutsAndWidgets.setNumColumns(numcols);

		mShortcutsAndWidgets
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView absListView,
							int scrollState) {
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

						String firstSection = "";
						String lastSection = "";
						// GridView children are only the visible tiles, so child 0 is the first
						// visible item and child visibleItemCount - 1 is the last. With no visible
						// items the index is -1, getChildAt returns null, and both section names
						// stay empty.
						View firstItem = mShortcutsAndWidgets.getChildAt(0);
						View lastItem = mShortcutsAndWidgets
								.getChildAt(visibleItemCount - 1);
						if (firstItem != null
								&& firstItem.getTag() instanceof ItemInfo) {
							ItemInfo info = (ItemInfo) firstItem.getTag();
							if(mIndex != null) {
								firstSection = mIndex.computeSectionName(info.title);
							} else {
								firstSection = WordLocaleUtils.getIntance().getFirstLetter(
										(String) info.title);
							}
						}
						if (lastItem != null
								&& lastItem.getTag() instanceof ItemInfo) {
							ItemInfo info = (ItemInfo) lastItem.getTag();
							if(mIndex != null) {
								lastSection = mIndex.computeSectionName(info.title);
							} else {
								lastSection = WordLocaleUtils.getIntance().getFirstLetter(
										(String) info.title);
							}
						}
						if (rulerView != null) {
							rulerView.lightRuler(firstSection, lastSection, false);
						}

						// Runs on each scroll callback; this call is why the inner container
						// widens computeVerticalScrollOffset to public.
						mElevationController.onScrolled(mShortcutsAndWidgets.computeVerticalScrollOffset());
						if (Utilities.IS_CREATIVE_LAUNCHER && mParent != null) {
							AppsCustomizeTabHost tabHost = ((AppsCustomizePagedView) mParent)
									.getTabHost();
							// In the creative launcher build, once the grid is scrolled past its
							// first item, the tab host is asked to remove its search keyboard
							// view.
							if (tabHost != null && firstVisibleItem != 0) {
								tabHost.tryRemoveSearchKBView();
							}
						}
					}
				});
		addView(mShortcutsAndWidgets);
		
		AppsCustomizeTabHost tabHost = ((AppsCustomizePagedView)mParent).getTabHost();
		if(tabHost != null) {
			rulerView = tabHost.mRulerView;
		}
		mIndex = mLauncher.getAlphabeticIndexCompat();
	}

	@Override
	public void removeAllViewsOnPage() {
		// Undoes the hardware layer or drawing cache that syncPageItems turns on, then drops the
		// grid's child views without requesting a layout pass.
		if (mShortcutsAndWidgets.isHardwareAccelerated()) {
            mShortcutsAndWidgets.setLayerType(View.LAYER_TYPE_NONE, null);
        } else {
            super.mShortcutsAndWidgets.setChildrenDrawnWithCacheEnabled(false);
        }
        mShortcutsAndWidgets.removeAllViewsInLayout();
        setLayerType(View.LAYER_TYPE_NONE, null);
	}

	@Override
	public void syncPageItems(int page, boolean immediate) {

		if (mShortcutsAndWidgets == null) {
			return;
		}

		removeAllViewsOnPage();
		AppsCustomizePagedView appsCustomizePagedView = (AppsCustomizePagedView) mParent;
		ArrayList<AppInfo> list = new ArrayList<AppInfo>();
		ArrayList<ItemInfo> folderList = new ArrayList<ItemInfo>();
		
		// Only the APPS tab is filled; any other tag leaves both lists empty, so the grid gets an
		// empty adapter.
		if (TextUtils.equals(mTabtag, "APPS")) {
			list.addAll(appsCustomizePagedView.mApps);

			folderList = new ArrayList<ItemInfo>();
			for (FolderInfo info : LauncherModel.sAppsFolders.values()) {
				folderList.add(info);
			}
			//排序
			Collections.sort(folderList, new Comparator() {
				@Override
				public int compare(Object left, Object right) {
					// Orders folders by trimmed title with the locale's Collator; the casts
					// require the list to hold only FolderInfo entries.
					ItemInfo leftInfo = (FolderInfo) left;
					ItemInfo rightInfo = (FolderInfo) right;
					return Collator.getInstance().compare(leftInfo.title.toString().trim(), 
						rightInfo.title.toString().trim());
				}
			});
		}

		// Folders come first, then apps in the order mApps holds them, so adapter position 0 is
		// the first folder whenever any folder exists.
		ArrayList<ItemInfo> mergeList = new ArrayList<ItemInfo>();
		mergeList.addAll(folderList);
		mergeList.addAll(list);
		// A new adapter is built on every sync; suggestions are seeded here with false, while
		// updateSuggestAppInfos later refreshes them with true.
		mAdapter = new AppsCustomizeVerticalAdapter(
				mergeList, mLauncher,
				(AppsCustomizePagedView) mParent, mShortcutsAndWidgets);
		mAdapter.updateSuggestInfos(appsCustomizePagedView.mSuggestApps, false);
		mShortcutsAndWidgets.setAdapter(mAdapter);
		mAdapter.setGridView(mShortcutsAndWidgets);

		// Without hardware acceleration the grid gets a hardware layer; otherwise the attached
		// children build drawing caches. This is the reverse of removeAllViewsOnPage.
		if (!mShortcutsAndWidgets.isHardwareAccelerated()) {
            mShortcutsAndWidgets.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
        	super.mShortcutsAndWidgets.setChildrenDrawnWithCacheEnabled(true);
            setChildrenDrawingCacheEnabled(true);
        }
        
    }

	public GridView getAppsCustomizeVerticalContainer() {
		return mShortcutsAndWidgets;
	}

	@Override
	public int getPageChildCount() {
		return 1;
	}

	@Override
	public void jumpToPosition(int position) {
		mShortcutsAndWidgets.setSelection(position);
	}

	@Override
	public void setBackground(Drawable d) {
		super.setBackground(d);
		// Only nine-patch backgrounds change the grid's padding: top and bottom take the
		// nine-patch's own padding, while left and right are fixed at 5 and 15.
		if (d instanceof NinePatchDrawable) {
			Rect rect = new Rect();
			d.getPadding(rect);
			if (mShortcutsAndWidgets != null) {
				mShortcutsAndWidgets.setPadding(5, rect.top, 15, rect.bottom);
			}
		}
	}

	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable d) {
		// Same padding rule as setBackground, but this variant also passes the padding rectangle
		// to the elevation controller.
		super.setBackgroundDrawable(d);
		if (d instanceof NinePatchDrawable) {
			Rect rect = new Rect();
			d.getPadding(rect);
			if (mShortcutsAndWidgets != null) {
				mShortcutsAndWidgets.setPadding(5, rect.top, 15, rect.bottom);
				mElevationController.updateBackgroundPadding(rect);
			}
		}
	}

	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		// Covers only the tiles attached at the moment of the call.
		final int 	childCount = mShortcutsAndWidgets.getChildCount(); 
		
        for (int i = 0; i < childCount; i++) {
            final View view = mShortcutsAndWidgets.getChildAt(i);
            view.setDrawingCacheEnabled(enabled);
            // Update the drawing caches
            if (enabled) {
                view.buildDrawingCache(true);
            }
        }
	}

	@Override
	public void setGridSize(int xCount, int yCount) {
		super.setGridSize(xCount, yCount);		
	}
	
	public void updateSuggestAppInfos(){
		AppsCustomizePagedView appsCustomizePagedView = (AppsCustomizePagedView) mParent;
		// Does nothing until syncPageItems has created an adapter.
		if(mAdapter != null && appsCustomizePagedView != null){
			mAdapter.updateSuggestInfos(appsCustomizePagedView.mSuggestApps, true);
		}
	}
	
	/**
	 * The scroll metric methods are protected in View; overriding them as public lets the outer
	 * class's scroll listener read the offset, and their values are unchanged.
	 */
	class AppsCustomizeVerticalContainer extends GridView {

		public AppsCustomizeVerticalContainer(Context context) {
			super(context);
		}

		@Override
		public int computeVerticalScrollExtent() {
			return super.computeVerticalScrollExtent();
		}

		@Override
		public int computeVerticalScrollOffset() {
			return super.computeVerticalScrollOffset();
		}

		@Override
		public int computeVerticalScrollRange() {
			return super.computeVerticalScrollRange();
		}

	}

}
