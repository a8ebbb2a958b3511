package com.welrovan.controlcenter;

import controlbar.ControlBarView;

/**
 * After a volume slider moved, updates that stream's icon; the two media sliders follow each
 * other. Types: 3 ringtone, 4 media, 5 alarm.
 */
class VolumeChangeListener implements ControlBarView.OnProgressChangedListener {
    final ControlCenterPanel panel;
    private final int type;

    VolumeChangeListener(ControlCenterPanel panel) {
        this(panel, 4);
    }

    VolumeChangeListener(ControlCenterPanel panel, int type) {
        this.panel = panel;
        this.type = type;
    }

    @Override
    public void onProgressChanged(int oldProgress, int newProgress) {
        if (type == 3) {
            panel.updateVolumeIcon(newProgress, panel.ringtoneIcon);
        } else if (type == 5) {
            panel.updateVolumeIcon(newProgress, panel.alarmIcon);
        } else {
            panel.volumeControl.setProgress(newProgress);
            panel.mediaVolumeView.setProgress(newProgress);
            panel.updateVolumeIcon(newProgress, panel.mediaIcon);
        }
    }
}
