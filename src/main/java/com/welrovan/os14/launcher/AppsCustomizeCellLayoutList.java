/*
 * Shows an app-drawer page as one vertical ListView instead of a grid of cells. The constructor
 * replaces the inherited children with the list and adds a scroll listener. For the visible rows,
 * that listener lights the matching range of section letters on the tab host's ruler.
 * syncPageItems builds the item list for the "APPS" tab, sorts it by first-letter key, and
 * installs a new AppAdapter. The adapter's rows send their click, long-click, touch and key events
 * to the parent paged view.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AlphabeticIndexCompat;
import com.welrovan.os14.launcher.util.WordLocaleUtils;
import com.welrovan.os14.launcher.widget.RulerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class AppsCustomizeCellLayoutList extends AppsCustomizeCellLayout {
    /**
     * Section index from the launcher, assigned last in the constructor; while it is null the
     * scroll listener falls back to WordLocaleUtils first letters.
     */
    AlphabeticIndexCompat mIndex;
    /**
     * The page's only list, created in the constructor; syncPageItems skips all work while it is
     * null.
     */
    ListView mShortcutsAndWidgets;
    private LayoutInflater mLayoutInflater;
    private Launcher mLauncher;
    AppsCustomizePagedView mParent;

    /**
     * Taken from the tab host and left null when there is none, so every use is null-checked.
     */
    RulerView mRulerView;

    private class AppAdapter extends BaseAdapter {
        float textSize = 0;
        private ArrayList<ItemInfo> mData;
        /**
         * Row padding and icon-to-text gap, read once per adapter; since syncPageItems builds a
         * new adapter each time, changed resources or text size apply on the next sync.
         */
        int left;
        int margin;
        int top;

        public AppAdapter(ArrayList<ItemInfo> arrayList) {
            mData = arrayList;
            Resources resources = mLauncher.getResources();
            left = resources.getDimensionPixelOffset(R.dimen.apps_listview_drawable_left);
            top = resources.getDimensionPixelOffset(R.dimen.apps_listview_drawable_top);
            margin = resources.getDimensionPixelOffset(R.dimen.apps_listview_drawable_margin);
            // The label size is read as an integer resource and passed to setTextSize, which
            // treats it as scaled pixels; the drawer text size setting scales it.
            textSize = (float) resources.getInteger(R.integer.apps_label_size) * SettingData.getDrawerTextSize(mLauncher);
        }

        public int getCount() {
            return mData.size();
        }

        public Object getItem(int i) {
            return (ItemInfo) mData.get(i);
        }

        public long getItemId(int i) {
            return ((ItemInfo) mData.get(i)).id;
        }

        /**
         * getItemViewType maps itemType 0 to 0, 2 to 1 and any other value to 2, so a recycled
         * view is only offered to rows of the same kind.
         */
        public int getViewTypeCount() {
            return 3;
        }

        public int getItemViewType(int position) {
            int itemType = ((ItemInfo) this.mData.get(position)).itemType;
            if (itemType == 0) {
                return 0;
            }
            if (itemType != 2) {
                return 2;
            }
            return 1;
        }

        /**
         * Stable ids rest on getItemId returning each ItemInfo's id field.
         */
        public boolean hasStableIds() {
            return true;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            boolean isFolderIcon;
            ItemInfo itemInfo = (ItemInfo) this.mData.get(position);
            View view = null;
            PagedViewIcon icon;
            // Application rows reuse convertView only if it is already a PagedViewIcon; a new icon
            // is inflated and styled once, and on reuse only the bound AppInfo changes.
            if (itemInfo.itemType == 0) {
                if (convertView == null || !(convertView instanceof PagedViewIcon)) {
                    icon = (PagedViewIcon) mLayoutInflater.inflate(R.layout.apps_customize_application, mShortcutsAndWidgets, false);
                    // 19 is Gravity.LEFT | Gravity.CENTER_VERTICAL (3 | 16), placing the icon and
                    // label at the left, centered vertically.
                    icon.setGravity(19);
                    icon.setPadding(left, top, left, top);
                    icon.setCompoundDrawablePadding(margin);
                    icon.setTextSize(textSize);
                    icon.setOnClickListener(mParent);
                    icon.setOnLongClickListener(mParent);
                    icon.setOnTouchListener(mParent);
                    icon.setOnKeyListener(mParent);
                } else {
                    icon = (PagedViewIcon) convertView;
                }
                icon.applyFromApplicationInfoByList((AppInfo) itemInfo, mParent);
                view = icon;
            } else if (itemInfo.itemType == 2) {
                FolderInfo folderInfo = (FolderInfo) itemInfo;
                if (convertView != null) {
                    isFolderIcon = convertView instanceof FolderIcon;
                }
                FolderIcon fromXml = FolderIcon.fromXml(R.layout.folder_icon, mLauncher, mShortcutsAndWidgets, folderInfo, mParent.mIconCache);
                view = fromXml;
                fromXml.setFolderIconNameColor(SettingData.getDrawerIconLabelColor(mLauncher));
                fromXml.resetStyleIfNecessary();
                fromXml.setTextVisible(false);
                fromXml.setOnLongClickListener(mParent);
                fromXml.setOnTouchListener(mParent);
                fromXml.setOnKeyListener(mParent);
            }
            return view;
        }
    }

    /**
     * The three scroll-metric overrides return the ListView values unchanged.
     */
    class MyListView extends ListView {
        public MyListView(Context context) {
            super(context);
        }

        public int computeVerticalScrollExtent() {
            return super.computeVerticalScrollExtent();
        }

        public int computeVerticalScrollOffset() {
            return super.computeVerticalScrollOffset();
        }

        public int computeVerticalScrollRange() {
            return super.computeVerticalScrollRange();
        }
    }

    public AppsCustomizeCellLayoutList(Launcher launcher, AppsCustomizePagedView appsCustomizePagedView, String str) {
        super(launcher, appsCustomizePagedView, str);
        mLauncher = launcher;
        mParent = appsCustomizePagedView;
        AppsCustomizeTabHost tabHost = appsCustomizePagedView.getTabHost();
        if (tabHost != null) {
            mRulerView = tabHost.mRulerView;
        }
        mLayoutInflater = mLauncher.getInflater();
        // Clearing the inherited children before adding the list leaves it as this layout's only
        // child, matching getPageChildCount returning 1.
        removeAllViews();
        mShortcutsAndWidgets = new MyListView(mLauncher);
        mShortcutsAndWidgets.setDivider(getResources().getDrawable(R.drawable.apps_divider_shape));
        mShortcutsAndWidgets.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Highlight the ruler range between the first and last visible item's section letters
                String firstLetter;
                String lastLetter;
                // Children are indexed from 0, so visibleItemCount - 1 is the last visible row;
                // either child can be null, for example with an empty list, and its letter then
                // becomes the empty string.
                View childAt = mShortcutsAndWidgets.getChildAt(0);
                View childAt2 = mShortcutsAndWidgets.getChildAt(visibleItemCount - 1);
                if (childAt == null || !(childAt.getTag() instanceof ItemInfo)) {
                    firstLetter = "";
                } else {
                    ItemInfo itemInfo = (ItemInfo) childAt.getTag();
                    if (mIndex != null) {
                        firstLetter = mIndex.computeSectionName(itemInfo.title);
                    } else {
                        firstLetter = WordLocaleUtils.getIntance().getFirstLetter((String) itemInfo.title);
                    }
                }
                if (childAt2 == null || !(childAt2.getTag() instanceof ItemInfo)) {
                    lastLetter = "";
                } else {
                    ItemInfo itemInfo2 = (ItemInfo) childAt2.getTag();
                    if (mIndex != null) {
                        lastLetter = mIndex.computeSectionName(itemInfo2.title);
                    } else {
                        lastLetter = WordLocaleUtils.getIntance().getFirstLetter((String) itemInfo2.title);
                    }
                }
                if (mRulerView != null) {
                    mRulerView.lightRuler(firstLetter, lastLetter, false);
                }
                // In the IS_CREATIVE_LAUNCHER build, any scroll event whose first visible item is
                // not position 0 asks the tab host to remove its search keyboard view.
                if (Utilities.IS_CREATIVE_LAUNCHER && mParent != null) {
                    AppsCustomizeTabHost tabHost = mParent.getTabHost();
                    if (tabHost != null && firstVisibleItem != 0) {
                        tabHost.tryRemoveSearchKBView();
                    }
                }
            }
        });
        addView(mShortcutsAndWidgets);
        mIndex = mLauncher.getAlphabeticIndexCompat();
    }

    public void syncPageItems(int i, boolean z) {
        if (mShortcutsAndWidgets != null) {
            removeAllViewsOnPage();
            ArrayList arrayList;
            AppsCustomizePagedView appsCustomizePagedView = mParent;
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            // Only the "APPS" tab gets items; any other tag leaves both lists empty, so the
            // adapter shows no rows.
            if (TextUtils.equals(mTabtag, "APPS")) {
                arrayList2.addAll(appsCustomizePagedView.mApps);
                arrayList = new ArrayList();
                // For each shortcut in each app folder, the first entry in the model's all-apps
                // list with an equal component is added; unmatched shortcuts add nothing, and an
                // app in two folders is added twice.
                for (FolderInfo folderInfo : LauncherModel.sAppsFolders.values()) {
                    for (ShortcutInfo shortcutInfo : folderInfo.contents) {
                        Iterator it = mLauncher.getModel().mBgAllAppsList.data.iterator();
                        while (it.hasNext()) {
                            ItemInfo applicationInfoNonGallery = (AppInfo) it.next();
                            if (shortcutInfo.intent.getComponent().compareTo(applicationInfoNonGallery.componentName) == 0) {
                                arrayList.add(applicationInfoNonGallery);
                                break;
                            }
                        }
                    }
                }
            } else {
                arrayList = arrayList3;
            }
            // Folder apps go in first, but the sort below reorders the combined list, so this
            // order has no effect on the result.
            ArrayList arrayList4 = new ArrayList();
            arrayList4.addAll(arrayList);
            arrayList4.addAll(arrayList2);
            final Collator instance = Collator.getInstance();
            Collections.sort(arrayList4, new Comparator() {
                @Override
                public int compare(Object obj, Object obj2) {
                    // Sort key is the trimmed title; if its first character is not an ASCII
                    // letter, the whole title is replaced by WordLocaleUtils's first letter. So
                    // "Maps" and "mail" compare as full titles, while two titles whose
                    // first-letter results are equal compare as equal keys.
                    String trim = ((ItemInfo) obj).title.toString().trim();
                    if (trim.length() == 0) {
                        trim = "";
                    } else if (!trim.substring(0, 1).matches("[a-zA-Z]+")) {
                        trim = WordLocaleUtils.getIntance().getFirstLetter(trim);
                    }
                    String trim2 = ((ItemInfo) obj2).title.toString().trim();
                    if (trim2.length() == 0) {
                        trim2 = "";
                    } else if (!trim2.substring(0, 1).matches("[a-zA-Z]+")) {
                        trim2 = WordLocaleUtils.getIntance().getFirstLetter(trim2);
                    }
                    // Collator.getInstance uses the default locale, so key order follows that
                    // locale's collation rules.
                    int compare = instance.compare(trim, trim2);
                    // Equal keys fall back to component name order, so items with the same key
                    // still get one fixed order; the cast expects every item to be an AppInfo.
                    return compare == 0 ? ((AppInfo) obj).componentName.compareTo(((AppInfo) obj2).componentName) : compare;
                }
            });
            // Replacing the adapter makes the list rebuild all rows from the new sorted list.
            mShortcutsAndWidgets.setAdapter(new AppAdapter(arrayList4));
        }
    }

    public ListView getAppsListView() {
        return mShortcutsAndWidgets;
    }

    public int getPageChildCount() {
        return 1;
    }

    /**
     * The index is an adapter position in the sorted list built by syncPageItems.
     */
    public void jumpToPosition(int i) {
        mShortcutsAndWidgets.setSelection(i);
    }

    /**
     * removeAllViewsInLayout drops the list's row views without requesting a new layout; layer
     * type 0 is View.LAYER_TYPE_NONE, which turns off any layer this layout was using.
     */
    public void removeAllViewsOnPage() {
        mShortcutsAndWidgets.removeAllViewsInLayout();
        setLayerType(0, null);
    }
}
