/*
 * Handles picks from the folder's drop-down menu by item id. Id 0 adds apps after a rate prompt
 * and a desktop-lock check. Id 1 sorts the contents into reading order and saves it. Id 2 toggles
 * the folder's make-cover flag, and id 3 opens a colour picker whose choice Folder$5$1 applies.
 * Only id 2 goes on to the closing lines that reset the folder icon's preview; every other id
 * returns first.
 */
package com.welrovan.os14.launcher;

import com.android.colorpicker.ColorPickerPreference;
import com.welrovan.os14.ad.billing.BillingHelper;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.BackupUtil;
import com.welrovan.os14.launcher.widget.SimpleDropDownAdapter;
import com.welrovan.os14.launcher.widget.SimpleSpinner;

import app.common.text.util.CalendarTextUtil;

import java.util.Set;

class Folder$5 implements SimpleSpinner.OnDropDownListener {
    final Folder owner;

    Folder$5(Folder owner) {
        this.owner = owner;
    }

    public void onDropDownItemClick(SimpleSpinner parent, SimpleDropDownAdapter.DropDownItem item) {
        switch (item.id) {
            case 0:
                // A shown rate prompt (true) ends the handling here, so this pick adds no apps.
                if (!BillingHelper.showRatePromptIfNeeded(this.owner.mLauncher)) {
                    // While the desktop is locked and not unlocked, the lock dialog replaces the
                    // add request; both branches log the analytics event.
                    if (SettingData.getDesktopLockDesktop(this.owner.mLauncher) && !SettingData.getDesktopUnLockDesktop(this.owner.mLauncher)) {
                        BackupUtil.showDesktopLockDialog(this.owner.mLauncher, this.owner.mLauncher.isAlreadyOpenLockDialog);
                        LauncherSetting.GAOnPrimeFeatureEnable("Launcher.Folder", "Add", this.owner.mLauncher);
                        return;
                    } else {
                        LauncherSetting.GAOnPrimeFeatureEnable("Launcher.Folder", "Add", this.owner.mLauncher);
                        this.owner.mLauncher.requestAddAppsToFolder(this.owner.mInfo);
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                // The folder id is kept as a decimal string (id 42 becomes "42") and is added only
                // when absent, before the set is saved.
                Set<String> sortedSet = SettingData.getFolderSortSet(this.owner.mLauncher);
                if (!sortedSet.contains(CalendarTextUtil.newBuilder("").append(this.owner.mInfo.id).toString())) {
                    sortedSet.add(CalendarTextUtil.newBuilder("").append(this.owner.mInfo.id).toString());
                    SettingData.setFolderSortSet(this.owner.mLauncher, sortedSet);
                }
                this.owner.placeInReadingOrder(this.owner.mInfo.contents);
                // The content view may be null; when it exists it is marked dirty and reverted,
                // and the folder's item list is flagged invalid.
                if (this.owner.mContent != null) {
                    this.owner.mContent.setItemPlacementDirty(true);
                    this.owner.mContent.revertState();
                    this.owner.mItemsInvalidated = true;
                }
                // Positions are written after the reorder so the database matches the new reading
                // order.
                this.owner.updateItemLocationsInDatabaseBatch();
                // An app-library folder also passes its reordered items to its outer folder.
                if (this.owner.isOSAppLibraryFolder && this.owner.updateAppLibraryFolderListener != null) {
                    ((OSAppLibraryOuterFolder) this.owner.updateAppLibraryFolderListener).updateAppLibraryFolder(this.owner.getItemsInReadingOrder());
                    return;
                }
                return;
            case 2:
                // Turning make-cover off needs the prime check to return false; then the id token
                // is appended to the cover key, e.g. ":42;" for id 42. Both outcomes still reach
                // the preview reset below.
                if (this.owner.mInfo.isMakefolder) {
                    if (!BillingHelper.showPrimeFeaturesIfNeeded(this.owner.mLauncher)) {
                        LauncherSetting.GAOnPrimeFeatureEnable("Launcher.Folder", "Make cover", this.owner.mLauncher);
                        this.owner.mInfo.isMakefolder = false;
                        SettingData.setFolderMakeCoverKey(this.owner.mLauncher, SettingData.getFolderMakeCoverKey(this.owner.mLauncher) + (":" + this.owner.mInfo.id + ";"));
                        break;
                    }
                    break;
                }
                // Turning it on needs no prime check and strips the id token from the cover key.
                this.owner.mInfo.isMakefolder = true;
                this.owner.mInfo.removeMakeCoverKey(this.owner.mLauncher, this.owner.mInfo.id);
                break;
            case 3:
                if (!BillingHelper.showPrimeFeaturesIfNeeded(this.owner.mLauncher)) {
                    ColorPickerPreference pref = new ColorPickerPreference(this.owner.mLauncher);
                    pref.setKey("pref_folder_background_color");
                    pref.setHexValueEnabled(true);
                    pref.setAlphaSliderEnabled(true);
                    // The picker opens on the current folder background colour, with hex entry and
                    // the alpha slider enabled.
                    pref.onColorChanged(SettingData.getFolderBackgroundColor(this.owner.mLauncher));
                    pref.showDialog();
                    pref.setOnPreferenceChangeListener(new Folder$5$1(this));
                    return;
                }
                return;
            default:
                return;
        }
        // Reached only from case 2; the preview provider and style are cleared before the
        // background is set again from the folder info.
        this.owner.mFolderIcon.mPreviewProvider = null;
        this.owner.mFolderIcon.mPreViewStyle = 0;
        this.owner.mFolderIcon.setPreviewBackground(this.owner.mInfo, false);
    }
}
