/*
 * Shows one all-apps tab as a vertical list with pinned section headers, grouping apps by install
 * age or by first letter according to the tab host's sort style. syncPageItems clears the list,
 * gathers folders and apps, and fills a fresh CategoryAdapter through bindAdapterbyTime or the
 * letter loop. It then calls makeSections and only afterwards attaches the pinned header and the
 * adapter. The scroll listener turns the visible row range into section titles for the ruler and
 * drives the header elevation controller. On KitKat and older, the constructor also resizes the
 * list's fast-scroll overlay through reflection.
 */
package com.welrovan.os14.launcher;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.os14.launcher.allapps.HeaderElevationController;
import com.welrovan.os14.launcher.list.PinnedHeaderListView;
import com.welrovan.os14.launcher.util.AlphabeticIndexCompat;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.WordLocaleUtils;
import com.welrovan.os14.launcher.widget.RulerView;

import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppsCustomizeCellLayoutVerticalCategory extends AppsCustomizeCellLayout {

	private Launcher mLauncher;
	PinnedHeaderListView mShortcutsAndWidgets;
	/**
	 * Rebuilt on every syncPageItems and null before the first one, which the scroll listener
	 * checks.
	 */
	CategoryAdapter mCategoryAdapter;
	/**
	 * Device profile read once in the constructor; it supplies cell sizes to the adapter and to
	 * the pinned header.
	 */
	private DeviceProfile grid;
	RulerView rulerView;
	HeaderElevationController mElevationController;
	
	public AppsCustomizeCellLayoutVerticalCategory(Launcher launcher,
			AppsCustomizePagedView parent, String tab) {
		super(launcher, parent, tab);
		mLauncher = launcher;
		AppsCustomizeTabHost tabHost = ((AppsCustomizePagedView)mParent).getTabHost();
        if(tabHost != null) {
            rulerView = tabHost.mRulerView;
        }
		// The result is discarded here; syncPageItems fetches the index again when it sorts by
		// letter.
		mLauncher.getAlphabeticIndexCompat();
		
		removeAllViews();	
		grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
		
		mShortcutsAndWidgets = new PinnedHeaderListView(mLauncher);
		mShortcutsAndWidgets.setDivider(null);
		mElevationController = ((AppsCustomizePagedView)mParent).getElevationController();
		mShortcutsAndWidgets.setOnScrollListener(new ListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				mElevationController.onScrolled(mShortcutsAndWidgets.computeVerticalScrollOffset());

				// Positions beyond the adapter's count are ignored. Both the first and the last
				// visible row must lie inside the adapter before their sections are looked up.
				if (mCategoryAdapter != null && firstVisibleItem < mCategoryAdapter.getCount()) {
					int listLastVisible = firstVisibleItem + visibleItemCount - 1;
					if (listLastVisible < mCategoryAdapter.getCount()) {
						int firstSection =
								mCategoryAdapter.getSectionForPosition(firstVisibleItem);
						int lastSection =
								mCategoryAdapter.getSectionForPosition(listLastVisible);
						String firstTitle = "";
						String lastTitle = "";
						// The ruler is lit only when both section indices fall inside
						// getSections(); otherwise the ruler is left as it was.
						if (firstSection >= 0
								&& firstSection < mCategoryAdapter.getSections().length
								&& lastSection >= 0
								&& lastSection < mCategoryAdapter.getSections().length) {
							firstTitle = (String) mCategoryAdapter.getSectionTitle(firstSection);
							lastTitle = (String) mCategoryAdapter.getSectionTitle(lastSection);
							if(rulerView != null) {
								rulerView.lightRuler(firstTitle, lastTitle, false);
							}
						}
						if (Utilities.IS_CREATIVE_LAUNCHER && mParent != null) {
							AppsCustomizeTabHost tabHost = ((AppsCustomizePagedView) mParent)
									.getTabHost();
							if (tabHost != null && firstVisibleItem != 0) {
								tabHost.tryRemoveSearchKBView();
							}
						}
					}
				}
			}
		});
		addView(mShortcutsAndWidgets);
		// Fast scroll stays off even though its overlay is resized below on older releases.
		mShortcutsAndWidgets.setFastScrollEnabled(false);
		mShortcutsAndWidgets.setFastScrollAlwaysVisible(false);
		mShortcutsAndWidgets.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mShortcutsAndWidgets.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_RIGHT);

		// On API 19 and lower, AbsListView's private mFastScroller is reached through reflection
		// so that its overlay size and text can follow sectionIndexOverlaySize.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			int size = (int) getResources().getDimension(R.dimen.sectionIndexOverlaySize);
			Field mFastScrollerField = null;
			Object mFastScrollerObject = null;

			// After the nested try blocks, mFastScrollerField holds the field only if the lookup
			// succeeded, and obj holds the scroller only if reading it succeeded. Any failure
			// leaves the matching value null, and all overlay changes are then skipped.
			Object obj = mFastScrollerObject;
			Field that = mFastScrollerField;
			try {
				mFastScrollerField = AbsListView.class.getDeclaredField("mFastScroller");
				try {
					mFastScrollerField.setAccessible(true);
					obj = mFastScrollerField.get(mShortcutsAndWidgets);
				} catch(Exception e) {
				} finally {
					mFastScrollerObject = obj;
					that = mFastScrollerField;
				}
			} catch(Exception e) {
			} finally {
				mFastScrollerField = that;
				obj = mFastScrollerObject;
			}

			if ((mFastScrollerField != null) && (obj != null)) {
				
				// Each private field is set in its own try, so a missing field does not stop the
				// others from being applied.
				try {
					Field mOverlaySizeField = mFastScrollerField.getType().getDeclaredField("mOverlaySize");
					mOverlaySizeField.setAccessible(true);		
					mOverlaySizeField.set(obj, size);
				} catch(Exception e) {
				}

				try {
					Field mOverlayWidthField = mFastScrollerField.getType().getDeclaredField("mOverlayWidth");
					mOverlayWidthField.setAccessible(true);		
					mOverlayWidthField.set(obj, size);
				} catch(Exception e) {
				}
					
				try {
					Field mOverlayHeightField = mFastScrollerField.getType().getDeclaredField("mOverlayHeight");
					mOverlayHeightField.setAccessible(true);		
					mOverlayHeightField.set(obj, size);
				} catch(Exception e) {
				}
				

				try {
					Field paintField = mFastScrollerField.getType().getDeclaredField("mPaint");
					paintField.setAccessible(true);		
					Paint paint = (Paint)paintField.get(obj);
					// Text size is half the overlay size by integer division; a 101-pixel size
					// gives 50.
					paint.setTextSize(size/2);
				} catch(Exception e) {
					e.printStackTrace();
				} catch(Throwable e) {

				}
			
			}		
		}
	}
	/**
	 * Splits apps by how long ago they were first installed. Folders, if any, form their own
	 * category ahead of every time group. Type 2 lists the groups oldest first and any other type
	 * newest first, and empty groups are not added.
	 */
	private void bindAdapterbyTime(CategoryAdapter adapter, ArrayList<AppInfo> list, ArrayList<FolderInfo> folderList, int type) {
		final Resources resources = mLauncher.getResources();
		if(folderList.size() > 0) {
			ArrayList<ItemInfo> folders = new ArrayList<ItemInfo>(folderList);
			adapter.addCategory(resources.getString(R.string.all_apps_folder_title), folders);	
		}
		//分成四组
		ArrayList<ItemInfo> tList = new ArrayList<ItemInfo>();
		ArrayList<ItemInfo> tList2 = new ArrayList<ItemInfo>();
		ArrayList<ItemInfo> tList3 = new ArrayList<ItemInfo>();
		ArrayList<ItemInfo> tList4 = new ArrayList<ItemInfo>();
		for(AppInfo tmp : list) {
			// Null entries are skipped rather than bucketed.
			if(tmp == null) {
				continue;
			}
			long firstInstallTime = tmp.firstInstallTime;
			long now = System.currentTimeMillis();
			long delta = now - firstInstallTime;
			// Example: an app installed three days ago has a delta of 259200000, which is above
			// the 24-hour limit and within 604800000, so it lands in the week group.
			if(delta <= 86400000) {//24h
				tList.add(tmp);
			} else if(delta <= 604800000) {//7d
				tList2.add(tmp);
			} else if(delta <= 2592000000L) {//30d
				tList3.add(tmp);
			} else {
				tList4.add(tmp);
			}
		}
		if(type == 2) {
			if(tList4.size() > 0) {
				adapter.addCategory(resources.getString(R.string.all_apps_category_title_month4), tList4);
			}
			if(tList3.size() > 0) {
				adapter.addCategory(resources.getString(R.string.all_apps_category_title_month1), tList3);
			}
			if(tList2.size() > 0) {
				adapter.addCategory(resources.getString(R.string.all_apps_category_title_week), tList2);
			}
			if(tList.size() > 0) {
				adapter.addCategory(resources.getString(R.string.all_apps_category_title_day), tList);
			}			
		} else {
			if(tList.size() > 0) {
				adapter.addCategory(resources.getString(R.string.all_apps_category_title_day), tList);
			}
			if(tList2.size() > 0) {
				adapter.addCategory(resources.getString(R.string.all_apps_category_title_week), tList2);
			}
			if(tList3.size() > 0) {
				adapter.addCategory(resources.getString(R.string.all_apps_category_title_month1), tList3);
			}
			if(tList4.size() > 0) {
				adapter.addCategory(resources.getString(R.string.all_apps_category_title_month4), tList4);
			}
		}	
	}
	@Override
	public void removeAllViewsOnPage() {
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
		if(mShortcutsAndWidgets == null) {
			return;
		}
		removeAllViewsOnPage();
		System.gc();
		AppsCustomizePagedView appsCustomizePagedView = (AppsCustomizePagedView) mParent;
		ArrayList<AppInfo> list = new ArrayList<AppInfo>();
		ArrayList<FolderInfo> folderList = new ArrayList<FolderInfo>();
		// Only the APPS tab receives apps and folders; other tabs pass empty lists into the chosen
		// grouping.
		if (TextUtils.equals(mTabtag, "APPS")) {
			list.addAll(appsCustomizePagedView.mApps);

			folderList = new ArrayList<FolderInfo>();
			for (FolderInfo info : LauncherModel.sAppsFolders.values()) {
				folderList.add(info);
			}
			//排序
			Collections.sort(folderList, new Comparator() {
				@Override
				public int compare(Object left, Object right) {
					ItemInfo leftInfo = (FolderInfo) left;
					ItemInfo rightInfo = (FolderInfo) right;
					return Collator.getInstance().compare(leftInfo.title.toString().trim(), 
						rightInfo.title.toString().trim());
				}
			});
		}
		mCategoryAdapter = new CategoryAdapter(mLauncher, mShortcutsAndWidgets);
		// Sort style comes from the tab host: 1 and 2 group by install time, and any other value
		// groups by first letter.
		int type = appsCustomizePagedView.getTabHost().mSortStyle;
		// Cell gaps and the device profile are handed to the adapter before any category is added.
		mCategoryAdapter.setCellDimensions(mWidthGap, mHeightGap, grid);

		switch (type) {
			case 2:
				bindAdapterbyTime(mCategoryAdapter, list, folderList, 2);
				break;
			case 1:
				bindAdapterbyTime(mCategoryAdapter, list, folderList, 1);
				break;
			default:
				// In the letter layout, the folders, possibly none, are added first under the "#"
				// category.
				mCategoryAdapter.addCategory("#", new ArrayList<ItemInfo>(folderList));
				final WordLocaleUtils wordLocaleUtils = WordLocaleUtils.getIntance();
				final AlphabeticIndexCompat alphabeticIndexCompat = mLauncher.getAlphabeticIndexCompat();
				for (AppInfo info : list) {
					if (info == null) {
						continue;
					}
					final CharSequence title = info.title;
					// Apps with an empty title keep "#" as their key.
					String sortKey = "#".toUpperCase();
					if (!TextUtils.isEmpty(title)) {
						String sectionName = title.toString();
						if(alphabeticIndexCompat != null) {
							sectionName = alphabeticIndexCompat.computeSectionName(sectionName);
						} else {
							sectionName = wordLocaleUtils.getSortKey(sectionName);
						}
						if (!TextUtils.isEmpty(sectionName)) {
							// Only the first character of the section name is used. Digits and
							// code point 160 go to "#", and the key is upper-cased, so a section
							// name starting with "m" files the app under "M" and one starting with
							// "7" under "#".
							sortKey = sectionName.substring(0, 1);
							int unicode = sortKey.codePointAt(0);
							if (AppUtil.isDigital(sortKey) || unicode == 160) {//数字或者无意义的符号都用#代替
								sortKey = "#";
							}
							sortKey = sortKey.toUpperCase();
						} else {
							// An app whose title yields an empty section name is left out of the
							// list entirely.
							continue;
						}
					}
					mCategoryAdapter.addCategory(sortKey, info);
				}
				break;
		}
		// Sections are built once, after every category has been added and before the adapter is
		// attached.
		mCategoryAdapter.makeSections();

		// Inflated against the list to get its layout params but not attached to it; the list uses
		// it as the pinned header.
		TextView pinnedHeaderView = (TextView) LayoutInflater.from(mLauncher).inflate(R.layout.list_pinned_header, mShortcutsAndWidgets, false);
		mShortcutsAndWidgets.setPinnedHeaderView(pinnedHeaderView);
		
		pinnedHeaderView.setWidth(grid.cellWidthPx);
		pinnedHeaderView.setHeight(grid.cellHeightPx + 40);

		((ListView) mShortcutsAndWidgets).setAdapter(mCategoryAdapter);
		mShortcutsAndWidgets.setEnableHeaderTransparencyChanges(true);
        

		// Mirrors removeAllViewsOnPage: a hardware layer when the list is not accelerated,
		// otherwise built drawing caches on the attached rows.
		if (!mShortcutsAndWidgets.isHardwareAccelerated()) {
            mShortcutsAndWidgets.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
        	super.mShortcutsAndWidgets.setChildrenDrawnWithCacheEnabled(true);
            setChildrenDrawingCacheEnabled(true);
        }
	}

	public ListView getCategoryListView() {
		return mShortcutsAndWidgets;
	}

	@Override
	public int getPageChildCount() {
		return 1;
	}

	@Override
	public void jumpToPosition(int childPos) {
		CategoryAdapter adapter = (CategoryAdapter) mShortcutsAndWidgets.getAdapter();
		// childPos is an item index; the adapter maps it to a row position through
		// getSectionForChild, and the list scrolls to that row.
		int pos = adapter.getSectionForChild(childPos);
		ListView listView = (ListView) mShortcutsAndWidgets;
		listView.setSelection(pos);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void setBackground(Drawable d) {
		super.setBackground(d);
		// Only nine-patch backgrounds change the list's padding: top and bottom follow the
		// drawable, while left and right are fixed at 5 and 15.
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
		// As setBackground, plus the padding rectangle is passed to the elevation controller.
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
		// Covers only the rows attached at the moment of the call.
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
}
