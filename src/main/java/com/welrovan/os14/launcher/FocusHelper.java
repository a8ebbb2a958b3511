package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

/**
 * Moves the keyboard focus between the icons of the desktop and the dock, and opens an app's
 * system details or uninstall screen.
 */
public class FocusHelper {

    /** Opens the system screen with the app's details. */
    public static void viewAppDetail(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /** Asks the system to uninstall the app. */
    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /** Keys on a desktop icon: the arrows move to the next icon, across pages at the edges. */
    static boolean handleIconKeyEvent(View v, int keyCode, KeyEvent e) {
        if (!(v.getParent() instanceof ShortcutAndWidgetContainer)
                || !(v.getParent().getParent() instanceof CellLayout)) {
            return false;
        }
        CellLayout layout = (CellLayout) v.getParent().getParent();
        final boolean handleKeyEvent = e.getAction() != KeyEvent.ACTION_UP;
        View next = null;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                next = nextIcon(layout, v, -1);
                if (next == null && handleKeyEvent && layout.getParent() instanceof Workspace) {
                    next = edgeIconOfPage((Workspace) layout.getParent(), layout, -1);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                next = nextIcon(layout, v, 1);
                if (next == null && handleKeyEvent && layout.getParent() instanceof Workspace) {
                    next = edgeIconOfPage((Workspace) layout.getParent(), layout, 1);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                next = iconInColumn(layout, v, -1);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                next = iconInColumn(layout, v, 1);
                break;
            default:
                return false;
        }
        if (handleKeyEvent && next != null) {
            next.requestFocus();
            v.playSoundEffect(android.view.SoundEffectConstants.getContantForFocusDirection(
                    keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                            : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                            : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : View.FOCUS_DOWN));
        }
        return next != null;
    }

    /** Keys on an icon of an open folder: the arrows move between the folder's icons. */
    static boolean handleFolderKeyEvent(View v, int keyCode, KeyEvent e) {
        return handleIconKeyEvent(v, keyCode, e);
    }

    /** Keys on a tab of the app drawer: down moves into the drawer's apps. */
    static boolean handleTabKeyEvent(View v, int keyCode, KeyEvent e) {
        View content = v.getRootView().findViewById(R.id.apps_customize_pane_content);
        if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN || content == null) {
            return false;
        }
        if (e.getAction() != KeyEvent.ACTION_UP) {
            content.requestFocus();
        }
        return true;
    }

    /** Keys on an item of a page of the drawer or the edit panel: left and right move along the page. */
    static boolean handleAppsCustomizeKeyEvent(View v, int keyCode, KeyEvent e) {
        if (!(v.getParent() instanceof android.view.ViewGroup)
                || (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return false;
        }
        android.view.ViewGroup page = (android.view.ViewGroup) v.getParent();
        View next = page.getChildAt(page.indexOfChild(v) + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1));
        if (next != null && e.getAction() != KeyEvent.ACTION_UP) {
            next.requestFocus();
        }
        return next != null;
    }

    /** Keys on a dock icon: left and right move along the dock. */
    static boolean handleHotseatButtonKeyEvent(View v, int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return false;
        }
        return handleIconKeyEvent(v, keyCode, e);
    }

    /** The icon before or after the view in reading order. */
    private static View nextIcon(CellLayout layout, View v, int delta) {
        java.util.ArrayList<View> order = layout.getAllChildInReadingOrder();
        int index = order.indexOf(v) + delta;
        return index >= 0 && index < order.size() ? order.get(index) : null;
    }

    /** The nearest icon in the same column above (-1) or below (1). */
    private static View iconInColumn(CellLayout layout, View v, int direction) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
        for (int y = lp.cellY + direction; y >= 0 && y < layout.getCountY(); y += direction) {
            View child = layout.getChildAt(lp.cellX, y);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Shows the page before (-1) or after (1) and gives its last or first icon. */
    private static View edgeIconOfPage(Workspace workspace, CellLayout layout, int direction) {
        int page = workspace.indexOfChild(layout) + direction;
        if (page < 0 || page >= workspace.getChildCount()) {
            return null;
        }
        workspace.snapToPage(page);
        java.util.ArrayList<View> order = ((CellLayout) workspace.getChildAt(page)).getAllChildInReadingOrder();
        if (order.isEmpty()) {
            return null;
        }
        return direction < 0 ? order.get(order.size() - 1) : order.get(0);
    }

    private FocusHelper() {
    }
}
