/*
 * Drives the dialog that renames an item and replaces its icon, for home-screen shortcuts, drawer
 * apps and folders. showEditIconDialog builds the editor on one reused MaterialDialog. Tapping the
 * icon opens showSelectIconDialog, whose options start an image picker, a crop activity or a theme
 * icon picker through the launcher with request codes 14, 15 and 16. Returned images pass through
 * changeIconResultFirst, changeIconResultSecond or changeIconResult into setItemBitmap, and reShow
 * rebuilds the open dialog so the new icon appears. On confirm, updateItemInfo or the folder
 * branch writes the title and icon to the favorites database, ChangeIconPreference, the icon cache
 * and matching workspace views, with mItemInfo, tempBmp, tempName and the change flags carrying
 * state between these calls.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.desktop.ABCChangeIconSelectActivity;
import com.welrovan.os14.launcher.desktop.ChangeIconPreference;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.ComponentKey;
import com.welrovan.theme.ThemeChooserDialog;
import com.umeng.analytics.MobclickAgent;
import com.welrovan.os14.launcher.R;

import common.stats.core.util.AnalyticsUtil;
import lib.search.SearchAppInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditItemInfo {

    /**
     * Where the editor was opened from. APPS_CUSTOMIZE hides the apply-to-drawer box, makes
     * updateItemInfo save shortcut icons into ChangeIconPreference, and triggers the drawer list
     * reset.
     */
    private Launcher.State mState = Launcher.State.WORKSPACE;
    Launcher mLauncher;
    /**
     * On-screen view of the edited item. updateItemInfo checks it is a BubbleTextView before using
     * it, but the folder branch of confirm casts it to FolderIcon without a check.
     */
    private View mView;
    private IconCache mIconCache;
    LayoutInflater layoutInflater;
    /**
     * One dialog instance is reused by every showEditIconDialog call, and reShow uses its
     * isShowing state to tell whether the editor is open.
     */
    MaterialDialog mMaterialDialog;

    /**
     * Icon preview inside the dialog. Its drawable is read back as a BitmapDrawable on confirm, so
     * whatever it shows is what gets saved.
     */
    ImageView mIconView;
    /**
     * Mirrors the dialog's checkbox. When true, the title and icon also go to the drawer copy, the
     * icon cache and the workspace views. It survives reShow until cancel or confirm clears it.
     */
    private boolean isApplyInDrawer;

    /**
     * Item being edited, set by showEditIconDialog and read by the result handlers and
     * updateItemInfo.
     */
    private ItemInfo mItemInfo;
    /**
     * Label text at the moment the dialog was filled in; confirm compares the final text against
     * it to set mTextChange.
     */
    private String mLastName;
    private boolean mTextChange;
    /**
     * Set by setItemBitmap once a new icon is accepted. Together with isApplyInDrawer it decides
     * whether updateItemInfo writes an icon at all.
     */
    private boolean mIconChange;

    /**
     * Label typed before the icon selector opened. showEditIconDialog restores it so that picking
     * an icon does not lose an edited name.
     */
    private String tempName;
    /**
     * Last accepted icon. It is shown again when the dialog is rebuilt, and used as a folder's
     * preview when showEditIconDialog gets no bitmap.
     */
    private Bitmap tempBmp;

    /**
     * Both flags are reset each time the selector opens and then set by the chosen option. Circle
     * picks are rounded in changeIconResultSecond, and no-crop picks skip the crop activity in
     * changeIconResultFirst.
     */
    private boolean isCropAsCircle = false;
    private boolean isNoCrop = false;
    /**
     * Path of the PNG written either directly or by the crop activity; changeIconResultSecond
     * reads it when called with a null uri.
     */
    private String tempFile;

    public EditItemInfo(Launcher launcher, View view, IconCache iconCache,
                        Launcher.State state) {
        mLauncher = launcher;
        mView = view;
        mState = state;
        // The same inflater builds both the edit dialog and the selector rows in
        // SelectIconAdapter.
        layoutInflater = (LayoutInflater) launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mIconCache = iconCache;
        mMaterialDialog = new MaterialDialog(launcher);
    }

    /**
     * Saves a picked image as a timestamped PNG in a hidden .cropicon folder below
     * LauncherApplication.ROOT_PATH. Without cropping, it decodes the image straight to an
     * edit_icon_size square, resamples it, writes it and shows it. Otherwise it asks a crop
     * activity to write a square of that size into the same file, leaving the result for
     * changeIconResultSecond(null) to read.
     */
    public void changeIconResultFirst(Uri uri) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddhh-mm-ss", Locale.SIMPLIFIED_CHINESE);
        String path = LauncherApplication.ROOT_PATH + "/Launcher/.cropicon";
        tempFile = path + "/kklauncher_" + format.format(new Date()) + ".png";
        File file = new File(path);
        // mkdirs creates the whole folder chain on first use, so both the stream below and the
        // crop output have a directory to write into.
        if (!file.exists()) {
            file.mkdirs();
        }
        if (isNoCrop) {
            FileOutputStream out = null;
            Bitmap bm = null;
            try {
                int newSize = (int) mLauncher.getResources().getDimension(R.dimen.edit_icon_size);
                // getPath turns a media content uri into a file path, falling back to the uri's
                // own path.
                bm = Utils.PrefsUtils.getBitmap(getPath(uri), newSize, newSize);
                if (bm != null) {
                    bm = Utilities.resampleIconBitmap(bm, mLauncher);
                }
                // If decoding failed, the file is still created but left empty, and setItemBitmap
                // below ignores the null bitmap.
                out = new FileOutputStream(tempFile);
                if (bm != null) {
                    bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException ignored) {
                }
            }
            setItemBitmap(bm);
        } else {
            // The crop extras ask for a 1:1 aspect scaled to edit_icon_size on both sides. The
            // result is written as PNG to tempFile instead of being returned inline.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            int newSize = (int) mLauncher.getResources().getDimension(R.dimen.edit_icon_size);
            intent.putExtra("outputX", newSize);
            intent.putExtra("outputY", newSize);
            intent.putExtra("scale", true);
            intent.putExtra("output", Uri.fromFile(new File(tempFile)));
            intent.putExtra("outputFormat", "PNG");
            if (mLauncher instanceof Launcher) {
                // Request code 15 tags the crop result in the launcher's activity-result callback.
                Utilities.startActivityForResultSafely(mLauncher, intent, 15);
            }
        }
    }

    /**
     * Rebuilds the editor for the current item, but only while it is on screen, so that a newly
     * set icon or restored label shows up. Passing a null bitmap makes folders fall back to
     * tempBmp.
     */
    public void reShow() {
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
            showEditIconDialog(mItemInfo, null);
        }
    }

    /**
     * Applies the confirmed title and icon to shortcuts and drawer apps. Nothing happens unless
     * the title changed, an icon was picked, or apply-to-drawer is checked. Shortcut edits go to
     * the item's own favorites row; app edits and drawer-applied shortcuts also reset the icon
     * cache, update workspace views for the same intent and, when relevant, reset the drawer list.
     */
    public void updateItemInfo(String title) {
        if (mItemInfo == null) {
            return;
        }
        if (mTextChange || mIconChange || isApplyInDrawer) {
            Bitmap bitmap = null;
            if (mItemInfo instanceof ShortcutInfo) {
                if (mIconChange || isApplyInDrawer) {
                    ShortcutInfo shortcutInfo = (ShortcutInfo) mItemInfo;
                    // The preview drawable is cast to BitmapDrawable. A null bitmap aborts the
                    // whole update, including the title.
                    Bitmap tempBitmap = ((BitmapDrawable) mIconView.getDrawable()).getBitmap();
                    if (tempBitmap == null) {
                        return;
                    }
                    // A mutable ARGB_8888 copy is stored, so the shortcut holds its own bitmap
                    // instead of the preview's.
                    bitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    shortcutInfo.setIcon(bitmap);
                }
                // Title and database writes run only when the edited view is a BubbleTextView;
                // otherwise only the shortcut's in-memory icon changes.
                if (mView != null && mView instanceof BubbleTextView) {

                    mItemInfo.title = title;
                    ((BubbleTextView) mView).applyFromShortcutInfo((ShortcutInfo) mItemInfo, null);

                    String pkgName = ((ShortcutInfo) mItemInfo).getPackageName();
                    String className = ((ShortcutInfo) mItemInfo).getClassName();

                    // The boolean returned by setValue gates whether the title and the icon are
                    // written to the database below.
                    boolean isChange = ChangeIconPreference.getInstance(mLauncher).setValue(pkgName, className, title);
                    // Shortcuts without a package and class still count as changed when their
                    // intent data uri uses this launcher's package as scheme or host, or uses the
                    // tel scheme. For example, a tel: uri sets is_custom_uri and therefore
                    // isChange to true.
                    if (pkgName.equals("") && className.equals("")) {
                        Uri uri = mItemInfo.getIntent().getData();
                        boolean is_custom_uri = false;
                        if (uri != null) {
                            String scheme = uri.getScheme();
                            String host = uri.getHost();
                            boolean app = TextUtils.equals(scheme, mLauncher.getPackageName());
                            boolean app_2 = TextUtils.equals(host, mLauncher.getPackageName());
                            boolean tel = TextUtils.equals(scheme, "tel");
                            is_custom_uri = (app || app_2 || tel);
                        }
                        if (is_custom_uri) isChange = true;
                    }

                    ContentValues values = new ContentValues();
                    // Example: a renamed shortcut with isChange true gets a TITLE column. With
                    // isChange false, the title changes only on screen unless apply-to-drawer is
                    // checked.
                    if ((isChange && mTextChange) || (isApplyInDrawer)) {
                        values.put(LauncherSettings.Favorites.TITLE, title);
                    }
                    // The empty branch skips all icon writes. An icon is stored only when the
                    // preference accepted the change and an icon was picked, or when applying to
                    // the drawer.
                    if (!(isChange && mIconChange) && !(isApplyInDrawer)) {

                    } else {
                        BitmapDrawable drawable = (BitmapDrawable) mIconView.getDrawable();
                        if (drawable != null) {
                            Bitmap iconBitmap = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                            // Home-screen edits without apply-to-drawer keep the icon only in the
                            // favorites row, not in a ChangeIconPreference file.
                            if (isApplyInDrawer || mState == Launcher.State.APPS_CUSTOMIZE) {
                                ChangeIconPreference.saveBmp(iconBitmap, pkgName, className);
                            }
                            byte[] iconByte = ItemInfo.flattenBitmap(iconBitmap);
                            // The resource icon type is used when applying to the drawer or when
                            // flattening fails. Every workspace view for the same intent then gets
                            // the same ICON_TYPE update, and views whose tag is not a ShortcutInfo
                            // are skipped through the swallowed exception.
                            if (isApplyInDrawer || iconByte == null) {
                                values.put(LauncherSettings.Favorites.ICON_TYPE, LauncherSettings.Favorites.ICON_TYPE_RESOURCE);
                                Workspace workspace = mLauncher.mWorkspace;
                                if (workspace != null) {
                                    List<View> views = workspace.getViewForIntent(mItemInfo.getIntent());
                                    for (int i = 0; i < views.size(); i++) {
                                        try {
                                            ShortcutInfo info = (ShortcutInfo) views.get(i).getTag();
                                            LauncherModel.updateItemInDatabaseHelper(mLauncher, values, info);
                                        } catch (Exception ignore) {
                                        }
                                    }
                                }
                            } else {
                                // Otherwise the flattened bitmap bytes are stored in this item's
                                // row with the bitmap icon type.
                                values.put(LauncherSettings.Favorites.ICON_TYPE, LauncherSettings.Favorites.ICON_TYPE_BITMAP);
                                values.put(LauncherSettings.Favorites.ICON, iconByte);
                            }

                        }
                    }
                    // Runs even when values is empty, for example when isChange was false.
                    LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                    // Clears the view's all-apps shortcut flag after an edit.
                    if (((BubbleTextView) mView).isAllAppsShortcut()) {
                        ((BubbleTextView) mView).setAllAppsShortcut(false, null);
                    }
                }
            } else if (mItemInfo instanceof AppInfo) {
                // For apps, the copied bitmap is only passed on to the icon cache and the views
                // below; the AppInfo object itself is not given the icon here.
                if (mIconChange || isApplyInDrawer) {
                    Bitmap tempBitmap = ((BitmapDrawable) mIconView.getDrawable()).getBitmap();
                    if (tempBitmap == null) {
                        return;
                    }
                    bitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                String pkgName = ((AppInfo) mItemInfo).componentName.getPackageName();
                String className = ((AppInfo) mItemInfo).componentName.getClassName();


                // An empty package and class force isChange to false, so such an app gets no saved
                // icon unless apply-to-drawer is checked.
                boolean isChange = ChangeIconPreference.getInstance(mLauncher).setValue(pkgName, className, title);
                {
                    if (pkgName.equals("") && className.equals("")) isChange = false;
                }
                ContentValues values = new ContentValues();

                // Apps never get a TITLE column. Their icon goes to ChangeIconPreference, and
                // workspace shortcuts for the same intent are switched to the resource icon type.
                if (!(isChange && mIconChange) && !(isApplyInDrawer)) {
                } else {
                    BitmapDrawable drawable = (BitmapDrawable) mIconView.getDrawable();
                    if (drawable != null) {
                        ChangeIconPreference.saveBmp(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true),
                                pkgName, className);
                        values.put(LauncherSettings.Favorites.ICON_TYPE, LauncherSettings.Favorites.ICON_TYPE_RESOURCE);
                        Workspace workspace = mLauncher.mWorkspace;
                        if (workspace != null) {
                            List<View> views = workspace.getViewForIntent(mItemInfo.getIntent());
                            for (int i = 0; i < views.size(); i++) {
                                try {
                                    ShortcutInfo info = (ShortcutInfo) views.get(i).getTag();
                                    LauncherModel.updateItemInDatabaseHelper(mLauncher, values, info);
                                } catch (Exception ignore) {
                                }
                            }
                        }
                    }
                }
            }

            // From here on, drawer apps and drawer-applied shortcuts spread the edit to the shared
            // icon cache and to every workspace view launched by the same intent.
            ComponentName componentName = mItemInfo.getIntent().getComponent();
            if ((isApplyInDrawer && mItemInfo instanceof ShortcutInfo) ||
                    (mItemInfo instanceof AppInfo)) {
                // bitmap stays null when only the title changed, so the cache entry for the
                // component and current user is reset with a null icon and the new title.
                mIconCache.resetComponentNameCache(new ComponentKey(componentName, UserHandleCompat.myUserHandle()), bitmap, title);
                Workspace workspace = mLauncher.mWorkspace;
                if (workspace != null) {
                    List<View> views = workspace.getViewForIntent(mItemInfo.getIntent());
                    for (int i = 0; i < views.size(); i++) {
                        // Each matching view gets the new title. Its icon, and the tag's stored
                        // icon, are replaced only when a bitmap was copied above.
                        if (views.get(i) != null && views.get(i) instanceof BubbleTextView) {
                            BubbleTextView bubbleTextView = (BubbleTextView) views.get(i);
                            ShortcutInfo info = (ShortcutInfo) bubbleTextView.getTag();
                            if (info != null) {
                                if (bitmap != null) {
                                    DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
                                    android.graphics.drawable.Drawable topDrawable = Utilities.createIconDrawable(bubbleTextView.getContext(), bitmap, 1);
                                    // Container -101 (the dock) gets size variant 5; everything
                                    // else gets variant 3.
                                    int iconSize = Utilities.getIconSize(bubbleTextView.getContext(), info.container == -101 ? 5 : 3);
                                    bubbleTextView.setIcon(topDrawable, iconSize);
                                    bubbleTextView.setDrawablePadding(grid);
                                    info.setIcon(bitmap);
                                }
                                bubbleTextView.setText(title);

                            }
                        }
                    }
                }
            }
            // The drawer list is refreshed when editing from it or when applying there.
            // A drawer not made yet is made from the launcher's app list when it opens.
            if (isApplyInDrawer || mState == Launcher.State.APPS_CUSTOMIZE) {
                // Resets the entry for this component in mLauncher.mDrawerShowApps to the new icon
                // and title.
                AppsCustomizePagedView.resetComponentNameAppInfo(mLauncher.mDrawerShowApps, componentName, bitmap, title);
                if (mLauncher.mAppsCustomizeContent != null) {
                    mLauncher.mAppsCustomizeContent.refreshAppsView();
                }
            }
        }
    }

    /**
     * Accepts a new preview icon only while the item is a shortcut, app or folder. A null bitmap,
     * such as from a failed decode, leaves the preview, mIconChange and tempBmp unchanged.
     */
    private void setItemBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (mItemInfo instanceof ShortcutInfo
                || mItemInfo instanceof AppInfo
                || mItemInfo instanceof FolderInfo) {
            mIconView.setImageBitmap(bitmap);
            mIconChange = true;
            tempBmp = bitmap;
        }
    }

    public void changeIconResult(final byte[] bp) {
        // Bytes that do not decode give a null bitmap, which setItemBitmap ignores.
        setItemBitmap(BitmapFactory.decodeByteArray(bp, 0, bp.length));
    }

    /**
     * Loads the finished icon. A non-null uri is decoded from its path at edit_icon_size and
     * resampled, while a null uri reads the tempFile left by the crop step. A load failure shows a
     * toast and keeps the old icon.
     */
    public void changeIconResultSecond(Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            int newSize = (int) mLauncher.getResources().getDimension(R.dimen.edit_icon_size);
            bitmap = Utils.PrefsUtils.getBitmap(uri.getPath(), newSize, newSize);
            if (bitmap != null) {
                bitmap = Utilities.resampleIconBitmap(bitmap, mLauncher);
            }
        } else {
            bitmap = Utils.PrefsUtils.getBitmap(tempFile);
        }
        if (bitmap == null) {
            Toast.makeText(mLauncher, R.string.image_load_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Rounding runs last, on the already scaled bitmap; if it yields null, the pick is dropped
        // silently.
        if (isCropAsCircle) {
            bitmap = Utils.PrefsUtils.toRoundBitmap(bitmap);
            if (bitmap == null) {
                return;
            }
        }
        setItemBitmap(bitmap);
    }

    /**
     * Resolves a uri to a file path through the MediaStore DATA column. When the query returns no
     * row or lacks that column, it returns the uri's own path; a null uri gives null.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mLauncher.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0) {
                return cursor.getString(column_index);
            }
        }
        return uri.getPath();
    }

    /**
     * Builds and shows the edit dialog for one item. Folders need a preview bitmap: with none
     * passed, tempBmp is used, and without a live tempBmp the dialog is not shown. Shortcuts and
     * apps show the pending icon and typed name when an icon change is pending, otherwise their
     * stored title and icon.
     */
    public void showEditIconDialog(final ItemInfo info, Bitmap bp) {

        if (info instanceof FolderInfo && bp == null) {
            if (tempBmp == null || tempBmp.isRecycled()) return;
            bp = tempBmp;
        }
        mItemInfo = info;
        mMaterialDialog.setTitle(R.string.edit_item_title_label);
        final ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.edit_item_dialog, null);

        final EditText labelEditText = (EditText) viewGroup
                .findViewById(R.id.edit_item_title);

        CheckBox checkBox = (CheckBox) viewGroup.findViewById(R.id.checkbox);
        // The apply-to-drawer box is hidden when editing from the drawer, for folders (bp is
        // non-null for them by this point), for shortcuts without a component, and for item type 1
        // with a component. The last test reads mItemInfo, which was just set to info.
        if (mState == Launcher.State.APPS_CUSTOMIZE || (info instanceof FolderInfo && bp != null)
                || ((info instanceof ShortcutInfo) && (info.getIntent().getComponent() == null))
                || ((mItemInfo.itemType == 1)
                && (mItemInfo.getIntent().getComponent() != null))) {
            checkBox.setVisibility(View.GONE);
        }
        // The checked state carries over from an earlier dialog until cancel or confirm clears it.
        checkBox.setChecked(isApplyInDrawer);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                isApplyInDrawer = isChecked;
            }
        });
        mIconView = (ImageView) viewGroup
                .findViewById(R.id.edit_item_icon);
        mIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The typed label is saved first, so that reShow after an icon pick shows it
                // again.
                tempName = labelEditText.getText().toString();
                showSelectIconDialog();
            }
        });
        if (info instanceof ShortcutInfo) {

            ShortcutInfo shortcutInfo = (ShortcutInfo) info;
            // A pending icon is restored only together with a saved name, so both come back as a
            // pair.
            if (mIconChange && tempBmp != null && !tempBmp.isRecycled() && tempName != null) {
                labelEditText.setText(tempName);
                mIconView.setImageBitmap(tempBmp);
            } else {
                labelEditText.setText(shortcutInfo.title);
                mIconView.setImageBitmap(shortcutInfo.getIcon(mIconCache));
            }


        } else if (info instanceof AppInfo) {

            AppInfo appInfo = (AppInfo) info;
            if (mIconChange && tempBmp != null && !tempBmp.isRecycled() && tempName != null) {
                labelEditText.setText(tempName);
                mIconView.setImageBitmap(tempBmp);
            } else {
                labelEditText.setText(appInfo.title);
                mIconView.setImageBitmap(appInfo.iconBitmap);
            }
        } else if (info instanceof FolderInfo) {

            FolderInfo folderInfo = (FolderInfo) info;
            if (bp != null && !bp.isRecycled()) {
                mIconView.setImageBitmap(bp);
            }
            labelEditText.setText(folderInfo.title);

        }
        // Cancel drops the pending icon, the saved name and the drawer choice before closing the
        // editor.
        mMaterialDialog.setNegativeButton(R.string.cancel,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (tempBmp != null) {
                            tempBmp = null;
                        }
                        tempName = null;
                        isApplyInDrawer = false;
                        mLauncher.destoryIconEditor();
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.setPositiveButton(R.string.confirm,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String text = labelEditText.getText().toString();
                        // mLastName is the label when the dialog was last filled in; after reShow,
                        // that is the restored tempName.
                        mTextChange = !(mLastName.equals(text));

                        if ((mItemInfo instanceof ShortcutInfo) || (mItemInfo instanceof AppInfo)) {
                            updateItemInfo(text);
                            // Drawer-applied renames also pass the new name for the package to
                            // SearchAppInfo.rename.
                            if (isApplyInDrawer) {
                                String pkg = null;
                                if (mItemInfo instanceof ShortcutInfo) {
                                    pkg = ((ShortcutInfo) mItemInfo).getPackageName();
                                } else {
                                    pkg = ((AppInfo) mItemInfo).componentName.getPackageName();
                                }
                                SearchAppInfo.rename(pkg, text);
                            }


                        } else if (mItemInfo instanceof FolderInfo) {
                            if (mItemInfo != null) {
                                // Folders write only when something changed. The new icon goes
                                // straight into the FolderIcon's preview_background view with
                                // 10-pixel padding.
                                if ((mTextChange || mIconChange) && mItemInfo instanceof FolderInfo) {
                                    if (mIconChange) {
                                        Bitmap tempBitmap = ((BitmapDrawable) mIconView.getDrawable()).getBitmap().copy(
                                                Bitmap.Config.ARGB_8888, true);
                                        ImageView folderIcon = (ImageView) mView.findViewById(R.id.preview_background);
                                        folderIcon.setPadding(10, 10, 10, 10);
                                        folderIcon.setImageBitmap(tempBitmap);
                                    }
                                    // A rename updates the item, the folder icon's label and the
                                    // open folder's name field together.
                                    if (mTextChange) {
                                        mItemInfo.title = text;
                                        ((FolderIcon) mView).onTitleChanged(text);
                                        ((FolderIcon) mView).mFolder.mFolderName.setText(text);

                                    }

                                    ContentValues values = new ContentValues();
                                    if (mTextChange) {
                                        values.put(LauncherSettings.Favorites.TITLE, text);
                                    }
                                    if (mIconChange) {
                                        BitmapDrawable drawable = (BitmapDrawable) mIconView.getDrawable();
                                        if (drawable != null) {
                                            Bitmap bitmap = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                                            byte[] iconByte = ItemInfo.flattenBitmap(bitmap);
                                            // Follows the shortcut rule. Drawer-applied or
                                            // unflattenable icons store the "iconResource" icon
                                            // type and clear customIcon; otherwise type 2 is
                                            // stored with the flattened bytes, customIcon is set,
                                            // and the bitmap is kept in bitmapIcon.
                                            if (isApplyInDrawer || iconByte == null) {
                                                values.put(LauncherSettings.Favorites.ICON_TYPE, "iconResource");
                                                ((FolderInfo) mItemInfo).customIcon = false;
                                            } else {
                                                values.put(LauncherSettings.Favorites.ICON_TYPE, 2);
                                                values.put(LauncherSettings.Favorites.ICON, iconByte);
                                                ((FolderInfo) mItemInfo).customIcon = true;
                                            ((FolderInfo) mItemInfo).bitmapIcon = bitmap;
                                            }
                                        }
                                    }

                                    LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                                }
                            }
                        }


                        // Any icon change also switches the saved folder icon preview style to
                        // "line".
                        if (mIconChange) {
                            SettingData.setFolderIconPreviewStyle(mLauncher,"line");
                        }
                        // Clears the drawer choice so the next dialog starts unchecked.
                        isApplyInDrawer = false;
                        mLauncher.destoryIconEditor();
                        mMaterialDialog.dismiss();
                    }
                });
        // Every dismissal, including the buttons' own dismiss calls, runs destoryIconEditor, so
        // after a button press it runs a second time.
        mMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mLauncher.destoryIconEditor();
            }
        });
        // Read after the text is filled in, so it becomes the baseline for mTextChange.
        mLastName = labelEditText.getText().toString();
        mMaterialDialog.setContentView(viewGroup);
        mMaterialDialog.show();
    }

    /**
     * Shows the icon source list. Position 0 restores the default icon, positions 1 to 3 pick an
     * image with different crop flags, and position 4 opens the theme chooser. The dialog is
     * created per call and dismissed before the chosen action runs.
     */
    public void showSelectIconDialog() {
        final MaterialDialog tempDialog = new MaterialDialog(mLauncher);
        tempDialog.setTitle(R.string.select_icon);
        List<String> listname = new ArrayList<String>(3);

        listname.add(mLauncher.getString(R.string.edit_item_restore_default));
        listname.add(mLauncher.getString(R.string.pick_image_circle));
        listname.add(mLauncher.getString(R.string.pick_image_crop));
        listname.add(mLauncher.getString(R.string.pick_image_no_crop));
        listname.add(mLauncher.getString(R.string.icon_from_theme));
        SelectIconAdapter adapter = new SelectIconAdapter(mLauncher,
                R.layout.select_icon_item, listname);
        ListView listView = new ListView(mLauncher);
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Converts 8 dp to pixels with rounding. For example, density 2.0 gives 16.5, which
        // truncates to 16.
        int p = (int) (8 * mLauncher.getResources()
                .getDisplayMetrics().density + 0.5f);
        listView.setPadding(0, p, 0, p);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        tempDialog.setContentView(listView);
        // Reset so that the previous choice cannot carry into this one.
        isCropAsCircle = false;
        isNoCrop = false;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                tempDialog.dismiss();
                switch (position) {
                    // Cases 1 and 3 fall through into 2. Position 1 sets isCropAsCircle and then
                    // isNoCrop = false; position 3 gives isNoCrop = true; position 2 leaves both
                    // false. All three then launch the image picker with request code 14.
                    case 1:
                        isCropAsCircle = true;
                    case 3:
                        isNoCrop = !isCropAsCircle;
                    case 2:
                        // A failed picker launch is swallowed, leaving the selector closed with no
                        // icon change.
                        try {
                            Intent intent = new Intent().setType("image/*");
                            intent.setAction(Intent.ACTION_PICK);
                            Utilities.startActivityForResultSafely(mLauncher,
                                    Intent.createChooser(intent, mLauncher
                                            .getString(R.string.choose_picture)), 14);
                        } catch (Exception e) {
                        }
                        break;
                    case 4:
                        final ThemeChooserDialog brightnessTotalListener = new ThemeChooserDialog();
                        brightnessTotalListener.setMode(1);
                        brightnessTotalListener.show(mLauncher,
                                new ThemeChooserDialog.OnEventListener() {

                                    @Override
                                    public void event(int id, int level,
                                                      int subLevel, Object param) {
                                        // The chooser's param is cast to ThemeInfo, whose package
                                        // and app name pick the path below and label the analytics
                                        // event.
                                        ThemeChooserDialog.ThemeInfo themeData = (ThemeChooserDialog.ThemeInfo) param;
                                        String packageName = themeData.getPackageName();
                                        String title = themeData.getAppName();
                                        try {
                                            AnalyticsUtil.logEvent(mLauncher, "Theme_EditIcon", title + " " + packageName);
                                        } catch (Exception e) {
                                        }
                                        // Picking this launcher's own package resets the icon like
                                        // option 0, including ending the process. Any other theme
                                        // opens ABCChangeIconSelectActivity with the theme's
                                        // package and name under request code 16.
                                        if (packageName.equals("com.welrovan.os14.launcher")) {
                                            ContentValues values = new ContentValues();
                                            if (mItemInfo instanceof ShortcutInfo) {
                                                ComponentName componentName = mItemInfo.getIntent().getComponent();
                                                values.put(LauncherSettings.Favorites.ICON_TYPE,
                                                        LauncherSettings.Favorites.ICON_TYPE_RESOURCE);
                                                LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);

                                                String pkgName = "";
                                                String className = "";
                                                if (componentName != null) {
                                                    pkgName = componentName.getPackageName();
                                                    className = componentName.getClassName();
                                                }
                                                ChangeIconPreference.getInstance(mLauncher).removeValue(pkgName, className);
                                            } else if (mItemInfo instanceof FolderInfo) {
                                                values.put(LauncherSettings.Favorites.ICON_TYPE,
                                                        LauncherSettings.Favorites.ICON_TYPE_RESOURCE);
                                                LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                                            }
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    MobclickAgent.onKillProcess(mLauncher);
                                                    android.os.Process.killProcess(android.os.Process.myPid());
                                                }
                                            }, 200);
                                        } else {

                                            Intent pickIntent = new Intent(mLauncher, ABCChangeIconSelectActivity.class);
                                            pickIntent.putExtra("package_name", themeData.getPackageName());
                                            pickIntent.putExtra("app_name", themeData.getAppName());
                                            if (mLauncher instanceof Launcher) {
                                                mLauncher.startActivityForResult(pickIntent, 16);
                                            }
                                        }
                                    }
                                });
                        break;
                    case 0:
                        // Restore default: shortcuts get ICON_TYPE_RESOURCE in their row and lose
                        // their ChangeIconPreference entry, keyed by empty strings when there is
                        // no component. Folders only get the row update, and apps get no database
                        // change here.
                        ContentValues values = new ContentValues();
                        if (mItemInfo instanceof ShortcutInfo) {
                            ComponentName componentName = mItemInfo.getIntent().getComponent();
                            values.put(LauncherSettings.Favorites.ICON_TYPE,
                                    LauncherSettings.Favorites.ICON_TYPE_RESOURCE);
                            LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);

                            String pkgName = "";
                            String className = "";
                            if (componentName != null) {
                                pkgName = componentName.getPackageName();
                                className = componentName.getClassName();
                            }
                            ChangeIconPreference.getInstance(mLauncher).removeValue(pkgName, className);
                        } else if (mItemInfo instanceof FolderInfo) {
                            values.put(LauncherSettings.Favorites.ICON_TYPE,
                                    LauncherSettings.Favorites.ICON_TYPE_RESOURCE);
                            LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                        }

                        // 200 ms after the writes, the analytics agent is told the process is
                        // ending, and the launcher's own process is killed.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                MobclickAgent.onKillProcess(mLauncher);
                                android.os.Process
                                        .killProcess(android.os.Process.myPid());

                            }
                        }, 200);
                        break;

                }
            }
        });
        tempDialog.show();
    }

    /**
     * Adapter for the selector rows. getView casts each row to TextView, so select_icon_item's
     * root view has to be a TextView.
     */
    private class SelectIconAdapter extends ArrayAdapter<String> {
        int mResId;

        public SelectIconAdapter(Context context, int textViewResourceId,
                                 List<String> objects) {
            super(context, textViewResourceId, objects);
            mResId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                LayoutInflater inflater = layoutInflater;
                // Rows are inflated without a parent, and a recycled convertView is reused as is.
                view = inflater.inflate(mResId, null);
            } else {
                view = convertView;
            }
            TextView mText = (TextView) view;
            if (mText != null) {
                mText.setText(getItem(position));
            }
            // Black text is forced whatever color the row layout sets.
            mText.setTextColor(Color.BLACK);
            return view;
        }
    }
}
