package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.widget.SimpleDropDownAdapter;
import com.welrovan.os14.launcher.widget.SimpleSpinner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * An opened folder over the desktop: its name, which a tap lets the user edit, and its apps on a
 * grid as wide as the settings' largest folder grid (three by default); a tap on an app starts it.
 */
public class Folder extends LinearLayout implements DragSource, View.OnClickListener,
        View.OnLongClickListener, FolderInfo.FolderListener, TextView.OnEditorActionListener,
        View.OnFocusChangeListener {
    /** Columns of the folder's grid: those of the settings' largest folder grid (3 by default). */
    final int mCountX = SettingData.getFolderMaxGridColumns(getContext());
    /** Most rows the grid grows to: those of the settings' largest folder grid (9 by default). */
    final int mMaxCountY = SettingData.getFolderMaxGridRows(getContext());
    /** Set when an item left a folder, so the next open lays the folder out again. */
    static boolean isFirst = false;

    Launcher mLauncher;
    DragController mDragController;
    FolderInfo mInfo;
    FolderIcon mFolderIcon;
    View mHeader;
    FolderEditText mFolderName;
    CellLayout mContent;
    /** The folder's picture flying between the icon and the opened folder. */
    ImageView mPreviewImageView;
    boolean mItemsInvalidated = false;
    boolean mIsEditingName = false;
    /** Whether this folder is one of the App Library's, which the user may not change. */
    public boolean isOSAppLibraryFolder = false;
    boolean isOnlyRead = false;
    /** The App Library's outer folder, told when this folder's order changes. */
    Object updateAppLibraryFolderListener;
    private final ArrayList<View> mItemsInReadingOrder = new ArrayList<>();
    private final InputMethodManager mInputMethodManager;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setAlwaysDrawnWithCacheEnabled(false);
    }

    /** Inflates an empty folder view. */
    static Folder fromXml(Launcher launcher) {
        Folder folder = (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
        folder.mLauncher = launcher;
        return folder;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeader = findViewById(R.id.folder_header);
        mContent = (CellLayout) findViewById(R.id.folder_content);
        mContent.setGridSize(mCountX, 1);
        mFolderName = (FolderEditText) findViewById(R.id.folder_name);
        mFolderName.setFolder(this);
        mFolderName.setOnFocusChangeListener(this);
        mFolderName.setOnEditorActionListener(this);
        mFolderName.setSelectAllOnFocus(true);
        mFolderName.setInputType(mFolderName.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mFolderName.setOnClickListener(this);
        // The folder's menu: add apps, sort by name, the cover, the background colour (Folder$5).
        SimpleSpinner menu = (SimpleSpinner) findViewById(R.id.folder_menu);
        ArrayList<SimpleDropDownAdapter.DropDownItem> items = new ArrayList<>();
        int[] titles = {R.string.folder_menu_add_apps, R.string.folder_menu_sort, R.string.folder_menu_cover,
                R.string.folder_menu_color};
        for (int i = 0; i < titles.length; i++) {
            items.add(new SimpleDropDownAdapter.DropDownItem(i, getContext().getString(titles[i]), false, 0));
        }
        menu.setSpinnerAdapter(new SimpleDropDownAdapter(getContext(), items));
        menu.setOnDropDownListener(new Folder$5(this));
    }

    /** Shows the folder's name and apps and follows its changes. */
    void bind(FolderInfo info) {
        mInfo = info;
        ArrayList<ShortcutInfo> children = info.contents;
        if (SettingData.getFolderSortSet(getContext()).contains(String.valueOf(info.id))) {
            placeInReadingOrder(children);
        }
        setupContentForNumItems(children.size());
        ArrayList<ShortcutInfo> overflow = new ArrayList<>();
        for (ShortcutInfo child : children) {
            if (!createAndAddShortcut(child)) {
                overflow.add(child);
            }
        }
        // Items whose cell is taken or off the grid get the next free cells.
        for (ShortcutInfo item : overflow) {
            if (!findAndSetEmptyCells(item)) {
                continue;
            }
            createAndAddShortcut(item);
            // The App Library's folders are made in memory from the app list: none of them is stored.
            if (!isOSAppLibraryFolder) {
                LauncherModel.addOrMoveItemInDatabase(mLauncher, item, mInfo.id, 0, item.cellX, item.cellY);
            }
        }
        mItemsInvalidated = true;
        mInfo.listeners.add(this);
        mFolderName.setText(info.title);
        mFolderName.setHint(R.string.folder_name);
    }

    boolean isFull() {
        return mInfo.contents.size() >= mCountX * mMaxCountY;
    }

    /** Grows the grid to hold the count (and one more row while there is room). */
    private void setupContentForNumItems(int count) {
        int countY = Math.max(1, Math.min(mMaxCountY, (count + mCountX - 1) / mCountX));
        if (countY > mContent.getCountY()) {
            ArrayList<View> views = mContent.getAllChildInReadingOrder();
            mContent.removeAllViews();
            mContent.setGridSize(mCountX, countY);
            for (View v : views) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                mContent.addViewToCellLayout(v, -1, (int) ((ItemInfo) v.getTag()).id, lp, true);
            }
        }
        DeviceProfile grid = mLauncher.getDeviceProfile();
        ViewGroup.LayoutParams lp = mContent.getLayoutParams();
        // the cells hold the icons and labels at the folder's icon and text sizes, the columns within the screen
        int iconSize = Utilities.getIconSize(getContext(), 2);
        int cellWidth = Math.min(Math.max(grid.cellWidthPx, iconSize), (grid.availableWidthPx - getPaddingLeft() - getPaddingRight()) / mCountX);
        int cellHeight = iconSize + grid.iconDrawablePaddingPx + (int) (grid.iconTextSizePx * SettingData.getFolderTextSize(getContext()) * 1.4f);
        lp.width = mCountX * cellWidth + mContent.getPaddingLeft() + mContent.getPaddingRight();
        lp.height = mContent.getCountY() * (cellHeight + grid.edgeMarginPx) + mContent.getPaddingTop() + mContent.getPaddingBottom();
        mContent.setLayoutParams(lp);
    }

    private boolean findAndSetEmptyCells(ShortcutInfo item) {
        int[] emptyCell = new int[2];
        if (!mContent.findCellForSpan(emptyCell, 1, 1)) {
            setupContentForNumItems(mContent.getCountX() * mContent.getCountY() + 1);
            if (!mContent.findCellForSpan(emptyCell, 1, 1)) {
                return false;
            }
        }
        item.cellX = emptyCell[0];
        item.cellY = emptyCell[1];
        return true;
    }

    private boolean createAndAddShortcut(ShortcutInfo item) {
        if (item.cellX < 0 || item.cellY < 0 || item.cellX >= mContent.getCountX()
                || item.cellY >= mContent.getCountY() || mContent.getChildAt(item.cellX, item.cellY) != null) {
            return false;
        }
        BubbleTextView textView = new BubbleTextView(getContext());
        item.spanX = 1;
        item.spanY = 1;
        textView.applyFromShortcutInfo(item, LauncherAppState.getInstance().getIconCache(), 2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mLauncher.getDeviceProfile().iconTextSize * SettingData.getFolderTextSize(getContext()));
        textView.setTextColor(0xffffffff);
        textView.setDrawablePadding(mLauncher.getDeviceProfile());
        textView.setOnClickListener(this);
        textView.setOnLongClickListener(this);
        textView.setOnKeyListener(new FolderKeyEventListener());
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(item.cellX, item.cellY, 1, 1);
        mContent.addViewToCellLayout(textView, -1, (int) item.id, lp, true);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == mFolderName) {
            startEditingFolderName();
        } else if (v.getTag() instanceof ShortcutInfo) {
            mLauncher.onClick(v);
        }
    }

    /**
     * iOS mode: an app's menu opens over it (the App Library's apps' too), and, as on the desktop,
     * a drag under it that takes the app out of the folder once the finger moves.
     */
    @Override
    public boolean onLongClick(View v) {
        if (Utilities.IS_IOS_LAUNCHER) {
            mLauncher.mWorkspace.showQuickAction(v);
            if (!isOnlyRead && !isOSAppLibraryFolder && !(SettingData.getDesktopLockDesktop(mLauncher)
                    && !SettingData.getDesktopUnLockDesktop(mLauncher))) {
                mLauncher.mWorkspace.beginDragShared(v, this);
            }
            return true;
        }
        return isOnlyRead || isOSAppLibraryFolder;
    }

    /** Lets the user type the folder's name. */
    void startEditingFolderName() {
        if (isOnlyRead || isOSAppLibraryFolder) {
            return;
        }
        mIsEditingName = true;
        mFolderName.setHint("");
        mFolderName.showSoftInputFromWindow(mLauncher);
    }

    /** Ends the editing; a commit keeps the typed name as the folder's title. */
    public void doneEditingFolderName(boolean commit) {
        mFolderName.setHint(R.string.folder_name);
        String newTitle = mFolderName.getText().toString();
        if (commit && !newTitle.equals(String.valueOf(mInfo.title))) {
            mInfo.title = newTitle;
            for (FolderInfo.FolderListener listener : mInfo.listeners) {
                listener.onTitleChanged(newTitle);
            }
            LauncherModel.updateItemInDatabase(mLauncher, mInfo);
        }
        requestFocus();
        mInputMethodManager.hideSoftInputFromWindow(mFolderName.getWindowToken(), 0);
        mIsEditingName = false;
    }

    public boolean isEditingName() {
        return mIsEditingName;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doneEditingFolderName(true);
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == mFolderName && hasFocus) {
            startEditingFolderName();
        }
    }

    /** Shows the opened folder: it grows from the icon's size and its header fades in after. */
    void animateOpen() {
        setScaleX(0.8f);
        setScaleY(0.8f);
        setAlpha(0f);
        AnimatorSet open = LauncherAnimUtils.createAnimatorSet();
        open.playTogether(ObjectAnimator.ofFloat(this, View.ALPHA, 1f),
                ObjectAnimator.ofFloat(this, View.SCALE_X, 1f), ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f));
        open.addListener(new Folder$16(this));
        open.setDuration(200);
        open.start();
    }

    /**
     * Lays the items out on the grid in reading order: by name when the user sorted the folder,
     * else in their present order; the views move with them.
     */
    void placeInReadingOrder(ArrayList<ShortcutInfo> items) {
        if (SettingData.getFolderSortSet(getContext()).contains(String.valueOf(mInfo.id))) {
            Collections.sort(items, LauncherModel.getAppNameComparator());
        } else {
            Collections.sort(items, (a, b) -> a.cellY != b.cellY ? a.cellY - b.cellY : a.cellX - b.cellX);
        }
        ArrayList<View> views = mContent.getAllChildInReadingOrder();
        mContent.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            ShortcutInfo item = items.get(i);
            item.cellX = i % mCountX;
            item.cellY = i / mCountX;
            for (View v : views) {
                if (v.getTag() == item) {
                    CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                    lp.cellX = item.cellX;
                    lp.cellY = item.cellY;
                    mContent.addViewToCellLayout(v, -1, (int) item.id, lp, true);
                }
            }
        }
        mItemsInvalidated = true;
    }

    /** Writes every item's cell in the folder in one batch. */
    void updateItemLocationsInDatabaseBatch() {
        ArrayList<ItemInfo> items = new ArrayList<>();
        for (View v : getItemsInReadingOrder()) {
            ItemInfo info = (ItemInfo) v.getTag();
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
            info.cellX = lp.cellX;
            info.cellY = lp.cellY;
            items.add(info);
        }
        LauncherModel.moveItemsInDatabase(mLauncher, items, mInfo.id, 0);
    }

    /** The folder's icon views, row by row. */
    ArrayList<View> getItemsInReadingOrder() {
        if (mItemsInvalidated) {
            mItemsInReadingOrder.clear();
            mItemsInReadingOrder.addAll(mContent.getAllChildInReadingOrder());
            mItemsInvalidated = false;
        }
        return mItemsInReadingOrder;
    }

    public FolderInfo getInfo() {
        return mInfo;
    }

    @Override
    public void onAdd(ShortcutInfo item) {
        mItemsInvalidated = true;
        if (!findAndSetEmptyCells(item)) {
            return;
        }
        setupContentForNumItems(mInfo.contents.size());
        createAndAddShortcut(item);
    }

    @Override
    public void onRemove(ShortcutInfo item, boolean dbDeleteOnly) {
        mItemsInvalidated = true;
        for (View v : mContent.getAllChildInReadingOrder()) {
            if (v.getTag() == item) {
                mContent.removeView(v);
            }
        }
    }

    @Override
    public void onItemsChanged() {
    }

    @Override
    public void onTitleChanged(CharSequence title) {
    }

    /** Taken by a target, the dragged app leaves the folder; after a failed drop it stays. */
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete,
            boolean success) {
        if (success) {
            mInfo.remove((ShortcutInfo) d.dragInfo, false);
        }
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }
}
