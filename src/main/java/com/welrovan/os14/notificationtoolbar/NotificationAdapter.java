/*
 * Feeds a RecyclerView with the rows of a notification center: a clock and media-control row at
 * position 0, the loose notifications, a clear-all row, and then one row per notification group,
 * with at most one group, the one at index expandedGroup, opened into a header row plus one row
 * per member. Every position-to-data mapping is arithmetic on notifications.size(), expandedGroup
 * and that group's getCount(), so getItemCount, getItemViewType, onBindViewHolder, removeItem and
 * the holders' click handlers must all keep the same layout. The view-type code picks the holder
 * class in onCreateViewHolder and the branch in onBindViewHolder. Dismissals cancel notifications
 * through the static ShowBadgeListenerService.myService, media buttons drive its MediaController
 * and also send key events, and taps on notification rows are reported to the ToolbarCallback. The
 * two lists belong to the caller, are changed in place, and changes are followed by a full
 * notifyDataSetChanged.
 */
package com.welrovan.os14.notificationtoolbar;

import com.welrovan.os14.launcher.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.blur.BlurView;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only two view-type codes are named; the rest are literals: 1 loose notification, 11
     * single-notification group before the expanded one or with none expanded, 2
     * multi-notification group in the same places, 3 clear row, 4 expanded group header, 111
     * member of the expanded group, 1111 and 22 single and multi groups after the expanded one.
     */
    private static final int TYPE_CONTROL = 0;
    private static final int TYPE_NOTIFICATION = 11;
    private Context context;
    private ConstraintLayout container;
    private TextView dateText;
    /**
     * Index into groups of the expanded group, or -1 for none. The guards that also check
     * groups.size() > expandedGroup treat an index at or past the end as no expansion.
     */
    private int expandedGroup = -1;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the adapter. It carries
     * UI work back from the clear-all thread and delays the media key events.
     */
    private Handler handler = new Handler();
    private ToolbarCallback listener;
    private boolean mediaControlEnabled = true;
    private boolean nightMode;
    /**
     * Both lists are replaced in the constructor by the caller's own list objects, so removals
     * made here are seen by the caller and the other way round.
     */
    private ArrayList<NotificationGroup> groups = new ArrayList<>();
    private ArrayList<StatusBarNotification> notifications = new ArrayList<>();
    /**
     * timeText, dateText and container are taken from the control row each time it is bound, so
     * they point at the most recently bound control holder and stay null until then.
     */
    private TextView timeText;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Holder for the clear-all row at position notifications.size() + 1. getItemCount only counts
     * that row while at least one group exists.
     */
    class ClearHolder extends RecyclerView.ViewHolder {
        ImageView clearIcon;

        public ClearHolder(View itemView) {
            super(itemView);
            this.clearIcon = (ImageView) itemView.findViewById(R.id.clear_icon);
            // Setting even a no-op listener makes the row clickable, so taps on the row are
            // consumed and do not reach the parent.
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            this.clearIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The cancel calls run on a new thread. An exception partway through skips the
                    // rest of the cancellations, but the groups are still cleared afterwards.
                    // Loose notifications in the notifications list are not touched.
                    new Thread() {
                        public void run() {
                            super.run();
                            try {
                                for (NotificationGroup notificationGroup : NotificationAdapter.this.groups) {
                                    for (StatusBarNotification statusBarNotification : notificationGroup.getNotifications()) {
                                        // When the listener service is not running, nothing is
                                        // cancelled, yet the local group list is still emptied
                                        // below.
                                        if (ShowBadgeListenerService.myService != null) {
                                            // StatusBarNotification.getKey() exists from API 21.
                                            // Older releases cancel by the package, tag and id
                                            // triple instead.
                                            if (Build.VERSION.SDK_INT >= 21) {
                                                ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                                            } else {
                                                ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            NotificationAdapter.this.groups.clear();
                            // notifyDataSetChanged must run on the UI thread, so the collapse and
                            // refresh are posted to the handler rather than called from this
                            // worker thread.
                            NotificationAdapter.this.handler.post(new Runnable() {
                                public void run() {
                                    NotificationAdapter.this.resetGroupExpansion(true);
                                }
                            });
                        }
                    }.start();
                }
            });
        }
    }

    /**
     * Holder for row 0: clock, date, wallpaper background, and media controls for the listener
     * service's current MediaController.
     */
    class ControlHolder extends RecyclerView.ViewHolder {
        ImageView albumart;
        TextView artist;
        ConstraintLayout controlLayout;
        TextView dateText;

        ImageView backgroundImage;
        TextView timeText;
        TextView title;
        ImageView nextButton;
        ImageView playButton;
        ImageView previousButton;
        SeekBar progressBar;
        SeekBar volumeBar;
        TextView progresstext;
        TextView progresstext2;
        ImageView stopButton;

        public ControlHolder(View itemView) {
            super(itemView);
            this.timeText = (TextView) itemView.findViewById(R.id.time_text);
            this.dateText = (TextView) itemView.findViewById(R.id.date_text);
            this.backgroundImage = (ImageView) itemView.findViewById(R.id.control_layout_background);
            this.controlLayout = (ConstraintLayout) itemView.findViewById(R.id.control_layout);
            this.albumart = (ImageView) itemView.findViewById(R.id.albumart);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.artist = (TextView) itemView.findViewById(R.id.artist);
            this.previousButton = (ImageView) itemView.findViewById(R.id.previous_button);
            this.playButton = (ImageView) itemView.findViewById(R.id.play_button);
            this.nextButton = (ImageView) itemView.findViewById(R.id.next_button);
            this.stopButton = (ImageView) itemView.findViewById(R.id.stop_button);
            this.volumeBar = (SeekBar) itemView.findViewById(R.id.vol_bar);
            this.progressBar = (SeekBar) itemView.findViewById(R.id.progressBar);
            this.progresstext = (TextView) itemView.findViewById(R.id.num_text);
            this.progresstext2 = (TextView) itemView.findViewById(R.id.num_text2);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            // Tapping the media area hides the whole panel on API 21+. Any exception is swallowed,
            // so the tap then does nothing.
            this.controlLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (Build.VERSION.SDK_INT >= 21 && NotificationAdapter.this.mediaControlEnabled && OverlayService.instance != null && OverlayService.instance.notificationCenterView != null) {
                            OverlayService.instance.notificationCenterView.setPanelVisible(false);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // The stop action makes three separate attempts, each in its own try, so a failure in
            // one does not skip the next.
            this.stopButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AudioManager audioManager;
                    try {
                        if (Build.VERSION.SDK_INT >= 21 && ShowBadgeListenerService.myService != null) {
                            ShowBadgeListenerService.myService.closeMpController();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            // If myService is null, this throws and the catch skips all three
                            // calls. KeyEvent(0, 86) is an ACTION_DOWN for KEYCODE_MEDIA_STOP, and
                            // 128 is KEYCODE_MEDIA_CLOSE.
                            ShowBadgeListenerService.myService.getMediaController().getTransportControls().stop();
                            ShowBadgeListenerService.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(0, 86));
                            ShowBadgeListenerService.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(0, 128));
                        }
                    } catch (Exception e2) {
                    }
                    try {
                        // "audio" is Context.AUDIO_SERVICE. If this block throws, the method
                        // returns and the delayed re-registration below is never scheduled.
                        audioManager = (AudioManager) NotificationAdapter.this.context.getSystemService("audio");
                        audioManager.dispatchMediaKeyEvent(new KeyEvent(0, 86));
                        audioManager.dispatchMediaKeyEvent(new KeyEvent(0, 128));
                    } catch (Exception e3) {
                        return;
                    }
                    // One second after stopping, the service is asked to register its media
                    // callback again.
                    ControlHolder.this.stopButton.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if (Build.VERSION.SDK_INT >= 21 && ShowBadgeListenerService.myService != null) {
                                    ShowBadgeListenerService.myService.registerCallbackAgain();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 1000);
                }
            });
            // Each skip or play button calls the transport control first and then sends the
            // matching media key 400 ms later through the service. Here that key is 88,
            // KEYCODE_MEDIA_PREVIOUS. Any exception, such as a null service or controller, is
            // swallowed.
            this.previousButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ShowBadgeListenerService.myService.getMediaController().getTransportControls().skipToPrevious();
                            NotificationAdapter.this.handler.postDelayed(new Runnable() {
                                public void run() {
                                    ShowBadgeListenerService.myService.sendMusicKeyEvent(88);
                                }
                            }, 400);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            this.playButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            MediaController mediaController = ShowBadgeListenerService.myService.getMediaController();
                            // State 3 is PlaybackState.STATE_PLAYING. While playing, the button
                            // pauses and sends 127, KEYCODE_MEDIA_PAUSE. In any other state it
                            // plays and sends 126, KEYCODE_MEDIA_PLAY. A null playback state
                            // throws into the empty catch, so the tap has no effect.
                            if (mediaController.getPlaybackState().getState() == 3) {
                                mediaController.getTransportControls().pause();
                                NotificationAdapter.this.handler.postDelayed(new Runnable() {
                                    public void run() {
                                        ShowBadgeListenerService.myService.sendMusicKeyEvent(127);
                                    }
                                }, 400);
                                return;
                            }
                            mediaController.getTransportControls().play();
                            NotificationAdapter.this.handler.postDelayed(new Runnable() {
                                public void run() {
                                    ShowBadgeListenerService.myService.sendMusicKeyEvent(126);
                                }
                            }, 400);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            // 87 is KEYCODE_MEDIA_NEXT, sent 400 ms after the transport call.
                            ShowBadgeListenerService.myService.getMediaController().getTransportControls().skipToNext();
                            NotificationAdapter.this.handler.postDelayed(new Runnable() {
                                public void run() {
                                    ShowBadgeListenerService.myService.sendMusicKeyEvent(87);
                                }
                            }, 400);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // Only changes made by the user act on the volume (z is fromUser). Without a media
            // controller, the stream volume is set directly to the bar's value. With a controller,
            // a key event in the direction the bar moved is sent instead, and the bar value itself
            // is not used.
            this.volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Seeded once, when the listener is created, from the bar's progress at that
                // moment.
                private int lastProgress = ControlHolder.this.volumeBar.getProgress();

                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                    // The baseline moves on every change, including changes set by code, so the
                    // direction below is measured against the last value the bar held.
                    int previous = this.lastProgress;
                    this.lastProgress = i;
                    if (z) {
                        try {
                            if (Build.VERSION.SDK_INT < 21 || ShowBadgeListenerService.myService.getMediaController() == null) {
                                AudioManager audioManager = (AudioManager) NotificationAdapter.this.context.getSystemService("audio");
                                if (audioManager != null) {
                                    // Stream 3 is AudioManager.STREAM_MUSIC, and flag 0 shows no
                                    // volume UI. The bar's progress is passed straight through as
                                    // the volume index, with no scaling to the stream's range.
                                    audioManager.setStreamVolume(3, ControlHolder.this.volumeBar.getProgress(), 0);
                                }
                            } else {
                                // One key event is sent per callback, whatever the step size. A
                                // single callback from 5 to 9 sends one volume-up, and a callback
                                // from 9 to 5 sends one volume-down.
                                ShowBadgeListenerService.myService.sendMusicKeyEvent(i < previous ? KeyEvent.KEYCODE_VOLUME_DOWN : KeyEvent.KEYCODE_VOLUME_UP);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // Seeks only on user drags, and only while a MediaController exists.
            this.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                    if (z && Build.VERSION.SDK_INT >= 21 && ShowBadgeListenerService.myService != null && ShowBadgeListenerService.myService.getMediaController() != null) {
                        // Progress is read as seconds and converted to milliseconds, so a progress
                        // of 90 seeks to 90000 ms.
                        ShowBadgeListenerService.myService.getMediaController().getTransportControls().seekTo((long) (i * 1000));
                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Holder for the header row (type 4) of the expanded group, at position notifications.size() +
     * 2 + expandedGroup.
     */
    class GroupHolder extends RecyclerView.ViewHolder {
        ImageView deleteIcon;
        LinearLayout groupLayout;
        TextView appLabel;

        public GroupHolder(View itemView) {
            super(itemView);
            this.deleteIcon = (ImageView) itemView.findViewById(R.id.deleteIcon);
            this.groupLayout = (LinearLayout) itemView.findViewById(R.id.group_layout);
            this.appLabel = (TextView) itemView.findViewById(R.id.app_label);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            // Tapping the header collapses the expanded group.
            this.groupLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    NotificationAdapter.this.resetGroupExpansion(true);
                }
            });
            this.deleteIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Acts only while the expansion index is valid, so a stale tap after the group
                    // list shrank does nothing.
                    if (NotificationAdapter.this.expandedGroup != -1 && NotificationAdapter.this.groups.size() > NotificationAdapter.this.expandedGroup) {
                        try {
                            // The group is removed from the list before its notifications are
                            // cancelled, so it is gone locally even when the service is null or a
                            // cancel throws. The collapse that follows runs in both cases.
                            for (StatusBarNotification statusBarNotification : ((NotificationGroup) NotificationAdapter.this.groups.remove(NotificationAdapter.this.expandedGroup)).getNotifications()) {
                                if (ShowBadgeListenerService.myService != null) {
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                                    } else {
                                        ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        NotificationAdapter.this.resetGroupExpansion(true);
                    }
                }
            });
        }
    }

    /**
     * Holder for collapsed multi-notification group rows (types 2 and 22). A tap expands the group
     * rather than opening a notification.
     */
    class GroupItemHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView itemBodyTV;
        TextView itemLabelTV;
        TextView itemNumberTV;
        TextView itemTimeTV;
        TextView itemTitleTV;

        public GroupItemHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
            this.itemBodyTV = (TextView) itemView.findViewById(R.id.itemBodyTV);
            this.itemLabelTV = (TextView) itemView.findViewById(R.id.itemLabelTV);
            this.itemNumberTV = (TextView) itemView.findViewById(R.id.itemNumberTV);
            this.itemTimeTV = (TextView) itemView.findViewById(R.id.itemTimeTV);
            this.itemTitleTV = (TextView) itemView.findViewById(R.id.itemTitleTV);
            View blurView = itemView.findViewById(R.id.blurView);
            // The listener is cast to NotificationCenterView.NotificationCenterListener without a
            // check, so any non-null listener must be that type. The blur drawable uses the center
            // view's blur provider and the toolbar_height dimension.
            if (blurView instanceof BlurView && listener != null) {
                BlurView nb = (BlurView) blurView;
                nb.createBlurDrawable(((NotificationCenterView.NotificationCenterListener) listener).centerView.blurProvider, ((NotificationCenterView.NotificationCenterListener) listener).centerView.getResources().getDimensionPixelSize(R.dimen.toolbar_height));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Position 0 is the control row. getAdapterPosition returns -1 (NO_POSITION)
                    // while the holder has no settled position, so both cases are ignored.
                    if (GroupItemHolder.this.getAdapterPosition() > 0) {
                        try {
                            if (NotificationAdapter.this.expandedGroup != -1 && NotificationAdapter.this.groups.size() > NotificationAdapter.this.expandedGroup) {
                                // True when the tapped row lies past the header of the current
                                // expansion, that is, position > notifications.size() + 2 +
                                // expandedGroup. The tapped group then follows the expanded one.
                                if (((NotificationAdapter.this.expandedGroup + 1) + NotificationAdapter.this.notifications.size()) + 1 < GroupItemHolder.this.getAdapterPosition()) {
                                    // Rows after the expanded group are shifted by its member
                                    // count. Example: 2 loose notifications and expandedGroup 0
                                    // with 3 members give header 4, members 5 to 7, and group 1 at
                                    // position 8. Tapping 8 gives 8 - 1 - 2 - 1 - 3 = 1.
                                    NotificationAdapter.this.expandedGroup = GroupItemHolder.this.getAdapterPosition() - 1 - NotificationAdapter.this.notifications.size() - 1 - ((NotificationGroup) NotificationAdapter.this.groups.get(NotificationAdapter.this.expandedGroup)).getCount();
                                    NotificationAdapter.this.notifyDataSetChanged();
                                    if (NotificationAdapter.this.listener != null) {
                                        // Scrolls to where the newly expanded group's header now
                                        // sits. In the example above that is 2 + 1 + 1 + 1 = 5.
                                        int scrollPosition = (NotificationAdapter.this.notifications.size() + 1) + 1 + NotificationAdapter.this.expandedGroup;
                                        NotificationCenterView.NotificationCenterListener centerListener = (NotificationCenterView.NotificationCenterListener) NotificationAdapter.this.listener;
                                        if (centerListener.centerView.recyclerView != null) {
                                            centerListener.centerView.recyclerView.scrollToPosition(scrollPosition);
                                        }
                                    }
                                } else {
                                    // The tapped group lies before the expanded one, so its row is
                                    // unshifted. With 2 loose notifications and expandedGroup 3,
                                    // tapping position 5 expands group 1.
                                    NotificationAdapter.this.expandedGroup = GroupItemHolder.this.getAdapterPosition() - 1 - NotificationAdapter.this.notifications.size() - 1;
                                    NotificationAdapter.this.notifyDataSetChanged();
                                }
                            } else {
                                // With nothing expanded, the group index is position -
                                // notifications.size() - 2.
                                NotificationAdapter.this.expandedGroup = GroupItemHolder.this.getAdapterPosition() - 1 - NotificationAdapter.this.notifications.size() - 1;
                                NotificationAdapter.this.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            Log.e("测试", "error expand groupItem", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holder for every row that shows one notification: types 1, 11, 111 and 1111.
     */
    class NotificationHolder extends RecyclerView.ViewHolder  {
        ImageView iconView;
        TextView bodyText;
        TextView appLabel;
        TextView timeText;
        TextView titleText;

        public NotificationHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.icon_view);
            this.bodyText = (TextView) itemView.findViewById(R.id.text_view);
            this.appLabel = (TextView) itemView.findViewById(R.id.app_label);
            this.timeText = (TextView) itemView.findViewById(R.id.time_text);
            this.titleText = (TextView) itemView.findViewById(R.id.title_text);

            View blurView = itemView.findViewById(R.id.blurView);
            if (blurView instanceof BlurView && listener != null) {
                BlurView nb = (BlurView) blurView;
                nb.createBlurDrawable(((NotificationCenterView.NotificationCenterListener) listener).centerView.blurProvider, ((NotificationCenterView.NotificationCenterListener) listener).centerView.getResources().getDimensionPixelSize(R.dimen.toolbar_height));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Skips the control row and NO_POSITION (-1).
                    if (NotificationHolder.this.getAdapterPosition() >= 1) {
                        int position;
                        try {
                            position = NotificationHolder.this.getAdapterPosition();
                            // Positions 1 to notifications.size() map to loose notification
                            // position - 1.
                            if (position <= NotificationAdapter.this.notifications.size()) {
                                if (NotificationAdapter.this.listener != null) {
                                    NotificationAdapter.this.listener.onItemPosted((StatusBarNotification) NotificationAdapter.this.notifications.get(position - 1));
                                }
                            } else if (NotificationAdapter.this.expandedGroup != -1 && NotificationAdapter.this.groups.size() > NotificationAdapter.this.expandedGroup) {
                                // groupStartIndex is the expanded group's header row, and
                                // groupEndIndex is its last member row. Members fill the rows
                                // between them, excluding the header.
                                int groupStartIndex = ((NotificationAdapter.this.notifications.size() + 1) + 1) + NotificationAdapter.this.expandedGroup;
                                int groupEndIndex = ((NotificationGroup) NotificationAdapter.this.groups.get(NotificationAdapter.this.expandedGroup)).getCount() + groupStartIndex;
                                StatusBarNotification statusBarNotification;
                                // A single-notification group before the expanded one: the index
                                // is position - notifications.size() - 2, and its first
                                // notification is reported.
                                if (position < groupStartIndex) {
                                    position = (position - 1) - NotificationAdapter.this.notifications.size();
                                    position --;
                                    if (NotificationAdapter.this.listener != null) {
                                        statusBarNotification = (StatusBarNotification) ((NotificationGroup) NotificationAdapter.this.groups.get(position)).getNotifications().get(0);
                                        NotificationAdapter.this.listener.onItemPosted(statusBarNotification);
                                        return;
                                    }
                                    return;
                                } else if (position>groupEndIndex) {
                                    position = (((position - 1) - NotificationAdapter.this.notifications.size()) - 1) - ((NotificationGroup) NotificationAdapter.this.groups.get(NotificationAdapter.this.expandedGroup)).getCount();
                                    if (NotificationAdapter.this.listener != null) {
                                        statusBarNotification = (StatusBarNotification) ((NotificationGroup) NotificationAdapter.this.groups.get(position)).getNotifications().get(0);
                                        NotificationAdapter.this.listener.onItemPosted(statusBarNotification);
                                        return;
                                    }
                                    return;
                                } else {
                                    // A member of the expanded group: index = position -
                                    // groupStartIndex - 1. With 2 loose notifications and
                                    // expandedGroup 0, groupStartIndex is 4 and position 5 gives
                                    // member 0.
                                    position -= 1;
                                    position -= NotificationAdapter.this.notifications.size();
                                    position -= 1;
                                    position -= NotificationAdapter.this.expandedGroup;
                                    position -= 1;
                                    if (NotificationAdapter.this.listener != null) {
                                        statusBarNotification = (StatusBarNotification) ((NotificationGroup) NotificationAdapter.this.groups.get(NotificationAdapter.this.expandedGroup)).getNotifications().get(position);
                                        NotificationAdapter.this.listener.onItemPosted(statusBarNotification);
                                        return;
                                    }
                                    return;
                                }
                            } else {
                                // With nothing expanded, single-notification groups sit at
                                // position notifications.size() + 2 + index.
                                position -= 1;
                                position -= NotificationAdapter.this.notifications.size();
                                position -= 1;
                                if (NotificationAdapter.this.listener != null) {
                                    StatusBarNotification statusBarNotification = (StatusBarNotification) ((NotificationGroup) NotificationAdapter.this.groups.get(position)).getNotifications().get(0);
                                    NotificationAdapter.this.listener.onItemPosted(statusBarNotification);
                                }
                            }
                        } catch (Exception e) {
                            // Errors from stale or out-of-range positions are printed, and the tap
                            // is dropped.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }

    /**
     * The lists are stored by reference, not copied. Night mode is read once here, so a later
     * change to the setting does not recolor this adapter.
     */
    public NotificationAdapter(Context context, ArrayList<StatusBarNotification> notifications, ArrayList<NotificationGroup> groups, ToolbarCallback listener) {
        this.context = context;
        this.notifications = notifications;
        this.groups = groups;
        this.listener = listener;
        this.nightMode = SettingData.getNightModeEnable(context);
    }

    /**
     * Formats a millisecond timestamp with an android.text.format.DateFormat pattern, through a
     * Calendar created for Locale.ENGLISH. Callers pass "kk:mm" for the clock and "hh:mm a" for
     * 12-hour post times.
     */
    public static String formatTime(long timestamp, String format) {
        Calendar cc = Calendar.getInstance(Locale.ENGLISH);
        cc.setTimeInMillis(timestamp);
        return DateFormat.format(format, cc).toString();
    }

    @Override
    public int getItemCount() {
        // Counts the control row plus the loose notifications, then, only if groups exist, the
        // clear row plus one row per group. Example: 2 loose notifications and 3 groups give 3 + 4
        // = 7.
        int finalPos = (this.notifications.size() + 1) + (this.groups.size() > 0 ? this.groups.size() + 1 : 0);
        if (this.expandedGroup == -1) {
            return finalPos;
        }
        // Any negative index other than -1 also counts as no expansion.
        if (this.groups.size() > this.expandedGroup && this.expandedGroup < 0) {
            return finalPos;
        }
        // A valid expansion adds one row per member, because the header takes the group's own row.
        // In the example above, expanding a 4-member group gives 7 + 4 = 11.
        if (this.groups.size() > this.expandedGroup) {
            return finalPos + this.groups.get(this.expandedGroup).getCount();
        }
        return finalPos;
    }

    // Rows: control panel, loose notifications, clear row, then the groups (with the expanded group's items inline).
    @Override
    public int getItemViewType(int position) {
        // Code 1 is a loose notification, returned for positions 1 to notifications.size().
        int result = 1;
        if (position == 0) {
            return 0;
        }
        if (position > this.notifications.size()) {
            // Position notifications.size() + 1 is the clear row. It is only reached when groups
            // exist, because getItemCount leaves it out otherwise.
            if (position == this.notifications.size() + 1) {
                return 3;
            }
            result = 11;
            if (this.expandedGroup != -1 && this.groups.size() > this.expandedGroup) {
                // groupStart is the header row of the expanded group, and groupEnd is the row of
                // its last member.
                int groupStart = ((this.notifications.size() + 1) + 1) + this.expandedGroup;
                int groupEnd = this.groups.get(this.expandedGroup).getCount() + groupStart;
                if (position < groupStart) {
                    // Rows before the expanded group are unshifted: the group index is position -
                    // notifications.size() - 2. Single-notification groups get 11, and larger
                    // groups get 2.
                    if (this.groups.get(((position - 1) - this.notifications.size()) - 1).getCount() == 1) {
                        return 11;
                    }
                    return 2;
                } else if (position >= groupStart && position <= groupEnd) {
                    if (position == groupStart) {
                        return 4;
                    }
                    return 111;
                } else if (this.groups.get(((((position - 1) - 1) - this.notifications.size()) - this.groups.get(this.expandedGroup).getCount())).getCount() == 1) {
                    return 1111;
                } else {
                    return 22;
                }
            } else if (this.groups.get(((position - 1) - this.notifications.size()) - 1).getCount() != 1) {
                result = 2;
            }
            if (result == 2) {
                this.groups.get(((position - 1) - this.notifications.size()) - 1).getTag();
            }
        }
        return result;
    }

    /**
     * Returns one fixed color when night mode was on at construction and another otherwise. Every
     * text view bound below uses it.
     */
    public int getTextColor() {
        if (this.nightMode) {
            return -1;
        }
        return -16448251;
    }

    /**
     * Passing false keeps the current expansion and only rebinds every row.
     */
    public void resetGroupExpansion(boolean isForce) {
        if (isForce) {
            this.expandedGroup = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    @TargetApi(19)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        RecyclerView.ViewHolder groupItem;
        PackageManager pm;
        int itemType = holder.getItemViewType();
        if (itemType == 4) {
            try {
                GroupHolder viewHolder = (GroupHolder) holder;
                pm = this.context.getPackageManager();
                // The expanded group's tag is used as a package name. The header shows that app's
                // label in upper case, and a failed lookup leaves the label unchanged.
                viewHolder.appLabel.setText(pm.getApplicationLabel(pm.getApplicationInfo(this.groups.get(this.expandedGroup).getTag(), PackageManager.GET_META_DATA)).toString().toUpperCase());
                viewHolder.appLabel.setTextColor(getTextColor());
            } catch (Exception e) {
            }
        } else if (itemType == TYPE_CONTROL) {
            try {
                // The control row's views are kept in fields so stopTimers can reach the container
                // later.
                this.timeText = ((ControlHolder) holder).timeText;
                this.dateText = ((ControlHolder) holder).dateText;
                String timeText = formatTime(System.currentTimeMillis(), "kk:mm");
                Calendar calendar = Calendar.getInstance();
                // Calendar fields 7 and 2 are DAY_OF_WEEK and MONTH, style 2 is Calendar.LONG, and
                // field 5 is DAY_OF_MONTH. The result is the weekday name, the month name and the
                // day number in the default locale.
                String dateText = calendar.getDisplayName(7, 2, Locale.getDefault()) + ", " + calendar.getDisplayName(2, 2, Locale.getDefault()) + " " + calendar.get(5);
                if (this.timeText != null) {
                    this.timeText.setText(timeText);
                }
                if (this.dateText != null) {
                    this.dateText.setText(dateText);
                }
                ((ControlHolder) holder).backgroundImage.setImageResource(R.drawable.wallpaper);
                this.container = ((ControlHolder) holder).controlLayout;
                // The steps after this point run only on API 21+ with the service and its
                // MediaController present.
                if (Build.VERSION.SDK_INT < 21) {
                    return;
                }
                if (ShowBadgeListenerService.myService == null) {
                    return;
                }
                if (ShowBadgeListenerService.myService.getMediaController() == null) {
                    return;
                }
                boolean isGoneMpController = ShowBadgeListenerService.isGoneMpController;
            } catch (Exception e3) {
                return;
            }
        } else if (itemType == 2 || itemType == 22) {
            // pos2 becomes an index into groups. For type 2 it is pos - notifications.size() - 2.
            int pos2 = pos - 1;
            StatusBarNotification notificationItem;
            Bundle extras;
            try {
                if (itemType == 2) {
                    pos2 -= this.notifications.size();
                    pos2--;
                } else {
                    pos2 -= this.notifications.size();
                    pos2--;
                    // Type 22 rows come after the expanded group, so its member count is also
                    // subtracted. With 2 loose notifications and an expanded group 0 of 3 members,
                    // pos 8 gives group 1.
                    pos2 -= this.groups.get(this.expandedGroup).getCount();
                }
                groupItem = (GroupItemHolder) holder;
                // The group's first notification stands for the whole row.
                notificationItem = (StatusBarNotification) this.groups.get(pos2).getNotifications().get(0);
                // When Utilities.ATLEAST_KITKAT is false, Notification.extras (API 19) is not
                // read. Only the count line and the label color are set.
                if (!Utilities.ATLEAST_KITKAT) {
                    ((GroupItemHolder) groupItem).itemNumberTV.setText((this.groups.get(pos2).getCount() - 1) + " " + this.context.getString(R.string.notifications));
                    ((GroupItemHolder) groupItem).itemLabelTV.setTextColor(getTextColor());
                    return;
                }
                // If anything above throws, the row is left unbound and the method returns.
                extras = notificationItem.getNotification().extras;
            } catch (Exception e6) {
                return;
            }
            try {
                // The icon and upper-case label come from the first notification's package.
                // Failures leave them unchanged.
                PackageManager packageManager = this.context.getPackageManager();
                ((GroupItemHolder) groupItem).imageView.setImageDrawable(packageManager.getApplicationIcon(notificationItem.getPackageName()));
                ((GroupItemHolder) groupItem).itemLabelTV.setText(packageManager.getApplicationLabel(packageManager.getApplicationInfo(notificationItem.getPackageName(), PackageManager.GET_META_DATA)).toString().toUpperCase());
                ((GroupItemHolder) groupItem).itemLabelTV.setTextColor(getTextColor());
            } catch (Exception e4) {
            }
            // The count line shows the group size minus the one notification already shown. A
            // group of 4 shows "3 " followed by the notifications string.
            String bindMessage = "onBindViewHolder: position:" + pos + " " + itemType + " " + ((GroupItemHolder) groupItem).itemLabelTV.getText();
            try {
                ((GroupItemHolder) groupItem).itemTimeTV.setText(formatTime(notificationItem.getPostTime(), "hh:mm a"));
                ((GroupItemHolder) groupItem).itemTimeTV.setTextColor(getTextColor());
                // Falls back from "android.title" to "android.title.big". The title view is hidden
                // when both are empty.
                String notificationTitle = extras.getString("android.title");
                if (TextUtils.isEmpty(notificationTitle)) {
                    notificationTitle = extras.getString("android.title.big");
                }
                if (TextUtils.isEmpty(notificationTitle)) {
                    ((GroupItemHolder) groupItem).itemTitleTV.setVisibility(View.GONE);
                } else {
                    ((GroupItemHolder) groupItem).itemTitleTV.setVisibility(View.VISIBLE);
                    ((GroupItemHolder) groupItem).itemTitleTV.setText(notificationTitle);
                    ((GroupItemHolder) groupItem).itemTitleTV.setTextColor(getTextColor());
                }
                // "android.bigText" is tried only when Utilities.ATLEAST_LOLLIPOP is true. The
                // body view is hidden when no text is found.
                String notificationBody = extras.getString("android.text");
                if (TextUtils.isEmpty(notificationBody) && Utilities.ATLEAST_LOLLIPOP) {
                    notificationBody = extras.getString("android.bigText");
                }
                if (TextUtils.isEmpty(notificationBody)) {
                    ((GroupItemHolder) groupItem).itemBodyTV.setVisibility(View.GONE);
                } else {
                    ((GroupItemHolder) groupItem).itemBodyTV.setVisibility(View.VISIBLE);
                    ((GroupItemHolder) groupItem).itemBodyTV.setText(notificationBody);
                    ((GroupItemHolder) groupItem).itemBodyTV.setTextColor(getTextColor());
                }
                ((GroupItemHolder) groupItem).itemNumberTV.setText((this.groups.get(pos2).getCount() - 1) + " " + this.context.getString(R.string.notifications));
                ((GroupItemHolder) groupItem).itemNumberTV.setTextColor(getTextColor());
            } catch (Exception e5) {
            }
        } else if (itemType == 3) {
            ((ClearHolder) holder).clearIcon.setColorFilter(this.nightMode ? -1862270976 : 1358954495);
        } else {
            // Types 1, 11, 111 and 1111 all bind one notification into a NotificationHolder.
            StatusBarNotification notification;
            if (itemType == 1) {
                // A loose notification sits at pos - 1.
                notification = (StatusBarNotification) this.notifications.get(pos - 1);
            } else if (itemType == TYPE_NOTIFICATION) {
                // Type 11 is the first notification of group pos - notifications.size() - 2.
                notification = (StatusBarNotification) ((NotificationGroup) this.groups.get(((pos - 1) - this.notifications.size()) - 1)).getNotifications().get(0);
            } else if (itemType == 111) {
                // Type 111 is member pos - groupStart - 1 of the expanded group. With 2 loose
                // notifications and expandedGroup 0, pos 5 gives member 0.
                int pos2 = ((((pos - 1) - this.notifications.size()) - 1) - this.expandedGroup) - 1;
                notification = (StatusBarNotification) this.groups.get(this.expandedGroup).getNotifications().get(pos2);
            } else {
                // Type 1111 is a single-notification group after the expanded one, shifted by its
                // member count.
                notification = (StatusBarNotification) ((NotificationGroup) this.groups.get(((((pos - 1) - this.notifications.size()) - 1) - this.groups.get(this.expandedGroup).getCount()))).getNotifications().get(0);
            }
            // The lookups above and this extras read sit outside any try, so a stale position
            // throws out of the bind.
            Bundle notificationItems = notification.getNotification().extras;
            try {
                pm = this.context.getPackageManager();
                ((NotificationHolder) holder).iconView.setImageDrawable(pm.getApplicationIcon(notification.getPackageName()));
                ((NotificationHolder) holder).appLabel.setText(pm.getApplicationLabel(pm.getApplicationInfo(notification.getPackageName(), PackageManager.GET_META_DATA)).toString().toUpperCase());
                ((NotificationHolder) holder).appLabel.setTextColor(getTextColor());
            } catch (Exception e7) {
            }
            try {
                ((NotificationHolder) holder).timeText.setText(formatTime(notification.getPostTime(), "hh:mm a"));
                ((NotificationHolder) holder).timeText.setTextColor(getTextColor());
                // Same title fallback as the group rows: "android.title", then
                // "android.title.big". The title view is hidden when both are empty.
                String notificationTitle = notificationItems.getString("android.title");
                if (TextUtils.isEmpty(notificationTitle)) {
                    notificationTitle = notificationItems.getString("android.title.big");
                }
                if (TextUtils.isEmpty(notificationTitle)) {
                    ((NotificationHolder) holder).titleText.setVisibility(View.GONE);
                } else {
                    ((NotificationHolder) holder).titleText.setVisibility(View.VISIBLE);
                    ((NotificationHolder) holder).titleText.setText(notificationTitle);
                    ((NotificationHolder) holder).titleText.setTextColor(getTextColor());
                }
                String notificationBody = notificationItems.getString("android.text");
                // The body falls back to "android.bigText" only on API 21+.
                if (TextUtils.isEmpty(notificationBody) && Build.VERSION.SDK_INT >= 21) {
                    notificationBody = notificationItems.getString("android.bigText");
                }
                if (TextUtils.isEmpty(notificationBody)) {
                    ((NotificationHolder) holder).bodyText.setVisibility(View.GONE);
                    // An empty body hides the text view. The early return only skips the
                    // visible-body branch below.
                    return;
                }
                ((NotificationHolder) holder).bodyText.setVisibility(View.VISIBLE);
                ((NotificationHolder) holder).bodyText.setText(notificationBody);
                ((NotificationHolder) holder).bodyText.setTextColor(getTextColor());
            } catch (Exception e8) {
            }
        }
    }

    /**
     * Codes 0, 3 and 4 map to the control, clear and header holders. All single-notification codes
     * share one layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == TYPE_CONTROL) {
            return new ControlHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notification_center_control_item, parent, false));
        }
        if (type == 3) {
            return new ClearHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notification_center_clear_item, parent, false));
        }
        if (type == 4) {
            return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notification_center_group_item, parent, false));
        }
        if (type == 1 || type == TYPE_NOTIFICATION || type == 111 || type == 1111) {
            return new NotificationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notification_center_notification_item, parent, false));
        }
        // The remaining codes, 2 and 22, get the collapsed group layout.
        return new GroupItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_notifg, parent, false));
    }

    /**
     * Dismisses the row at the holder's position by removing it from the shared lists and
     * cancelling the matching notifications through the service.
     */
    public void removeItem(RecyclerView.ViewHolder holder) {
        try {
            int position = holder.getAdapterPosition();
            // The control row, the clear row and the expanded group's header cannot be removed.
            // For them the method only rebinds.
            if (position != 0 && position != this.notifications.size() + 1 && (this.expandedGroup == -1 || position != ((this.notifications.size() + 1) + 1) + this.expandedGroup)) {
                StatusBarNotification statusBarNotification;
                NotificationGroup group;
                // Removes the loose notification from the list, then cancels it if the service is
                // running.
                if (position <= this.notifications.size()) {
                    statusBarNotification = (StatusBarNotification) this.notifications.remove(position - 1);
                    if (ShowBadgeListenerService.myService != null) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                        } else {
                            ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                        }
                    }
                } else if (this.expandedGroup != -1 && this.groups.size() > this.expandedGroup) {
                    int groupStartIndex = ((this.notifications.size() + 1) + 1) + this.expandedGroup;
                    int groupEndIndex = this.groups.get(this.expandedGroup).getCount() + groupStartIndex;
                    // A removed group before the expanded one shifts the expanded group down by
                    // one index. Decrementing expandedGroup keeps the same group expanded.
                    if (position < groupStartIndex) {
                        group = (NotificationGroup) this.groups.remove(((position - 1) - this.notifications.size()) - 1);
                        this.expandedGroup--;
                        if (ShowBadgeListenerService.myService != null) {
                            for (StatusBarNotification groupNotification : group.getNotifications()) {
                                if (Build.VERSION.SDK_INT >= 21) {
                                    ShowBadgeListenerService.myService.cancelNotification(groupNotification.getKey());
                                } else {
                                    ShowBadgeListenerService.myService.cancelNotification(groupNotification.getPackageName(), groupNotification.getTag(), groupNotification.getId());
                                }
                            }
                        }
                    } else if (position < groupStartIndex || position > groupEndIndex) {
                        group = (NotificationGroup) this.groups.remove((((position - 1) - this.notifications.size()) - 1) - this.groups.get(this.expandedGroup).getCount());
                        if (ShowBadgeListenerService.myService != null) {
                            for (StatusBarNotification groupNotification : group.getNotifications()) {
                                if (Build.VERSION.SDK_INT >= 21) {
                                    ShowBadgeListenerService.myService.cancelNotification(groupNotification.getKey());
                                } else {
                                    ShowBadgeListenerService.myService.cancelNotification(groupNotification.getPackageName(), groupNotification.getTag(), groupNotification.getId());
                                }
                            }
                        }
                    } else {
                        // A member of the expanded group is cancelled through the service only.
                        // The group list itself is not changed in this branch.
                        statusBarNotification = (StatusBarNotification) this.groups.get(this.expandedGroup).getNotifications().get(((((position - 1) - this.notifications.size()) - 1) - this.expandedGroup) - 1);
                        if (ShowBadgeListenerService.myService != null) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getKey());
                            } else {
                                ShowBadgeListenerService.myService.cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
                            }
                        }
                    }
                } else {
                    // With nothing expanded, the group at position - notifications.size() - 2 is
                    // removed and each of its notifications is cancelled.
                    group = (NotificationGroup) this.groups.remove(((position - 1) - this.notifications.size()) - 1);
                    if (ShowBadgeListenerService.myService != null) {
                        for (StatusBarNotification groupNotification : group.getNotifications()) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                ShowBadgeListenerService.myService.cancelNotification(groupNotification.getKey());
                            } else {
                                ShowBadgeListenerService.myService.cancelNotification(groupNotification.getPackageName(), groupNotification.getTag(), groupNotification.getId());
                            }
                        }
                    }
                }
            }
            // Rebinds everything, including when the position was one of the rows that cannot be
            // removed.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the control layout captured by the last control-row bind, if any. It then cancels and
     * drops the timer task and the timer, each in its own try so one failure does not skip the
     * other.
     */
    public void stopTimers() {
        if (this.container != null) {
            this.container.setVisibility(View.GONE);
        }
        try {
            if (this.timerTask != null) {
                this.timerTask.cancel();
            }
            this.timerTask = null;
        } catch (Exception e) {
        }
        try {
            if (this.timer != null) {
                this.timer.cancel();
            }
            this.timer = null;
        } catch (Exception e2) {
        }
    }
}
