/*
 * Runs a torch with two modes: it lights either the camera flash through TorchController or the
 * screen, at raised brightness with an alternating background. Mode, on/off and blink state live
 * in static fields shared with the click listeners, the ruler view and blinkTask, which reposts
 * itself on the handler to blink. onCreate must create the handler and controller and bind the
 * views before any listener or blinkTask runs. onStop saves the flash state and blink level and
 * puts the brightness back.
 */
package com.welrovan.sidebar.torch;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.utils.SidebarUtils;
import com.welrovan.sidebar.view.PermissionDialog;
import com.umeng.analytics.MobclickAgent;

import app.common.text.util.CalendarTextUtil;

public class TorchActivity extends Activity {

	public static String PREF_NAME = "torch_config";

	static TorchController controller;
	static View powerBackground;

	static boolean cameraMode;
	static boolean screenMode;

	/**
	 * flashOn marks the flash as lit, steady or blinking, and screenLightOn marks the lit screen;
	 * screenBlinkPhase is true while the first of the two backgrounds is showing.
	 */
	static boolean flashOn;
	static boolean screenLightOn;
	static boolean screenBlinkPhase;

	/**
	 * Delays in milliseconds indexed by blinkLevel, so the level must stay within 0..9; index 0 is
	 * never used because level 0 means steady. Level 9 is 20 ms on the flash but 200 ms on the
	 * screen.
	 */
	static int[] cameraIntervals = {0, 1500, 1000, 800, 600, 400, 200, 100, 50, 20};
	static int[] screenIntervals = {0, 1500, 1300, 1100, 900, 700, 500, 400, 300, 200};

	/**
	 * Each run performs one half-cycle and reschedules itself, so blinking continues until a mode
	 * flag, the lit flag or blinkLevel changes.
	 */
	static Runnable blinkTask = new Runnable() {
		@Override
		public void run() {
			if (cameraMode && flashOn) {
				// Toggles the flash, then posts the next toggle after the current level's delay;
				// if the level has dropped to 0, the cycle ends with the flash left on.
				if (controller.isOn()) {
					controller.turnOff();
				} else {
					controller.turnOn();
				}
				if (blinkLevel > 0) {
					handler.removeCallbacks(blinkTask);
					handler.postDelayed(blinkTask, cameraIntervals[blinkLevel]);
				} else if (blinkLevel == 0) {
					handler.removeCallbacks(blinkTask);
					if (!controller.isOn()) {
						controller.turnOn();
					}
				}

			} else if (screenMode & screenLightOn) {
				// Swaps between the two backgrounds; at level 0 the cycle ends and the first
				// background is put back if the alternate one is showing.
				if (screenBlinkPhase) {
					powerBackground.setBackgroundResource(R.drawable.bg_jiguangrucu);
					screenBlinkPhase = false;
				} else {
					powerBackground.setBackgroundResource(R.drawable.bg_jiguang);
					screenBlinkPhase = true;
				}
				if (blinkLevel > 0) {
					handler.postDelayed(blinkTask,
							screenIntervals[blinkLevel]);
				} else if (blinkLevel == 0) {
					handler.removeCallbacks(blinkTask);
					if (!screenBlinkPhase) {
						powerBackground.setBackgroundResource(R.drawable.bg_jiguang);
					}
				}
			}
		}
	};
	static int blinkLevel = 0;
	static Handler handler;
	private SharedPreferences prefs;
	ImageView inactiveIcon;
	ImageView activeIcon;
	ImageView modeIcon;
	View frequencyScroller;
	TextView frequencyText;
	View screenToggle;
	/**
	 * Records whether automatic brightness is on (mode setting 1) and the current brightness so
	 * both can be restored; if the mode can't be read, automatic is taken as off.
	 */
	final void saveBrightnessState() {
		int system_brightness = 0;
		try {
			system_brightness = Settings.System.getInt(this.getContentResolver(), "screen_brightness_mode");
			if (system_brightness == 1) {
				system_brightness = 1;
			} else {
				system_brightness = 0;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (system_brightness != 0) {
			systemAutoBrightness = true;
		} else {
			systemAutoBrightness = false;
		}
		savedBrightness = SidebarUtils.getBrightnessValue(this);
	}
	final void setScreenBrightness(boolean system_brightness, int brightness) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
			Settings.System.putInt(getContentResolver(), "screen_brightness_mode", system_brightness ? 1 : 0);
		}
		// Maps a 0..100 percentage to the 0..255 system scale, truncating; e.g. 90 gives 229.
		int systemValue = (int) (brightness / 100f * 255);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, systemValue);
		}
	}
	boolean systemAutoBrightness;
	int savedBrightness;
	/**
	 * Shows the frequency controls and inactive icon again and cancels blinking, then restores the
	 * background and brightness in screen mode, or clears flashOn and switches the flash off in
	 * camera mode.
	 */
	static void turnOff(TorchActivity activity) {
		activity.frequencyScroller.setVisibility(View.VISIBLE);
		activity.frequencyText.setVisibility(View.VISIBLE);
		activity.screenToggle.setBackgroundResource(R.drawable.ic_sidebar_minimize);
		activity.inactiveIcon.setVisibility(View.VISIBLE);
		activity.activeIcon.setVisibility(View.INVISIBLE);
		handler.removeCallbacks(blinkTask);

		if (screenMode) {
			screenLightOn = false;
			screenBlinkPhase = false;
			powerBackground.setBackgroundResource(R.drawable.bg_power_background);
			activity.modeIcon.setImageResource(R.drawable.ic_torch_screen_mode);
			activity.setScreenBrightness(activity.systemAutoBrightness, activity.savedBrightness);
		} else {
			flashOn = false;
			controller.turnOff();
		}

		if (SidebarUtils.isVibrateEnabled(activity)) {
			try {
				Vibrator vibrator = (Vibrator) activity.getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Turns the light on in the current mode after its permission check; a failed check leaves the
	 * inactive icon showing and clears the lit flags, so the UI stays off.
	 */
	static void turnOn(TorchActivity activity) {
		if (cameraMode) {
			if (!activity.checkCameraPermission()) {
				activity.inactiveIcon.setVisibility(View.VISIBLE);
				activity.activeIcon.setVisibility(View.INVISIBLE);
				screenLightOn = false;
				screenMode = false;
				flashOn = false;
				return;
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(activity)) {
				activity.showWriteSettingsDialog();
				activity.inactiveIcon.setVisibility(View.VISIBLE);
				activity.activeIcon.setVisibility(View.INVISIBLE);
				screenLightOn = false;
				cameraMode = false;
				flashOn = false;
				return;
			}
		}

		activity.inactiveIcon.setVisibility(View.INVISIBLE);
		activity.activeIcon.setVisibility(View.VISIBLE);

		if (cameraMode) {
			activity.activeIcon.setImageResource(R.drawable.ic_main_set_down);
			flashOn = true;
			// Level 0 lights the flash steadily; a positive level leaves it to blinkTask, whose
			// first run after the level's delay switches it on.
			if (blinkLevel == 0) {
				controller.turnOn();
			} else if (blinkLevel > 0) {
				handler.removeCallbacks(blinkTask);
				handler.postDelayed(blinkTask, cameraIntervals[blinkLevel]);
			}
		} else {
			screenLightOn = true;
			screenBlinkPhase = true;
			powerBackground.setBackgroundResource(R.drawable.bg_jiguang);
			activity.activeIcon.setImageResource(R.drawable.ic_main_set_up);
			activity.frequencyScroller.setVisibility(View.INVISIBLE);
			activity.frequencyText.setVisibility(View.INVISIBLE);
			activity.screenToggle.setBackgroundResource(R.drawable.ic_sidebar_maximize);
			activity.modeIcon.setImageResource(R.drawable.ic_torch_flash_light);
			activity.setScreenBrightness(false, 90);

			if (blinkLevel > 0) {
				handler.removeCallbacks(blinkTask);
				handler.postDelayed(blinkTask,
						screenIntervals[blinkLevel]);
			}
		}
		if (SidebarUtils.isVibrateEnabled(activity)) {
			try {
				Vibrator vibrator = (Vibrator) activity.getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(50);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_torch);

		prefs = getSharedPreferences("torch_config", Context.MODE_PRIVATE);

		// Camera mode is always the starting mode; the flash counts as lit only if camera
		// permission is granted, and checkCameraPermission shows the request dialog when it isn't.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!checkCameraPermission()) {
				cameraMode = true;
				flashOn = false;
			} else {
				cameraMode = true;
				flashOn = true;
			}
		} else {
			cameraMode = true;
			flashOn = true;
		}

		screenMode = false;
		screenLightOn = false;

		handler = new Handler();
		controller = TorchController.getInstance();

		powerBackground = findViewById(R.id.view_power_background);

		frequencyScroller = findViewById(R.id.view_frequency_scroller);
		frequencyText = (TextView) findViewById(R.id.view_frequency);
		activeIcon = (ImageView) findViewById(R.id.toggle_active_icon);
		inactiveIcon = (ImageView) findViewById(R.id.toggle_inactive_icon);
		modeIcon = (ImageView) findViewById(R.id.image_apps_list_toggle);

		if (cameraMode && flashOn) {
			inactiveIcon.setVisibility(View.INVISIBLE);
			activeIcon.setVisibility(View.VISIBLE);
			// When the stored flag is false the flash is lit steadily; when it is true, the stored
			// blink level is restored and, if positive, the ruler and text are set and blinking is
			// scheduled.
			boolean isFlashlightOn = prefs.getBoolean("is_flashlight_on", false);
			if (!isFlashlightOn) {
				controller.turnOn();
				controller.setOn(true);
			} else {
				int savedLevel = prefs.getInt("flashlight_blink_frequency", 0);
				blinkLevel = savedLevel;
				if (savedLevel > 0) {
					frequencyText.setText(String.valueOf(savedLevel));
					((HorizontalScrollView) frequencyScroller).scrollToValue(savedLevel);
					handler.removeCallbacks(blinkTask);
					handler.postDelayed(blinkTask,
							cameraIntervals[savedLevel]);
				}
			}
		}

		screenToggle = findViewById(R.id.image_sidebar_minimize);

		((HorizontalScrollView) frequencyScroller).setValueListener(new TorchValueListener(this));

		screenToggle.setOnClickListener(new ToggleClickListener(this));

		inactiveIcon.setOnClickListener(new DragTouchListener(this));
		modeIcon.setOnClickListener(new BlinkClickListener(this));

		saveBrightnessState();
	}
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkCameraPermission() {
		boolean canOpenCamera = true;
		if (Utils.PrefsUtils.checkPackagePermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			canOpenCamera = false;
			final PermissionDialog dialog = new PermissionDialog(TorchActivity.this);
			dialog.setTitle(R.string.app_launcher_para);
			dialog.setMessage(R.string.sdcard_permission_dialog_summary);
			dialog.setPositiveButton(R.string.sdcard_permission_dialog_button_text, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityCompat.requestPermissions(TorchActivity.this, new String[]{Manifest.permission.CAMERA}, 1001);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		return canOpenCamera;
	}
	public static boolean shouldShowRedirect(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("torch_config", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("pref_show_redirect", false);
	}
	/**
	 * Shows a dialog whose button opens the system write-settings screen for this package; a
	 * failed launch is ignored and the dialog is dismissed either way.
	 */
	final void showWriteSettingsDialog() {
		final PermissionDialog dialog = new PermissionDialog(this);
		dialog.setTitle(R.string.write_settings_permission_dialog_title);
		dialog.setMessage(R.string.sdcard_permission_dialog_summary);
		dialog.setPositiveButton(R.string.sdcard_permission_dialog_button_text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse(CalendarTextUtil.newBuilder("package:").append(getPackageName()).toString()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (Exception ex) {
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With the flash off and a controller present, the camera is released and the shared
		// handler, controller and level are reset. Otherwise at level 0 only the handler is
		// dropped, and when lit and blinking both stay set.
		if (!flashOn && controller != null) {
			controller.release();
			handler.removeCallbacks(blinkTask);
			handler = null;
			controller = null;
			blinkLevel = 0;
		} else if (blinkLevel == 0) {
			handler.removeCallbacks(blinkTask);
			handler = null;
		}
		powerBackground = null;
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The blink level is saved only while the flash is lit, otherwise 0, matching what
		// onCreate restores.
		prefs.edit().putBoolean("is_flashlight_on", flashOn).commit();
		prefs.edit().putInt("flashlight_blink_frequency", flashOn ? blinkLevel : 0).commit();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
			// Puts back the brightness recorded by saveBrightnessState, then broadcasts
			// action_update_tools_view.
			setScreenBrightness(systemAutoBrightness, savedBrightness);
		}
		Intent action_update_tools_view_intent = new Intent();
		action_update_tools_view_intent.setAction("action_update_tools_view");
		sendBroadcast(action_update_tools_view_intent);
	}
}
