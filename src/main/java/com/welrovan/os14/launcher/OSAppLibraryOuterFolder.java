package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A folder of the App Library as a square of four: its first three apps, which a tap starts, and
 * the fourth app or a small preview of the rest, which a tap opens the whole folder from.
 */
public class OSAppLibraryOuterFolder extends GridLayout implements View.OnClickListener {
    private final Launcher mLauncher;
    private Folder mFolder;
    private final ArrayList<ShortcutInfo> mItems = new ArrayList<>();

    public OSAppLibraryOuterFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = (Launcher) context;
        setColumnCount(2);
    }

    /** Shows the folder's apps; the folder is made for the info when none is given. */
    public Folder setData(Folder folder, FolderInfo info) {
        if (folder == null) {
            folder = Folder.fromXml(mLauncher);
            folder.isOSAppLibraryFolder = true;
            folder.isOnlyRead = info.id == -111L;
            folder.mDragController = mLauncher.getDragController();
            folder.bind(info);
        }
        mFolder = folder;
        folder.updateAppLibraryFolderListener = this;
        mItems.clear();
        mItems.addAll(info.contents);
        showPreview();
        return folder;
    }

    /** Shows the apps again after the folder's order or contents changed. */
    public void updateAppLibraryFolder(ArrayList<View> items) {
        mItems.clear();
        for (View v : items) {
            if (v.getTag() instanceof ShortcutInfo) {
                mItems.add((ShortcutInfo) v.getTag());
            }
        }
        showPreview();
    }

    private void showPreview() {
        removeAllViews();
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        int size = Utilities.getIconSize(getContext(), 3);
        boolean morePreview = mItems.size() > 4;
        for (int i = 0; i < Math.min(morePreview ? 3 : 4, mItems.size()); i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageBitmap(mItems.get(i).getIcon(iconCache));
            icon.setTag(mItems.get(i));
            icon.setOnClickListener(this);
            addView(icon, cellParams(size));
        }
        if (morePreview) {
            GridLayout more = new GridLayout(getContext());
            more.setColumnCount(2);
            for (int i = 3; i < Math.min(7, mItems.size()); i++) {
                ImageView small = new ImageView(getContext());
                small.setImageBitmap(mItems.get(i).getIcon(iconCache));
                more.addView(small, new ViewGroup.LayoutParams(size / 2, size / 2));
            }
            more.setOnClickListener(this);
            addView(more, cellParams(size));
        }
    }

    private GridLayout.LayoutParams cellParams(int size) {
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = size;
        lp.height = size;
        lp.setGravity(Gravity.CENTER);
        lp.setMargins(size / 8, size / 8, size / 8, size / 8);
        return lp;
    }

    /** An app's icon starts it; the preview of the rest opens the folder. */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) v.getTag();
            if (!mLauncher.startToolboxAction(info.intent) && mLauncher.startActivitySafely(v, info.intent, info)) {
                mLauncher.getStats().recordLaunch(info.intent, info);
            }
        } else if (mFolder != null) {
            if (mFolder.getParent() == null) {
                DragLayer.LayoutParams lp = new DragLayer.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                mLauncher.getDragLayer().addView(mFolder, lp);
            }
            mFolder.animateOpen();
        }
    }
}
