package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * A folder on the desktop or in the dock: a preview of its first apps (or, made a cover, its
 * first app's icon) over the folder's name; a tap opens the folder, an icon dropped on it joins it.
 */
public class FolderIcon extends FrameLayout implements FolderInfo.FolderListener {
    /** Apps the preview shows, three in a row. */
    static final int NUM_ITEMS_IN_PREVIEW = 9;
    /** The file under the app's files that holds the picture of the "6" preview background. */
    static final String PREVIEW_PICTURE = "folder_preview_background.png";

    Launcher mLauncher;
    Folder mFolder;
    FolderInfo mInfo;
    BubbleTextView mFolderName;
    /** What draws the preview's background; null draws the plain colour. */
    Object mPreviewProvider;
    int mPreViewStyle;
    private FolderBadgeInfo mBadgeInfo;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates the icon for the folder, with the folder it opens. */
    static FolderIcon fromXml(int resId, Launcher launcher, ViewGroup group, FolderInfo folderInfo,
            IconCache iconCache) {
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(resId, group, false);
        icon.setClipToPadding(false);
        icon.mFolderName = (BubbleTextView) icon.findViewById(R.id.folder_icon_name);
        icon.mFolderName.setText(folderInfo.title);
        icon.mFolderName.setDrawablePadding(launcher.getDeviceProfile());
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        icon.mInfo = folderInfo;
        icon.mLauncher = launcher;
        icon.setContentDescription(folderInfo.title);
        Folder folder = Folder.fromXml(launcher);
        folder.mDragController = launcher.getDragController();
        folder.mFolderIcon = icon;
        folder.bind(folderInfo);
        icon.mFolder = folder;
        folderInfo.listeners.add(icon);
        icon.setPreviewBackground(folderInfo, false);
        return icon;
    }

    public Folder getFolder() {
        return mFolder;
    }

    public FolderInfo getFolderInfo() {
        return mInfo;
    }

    /** Whether the dragged item may join the folder: an app or shortcut, while there is room. */
    boolean willAcceptItem(ItemInfo item) {
        final int itemType = item.itemType;
        return (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                || itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT)
                && item != mInfo && !mInfo.opened && !mFolder.isFull() && !mInfo.contents.contains(item);
    }

    public boolean acceptDrop(Object dragInfo) {
        return dragInfo instanceof ItemInfo && willAcceptItem((ItemInfo) dragInfo);
    }

    /** The dropped item joins the folder (an app of the drawer as a new shortcut). */
    public void onDrop(DropTarget.DragObject d) {
        ShortcutInfo item = d.dragInfo instanceof AppInfo
                ? ((AppInfo) d.dragInfo).makeShortcut() : (ShortcutInfo) d.dragInfo;
        addItem(item);
    }

    /** Adds the item at the folder's end and writes it into the folder. */
    public void addItem(ShortcutInfo item) {
        mInfo.add(item);
        LauncherModel.addOrMoveItemInDatabase(mLauncher, item, mInfo.id, 0, item.cellX, item.cellY);
    }

    /** Draws the preview again from the folder's contents and its cover setting. */
    public void setPreviewBackground(FolderInfo info, boolean animate) {
        int size = Utilities.getIconSize(getContext(), mInfo.container
                == LauncherSettings.Favorites.CONTAINER_HOTSEAT ? 5 : 1);
        mFolderName.setIcon(new FastBitmapDrawable(createPreview(size)), size);
        invalidate();
    }

    Bitmap createPreview(int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        ArrayList<ShortcutInfo> items = mInfo.contents;
        if (mInfo.customIcon && mInfo.bitmapIcon != null) {
            // The picture the icon editor gave it.
            canvas.drawBitmap(mInfo.bitmapIcon, null, new Rect(0, 0, size, size), mPaint);
            return b;
        }
        if (!mInfo.isMakefolder && !items.isEmpty()) {
            // Made a cover: the folder looks like its first app.
            canvas.drawBitmap(items.get(0).getIcon(iconCache), null, new Rect(0, 0, size, size), mPaint);
            return b;
        }
        // the settings' folder preview background: dark, else light (or the colour the folder's menu picked)
        mPaint.setColor("2".equals(SettingData.getFolderPreviewBackground(getContext()))
                ? 0x66000000 : SettingData.getFolderBackgroundColor(getContext()));
        float radius = size * 0.22f;
        canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, mPaint);
        mPaint.setColor(0xffffffff);
        // "6": the picture picked in the settings, in the same rounded plate
        Bitmap picture = "6".equals(SettingData.getFolderPreviewBackground(getContext()))
                ? BitmapFactory.decodeFile(getContext().getFileStreamPath(PREVIEW_PICTURE).getPath()) : null;
        if (picture != null) {
            mPaint.setShader(new BitmapShader(Bitmap.createScaledBitmap(picture, size, size, true),
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, mPaint);
            mPaint.setShader(null);
        }
        float pad = size * 0.12f;
        float gap = size * 0.05f;
        float cell = (size - 2 * pad - 2 * gap) / 3;
        for (int i = 0; i < Math.min(NUM_ITEMS_IN_PREVIEW, items.size()); i++) {
            float left = pad + (i % 3) * (cell + gap);
            float top = pad + (i / 3) * (cell + gap);
            canvas.drawBitmap(items.get(i).getIcon(iconCache), null,
                    new RectF(left, top, left + cell, top + cell), mPaint);
        }
        return b;
    }

    /** Shows the sum of the folder's apps' notification counts. */
    public void setBadgeInfo(FolderBadgeInfo badgeInfo) {
        mBadgeInfo = badgeInfo;
        invalidate();
    }

    public boolean hasBadge() {
        return mBadgeInfo != null && mBadgeInfo.hasBadge();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hasBadge()) {
            // A red dot with the count at the preview's top right corner.
            float r = mFolderName.getIconSize() * 0.16f;
            float cx = (getWidth() + mFolderName.getIconSize()) / 2f - r / 2;
            float cy = mFolderName.getPaddingTop() + r / 2;
            mPaint.setColor(0xffff3b30);
            canvas.drawCircle(cx, cy, r, mPaint);
            mPaint.setColor(0xffffffff);
            mPaint.setTextSize(r * 1.2f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(mBadgeInfo.getNotificationCount()), cx, cy + r * 0.4f, mPaint);
        }
    }

    @Override
    public void onAdd(ShortcutInfo item) {
        setPreviewBackground(mInfo, false);
        requestLayout();
    }

    @Override
    public void onRemove(ShortcutInfo item, boolean dbDeleteOnly) {
        setPreviewBackground(mInfo, false);
        requestLayout();
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        mFolderName.setText(title.toString());
        setContentDescription(title);
    }

    @Override
    public void onItemsChanged() {
        // The badge follows the apps carried in and out.
        new Workspace$31(mLauncher.mWorkspace, new HashSet<>(Collections.singleton(mInfo.id))).evaluate(mInfo, this);
    }

    /** The colour of the folder's name. */
    public void setFolderIconNameColor(int color) {
        mFolderName.setTextColor(color);
    }

    /** Draws the preview again in the style the settings give now. */
    public void resetStyleIfNecessary() {
        setPreviewBackground(mInfo, false);
    }

    /** Shows or hides the folder's name. */
    public void setTextVisible(boolean visible) {
        mFolderName.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
