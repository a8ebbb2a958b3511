/*
 * Routes taps from the control center's music widget. Every callback first checks notification
 * listener access and, when it is missing, only requests it. Otherwise the int each callback
 * receives picks the action. 1 opens the activity listing supported audio apps and closes the
 * panel. Depending on the callback, 2 or 3 launches the player package saved under
 * control_center_music_player, while 3 drives the panel's musicService for previous, next and
 * play/pause. Other values do nothing.
 */
package com.welrovan.controlcenter;

import android.content.Intent;
import android.view.View;

import musicplayer.MusicControlView;
import musicplayer.MusicPlayComponentView;

import settings.AllSupportAudioAppActivity;

class MusicControlListener implements MusicControlView.OnControlListener {
    final ControlCenterPanel panel;

    @Override
    public void onAppIconClick(int i) {
        if (!this.panel.isNotificationListenerEnabled(this.panel.context)) {
            ControlCenterPanel.requestNotificationAccess(this.panel);
        } else if (i == 1) {
            Intent intent = new Intent(this.panel.context, AllSupportAudioAppActivity.class);
            intent.putExtra("isOpenByCenter", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.panel.context.startActivity(intent);
            this.panel.closePanel();
        }
    }

    @Override
    public void onTitleClick(int i) {
        if (!this.panel.isNotificationListenerEnabled(this.panel.context)) {
            ControlCenterPanel.requestNotificationAccess(this.panel);
            return;
        }
        Intent intent = new Intent(this.panel.context, AllSupportAudioAppActivity.class);
        intent.putExtra("isOpenByCenter", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String pkg;
        switch (i) {
            case 1:
                Utils.SystemHelper.startActivitySafely(this.panel.context, intent);
                this.panel.closePanel();
                return;
            case 2:
            case 3:
                // With no saved package the title falls back to the supported-apps list, and only
                // that fallback closes the panel here.
                pkg = Utils.PrefsUtils.getStringPref(this.panel.context, "control_center_music_player", null);
                if (pkg != null) {
                    this.panel.launchApp(pkg);
                    return;
                }
                Utils.SystemHelper.startActivitySafely(this.panel.context, intent);
                this.panel.closePanel();
                return;
            default:
                return;
        }
    }

    @Override
    public void onNextClick(int i) {
        if (!this.panel.isNotificationListenerEnabled(this.panel.context)) {
            ControlCenterPanel.requestNotificationAccess(this.panel);
        } else if (i == 3 && this.panel.musicService != null) {
            // 87 is KeyEvent.KEYCODE_MEDIA_NEXT; it is sent only for code 3 with a non-null
            // musicService.
            this.panel.musicService.sendMusicKeyEvent(87);
        }
    }

    @Override
    public void onExpandClick() {
        if (!this.panel.isNotificationListenerEnabled(this.panel.context)) {
            ControlCenterPanel.requestNotificationAccess(this.panel);
            return;
        }
        // Swaps the main layout for the full music panel.
        this.panel.mainLayout.setVisibility(View.GONE);
        this.panel.musicPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPreviousClick(int i) {
        if (!this.panel.isNotificationListenerEnabled(this.panel.context)) {
            ControlCenterPanel.requestNotificationAccess(this.panel);
        } else if (i == 3 && this.panel.musicService != null) {
            // 88 is KeyEvent.KEYCODE_MEDIA_PREVIOUS.
            this.panel.musicService.sendMusicKeyEvent(88);
        }
    }

    @Override
    public void onPlayPauseClick(int i) {
        if (!this.panel.isNotificationListenerEnabled(this.panel.context)) {
            ControlCenterPanel.requestNotificationAccess(this.panel);
            return;
        }
        switch (i) {
            case 2:
                String pkg = Utils.PrefsUtils.getStringPref(this.panel.context, "control_center_music_player", null);
                this.panel.launchApp(pkg);
                return;
            case 3:
                if (this.panel.musicService != null) {
                    // The play button shrinks to 80% over 500 ms, and openPlayer is given 85, the
                    // value of KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE; nothing here scales the button
                    // back.
                    this.panel.musicControl.playButton.animate().scaleX(0.8f).scaleY(0.8f).setDuration(500).start();
                    MusicPlayComponentView.openPlayer(85);
                    return;
                }
                return;
            case 1:
                Intent intent = new Intent(this.panel.context, AllSupportAudioAppActivity.class);
                intent.putExtra("isOpenByCenter", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utils.SystemHelper.startActivitySafely(this.panel.context, intent);
                this.panel.closePanel();
                return;
            default:
                return;
        }
    }

    MusicControlListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }
}
