package com.welrovan.os14.launcher.notificationbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ListView;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.AppsCustomizeCellLayoutList;
import com.welrovan.os14.launcher.AppsCustomizePagedView;
import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.FolderIcon;
import com.welrovan.os14.launcher.ItemInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutAndWidgetContainer;
import com.welrovan.os14.launcher.TestLauncher;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShowBadgeListenerServiceTest {

    private static StatusBarNotification post(ShowBadgeListenerService service, String pkg, int id, boolean ongoing) {
        Notification notification = new Notification.Builder(service, "c").setSmallIcon(android.R.drawable.star_on)
                .setOngoing(ongoing).build();
        shadowOf(service).addActiveNotification(pkg, id, notification);
        StatusBarNotification[] active = service.getActiveNotifications();
        StatusBarNotification sbn = active[active.length - 1];
        service.onNotificationPosted(sbn);
        return sbn;
    }

    private static Intent lastBadgeBroadcast() {
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : sent) {
            if (ShowBadgeListenerService.ACTION_BADGE_CHANGED.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void countsFollowPostedAndRemovedNotificationsPerPackage() {
        ServiceController<ShowBadgeListenerService> controller = Robolectric.buildService(ShowBadgeListenerService.class).create();
        ShowBadgeListenerService service = controller.get();
        service.onListenerConnected();
        StatusBarNotification first = post(service, "com.mail", 1, false);
        StatusBarNotification second = post(service, "com.mail", 2, false);
        post(service, "com.music", 3, true);

        assertEquals(2, ShowBadgeListenerService.getBadgeCount("com.mail"));
        assertEquals(0, ShowBadgeListenerService.getBadgeCount("com.music"));
        assertEquals(2, lastBadgeBroadcast().getIntExtra(ShowBadgeListenerService.EXTRA_COUNT, -1));

        service.cancelNotification(first.getKey());
        service.onNotificationRemoved(first);
        assertEquals(1, ShowBadgeListenerService.getBadgeCount("com.mail"));

        service.cancelNotification(second.getKey());
        service.onNotificationRemoved(second);
        Intent badge = lastBadgeBroadcast();
        assertEquals("com.mail", badge.getStringExtra(ShowBadgeListenerService.EXTRA_PACKAGE));
        assertEquals(0, badge.getIntExtra(ShowBadgeListenerService.EXTRA_COUNT, -1));
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent statusBar = sent.get(sent.size() - 1);
        assertTrue(statusBar.getBooleanExtra("extra_notification_icon_clean", false));
        controller.destroy();
    }

    private static void flush() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int iconCount(Launcher launcher, View icon) {
        return launcher.getBadgeDataProvider().getBadgeInfoForItem((ItemInfo) icon.getTag()).getNotificationCount();
    }

    @Test
    public void aNotificationPutsItsCountOnTheAppsIconAndFolder() {
        TestLauncher.installApps(TestLauncher.numbered(7));
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        flush();
        // Four apps go to the dock, three to the desktop; the first cell's icon dropped on the second makes a folder.
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View inFolder = page.getChildAt(0, 0);
        String folderApp = ((ItemInfo) inFolder.getTag()).getIntent().getComponent().getPackageName();
        TestLauncher.dropOnCell(launcher, inFolder, page, 1, 0);
        FolderIcon folder = (FolderIcon) page.getChildAt(1, 0);
        View icon = page.getChildAt(2, 0);
        String iconApp = ((ItemInfo) icon.getTag()).getIntent().getComponent().getPackageName();

        ServiceController<ShowBadgeListenerService> controller = Robolectric.buildService(ShowBadgeListenerService.class).create();
        ShowBadgeListenerService service = controller.get();
        service.onListenerConnected();
        StatusBarNotification first = post(service, iconApp, 1, false);
        post(service, iconApp, 2, false);
        StatusBarNotification folderMail = post(service, folderApp, 3, false);
        flush();
        assertEquals(2, iconCount(launcher, icon));
        assertTrue(folder.hasBadge());

        service.cancelNotification(first.getKey());
        service.onNotificationRemoved(first);
        service.cancelNotification(folderMail.getKey());
        service.onNotificationRemoved(folderMail);
        flush();
        assertEquals(1, iconCount(launcher, icon));
        assertFalse(folder.hasBadge());
        controller.destroy();
    }

    @Test
    public void iconsAndFoldersMadeAfterTheCountCameShowItAtOnce() {
        TestLauncher.installApps(TestLauncher.numbered(5));
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        flush();
        ServiceController<ShowBadgeListenerService> controller = Robolectric.buildService(ShowBadgeListenerService.class).create();
        ShowBadgeListenerService service = controller.get();
        service.onListenerConnected();
        for (int id = 1; id <= 3; id++) {
            post(service, "com.example.app0", id, false);
        }
        flush();
        // As the search screen's "Add to home screen" asks for App 0, a dock app: a new icon on the desktop.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app.getPackageName() + ".ACTION_SEND_TO_DESKTOP").putExtra("componentName",
                new ComponentName("com.example.app0", "com.example.app0.Main").toString()));
        flush();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View icon = page.getChildAt(1, 0);
        assertEquals("App 0", ((ItemInfo) icon.getTag()).title.toString());
        assertEquals(List.of("3"), drawnTexts(icon));
        // Dropped on App 4 at 0,0 it makes a folder, whose badge counts it.
        TestLauncher.dropOnCell(launcher, icon, page, 0, 0);
        assertTrue(((FolderIcon) page.getChildAt(0, 0)).hasBadge());
        controller.destroy();
    }

    @Test
    public void aLauncherCreatedAgainShowsTheCountsTheServiceHolds() {
        TestLauncher.install("com.example.mail", "Mail");
        ActivityController<Launcher> activity = Robolectric.buildActivity(Launcher.class).setup();
        flush();
        ServiceController<ShowBadgeListenerService> controller = Robolectric.buildService(ShowBadgeListenerService.class).create();
        ShowBadgeListenerService service = controller.get();
        service.onListenerConnected();
        post(service, "com.example.mail", 1, false);
        post(service, "com.example.mail", 2, false);
        flush();
        // A configuration change (font size, language) creates the Launcher again.
        Launcher launcher = activity.recreate().get();
        flush();
        View icon = ((CellLayout) launcher.getHotseat().getChildAt(0)).getShortcutsAndWidgets().getChildAt(0);
        assertEquals(2, iconCount(launcher, icon));
        controller.destroy();
    }

    @Test
    public void onceAppsToBadgeAreChosenTheOthersIconsShowNoCount() {
        SettingData.setShowBadgeApps(RuntimeEnvironment.getApplication(), "com.example.chosen;");
        TestLauncher.install("com.example.chosen", "Chosen");
        TestLauncher.install("com.example.other", "Other");
        Launcher launcher = TestLauncher.start();
        ServiceController<ShowBadgeListenerService> controller = Robolectric.buildService(ShowBadgeListenerService.class).create();
        ShowBadgeListenerService service = controller.get();
        service.onListenerConnected();
        post(service, "com.example.chosen", 1, false);
        post(service, "com.example.other", 2, false);
        flush();
        ShortcutAndWidgetContainer icons = ((CellLayout) launcher.getHotseat().getChildAt(0)).getShortcutsAndWidgets();
        assertEquals(2, icons.getChildCount());
        for (int i = 0; i < icons.getChildCount(); i++) {
            ItemInfo info = (ItemInfo) icons.getChildAt(i).getTag();
            assertEquals(info.getIntent().getComponent().getPackageName().equals("com.example.chosen"),
                    launcher.getBadgeDataProvider().getBadgeInfoForItem(info) != null);
        }
        controller.destroy();
    }

    /** The texts the row draws itself: its badge's count. */
    private static List<String> drawnTexts(View row) {
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 1000, row.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        row.draw(new Canvas(Bitmap.createBitmap(1000, row.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void eachDrawerRowShowsItsOwnAppsCountWhenMadeAndWhenReused() {
        TestLauncher.install("com.example.cobalt", "Cobalt");
        TestLauncher.install("com.example.echo", "Echo");
        Launcher launcher = TestLauncher.start();
        // Echo is only in the drawer: its dock icon is taken away.
        ((CellLayout) launcher.getHotseat().getChildAt(0)).getShortcutsAndWidgets().removeViewAt(1);
        ServiceController<ShowBadgeListenerService> controller = Robolectric.buildService(ShowBadgeListenerService.class).create();
        ShowBadgeListenerService service = controller.get();
        service.onListenerConnected();
        for (int id = 1; id <= 3; id++) {
            post(service, "com.example.echo", id, false);
        }
        flush();
        launcher.showAllApps(false, true);
        flush();
        AppsCustomizePagedView pagedView = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);
        ListView list = ((AppsCustomizeCellLayoutList) pagedView.getPageAt(0)).getAppsListView();
        int echo = -1, cobalt = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AppInfo) {
                String label = String.valueOf(((AppInfo) item).title);
                echo = label.equals("Echo") ? i : echo;
                cobalt = label.equals("Cobalt") ? i : cobalt;
            }
        }
        // A row made after the notifications came shows the count; reused for another app, none.
        View row = list.getAdapter().getView(echo, null, list);
        assertEquals(List.of("3"), drawnTexts(row));
        assertEquals(List.of(), drawnTexts(list.getAdapter().getView(cobalt, row, list)));
        controller.destroy();
    }
}
