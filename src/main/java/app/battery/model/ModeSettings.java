package app.battery.model;

import android.content.Context;

import com.welrovan.os14.launcher.R;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * The system settings a power mode applies: brightness, screen timeout, vibrate, wifi,
 * bluetooth, sync and haptic feedback.
 */
public class ModeSettings implements Serializable {

    /**
     * Screen brightness: automatic, or a percent of the full 0..255 range.
     */
    public enum TempLevel {
        AUTO(-1), PERCENT_5(5), PERCENT_10(10), PERCENT_50(50), PERCENT_80(80), PERCENT_100(100);

        private final int percent;

        TempLevel(int percent) {
            this.percent = percent;
        }

        /** The value stored in prefs and written to Settings.System (0..255), -1 for automatic. */
        public int getValue() {
            return percent < 0 ? -1 : percent * 255 / 100;
        }

        public int getPercent() {
            return percent;
        }

        public String getLabel(Context context) {
            return percent < 0 ? context.getString(R.string.auto) : percent + "%";
        }
    }

    /**
     * Screen-off timeout.
     */
    public enum TypeLevel {
        SEC_15(TimeUnit.SECONDS.toMillis(15)), SEC_30(TimeUnit.SECONDS.toMillis(30)),
        MIN_01(TimeUnit.MINUTES.toMillis(1)), MIN_02(TimeUnit.MINUTES.toMillis(2)),
        MIN_05(TimeUnit.MINUTES.toMillis(5)), MIN_10(TimeUnit.MINUTES.toMillis(10)),
        MIN_30(TimeUnit.MINUTES.toMillis(30));

        private final long millis;

        TypeLevel(long millis) {
            this.millis = millis;
        }

        /** Milliseconds, as Settings.System.SCREEN_OFF_TIMEOUT takes them. */
        public long getValue() {
            return millis;
        }

        public String getLabel(Context context) {
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
            return seconds < 60 ? context.getString(R.string.timeout_seconds, seconds)
                    : context.getString(R.string.timeout_minutes, seconds / 60);
        }
    }

    private TempLevel brightness = TempLevel.AUTO;
    private TypeLevel timeout = TypeLevel.SEC_30;
    private boolean vibrate;
    private boolean wifiOn;
    private boolean bluetoothOn;
    private boolean syncOn;
    private boolean hapticFeedbackOn;

    public TempLevel getBrightness() {
        return brightness;
    }

    public void setBrightness(TempLevel brightness) {
        this.brightness = brightness;
    }

    public TypeLevel getTimeout() {
        return timeout;
    }

    public void setTimeout(TypeLevel timeout) {
        this.timeout = timeout;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isWifiOn() {
        return wifiOn;
    }

    public void setWifiOn(boolean wifiOn) {
        this.wifiOn = wifiOn;
    }

    public boolean isBluetoothOn() {
        return bluetoothOn;
    }

    public void setBluetoothOn(boolean bluetoothOn) {
        this.bluetoothOn = bluetoothOn;
    }

    public boolean isSyncOn() {
        return syncOn;
    }

    public void setSyncOn(boolean syncOn) {
        this.syncOn = syncOn;
    }

    public boolean isHapticFeedbackOn() {
        return hapticFeedbackOn;
    }

    public void setHapticFeedbackOn(boolean hapticFeedbackOn) {
        this.hapticFeedbackOn = hapticFeedbackOn;
    }
}
