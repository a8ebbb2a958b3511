/*
 * Builds the app library screen: a two-column grid of library folders, a search bar that swaps the
 * grid for a full app list, and a menu button. initUIOnThread snapshots the model's library
 * folders and builds the folder list on a background runner: a suggestions folder first, an
 * optional recent-installs folder next, then the named folders sorted by name, with the configured
 * "other" folder moved last. It then posts to the main thread, which reuses or inflates Folder
 * views through mFolderMap and updates the adapter. The inRefreshing flag drops any rebuild
 * requested while one is running. Downward drags at the top of the grid are claimed and fed to a
 * fling detector that can open search, and a leftward swipe closes search.
 */
package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.allapps.AppListContainerView;
import com.welrovan.os14.launcher.compat.LauncherActivityInfoCompat;
import com.welrovan.os14.launcher.compat.LauncherAppsCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;
import com.welrovan.os14.launcher.drawable.BezierRoundCornerDrawable;
import com.welrovan.os14.launcher.gesture.FlingGesture;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.library.LibraryController;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.LibrarySettingActivity;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.widget.SimpleDropDownAdapter;
import com.welrovan.os14.launcher.widget.SimpleSpinner;
import com.umeng.analytics.MobclickAgent;

import com.liblauncher.util.AsyncRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own fling, drop-down menu and insets listener, so gesture results, menu clicks and
 * window insets all come back to methods of this view.
 */
public class OSAppLibraryLayout extends FrameLayout
		implements FlingGesture.FlingListener, SimpleSpinner.OnDropDownListener, LibraryController.LibraryLayoutImpl, Insettable {
	/**
	 * Scroll distance in dp over which the search divider fades from transparent to opaque;
	 * converted to pixels once in the constructor.
	 */
	private static final float SEARCH_ANIM_SHOW_MAX = 20f;
	private LayoutInflater mInflater;
	/**
	 * Read once in the constructor to pick the search bar colors; later changes to the setting do
	 * not recolor this view.
	 */
	boolean isDark = false;
	private FlingGesture mFlingGesture;
	private AppListContainerView mAppListContainerView;
	/**
	 * Paging touch slop in pixels; onInterceptTouchEvent treats movement beyond it as a deliberate
	 * swipe on that axis.
	 */
	private int mTouchSlop;
	private float mInitialMotionX;
	private float mInitialMotionY;

	/**
	 * The last coordinates from the most recently processed motion event.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	Launcher mLauncher;
	private View mAppLibrary;
	View libraryLayout;
	RecyclerView recyclerView;
	SimpleSpinner libraryMore;
	View searchBarBg;
	TextView searchBarSummary;

	View searchDivider;
	BroadcastReceiver receiver;
	/**
	 * Set by every background rebuild and cleared after showSearch reloads the app list, so the
	 * list is re-read from the model at most once per rebuild.
	 */
	private boolean needRefreshAppList;

	/**
	 * Caches one Folder view per FolderInfo across rebuilds; the posted step drops keys no longer
	 * in the list, so a folder kept between rebuilds keeps its view.
	 */
	private HashMap<FolderInfo, Folder> mFolderMap = new HashMap<FolderInfo, Folder>();
	/**
	 * The list the adapter displays; the same instance is handed to the adapter, so it is changed
	 * in place and followed by notifyDataSetChanged.
	 */
	private ArrayList<FolderInfo> mFolderInfos = new ArrayList<FolderInfo>();
	/**
	 * Filled by the background runnable and drained into mFolderInfos by the step it posts to the
	 * main thread.
	 */
	private ArrayList<FolderInfo> mTempFolderInfos = new ArrayList<FolderInfo>();
	OSAppLibraryFolderListAdapter adapter;
	/**
	 * Bound to the thread that constructs this view; used to bring background rebuild results back
	 * to it.
	 */
	private Handler mHandler = new Handler();
	private boolean inRefreshing = false;

	public OSAppLibraryLayout(Launcher paramLauncher) {
		super(paramLauncher);
		mLauncher = paramLauncher;
		// Density-scaled slop, so the swipe thresholds are the same physical distance on every
		// screen.
		mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(paramLauncher));
		isDark = SettingData.getNightModeEnable(paramLauncher);

		mInflater = (LayoutInflater) paramLauncher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.os_app_library_layout, this);
		libraryLayout = findViewById(R.id.library_fl);
		// An empty click listener still makes the container clickable, so taps on its empty area
		// are consumed here.
		libraryLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		// Two columns; the item decoration below relies on this through its modulo 2.
		recyclerView.setLayoutManager(new GridLayoutManager(mLauncher, 2));

		libraryMore = (SimpleSpinner) findViewById(R.id.library_more);
		View findViewById = findViewById(R.id.search_bar);
		searchBarBg = findViewById(R.id.search_bar_bg);
		searchBarBg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(mLauncher, "app_library_click_search");
				showSearch(true);
			}
		});
		searchBarSummary = (TextView) findViewById(R.id.search_bar_summary);
		BezierRoundCornerDrawable mBezierRoundCornerDrawable = new BezierRoundCornerDrawable();
		mBezierRoundCornerDrawable.setRadius(getResources().getDimension(R.dimen.ab_drawer_bar_conner));

		Drawable searchIcon = getResources().getDrawable(R.drawable.ic_menu_search);
		// Background and summary text color differ by mode, the search icon gets the same tint in
		// both, and the menu button is tinted only in dark mode.
		if (isDark) {
			mBezierRoundCornerDrawable.setColor(getResources().getColor(R.color.search_bar_backround_dark));
			searchBarSummary.setTextColor(0xaaffffff);
			searchIcon.setColorFilter(0xb3ffffff, PorterDuff.Mode.SRC_IN);
			libraryMore.setColorFilter(0xaaffffff, PorterDuff.Mode.SRC_IN);
		} else {
			mBezierRoundCornerDrawable.setColor(getResources().getColor(R.color.search_bar_backround_light));
			searchBarSummary.setTextColor(0xffffffff);
			searchIcon.setColorFilter(0xb3ffffff, PorterDuff.Mode.SRC_IN);
		}
		searchBarSummary.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
		searchBarBg.setBackgroundDrawable(mBezierRoundCornerDrawable);

		// Splits a gap of 7.8% of the grid width between the two columns, with none at the outer
		// edges. With a measured width of 1000 px the gap is 78: the left column gets left 0 and
		// right 78 - 39 = 39, the right column left 39 and right 0. The top offset is that gap
		// minus 20 dp, e.g. 78 - 40 = 38 at density 2. Before the grid is measured the width is 0,
		// so horizontal offsets are 0.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int spanIndex = (parent.getChildAdapterPosition(view)) % 2;
				int width = (int) (0.078f * recyclerView.getMeasuredWidth());
				outRect.left = (spanIndex * width) / 2;
				outRect.right = width - (((spanIndex + 1) * width) / 2);
				int bottomSpacing = Utilities.pxFromDp(20f, getResources().getDisplayMetrics());
				if (bottomSpacing > 0) {
					outRect.top = width - bottomSpacing;
				}
			}
		});

		mFlingGesture = new FlingGesture();
		mFlingGesture.setListener(this);
		searchDivider = findViewById(R.id.search_divider);
		searchDivider.setAlpha(0f);

		// 20 dp in pixels, the scroll distance at which the divider becomes fully opaque.
		final float paddingBottom = Utilities.pxFromDp(SEARCH_ANIM_SHOW_MAX,
				getResources().getDisplayMetrics());
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				GridLayoutManager gridlayoutmanager = (GridLayoutManager) recyclerView.getLayoutManager();

				int scrollY = 0;
				if (gridlayoutmanager != null) {
					int position = gridlayoutmanager.findFirstVisibleItemPosition();
					View view1 = gridlayoutmanager.findViewByPosition(position);
					if (view1 != null) {
						// Estimates scroll as first visible position times that child's height
						// minus its top. For example position 0 with top -30 gives 30 px, which
						// against a 40 px threshold sets the divider alpha to 0.75.
						scrollY = position * view1.getHeight() - view1.getTop();
					}
				}
				// Clamped to 0..1, so overscroll or a large scroll never pushes alpha out of
				// range.
				float alpha = Math.max(0f, Math.min(1f, scrollY / paddingBottom));
				searchDivider.setAlpha(alpha);
			}
		});

		mAppListContainerView = findViewById(R.id.app_list_container);
		mAppListContainerView.setOsAppLibraryLayout(this);
		mAppLibrary = findViewById(R.id.app_library);
		// Two menu entries with ids 201 and 202; onDropDownItemClick opens the hidden-apps chooser
		// for 201 and library settings for anything else.
		if (libraryMore != null) {
			ArrayList<SimpleDropDownAdapter.DropDownItem> items = new ArrayList<SimpleDropDownAdapter.DropDownItem>();
			items.add(new SimpleDropDownAdapter.DropDownItem(201, getResources().getString(R.string.os), true, R.drawable.toggleicon_improve_management));
			items.add(new SimpleDropDownAdapter.DropDownItem(202, getResources().getString(R.string.control_center_setting), true, R.drawable.ic_panel_menu_settings));
			libraryMore.setSpinnerAdapter(new SimpleDropDownAdapter(mLauncher, items));
			libraryMore.setOnDropDownListener(this);
		}
		// Starts the first asynchronous build during construction; the grid stays empty until the
		// posted step sets the adapter.
		initUIOnThread();



		// A broadcast with action "action_refresh_library" triggers a rebuild. The receiver is
		// registered on the context until this view is detached, and again while it is attached.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (TextUtils.equals(intent.getAction(), "action_refresh_library")) {
					OSAppLibraryLayout.this.initUIOnThread();
				}
			}

		};
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("action_refresh_library");
		// Setting the flag here keeps the first onAttachedToWindow from registering the same
		// receiver a second time.
		getContext().registerReceiver(receiver, localIntentFilter);
		receiverRegistered = true;
	}

	private boolean receiverRegistered;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_refresh_library");
			getContext().registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering a receiver that is not registered throws, so the flag guards the call and
		// is cleared for the next attach.
		super.onDetachedFromWindow();
		if (receiverRegistered) {
			getContext().unregisterReceiver(receiver);
			receiverRegistered = false;
		}
	}



	@Override
	public void onDropDownItemClick(SimpleSpinner simpleSpinner, SimpleDropDownAdapter.DropDownItem dropDownItem) {
		if (dropDownItem.id == 201) {
			MobclickAgent.onEvent(mLauncher, "app_library_click_top_right_menu");
			ABCChoseAppsActivity.startActivityForJsonResult(mLauncher, SettingData.getHideAppsJson(mLauncher), this.mLauncher.getString(R.string.setting_hide_apps_title), 72);
		} else {
			LibrarySettingActivity.start(mLauncher);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		mFlingGesture.ForwardTouchEvent(event, false);
		return true;
	}

	/**
	 * Showing search first reloads the app list from a shallow copy of the model's list if a
	 * rebuild has happened since the last reload, then hides the grid and shows the list. Hiding
	 * only swaps visibility back.
	 */
	public void showSearch(final boolean isSearch) {
		if (isSearch && needRefreshAppList) {
			LauncherAppState appState = LauncherAppState.getInstance();
			LauncherModel model = appState.getModel();
			mAppListContainerView.setApps((ArrayList<AppInfo>) model.mBgAllAppsList.data.clone());
			mAppListContainerView.refresh(mAppListContainerView.getApps());
			needRefreshAppList = false;
		}
		if (isSearch) {
			mAppLibrary.setVisibility(View.GONE);
			mAppListContainerView.setVisibility(View.VISIBLE);
			mAppListContainerView.show();
		} else {
			mAppLibrary.setVisibility(View.VISIBLE);
			mAppListContainerView.setVisibility(View.GONE);
		}
	}
	/**
	 * Resolves the intent to a launcher activity for the current user and returns early if it does
	 * not resolve or its app is hidden. The resolved component is written into the passed intent.
	 * Title and icon are loaded before the cap check, and the shortcut is appended only while
	 * fewer than 8 are collected.
	 */
	private void addCommonSuggest(ArrayList<ShortcutInfo> result,IconCache iconCache,Intent intent) {
		LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(getContext());
		LauncherActivityInfoCompat info = launcherApps.resolveActivity(intent,UserHandleCompat.myUserHandle());
		if(info==null||info.getComponentName()==null){
			return;
		}
		ShortcutInfo shortcutInfo = new ShortcutInfo();
		intent.setComponent(info.getComponentName());
		shortcutInfo.intent =intent;
		shortcutInfo.user = info.getUser();
		for(App app: SettingData.getHideApps(getContext())){
			if (app.equal(shortcutInfo)) {
				return;
			}
		}
		iconCache.getTitleAndIcon(shortcutInfo, info.getComponentName(), info,
				UserHandleCompat.myUserHandle(), false, false);
		if (result.size() < 8) {
			result.add(shortcutInfo);
		}
	}
	/**
	 * Orders newest first by first install time; equal times compare as 0, so the stable sort
	 * keeps their input order.
	 */
	private Comparator<ShortcutInfo> comparator = new Comparator<ShortcutInfo>() {
		@Override
		public int compare(ShortcutInfo item1, ShortcutInfo item2) {
			long item1F = item1.firstInstallTime;
			long item2F = item2.firstInstallTime;
			if (item1F > item2F) {
				return -1;
			} else if (item1F < item2F) {
				return 1;
			}
			return 0;
		}
	};
	/**
	 * Called from the constructor, the broadcast receiver and refresh(). Returns at once while a
	 * rebuild is running, so a request made in that window is dropped rather than queued; the
	 * posted main-thread step clears the flag.
	 */
	final void initUIOnThread() {
		if(inRefreshing){
			return;
		}
		inRefreshing = true;
		final HashMap<Long, FolderInfo> appLibraryFolders;
		// Copies the model's map under its lock so the background work iterates a private map; the
		// FolderInfo objects inside are still shared with the model.
		synchronized (LauncherModel.sAppLibraryFolders) {
			appLibraryFolders = (HashMap<Long, FolderInfo>) LauncherModel.sAppLibraryFolders.clone();
		}
		AsyncRunner.execute(new Runnable() {
			@Override
			public void run() {
				long begin = System.currentTimeMillis();
				needRefreshAppList = true;

				// Empty folders are left out of the grid.
				mTempFolderInfos.clear();
				for(FolderInfo info:appLibraryFolders.values()){
					if(info.contents.size()>0) {
						mTempFolderInfos.add(info);
					}
				}
				Collections.sort(mTempFolderInfos, LauncherModel.getAppNameComparator());

				// The folder whose id matches the stored "other" id is moved to the end. A title
				// of exactly "Other" is rewritten on the shared FolderInfo itself.
				long otherFolderId = SettingData.getAppLibraryOtherFolderId(getContext());
				int otherFolderIndex = -1;
				for(int i =0;i< mTempFolderInfos.size();i++) {
					FolderInfo folderInfo = mTempFolderInfos.get(i);
					if (otherFolderId == folderInfo.id) {
						otherFolderIndex = i;
						break;
					}
				}
				if(otherFolderIndex>=0){
					FolderInfo otherFolderInfo = mTempFolderInfos.remove(otherFolderIndex);
					if(TextUtils.equals(otherFolderInfo.title,"Other")){
						otherFolderInfo.title = "Other Apps";
					}
					mTempFolderInfos.add(otherFolderInfo);
				}

				// generated folders use id -111 and are read-only
				FolderInfo recentInstallFolderInfo = new FolderInfo();
				recentInstallFolderInfo.title = getResources().getString(R.string.recent_install_caption);
				recentInstallFolderInfo.id = -111L;
				// Recent favorites are joined into one ';'-separated string, and the loop below
				// tests package names against it by substring.
				ArrayList<String> favoriteList = (ArrayList<String>)DrawerSortByFavoriteManager.getInstance(mLauncher).getRecentsFavoriteList(-1);
				StringBuilder favoritStr = new StringBuilder();
				for(int i=0;i<favoriteList.size();i++){
					favoritStr.append(favoriteList.get(i)).append(";");
				}
				long tempInt=0;
				try {
					PackageInfo packageInfo = mLauncher.getPackageManager().getPackageInfo(mLauncher.getPackageName(),0);
					tempInt = packageInfo.firstInstallTime;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}catch (Exception e){}
				// Cutoff is the earlier of the launcher's own install time and six hours ago. If
				// the launcher was installed two days ago, apps installed in the last six hours
				// count as recent. If the lookup fails, tempInt stays 0, so every app with a later
				// install time qualifies.
				tempInt = Math.min(tempInt, System.currentTimeMillis() - 6 * 60 * 60 * 1000);
				final long installCurrentTime=tempInt;
				String filter = new String(favoritStr);
				ArrayList<ShortcutInfo> all = mLauncher.getModel().getAppLibraryShortcuts(mLauncher);
				Collections.sort(all, comparator);
				// Scans newest first and stops at 8 entries, skipping packages found in the
				// favorites string and apps installed at or before the cutoff; accepted ones are
				// added as copies.
				for(int i=0;i<all.size()&&recentInstallFolderInfo.contents.size()<8;i++){
					ShortcutInfo info = all.get(i);
					if(filter.contains(info.intent.getComponent().getPackageName())){
					}else if(info.firstInstallTime<=installCurrentTime){
					}else {
						recentInstallFolderInfo.add(new ShortcutInfo(mLauncher,info));
					}
				}
				// Added only when non-empty; the suggestions folder is inserted at index 0
				// afterwards, so this one ends up second.
				if(recentInstallFolderInfo.contents.size()!=0) {
					mTempFolderInfos.add(0, recentInstallFolderInfo);
				}

				ArrayList<ShortcutInfo> result = new ArrayList<>();
				// Up to 16 favorites, stored as flattened component names; strings that do not
				// parse are skipped.
				List<String> recentFavoritList = DrawerSortByFavoriteManager.getInstance(getContext()).getRecentsFavoriteList(16);
				IconCache iconCache = LauncherAppState.getInstance().getIconCache();
				FolderInfo predictFolderInfo = new FolderInfo();
				predictFolderInfo.title = getResources().getString(R.string.dynamic_favorite_caption);
				predictFolderInfo.id = -111L;
				if(recentFavoritList.size() > 0) {
					Intent intent;
					LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(getContext());
					ArrayList<ShortcutInfo> applibraryAll = mLauncher.getModel().getAppLibraryShortcuts(mLauncher);
					for (int i = 0; i < recentFavoritList.size(); i++) {
						intent = new Intent(Intent.ACTION_MAIN, null);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						ComponentName favoritComponent = ComponentName.unflattenFromString(recentFavoritList.get(i));
						if (favoritComponent == null) {
							continue;
						}
						boolean isFavoriteExist = false;
						// Skips components already collected; an exception while comparing counts
						// as not present.
						for (ShortcutInfo info : result) {
							try {
								if (info.intent.getComponent().equals(favoritComponent)) {
									isFavoriteExist = true;
									break;
								}
							} catch (Exception ex) {
								isFavoriteExist = false;
							}
						}
						if (!isFavoriteExist) {
							ShortcutInfo info = new ShortcutInfo();
							intent.setComponent(favoritComponent);
							iconCache.getTitleAndIcon(info, favoritComponent, launcherApps.resolveActivity(intent,UserHandleCompat.myUserHandle()), UserHandleCompat.myUserHandle(), false, false);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							info.intent = intent;
							// A favorite is kept only while fewer than 8 are collected, and only
							// if some library shortcut shares its package. It is added only once.
							if (result.size() < 8) {
								for (ShortcutInfo shortcutInfo : applibraryAll) {
									if(shortcutInfo.intent.getComponent().getPackageName()
											.equals(info.intent.getComponent().getPackageName())) {
										result.add(info);
										break;
									}
								}
							}
						}
					}
				}
				// When fewer than 8 favorites qualify, the settings and themes shortcuts are
				// offered first, then gallery, calendar, camera, email, music and store apps, each
				// subject to the same cap of 8.
				if(result.size() < 8){
					ShortcutInfo settingInfo = new ShortcutInfo();
					settingInfo.isUriShortcut = true;
					settingInfo.title = getContext().getResources().getString(R.string.setting);
					settingInfo.intent = AppUtil.getIntentURI("com.welrovan.os14.launcher", "launcher_setting");
					settingInfo.setIcon(Utilities.createIconBitmap(getContext().getResources().getDrawable(R.drawable.ic_default_app), getContext()));
					if (result.size() < 8) {
						result.add(settingInfo);
					}
					ShortcutInfo themeInfo = new ShortcutInfo();
					themeInfo.isUriShortcut = true;
					themeInfo.title = getContext().getResources().getString(R.string.themes);
					themeInfo.intent = AppUtil.getIntentURI("com.welrovan.os14.launcher", "theme");
					themeInfo.setIcon(Utilities.createIconBitmap(getContext().getResources().getDrawable(R.drawable.ic_theme), getContext()));
					if (result.size() < 8) {
						result.add(themeInfo);
					}
					PackageManager pm = getContext().getPackageManager();
					Intent gallery = AppUtil.getGalleryIntent(pm);
					if(gallery!=null){
						addCommonSuggest(result,iconCache,gallery);
					}
					Intent calendar = AppUtil.getCalenderIntent(pm);
					if(calendar!=null){
						addCommonSuggest(result,iconCache,calendar);
					}
					Intent camera = AppUtil.getCameraIntent(pm);
					if(camera!=null){
						addCommonSuggest(result,iconCache,camera);
					}
					Intent email = AppUtil.getEmailIntent(pm);
					if(email!=null){
						addCommonSuggest(result, iconCache, email);
					}
					Intent music = AppUtil.getMusicIntent(pm);
					addCommonSuggest(result, iconCache, music);

					Intent store = AppUtil.getGPIntent();
					addCommonSuggest(result, iconCache, store);
				}
				// This folder is always inserted at index 0. Whenever fewer than 8 favorites are
				// found the settings shortcut is added, so it is never empty.
				predictFolderInfo.contents.clear();
				for (int i = 0; i < result.size(); i++) {
					predictFolderInfo.add(result.get(i));
				}
				mTempFolderInfos.add(0, predictFolderInfo);
				long end = System.currentTimeMillis();

				// On the main thread: publish the new list, prune stale cached folders, create
				// missing Folder views, then update the adapter.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						long begin = System.currentTimeMillis();
						mFolderInfos.clear();
						mFolderInfos.addAll(mTempFolderInfos);
						mTempFolderInfos.clear();
						ArrayList<FolderInfo> deletedFolder = new ArrayList<FolderInfo>();
						// The flag stays true when this cached key is absent from the new list.
						// Keys are collected first and removed afterwards, because removing from
						// the key set during this iteration would throw
						// ConcurrentModificationException.
						for(FolderInfo folderInfo:mFolderMap.keySet()){
							boolean isInFolderInfos = true;
							for(FolderInfo folderFolderInfo:mFolderInfos){
								if(folderInfo.equals(folderFolderInfo)){
									isInFolderInfos = false;
									break;
								}
							}
							if(isInFolderInfos){
								deletedFolder.add(folderInfo);
							}
						}
						for(FolderInfo deletedInfo:deletedFolder){
							mFolderMap.keySet().remove(deletedInfo);
						}
						// Reuses the cached view when its FolderInfo equals an entry, otherwise
						// inflates and binds a new one. Both generated folders carry id -111 and
						// are made read-only.
						for(int i=0;i<mFolderInfos.size();i++) {
							Folder folder = mFolderMap.get(mFolderInfos.get(i));
							if(folder==null) {
								FolderInfo folderInfo = (FolderInfo) mFolderInfos.get(i);
								if (folderInfo == null) {
									continue;
								}
								folder = Folder.fromXml(mLauncher);
								folder.isOSAppLibraryFolder = true;
								if(folderInfo.id==-111L){
									folder.isOnlyRead = true;
								}
								folder.mDragController = mLauncher.getDragController();
								folder.bind(folderInfo);
								if (folder == null) {
									continue;
								}
							}
							mFolderMap.put(mFolderInfos.get(i),folder);
						}

						// The first completed rebuild creates the adapter over the shared map and
						// list; later ones only notify, since both were changed in place.
						if (adapter == null) {
							adapter = new OSAppLibraryFolderListAdapter(mFolderMap, mFolderInfos);
							recyclerView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// Cleared only after the views are updated, so no new rebuild can touch
						// mTempFolderInfos while this step still uses it.
						inRefreshing = false;
						long end= System.currentTimeMillis();
					}
				});
			}});
	}

	@Override
	public void OnFling(int dir) {
		if (dir == 4) {
			if (mAppListContainerView.getVisibility() !=View.VISIBLE) {
				showSearch(true);
			}
		}
	}

	@Override
	public View getContent() {
		return null;
	}

	public void hideSoftInput() {
		// Uses the window token of the launcher's focused view; does nothing when no view has
		// focus.
		View localView = this.mLauncher.getCurrentFocus();
		InputMethodManager mInputManager = (InputMethodManager) getContext().getSystemService("input_method");
		if (localView != null) {
			mInputManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		boolean onDrop = false;
		boolean intercepted = false;

		switch (action) {
			case MotionEvent.ACTION_MOVE:
				float diffY = mLastMotionY - mInitialMotionY;
				float diffX = mLastMotionX - mInitialMotionX;
				float absDiffX = Math.abs(diffX);
				float absDiffY = Math.abs(diffY);
				if(absDiffY > mTouchSlop && diffY > 0 && absDiffX < mTouchSlop) {
					onDrop = true;
					intercepted = true;
				}
				if(absDiffX>mTouchSlop && diffX < 0 && absDiffY<mTouchSlop) {
					if (mAppListContainerView.getVisibility() == View.VISIBLE) {
						// 隐藏键盘
						hideSoftInput();
						// 关闭在搜索
						showSearch(false);
						onDrop = false;
						intercepted = false;
					}
				}
				break;

			// ACTION_DOWN records the start point that later moves are measured from.
			case MotionEvent.ACTION_DOWN:
				mInitialMotionX = ev.getX();
				mInitialMotionY = ev.getY();

		}
		mLastMotionX = ev.getX();
		mLastMotionY = ev.getY();
		// A downward drag is left to the children while the search list is showing or while the
		// grid can still scroll up, so the grid returns to its top before the fling can open
		// search.
		if (onDrop && mAppListContainerView.getVisibility() == View.VISIBLE) {
				return false;
		}
		if (onDrop && recyclerView.canScrollVertically(-1)) {
			return false;
		}
		return intercepted;
	}

	public void refresh() {
		initUIOnThread();
	}

	@Override
	public void setInsets(Rect insets) {
		// Only the bottom inset is applied, and it replaces any other padding with 0.
		setPadding(0, 0, 0, insets.bottom);
	}
}
