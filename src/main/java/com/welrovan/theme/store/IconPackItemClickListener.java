/*
 * Handles a choice from the centered action dialog for one installed pack by comparing the clicked
 * row's tag, case-insensitively, with the apply and uninstall strings. Apply applies the pack at
 * the stored position; uninstall first switches to position 0 if this pack is the current one,
 * then asks to uninstall it. The dialog closes on any choice.
 */
package com.welrovan.theme.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.theme.store.util.AppInstallChecker;

class IconPackItemClickListener implements AdapterView.OnItemClickListener {
    final MineIconPackView view;
    final int position;
    final String packName;
    final CenterDialog dialog;
    IconPackItemClickListener(MineIconPackView _view, int _position, String _packName,
                              CenterDialog _dialog) {
        view = _view;
        position = _position;
        packName = _packName;
        dialog = _dialog;
    }
    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        // The view parameter shadows the field: this.view is the owning MineIconPackView, view is
        // the clicked row.
        String menuTag = view.getTag().toString();
        if (menuTag.equalsIgnoreCase(this.view.context.getString(R.string.theme_apply))) {
            this.view.applyThemeAt(this.position);
        }
        if (menuTag.equalsIgnoreCase(this.view.context.getString(R.string.uninstall_app))) {
            if (TextUtils.equals(this.view.currentPackage, packName)) {
                this.view.applyThemeAt(0);
            }
            AppInstallChecker.uninstallApp(this.view.context, packName);
        }
        dialog.dismiss();
    }
}
