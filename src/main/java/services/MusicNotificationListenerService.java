package services;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification listener that, with the user's notification access, follows the playing track
 * through a RemoteController and hands its updates to the control centre bound in-process.
 */
public class MusicNotificationListenerService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    /** Binder for in-process clients: it hands out the service itself. */
    public class LocalBinder extends Binder {
        public MusicNotificationListenerService getService() {
            return MusicNotificationListenerService.this;
        }
    }

    private final LocalBinder binder = new LocalBinder();
    private final List<RemoteController.OnClientUpdateListener> listeners = new ArrayList<>();
    private RemoteController remoteController;

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    public RemoteController registerRemoteController() {
        if (remoteController == null) {
            remoteController = new RemoteController(this, this);
            remoteController.setArtworkConfiguration(300, 300);
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            try {
                audio.registerRemoteController(remoteController);
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
                RemoteController unregistered = remoteController;
                remoteController = null;
                return unregistered;
            }
        }
        return remoteController;
    }

    public void addExternalClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeExternalClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        listeners.remove(listener);
    }

    public void sendMusicKeyEvent(int keyCode) {
        if (remoteController == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        remoteController.sendMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        remoteController.sendMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }

    @Override
    public void onClientChange(boolean clearing) {
        for (RemoteController.OnClientUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onClientChange(clearing);
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        for (RemoteController.OnClientUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onClientPlaybackStateUpdate(state);
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        for (RemoteController.OnClientUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed);
        }
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        for (RemoteController.OnClientUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onClientTransportControlUpdate(transportControlFlags);
        }
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        for (RemoteController.OnClientUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onClientMetadataUpdate(metadataEditor);
        }
    }
}
