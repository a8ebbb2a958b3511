package com.welrovan.os14.launcher;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The tables and columns of the launcher's database (LauncherProvider).
 */
public class LauncherSettings {
    public static final String AUTHORITY = "com.welrovan.os14.launcher.settings";

    /** Columns shared by the tables. */
    interface ChangeLogColumns extends BaseColumns {
    }

    /** The pages of the desktop, in order. */
    public static final class WorkspaceScreens implements ChangeLogColumns {
        public static final String TABLE_NAME = "workspaceScreens";

        public static Uri CONTENT_URI;

        /** The rank of the page: its position from the left. */
        public static final String SCREEN_RANK = "screenRank";

        static {
            init();
        }

        /** Builds the content uri from the provider's authority. */
        public static void init() {
            CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME + "?"
                    + LauncherProvider.PARAMETER_NOTIFY + "=true");
        }
    }

    /** Every item on the desktop, in the dock and in folders. */
    public static final class Favorites implements ChangeLogColumns {
        public static final String TABLE_NAME = "favorites";

        public static Uri CONTENT_URI;
        public static Uri CONTENT_URI_NO_NOTIFICATION;

        static {
            init();
        }

        /** Builds the content uris from the provider's authority. */
        public static void init() {
            CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME + "?"
                    + LauncherProvider.PARAMETER_NOTIFY + "=true");
            CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME + "?"
                    + LauncherProvider.PARAMETER_NOTIFY + "=false");
        }

        /** The uri of one item's row. */
        public static Uri getContentUri(long id, boolean notify) {
            return Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME + "/" + id + "?"
                    + LauncherProvider.PARAMETER_NOTIFY + "=" + notify);
        }

        public static final String TITLE = "title";
        public static final String INTENT = "intent";
        public static final String ITEM_TYPE = "itemType";

        public static final int ITEM_TYPE_APPLICATION = 0;
        public static final int ITEM_TYPE_SHORTCUT = 1;
        public static final int ITEM_TYPE_FOLDER = 2;
        public static final int ITEM_TYPE_APPWIDGET = 4;
        public static final int ITEM_TYPE_CUSTOM_APPWIDGET = 5;

        public static final String ICON_TYPE = "iconType";
        public static final int ICON_TYPE_RESOURCE = 0;
        public static final int ICON_TYPE_BITMAP = 1;
        public static final String ICON_PACKAGE = "iconPackage";
        public static final String ICON_RESOURCE = "iconResource";
        public static final String ICON = "icon";

        public static final String CONTAINER = "container";
        public static final int CONTAINER_DESKTOP = -100;
        public static final int CONTAINER_HOTSEAT = -101;

        public static final String SCREEN = "screen";
        public static final String CELLX = "cellX";
        public static final String CELLY = "cellY";
        public static final String SPANX = "spanX";
        public static final String SPANY = "spanY";
        public static final String RANK = "rank";

        public static final String APPWIDGET_ID = "appWidgetId";
        public static final String APPWIDGET_PROVIDER = "appWidgetProvider";
    }
}
