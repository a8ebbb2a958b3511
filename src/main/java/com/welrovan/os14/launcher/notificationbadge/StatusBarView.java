/*
 * Shows the launcher's own status bar: battery, cellular signal, network type, Wi‑Fi, ringer,
 * headset, Bluetooth, airplane mode and GPS icons, plus a row of icons for apps that have posted
 * notifications. Attaching to the window registers system broadcast receivers, a telephony
 * listener and a battery observer, and detaching undoes them through unregisterStatusBar. Each
 * receiver stores the latest state in fields such as signalStrengthLevel, headphoneState and
 * mWifiConnect, so updateStatusColorMode can redraw every icon in the light or dark set without
 * waiting for a new broadcast. Touches on the bar are used as gestures: they drag the overlay's
 * notification or control panel down, or open search.
 */
package com.welrovan.os14.launcher.notificationbadge;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.DigitalClock;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.BatteryObserved;
import com.welrovan.os14.notificationtoolbar.OverlayService;
import com.umeng.analytics.MobclickAgent;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class StatusBarView extends LinearLayout implements BatteryObserved.BatteryObserver {
    /**
     * Optional container for notification icons, newest at index 0. Whether it exists also decides
     * which battery drawable set showBattery uses.
     */
    LinearLayout mNotificationLayout;
    ImageView mWifiImageView;
    /**
     * Can be an ImageView showing signal bars or a TextView showing the network label, so each use
     * checks its type first.
     */
    View mMobileData;
    ImageView mSoundImageView;
    ImageView mBatteryIv;
    TextView mBatteryTv;

    /**
     * Loaded from the night-mode setting in onFinishInflate and replaced by updateStatusColorMode.
     * Every receiver reads it to choose between the dark and light drawables.
     */
    boolean mDarkMode;

    ImageView mBlueTooth;
    ImageView mHeadPhoneIv;
    ImageView mLocation;
    ImageView mAirPlaneIv;
    ImageView mSignalIv;
    DigitalClock mTime;
    Launcher mLauncher;

    /**
     * Holds a drawable resource id picked from the signal strength in dBm, not a level number.
     */
    int phoneLevel;
    /**
     * Holds the telephony level mapped onto the scale 2, 9, 19, 29, 39, or the raw GSM value on
     * older releases. The signal icon code then buckets it at 30, 20, 10 and 3. It is kept so a
     * colour-mode change can redraw the icon without a new signal report.
     */
    int signalStrengthLevel;
    /**
     * Set on ACTION_DOWN when the touch starts in the left two fifths of the bar. Dragging then
     * moves the notification center instead of the control panel.
     */
    private boolean isLeft;
    /**
     * Set on ACTION_DOWN when the touch starts in the middle fifth. A long enough downward swipe
     * from there opens search, and while it is set the control panel does not follow the finger.
     */
    private boolean mMidSwipe;
    private float mDownY,mDownX;
    /**
     * Largest raw Y seen since ACTION_DOWN. It is reset to 0 on down and up.
     */
    private float maxY;

    /**
     * 通知存取权限广播接收器
     */
    private NotificationAccessibilityBroadcastReceiver notificationAccessibilityBroadcastReceiver = null;
    /**
     * Package names with a notification icon, newest first, in the same order as the icon views,
     * so a package's index can be sent as a view position. It is recreated on each attach.
     */
    private List<String> notificationAccessibilityPkgList = null;
    /**
     * Kept so unregisterStatusBar can pass it back with LISTEN_NONE and then clear it.
     */
    private PhoneStateListener mPhoneStateListener = null;

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts at 100 so a full icon is shown until BatteryObserved reports the first level.
     */
    int levelBattery = 100;
    /**
     * True only while the battery status is BATTERY_STATUS_CHARGING. A full battery therefore
     * counts as not charging.
     */
    private boolean isBoonBattery = false;

    /**
     * Picks a battery drawable from levelBattery, isBoonBattery and mDarkMode, then writes the
     * percentage text. It is called from onBatteryChange and from the first runnable posted by
     * updateStatusColorMode.
     */
    private void showBattery() {
        int levelPhone = levelBattery;
        if (mNotificationLayout != null) {
            int bat = 0;
            // With the notification container the level goes into one of eight bins. For example,
            // 50 falls in 44–57 and gives status_battery_57, and anything above 85, including
            // values over 100, gives status_battery_100.
            if (levelPhone == 0) {
                bat = R.drawable.status_battery_0;
            } else if (levelPhone > 0 && levelPhone <= 15) {
                bat = R.drawable.status_battery_15;
            } else if (levelPhone > 15 && levelPhone <= 28) {
                bat = R.drawable.status_battery_28;
            } else if (levelPhone > 28 && levelPhone <= 43) {
                bat = R.drawable.status_battery_43;
            } else if (levelPhone > 43 && levelPhone <= 57) {
                bat = R.drawable.status_battery_57;
            } else if (levelPhone > 57 && levelPhone <= 71) {
                bat = R.drawable.status_battery_71;
            } else if (levelPhone > 71 && levelPhone <= 85) {
                bat = R.drawable.status_battery_85;
            } else if (levelPhone > 85) {
                bat = R.drawable.status_battery_100;
            }
            // A negative level matches no branch, so bat stays 0 and the icon is left as it was.
            // The percentage text below is still updated.
            if (bat != 0) {
                if (isBoonBattery) {
                    // While charging, the id chosen from the level is shifted by 8 before it is
                    // set.
                    bat = bat + 8;
                }
                mBatteryIv.setImageResource(bat);
            }
        } else {
            // Without the notification container there are five steps per theme and a single
            // charging drawable that ignores the level. For example, 50 in dark mode is at most 60
            // and gives status_bat_dark_60.
            int bat;
            if (isBoonBattery) {
                bat = R.drawable.status_bat_charging;
            } else {
                if (mDarkMode) {
                    if (levelPhone <= 20) {
                        bat = R.drawable.status_bat_dark_20;
                    } else if (levelPhone <= 40) {
                        bat = R.drawable.status_bat_dark_40;
                    } else if (levelPhone <= 60) {
                        bat = R.drawable.status_bat_dark_60;
                    } else if (levelPhone <= 80) {
                        bat = R.drawable.status_bat_dark_80;
                    } else {
                        bat = R.drawable.status_bat_dark_100;
                    }
                } else {
                    if (levelPhone <= 20) {
                        bat = R.drawable.status_bat_light_20;
                    } else if (levelPhone <= 40) {
                        bat = R.drawable.status_bat_light_40;
                    } else if (levelPhone <= 60) {
                        bat = R.drawable.status_bat_light_60;
                    } else if (levelPhone <= 80) {
                        bat = R.drawable.status_bat_light_80;
                    } else {
                        bat = R.drawable.status_bat_light_100;
                    }
                }
            }
            mBatteryIv.setImageResource(bat);
        }
        if (mBatteryTv != null) {
            mBatteryTv.setText(levelPhone + "%");
        }
    }

    /**
     * Starts every state source for the bar and is called only from onAttachedToWindow. The
     * headset and Bluetooth receivers are registered only if their views were found, and
     * unregisterStatusBar uses the same null checks to decide what to unregister. It ends with
     * updateStatusColorMode so all icons are drawn once in the current theme.
     */
    private void notificationBar() {
        getContext().registerReceiver(wifiObserver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        if (mSoundImageView != null) {
            getContext().registerReceiver(sroundStatue, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        }

        if (mHeadPhoneIv != null) {
            try {
                getContext().registerReceiver(mHeadSetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            } catch (Exception e) {
            }
        }


        if (mBlueTooth != null) {
            try {
                getContext().registerReceiver(mBlueToothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            } catch (Exception e) {
            }
        }

        // The listener asks for both signal and call-state events, but only
        // onSignalStrengthsChanged is overridden.
        final TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is kept in a field so that unregisterStatusBar can stop it on detach.
        telephonyManager.listen(mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);

                if (null != mSignalIv) {
                    // On Marshmallow and later the normalized level 0–4 from SignalStrength is
                    // used. If getLevel throws, level stays 0 and the icon shows no bars.
                    if (Utilities.ATLEAST_MARSHMALLOW) {
                        int level = 0;
                        try {
                            level = signalStrength.getLevel();
                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                        // The level is spread onto the icon thresholds. For example, level 3
                        // becomes 29, which is at least 20 and shows status_signal_*_3, and level
                        // 0 becomes 2, which is below 3 and shows the empty icon. Any other value
                        // becomes -1, which also shows the empty icon.
                        if (level == 0) {
                            signalStrengthLevel = 2;
                        } else if(level == 1) {
                            signalStrengthLevel = 9;
                        } else if(level == 2) {
                            signalStrengthLevel = 19;
                        } else if(level == 3) {
                            signalStrengthLevel = 29;
                        } else if(level == 4) {
                            signalStrengthLevel = 39;
                        }else{
                            signalStrengthLevel = -1;
                        }
                    } else {
                        // Before Marshmallow the raw GSM signal value is stored as is and compared
                        // against the same 30/20/10/3 thresholds.
                        int signalStrength1 = signalStrength.getGsmSignalStrength();
                        signalStrengthLevel = signalStrength1;
                    }

                    // The drawable is set inside a posted runnable, which runs on the view's UI
                    // message queue, and mSignalIv is checked again there.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mSignalIv) {
                                try {
                                    int signalLevel = signalStrengthLevel;
                                    if (!mDarkMode) {
                                        // The same bucketing is repeated in updateStatusColorMode,
                                        // so changing the thresholds here means changing them
                                        // there too.
                                        if (signalLevel >= 30) {
                                            mSignalIv.setImageResource(R.drawable.status_signal_light_4);
                                        } else if (signalLevel >= 20) {
                                            mSignalIv.setImageResource(R.drawable.status_signal_light_3);
                                        } else if (signalLevel >= 10) {
                                            mSignalIv.setImageResource(R.drawable.status_signal_light_2);
                                        } else if (signalLevel >= 3) {
                                            mSignalIv.setImageResource(R.drawable.status_signal_light_1);
                                        } else {
                                            mSignalIv.setImageResource(R.drawable.status_signal_light_0);
                                        }
                                    } else {
                                        if (signalLevel >= 30) {
                                            mSignalIv.setImageResource(R.drawable.status_signal_dark_4);
                                        } else if (signalLevel >= 20) {
                                            mSignalIv.setImageResource(R.drawable.status_signal_dark_3);
                                        } else if (signalLevel >= 10) {
                                            mSignalIv.setImageResource(R.drawable.status_signal_dark_2);
                                        } else if (signalLevel >= 3) {
                                            mSignalIv.setImageResource(R.drawable.status_signal_dark_1);
                                        } else {
                                            mSignalIv.setImageResource(R.drawable.status_signal_dark_0);


                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    // Converts the GSM value to dBm. For example, 20 gives 20 × 2 − 113 = −73,
                    // which is above −84 and picks level 4, and 5 gives −103, which picks level 1.
                    int strength = signalStrength.getGsmSignalStrength() * 2 - 113; // -> dBm
                    if (strength > -84) {
                        phoneLevel = R.drawable.status_mobile_level_4;
                    } else if (strength <= -84 && strength > -95) {
                        phoneLevel = R.drawable.status_mobile_level_3;
                    } else if (strength <= -95 && strength > -102) {
                        phoneLevel = R.drawable.status_mobile_level_2;
                    } else if (strength <= -102) {
                        phoneLevel = R.drawable.status_mobile_level_1;
                    }
                    //检查是否存在信号
                    TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                    String operatorName = telephonyManager.getNetworkOperatorName();
                    // An empty or missing operator name overrides the dBm bucket and shows the
                    // no-signal drawable.
                    if (operatorName == null
                            || operatorName.length() == 0
                            || strength == 0) {
                        phoneLevel = R.drawable.status_mobile_no_signal;
                    }

                    View mMobileData = StatusBarView.this.mMobileData;
                    if (mMobileData instanceof ImageView) {
                        ((ImageView) mMobileData).setImageResource(phoneLevel);
                    }
                }

            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CALL_STATE);

        // The notification-icon receiver is set up only when the launcher shows notifications and
        // the system is KitKat or later. The field check stops a second registration if the
        // receiver is still live.
        if (mLauncher.isShowNotification && Utilities.ATLEAST_KITKAT) {
            notificationAccessibilityPkgList = new ArrayList<>();
            if (null == notificationAccessibilityBroadcastReceiver) {
                Context context = getContext();
                Handler workHandler = new Handler();
                notificationAccessibilityBroadcastReceiver = new NotificationAccessibilityBroadcastReceiver();
                // The action is the app's package name plus a fixed suffix. The receiver rebuilds
                // the same string to filter incoming intents, so both places must stay identical.
                String notificationAccessibilityAction = getContext().getPackageName() + ".accessibility.CHANGE_NOTIFICATION";
                final IntentFilter statusAccessibilityIntentFilter = new IntentFilter(notificationAccessibilityAction);
                getContext().registerReceiver(notificationAccessibilityBroadcastReceiver, statusAccessibilityIntentFilter);
            }
        }

        // Draws every icon once in the current theme.
        updateStatusColorMode(mDarkMode);
    }

    /**
     * Runs on every connectivity change. It decides Wi‑Fi visibility first, and that result then
     * decides whether the mobile network label is shown.
     */
    private BroadcastReceiver wifiObserver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent || intent.getAction() == null) {
                return;
            }

            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // If the Wi‑Fi NetworkInfo is null or any call throws, the catch skips the update
                // and mWifiConnect keeps its previous value.
                boolean connect = networkInfo.isConnected();
                if (connect) {
                    mWifiImageView.setVisibility(View.VISIBLE);
                    if (mDarkMode) {
                    mWifiImageView.setImageResource(R.drawable.status_wifi_dark);
                    } else {
                        mWifiImageView.setImageResource(R.drawable.status_wifi_light);
                    }
                    mWifiConnect = true;
                } else {
                    mWifiImageView.setVisibility(View.GONE);
                    mWifiConnect = false;
                }
            } catch (Exception E) {

            }

            // Stays empty only if reading the network type throws, and in that case the mobile
            // label is hidden.
            String mShowNetOrder = "";
            final Context context1 = getContext();
            try {
                int networkType = ((TelephonyManager) context1.getSystemService(Context.TELEPHONY_SERVICE)).
                        getNetworkType();
                // The 2G network types listed here show "E". Every other type, including unknown,
                // shows "LTE".
                if (networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                        || networkType == TelephonyManager.NETWORK_TYPE_CDMA || networkType == TelephonyManager.NETWORK_TYPE_1xRTT
                        || networkType == TelephonyManager.NETWORK_TYPE_IDEN || networkType == TelephonyManager.NETWORK_TYPE_GSM) {
                    mShowNetOrder = "E";
                } else {
                    mShowNetOrder = "LTE";
                }
            } catch (Exception E) {
            }

            // The network label is shown only while Wi‑Fi is not connected. The text is set only
            // when mMobileData is a TextView.
            if (!TextUtils.isEmpty(mShowNetOrder) && !mWifiConnect) {
                mMobileData.setVisibility(View.VISIBLE);
                View mMobileData = StatusBarView.this.mMobileData;
                if (mMobileData instanceof TextView) {
                    ((TextView) mMobileData).setText(mShowNetOrder);
                }
            } else {
                mMobileData.setVisibility(View.GONE);
            }
        }
    };
    private boolean mWifiConnect = false;

    /**
     * Shows an icon for silent or vibrate and hides it for normal ringing. It reads the current
     * mode from AudioManager rather than from the intent. A ringer mode other than these three
     * leaves the view unchanged.
     */
    private BroadcastReceiver sroundStatue = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mSoundImageView == null) {
                return;
            }

            AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audioManager.getRingerMode();
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:
                    mSoundImageView.setImageResource(R.drawable.status_ringer_silent);
                    mSoundImageView.setVisibility(View.VISIBLE);
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    mSoundImageView.setImageResource(R.drawable.status_ringer_vibrate);
                    mSoundImageView.setVisibility(View.VISIBLE);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    mSoundImageView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Last value of the headset "state" extra. Only 1 shows the icon. The starting value 0 keeps
     * the icon hidden until a plug broadcast arrives.
     */
    int headphoneState = 0;
    private BroadcastReceiver mHeadSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    try {
                        // A missing extra gives -1 and hides the icon. The value is stored in a
                        // field so the colour-mode refresh can redraw it later.
                        headphoneState = intent.getIntExtra("state", -1);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mHeadPhoneIv != null) {
                                    try {
                                        if (headphoneState != 1) {// 0是拔出，1是插入
                                            mHeadPhoneIv.setVisibility(View.GONE);
                                        } else {
                                            mHeadPhoneIv.setVisibility(View.VISIBLE);
                                            ImageView imageView = mHeadPhoneIv;
                                            if (mDarkMode) {
                                                imageView.setImageResource(R.drawable.status_headphone_dark);
                                            } else {
                                                imageView.setImageResource(R.drawable.status_headphone_light);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Ignores the state in the broadcast extras and asks the default adapter instead, so the icon
     * always follows the adapter's current state.
     */
    private BroadcastReceiver mBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // On a device with no Bluetooth adapter the result is false and the icon
                        // is hidden.
                        boolean isEnable = bluetoothAdapter == null ? false : bluetoothAdapter.isEnabled();
                        if (mBlueTooth != null) {
                            if (isEnable) {
                                mBlueTooth.setImageResource(mDarkMode ? R.drawable.status_bluetooth_dark : R.drawable.status_bluetooth_light);
                                mBlueTooth.setVisibility(View.VISIBLE);
                            } else {
                                mBlueTooth.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Each setup step is wrapped in its own try so that a failure in one does not stop the rest.
     * Receivers register here and are released in onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            notificationBar();
        } catch (Exception e) {

        }
        try {
            // The bar is added as a listener before the shared observer registers its own
            // receiver, so the first battery report reaches showBattery.
            BatteryObserved.getBatteryObserved(mLauncher).addListener(this);
            BatteryObserved.getBatteryObserved(mLauncher).registerReceiver();
        } catch (Exception e) {

        }
        //刘海处间距填充
        if (Utilities.ATLEAST_P) {
            try {
                // On Android P and later, space is added next to the signal icon so it clears a
                // display cutout. The catch covers both Exception and Error in case the window
                // insets are not yet available.
                DisplayCutout displayCutout = mLauncher.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    Rect left = new Rect();
                    left = displayCutout.getBoundingRectLeft();

                    Rect top = new Rect();
                    top = displayCutout.getBoundingRectTop();
                    // A top cutout starting at x = 0 is at the left edge, so the left margin
                    // grows. One starting further right grows the right margin instead.
                    if (top.left == 0 && top.right > 0) {//刘海在左边
                        ViewGroup.MarginLayoutParams mMarginLayoutParams = (ViewGroup.MarginLayoutParams) mSignalIv.getLayoutParams();
                        // Margin = cutout width + 8 / (densityDpi / 160). For example, with a
                        // width of 100 px at 480 dpi this is 100 + 8 / 3 ≈ 102.67, which is
                        // truncated to 102.
                        mMarginLayoutParams.leftMargin = (int) (top.width() + (float)8 / ((float)mLauncher.getResources().getDisplayMetrics().densityDpi / 160));
                    }

                    if (top.left > 0 && top.right > 0) {//刘海不在左边
                        ViewGroup.MarginLayoutParams mMarginLayoutParams = (ViewGroup.MarginLayoutParams) mSignalIv.getLayoutParams();
                        mMarginLayoutParams.rightMargin = (int) (top.width() + (float)8 / ((float)mLauncher.getResources().getDisplayMetrics().densityDpi / 160));
                    }
                }

            } catch (Exception | Error e) {

            }
        }
    }

    /**
     * Adds one notification icon at the front of the container, matching the add(0, …) in the
     * package list. It does nothing when the layout has no container.
     */
    public void addNotificationCloneBitmap(Bitmap notificationCloneBitmap) {
        if (mNotificationLayout == null) {
            return;
        }
        String logTmp = "addNotificationCloneBitmap: " + notificationCloneBitmap;

        // Each call inflates a new icon view, so repeated calls stack duplicates. The receiver
        // filters duplicate packages before sending the bitmap.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.status_bar_notification_icon, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.notivication_img);
        imageView.setImageBitmap(notificationCloneBitmap);
        mNotificationLayout.addView(view, 0);
        mNotificationLayout.requestLayout();

    }

    /**
     * Callback from BatteryObserved. It stores the level and charging flag and then redraws
     * through showBattery.
     */
    @Override
    public void onBatteryChange(int level, int status) {
        levelBattery = level;
        isBoonBattery = status == BatteryManager.BATTERY_STATUS_CHARGING;

        showBattery();
    }

    /**
     * Releases the receivers, the telephony listener and the battery listener that
     * onAttachedToWindow set up. Each step swallows its own failure.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            unregisterStatusBar();
        } catch (Exception ex) {
        }

        try {
            BatteryObserved.getBatteryObserved(mLauncher).removeListener(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast needs the view's context to be a Launcher, or it throws ClassCastException.
        // mLauncher is used for the battery observer, cutout insets, the handler and the search
        // launch.
        mLauncher = (Launcher) getContext();
        // Any of these ids may be missing from a given layout, so the later code checks most views
        // for null before using them.
        mSignalIv = (ImageView) findViewById(R.id.signal);
        mAirPlaneIv = (ImageView) findViewById(R.id.airplane);
        mLocation = (ImageView) findViewById(R.id.location);
        mTime = (DigitalClock) findViewById(R.id.time);
        mHeadPhoneIv = (ImageView) findViewById(R.id.headphone);
        mBlueTooth = (ImageView) findViewById(R.id.blue_tooth);
        mWifiImageView = (ImageView) findViewById(R.id.wifi);
        mMobileData = findViewById(R.id.mobile_data);
        mBatteryTv = (TextView) findViewById(R.id.battery_tv);
        mBatteryIv = (ImageView) findViewById(R.id.bat);
        mSoundImageView = (ImageView) findViewById(R.id.sound);
        mNotificationLayout = (LinearLayout) findViewById(R.id.container_notification);
        mDarkMode = SettingData.getNightModeEnable(mLauncher);
    }

    /** Takes all the notifications' icon copies off the bar. */
    public void clearNotificationClones() {
        if (mNotificationLayout != null) {
            mNotificationLayout.removeAllViews();
        }
    }

    /**
     * A position equal to or past the child count is ignored.
     */
    public void removeNotificationCloneBitmap(int removePosition) {
        if (mNotificationLayout != null && mNotificationLayout.getChildCount() > removePosition) {
            mNotificationLayout.removeViewAt(removePosition);
        }
    }

    /**
     * Sets mDarkMode at once and queues one runnable per icon group. The runnables run later on
     * the UI queue in the order posted and read the latest mDarkMode. Airplane mode, GPS and
     * Bluetooth are read fresh from the system, while signal and headset come from the stored
     * fields.
     */
    public void updateStatusColorMode(boolean nightModel) {
        mDarkMode = nightModel;
        post(new Runnable() {
            @Override
            public void run() {
                showBattery();
                // The text colour comes from this call's nightModel, captured by the runnable. The
                // icon runnables read the field mDarkMode instead.
                if (nightModel) {
                    if (mTime != null) {
                        mTime.setTextColor(0xb3000000);
                    }
                    if (mBatteryTv != null) {
                        mBatteryTv.setTextColor(0xb3000000);
                    }
                    if (mMobileData != null && mMobileData instanceof TextView) {
                        ((TextView) mMobileData).setTextColor(0xb3000000);
                    }
                } else {
                    if (mTime != null) {
                        mTime.setTextColor(0xffffffff);
                    }
                    if (mBatteryTv != null) {
                        mBatteryTv.setTextColor(0xffffffff);
                    }
                    if (mMobileData != null && mMobileData instanceof TextView) {
                        ((TextView) mMobileData).setTextColor(0xffffffff);
                    }
                }
            }
        });

        // Repeats the signal-icon bucketing from the telephony listener, using the stored
        // signalStrengthLevel.
        post(new Runnable() {
            @Override
            public void run() {
                if (null != mSignalIv) {
                    try {
                        int signalLevel = signalStrengthLevel;
                        if (!mDarkMode) {
                            if (signalLevel >= 30) {
                                mSignalIv.setImageResource(R.drawable.status_signal_light_4);
                            } else if (signalLevel >= 20) {
                                mSignalIv.setImageResource(R.drawable.status_signal_light_3);
                            } else if (signalLevel >= 10) {
                                mSignalIv.setImageResource(R.drawable.status_signal_light_2);
                            } else if (signalLevel >= 3) {
                                mSignalIv.setImageResource(R.drawable.status_signal_light_1);
                            } else {
                                mSignalIv.setImageResource(R.drawable.status_signal_light_0);
                            }
                        } else {
                            if (signalLevel >= 30) {
                                mSignalIv.setImageResource(R.drawable.status_signal_dark_4);
                            } else if (signalLevel >= 20) {
                                mSignalIv.setImageResource(R.drawable.status_signal_dark_3);
                            } else if (signalLevel >= 10) {
                                mSignalIv.setImageResource(R.drawable.status_signal_dark_2);
                            } else if (signalLevel >= 3) {
                                mSignalIv.setImageResource(R.drawable.status_signal_dark_1);
                            } else {
                                mSignalIv.setImageResource(R.drawable.status_signal_dark_0);


                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        post(new Runnable() {
            @Override
            public void run() {

                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                boolean isEnable = bluetoothAdapter == null ? false : bluetoothAdapter.isEnabled();
                if (mBlueTooth != null) {
                    if (isEnable) {
                        mBlueTooth.setImageResource(mDarkMode ? R.drawable.status_bluetooth_dark : R.drawable.status_bluetooth_light);
                        mBlueTooth.setVisibility(View.VISIBLE);
                    } else {
                        mBlueTooth.setVisibility(View.GONE);
                    }
                }

            }
        });
        // Airplane mode is read from Settings.System and counts as on only when the value is the
        // string "1". On releases before JB_MR1 the icon is left as it is.
        post(new Runnable() {
            @Override
            public void run() {
                if (!Utilities.ATLEAST_JB_MR1) {
                    return;
                }

                String enableStr = Settings.System.getString(getContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
                boolean АirplaneEnable = TextUtils.equals("1", enableStr);
                if (mAirPlaneIv != null) {
                    if (АirplaneEnable) {
                        mAirPlaneIv.setVisibility(View.VISIBLE);
                        mAirPlaneIv.setImageResource(mDarkMode ? R.drawable.status_airplane_dark : R.drawable.status_airplane_light);
                    } else {
                        mAirPlaneIv.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Redraws the headset icon from the stored headphoneState, using the same rule as
        // mHeadPhoneIv's receiver.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mHeadPhoneIv != null) {
                        try {
                            if (headphoneState != 1) {// 0是拔出，1是插入
                                mHeadPhoneIv.setVisibility(View.GONE);
                            } else {
                                mHeadPhoneIv.setVisibility(View.VISIBLE);
                                ImageView imageView = mHeadPhoneIv;
                                if (mDarkMode) {
                                    imageView.setImageResource(R.drawable.status_headphone_dark);
                                } else {
                                    imageView.setImageResource(R.drawable.status_headphone_light);
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }

            }
        });
        // GPS visibility is checked only here, so it updates only on colour-mode changes. Any
        // exception leaves gpsStatus false and hides the icon.
        post(new Runnable() {
            @Override
            public void run() {
                if (null != mLocation) {
                    boolean gpsStatus = false;
                    try {
                        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                        if (null != locationManager) {
                            gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        }
                    } catch (Exception E) {

                    }

                    if (gpsStatus) {
                        mLocation.setVisibility(View.VISIBLE);
                        mLocation.setImageResource(mDarkMode ? R.drawable.status_location_dark : R.drawable.status_location_light);
                    } else {
                        mLocation.setVisibility(View.GONE);
                    }
                }

            }
        });
        // Only the drawable changes here. Wi‑Fi visibility stays under the control of
        // wifiObserver.
        post(new Runnable() {
            @Override
            public void run() {
                if (mWifiImageView != null) {
                    mWifiImageView.setImageResource(mDarkMode ? R.drawable.status_wifi_dark : R.drawable.status_wifi_light);
                }
            }
        });
    }

    /**
     * Handles the bar's gestures itself and never calls super, so child views get no touch events.
     * Every event returns true so the whole gesture stays with this view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // Raw screen X is compared with fractions of this view's width: up to 2/5 is the
                // left zone, up to 3/5 is the middle zone, and the rest is the right zone. For
                // example, with a width of 1000, a touch at x = 450 is in the middle zone.
                if (event.getRawX() <= getWidth() / 5.0f * 2.0f) {
                    isLeft = true;
                    mMidSwipe = false;
                } else if (event.getRawX() <= getWidth() / 5.0f * 3.0f) {
                    isLeft = false;
                    mMidSwipe = true;
                } else {
                    isLeft = false;
                    mMidSwipe = false;
                }
                maxY = 0;
                mDownY = event.getRawY();
                mDownX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                float endY = event.getRawY();
                float endX = event.getRawX();
                // The swipe distance is measured in raw screen coordinates from the down position.
                float moveY = endY - mDownY;
                float moveX = endX - mDownX;
                if(mMidSwipe){
                    // Search opens only after a downward drag longer than twice the bar's height
                    // that drifts sideways less than one bar height. For example, with a 60 px bar
                    // this means more than 120 px down and less than 60 px across.
                    if(moveY > getHeight() * 2 && Math.abs(moveX) < getHeight()){
                        mLauncher.setRecentAppsToSearchPage();
                        SearchActivity.launch(getContext(),false,false);
                        MobclickAgent.onEvent(getContext(),"open_search_from_status_middle");
                        mMidSwipe = false;
                    }
                }

                // On release, a visible panel either snaps closed or stays open, depending on how
                // far it was pulled.
                if (OverlayService.instance != null) {
                    if (null != OverlayService.instance.controlCenterPanel && OverlayService.instance.controlCenterPanel.getVisibility() == View.VISIBLE) {
                        // The panel closes if at most a quarter of it shows, or if maxY minus the
                        // up event's view-local Y is at least an eighth of its height. For
                        // example, with an 800 px panel it closes when the translation is at most
                        // −600.
                        if (OverlayService.instance.controlCenterPanel.getTranslationY() <= -(OverlayService.instance.controlCenterPanel.getHeight() / 4.0f * 3.0f)
                                || (maxY - event.getY() >= (OverlayService.instance.controlCenterPanel.getHeight()) / 8.0f)) {
                            OverlayService.instance.controlCenterPanel.setPanelVisible(false);
                        } else {
                            OverlayService.instance.controlCenterPanel.setPanelVisible(true);
                        }
                    }

                    if (null != OverlayService.instance.notificationCenterView && OverlayService.instance.notificationCenterView.getVisibility() == View.VISIBLE) {
                        if (OverlayService.instance.notificationCenterView.getTranslationY() <= -OverlayService.instance.notificationCenterView.getHeight() / 4.0f * 3.0f
                                || (maxY - event.getY() >= OverlayService.instance.notificationCenterView.getHeight() / 8.0f)) {
                            OverlayService.instance.notificationCenterView.setPanelVisible(false);
                        } else {
                            OverlayService.instance.notificationCenterView.setPanelVisible(true);
                        }
                    }
                }



                // Reset so the next gesture starts tracking from scratch.
                maxY = 0;
                break;
            case MotionEvent.ACTION_MOVE:

                float y = event.getRawY();
                float moveYHeight = y - mDownY;
                // Records the lowest point the finger has reached, which the release check
                // compares against.
                if (maxY < y) {
                    maxY = y;
                }

                if (OverlayService.instance != null) {
                    if (isLeft) {
                        if (null != OverlayService.instance.notificationCenterView
                                && SettingData.isEnableNotificationCenter(getContext())) {
                            if (OverlayService.instance.notificationCenterView.getVisibility() != View.VISIBLE) {
                                OverlayService.instance.notificationCenterView.setVisibility(View.VISIBLE);
                            }
                            // The panel starts fully above the screen at −height and moves down by
                            // the drag distance, so it follows the finger. Dragging up past the
                            // down point pushes it further off screen.
                            OverlayService.instance.notificationCenterView.setTranslationY(-OverlayService.instance.notificationCenterView.getHeight() + moveYHeight);
                        }
                    } else {
                        // A drag from the middle zone never moves the control panel, so the middle
                        // zone is kept for the search swipe. Each panel also needs its feature
                        // enabled in SettingData.
                        if (!mMidSwipe
                                && null != OverlayService.instance.controlCenterPanel
                         && SettingData.getLauncherControlCenterEnable(getContext())) {
                            if (OverlayService.instance.controlCenterPanel.getVisibility() != View.VISIBLE) {
                                OverlayService.instance.controlCenterPanel.setVisibility(View.VISIBLE);
                            }
                            OverlayService.instance.controlCenterPanel.setTranslationY(-OverlayService.instance.controlCenterPanel.getHeight() + moveYHeight);
                        }
                    }
                }
                break;
        }

        return true;
    }

    /**
     * 通知相关广播
     */
    private class NotificationAccessibilityBroadcastReceiver extends BroadcastReceiver {

        public NotificationAccessibilityBroadcastReceiver() {
        }

        /**
         * Adds or removes one package in notificationAccessibilityPkgList and asks the launcher's
         * handler, with message 3001, to change the icon row the same way.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String notificationAccessibilityAction = context.getPackageName() + ".accessibility.CHANGE_NOTIFICATION";
            // Only intents with this app's own notification action get past here.
            if (null == intent || !notificationAccessibilityAction.equals(intent.getAction())) {
                return;
            }

            //获取通知包名
            boolean isNotificationClean = intent.getBooleanExtra("extra_notification_icon_clean", false);
            String notificationPackageName = intent.getStringExtra("extra_notification_package");
            // Intents without a package name are ignored, and so are those from the "android"
            // package.
            if (null == notificationPackageName || notificationPackageName.equals("android")) {
                return;
            }
            int notoficationIconResid = intent.getIntExtra("extra_notification_icon_id", -1);
            // To clear a notification, the package's index is looked up before it is removed, and
            // that index is sent as arg1. Because the list and the icon views are both ordered
            // newest first, the index is also the position of the matching view.
            if (isNotificationClean) {
                //清除通知
                int count = notificationAccessibilityPkgList.size();
                int index = -1;
                if (count != 0) {
                    for (int i = 0; i < count; i++) {
                        String pkgName = notificationAccessibilityPkgList.get(i);
                        if (pkgName != null && pkgName.equals(notificationPackageName)) {
                            index = i;
                            break;
                        }
                    }
                }
                // A package that was never recorded gives no message.
                if (index == -1) {
                    return;
                }
                notificationAccessibilityPkgList.remove(index);

                Message msg = mLauncher.mHandler.
                        obtainMessage(3001);
                msg.arg1 = index;
                // Each add or remove is queued as its own message 3001, in arrival order.
                mLauncher.mHandler.sendMessage(msg);
            } else {
                //增加通知迹标记
                int count = notificationAccessibilityPkgList.size();
                // A package already in the list is not added again, so each package has at most
                // one icon.
                if (count != 0) {
                    for (int i = 0; i < count; i++) {
                        String pkgName = notificationAccessibilityPkgList.get(i);
                        if (pkgName != null && pkgName.equals(notificationPackageName)) {
                            return;
                        }
                    }
                }
                // The package is recorded only once its icon bitmap is ready, so every list entry
                // has a matching clone view.


                Message msg = mLauncher.mHandler.
                        obtainMessage(3001);


                // Without an icon resource id there is nothing to draw, so the message obtained
                // above is never sent.
                if (notoficationIconResid == -1) {
                    return;
                }

                try {
                    // The full-resolution icon is looked up in the launcher's icon cache by
                    // package and resource id, then turned into a launcher-sized bitmap. A null or
                    // recycled bitmap stops the add.
                    Bitmap bitmap = Utilities.createIconBitmap(LauncherAppState.getInstance().getIconCache().
                            getFullResIcon(notificationPackageName, notoficationIconResid), mLauncher);
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    msg.obj = bitmap;
                    // arg1 = −1 marks an add. Removals carry the index they removed instead.
                    msg.arg1 = -1;
                    // Inserting at 0 keeps the list in step with addNotificationCloneBitmap, which
                    // also inserts at index 0.
                    notificationAccessibilityPkgList.add(0, notificationPackageName);
                    mLauncher.mHandler.sendMessage(msg);
                } catch (Exception ex) {
                }

            }
        }
    };

    /**
     * Reverses what notificationBar registered. Each system receiver has its own try because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    public void unregisterStatusBar() {
        if (wifiObserver != null) {
            try {
                getContext().unregisterReceiver(wifiObserver);
            } catch (Exception e) {
            }
        }
        if (sroundStatue != null) {
            try {
                getContext().unregisterReceiver(sroundStatue);
            } catch (Exception e) {
            }
        }
        // The headset and Bluetooth receivers were registered only when their views exist, so the
        // same checks decide whether to unregister them here.
        if (mHeadPhoneIv != null) {
            try {
                getContext().unregisterReceiver(mHeadSetReceiver);
            } catch (Exception e) {
            }
        }

        if (mBlueTooth != null) {
            try {
                getContext().unregisterReceiver(mBlueToothReceiver);
            } catch (Exception e) {
            }
        }

        // LISTEN_NONE stops all callbacks for this listener, and clearing the field keeps a later
        // call from trying again.
        if (mPhoneStateListener != null) {
            try {
                ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
            }
            mPhoneStateListener = null;
        }

        // Clearing the field lets the next notificationBar call create and register a new
        // receiver.
        if (mLauncher.isShowNotification && null != notificationAccessibilityBroadcastReceiver) {
            getContext().unregisterReceiver(notificationAccessibilityBroadcastReceiver);
            notificationAccessibilityBroadcastReceiver = null;
        }
    }
}
