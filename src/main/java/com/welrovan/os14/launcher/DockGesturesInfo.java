/*
 * Builds and runs a dialog that assigns a swipe-up and a swipe-down action to one dock item, and
 * saves the choice in one settings string made of five-field records joined by "::". Each open of
 * the dialog either reloads this item's two records from that string or, after
 * setRestartDockUporDonw, keeps the values already held in the public fields. Each button's label
 * is derived from the held action index, app string and intent, and tapping a button opens the app
 * chooser with direction 3 or 4. Save rewrites the whole string with this item's records moved to
 * the end and updates the dock gesture flag. Save and cancel both clear the launcher's
 * dockGesturesInfo reference.
 */
package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.gesture.AppChooserActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.GestureActionUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class DockGesturesInfo {
	private LayoutInflater layoutInflater;
	private Launcher mLauncher;
	private ArrayAdapter<CharSequence> adapter;
	public Button dockSwipeUpSpinner, dockSwipeDownSpinner;

	private ItemInfo mInfo;
	
	MaterialDialog mAlertDialog;
	
	/**
	 * Action index for each direction; it picks the label from the entry array and is written as
	 * the third field of the saved record.
	 */
	public int upSpinnerSwitch = 0;
	public int downSpinnerSwitch = 0;
	/**
	 * App string and intent URI for each direction, saved as the fourth and fifth fields; the app
	 * string feeds the label for index 6 and the intent URI the label for index 7.
	 */
	public String upLauncherApp = null;
	public String downLauncherApp = null;
	public String upShortcutIntent = null;
	public String downShortcutIntent = null;
	
	/**
	 * When true, the next showDockGesturesDialog call labels the buttons from the fields above
	 * instead of reloading them from settings, and that call clears the flag again.
	 */
	private boolean isRestartDockUporDonw = false;
	
	public void setRestartDockUporDonw(){
		isRestartDockUporDonw = true;
	}

	/**
	 * Does nothing until showDockGesturesDialog has created the adapter, and unlike the up variant
	 * it sets a null label as is.
	 */
	public void setDockSwipeDownSpinner(int pos) {
		if (adapter != null) {
			CharSequence text = getUpOrDownText(pos, false);
			dockSwipeDownSpinner.setText(text);
		}
	}

	/**
	 * A null label resets the button to entry 0.
	 */
	public void setDockSwipeUpSpinner(int pos) {
		if (adapter != null) {
			CharSequence text = getUpOrDownText(pos, true);
			if(text != null){
				dockSwipeUpSpinner.setText(text);
			} else {
				setDockSwipeUpSpinner(0);
			}
		}
	}

	public DockGesturesInfo(Launcher launcher, ItemInfo info) {
		mLauncher = launcher;
		mInfo = info;

		layoutInflater = (LayoutInflater) launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Picks the up or down app and intent, then derives a label: index 6 uses the third field
	 * parsed from the app string when there is one, index 7 uses the shortcut_extra_name extra of
	 * the parsed intent, and any other index, or either case without that data, uses the adapter
	 * entry at that index.
	 */
	private CharSequence getUpOrDownText(int position, boolean isup) {
		String launcherApp = null;
		String intent = "";
		if (isup) {
			launcherApp = upLauncherApp;
			intent = upShortcutIntent;
		} else {
			launcherApp = downLauncherApp;
			intent = downShortcutIntent;
		}
		if (position == 6) {
			String[] fristData = GestureActionUtil
					.initStringData(launcherApp);
			if (fristData != null && fristData.length > 2) {
				return fristData[2];
			}
		} else if (position == 7){
			String shortName = null;
			try {
				Intent i = Intent.parseUri(intent, 0);
				shortName = i.getStringExtra("shortcut_extra_name");
				if(shortName == null){
					return adapter.getItem(position);
				}
			} catch (URISyntaxException e) {
				//数据出错，显示为空
				try {
					return adapter.getItem(position);
				} catch (IndexOutOfBoundsException ee) {
					//数据出错，显示为空
				}
			}
			// Reached with a non-null name, or with null when the URI is malformed and the adapter
			// has no entry at that index.
			return shortName;
		}
		return adapter.getItem(position);
	}
	
	/**
	 * Returns the explicit component of a shortcut item's intent; any other item type, or no item,
	 * gives null.
	 */
	public ComponentName getComponentName() {
		if (mInfo != null && mInfo instanceof ShortcutInfo) {
			ShortcutInfo simpleInfo = (ShortcutInfo) mInfo;
			Intent intent = simpleInfo.intent;
			return intent.getComponent();
		}
		return null;
	}
	
	public void showDockGesturesDialog() {

		ViewGroup contenView = (ViewGroup) layoutInflater.inflate(R.layout.dock_swipe_preferences_item_list_mac, null);

		TextView text_swipe = (TextView) contenView.findViewById(R.id.text_swipe);
		TextView text_swipe_up = (TextView) contenView.findViewById(R.id.text_swipe_up);
		// In night mode the arrow icons above both labels are replaced with the toast_up_a and
		// toast_down_a drawables.
		if (SettingData.getNightModeEnable(mLauncher)) {
			Drawable downDraw = mLauncher.getResources().getDrawable(R.drawable.toast_down_a);
			Drawable upDraw = mLauncher.getResources().getDrawable(R.drawable.toast_up_a);
			text_swipe_up.setCompoundDrawablesWithIntrinsicBounds(null, upDraw, null, null);
			text_swipe.setCompoundDrawablesWithIntrinsicBounds(null, downDraw, null, null);
		}
		final MaterialDialog dialog = new MaterialDialog(mLauncher);
		dialog.setContentView(contenView);
		// Folders and other items differ only in which default title is used when the item title
		// is null or empty.
		if (mInfo instanceof FolderInfo) {
			if(mInfo.title == null || mInfo.title.equals("")){
				dialog.setTitle(R.string.dock_apps_gestures_pref_edit_fold_dialog_title);
			} else {
				dialog.setTitle(mInfo.title);
			}
		} else {

			if(mInfo.title == null || mInfo.title.equals("")){
				dialog.setTitle(R.string.dock_apps_gestures_pref_edit_dialog_title);
			} else {
				dialog.setTitle(mInfo.title);
			}
		}

		final View textEntryView = contenView;

		dockSwipeUpSpinner = (Button) textEntryView.findViewById(R.id.spinner_swipe_up);
		dockSwipeDownSpinner = (Button) textEntryView.findViewById(R.id.spinner_swipe_down);

		// The adapter serves only as a source of entry labels; it is never attached to the
		// buttons.
		adapter = ArrayAdapter.createFromResource(mLauncher, com.welrovan.os14.launcher.R.array.preference_pref_dock_swipe_up_entries,
				android.R.layout.simple_spinner_item);

		final String strS  = SettingData.getDockAppUpAndDown(mLauncher);
		final String[] strS4 = GestureActionUtil.initStringDataFirst(strS);

		// A fresh open resets both directions to action 0, the app string "null_string" and an
		// intent URI for the launcher itself, then overrides them from any record whose id field
		// equals this item's id.
		if(isRestartDockUporDonw == false){
			upSpinnerSwitch = 0;
			downSpinnerSwitch = 0;
			upLauncherApp = "null_string";
			downLauncherApp = "null_string";
			upShortcutIntent = new Intent(mLauncher, Launcher.class).toURI();
			downShortcutIntent = new Intent(mLauncher, Launcher.class).toURI();
			if (strS4 != null) {
				String id = "" + mInfo.id;

				setDockSwipeUpSpinner(0);
				setDockSwipeDownSpinner(0);
				if (id != null) {
					// records are stored in groups of five: id, direction, action, app, intent
					for (int i = 0; i < strS4.length; i += 5) {
						if (strS4[i].equals(id)) {
							int p = GestureActionUtil.switchGuestureStringToInt(strS4[i + 2]);
							// An action string that maps to -1 falls back to entry 0.
							if (p == -1) {
								p = 0;
							}
							// Field two is "3" for swipe up and "4" for swipe down, and records
							// with any other value are skipped; records 12::3::… and 12::4::…
							// therefore fill both directions for item 12.
							if (strS4[i + 1].equals("3")) {
								upSpinnerSwitch = p;
								upLauncherApp = strS4[i + 3];
								upShortcutIntent = strS4[i + 4];
								setDockSwipeUpSpinner(p);
							} else if (strS4[i + 1].equals("4")) {
								downSpinnerSwitch = p;
								downLauncherApp = strS4[i + 3];
								downShortcutIntent = strS4[i + 4];
								setDockSwipeDownSpinner(p);
							}
						}

					}

				}
			} else {
				setDockSwipeUpSpinner(0);
				setDockSwipeDownSpinner(0);
			}
		} else {
			setDockSwipeUpSpinner(upSpinnerSwitch);
			setDockSwipeDownSpinner(downSpinnerSwitch);
		}
		// Cleared here so that a later open reloads from settings unless setRestartDockUporDonw is
		// called again.
		isRestartDockUporDonw = false;
		dockSwipeUpSpinner.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View arg0) {
				// Direction codes 3 and 4 match those used in the stored records.
				AppChooserActivity.showAppChooserAcivity(mLauncher, null, 3);
			}
		});

		dockSwipeDownSpinner.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View arg0) {
				AppChooserActivity.showAppChooserAcivity(mLauncher, null, 4);
			}
		});

		dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel and save both drop the launcher's dockGesturesInfo reference before
				// dismissing.
				if (mLauncher.dockGesturesInfo != null) {
					mLauncher.dockGesturesInfo = null;
				}
				dialog.dismiss();

			}
		});

		dialog.setPositiveButton(R.string.save, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int up = 0;
				int down = 0;
				ItemInfo info = mInfo;

				// The save works on the array read when the dialog opened, so records written to
				// settings since then are not kept.
				final String[] str = strS4;

				if (str != null) {

					// Holds the start indices, as strings, of this item's old up and down records.
					// For example, records at 0 (item 12 up), 5 (item 9 up) and 10 (item 12 down)
					// with item 12 give "0" and "10", so only the record at 5 is copied below.
					ArrayList<String> delName = new ArrayList<String>();

					final String itemID = "" + info.id;

					for (int i = 0; i < str.length; i = i + 5) {
						if (str[i].equals(itemID)) {

							if (str[i + 1].equals("3")) {
								up = i;
								delName.add("" + up);
							} else if (str[i + 1].equals("4")) {
								down = i;
								delName.add("" + down);
							}
						}
					}

					StringBuffer newString = new StringBuffer();

					// The kept records and this item's new choices decide the dock flag.
					Launcher.isGuesturesDock = false;

					// keep every record except this item's old up/down entries
					for (int i = 0; i < str.length; i = i + 5) {
						Boolean newIsTheSame = false;

						for (int j = 0; j < delName.size(); j++) {
							if (delName.get(j).equals("" + i)) {
								newIsTheSame = true;
							}
						}

						if (newIsTheSame == false) {

							if(str.length >= 5){
								if (!str[i + 2].equals("0")) {
									Launcher.isGuesturesDock = true;
								}
								newString.append(str[i]);
								newString.append("::");
								newString.append(str[i + 1]);
								newString.append("::");
								newString.append(str[i + 2]);
								newString.append("::");
								newString.append(str[i + 3]);
								newString.append("::");
								newString.append(str[i + 4]);
								newString.append("::");
							}
						}
					}

					saveSetPrf(newString);
				} else {
					// With no parsed records, the new string holds only this item's two records.
					StringBuffer newString = new StringBuffer();
					saveSetPrf(newString);

				}

				if (mLauncher.dockGesturesInfo != null) {
					mLauncher.dockGesturesInfo = null;
				}
				dialog.dismiss();

			}

			// Sets the flag true if either of this item's actions is not 0, on top of any kept
			// record that already did so, and persists it. It then appends the up and down
			// records; every record, including the last, ends with "::".
			private void saveSetPrf(StringBuffer newString) {

				if (upSpinnerSwitch != 0 || downSpinnerSwitch != 0) {
					Launcher.isGuesturesDock = true;
				}

				if (Launcher.isGuesturesDock) {
					SettingData.setDockIsGuesturesDock(mLauncher, true);
				} else {
					SettingData.setDockIsGuesturesDock(mLauncher, false);
				}

				newString.append(mInfo.id);
				newString.append("::");
				newString.append(3);
				newString.append("::");
				newString.append(upSpinnerSwitch);
				newString.append("::");
				newString.append(upLauncherApp);
				newString.append("::");
				newString.append(upShortcutIntent);
				newString.append("::");

				newString.append(mInfo.id);
				newString.append("::");
				newString.append(4);
				newString.append("::");
				newString.append(downSpinnerSwitch);
				newString.append("::");
				newString.append(downLauncherApp);
				newString.append("::");
				newString.append(downShortcutIntent);
				newString.append("::");

				String newStr = newString.toString();

				SettingData.setDockAppUpAndDown(mLauncher, newStr);
			}
		});

		// Kept so the open dialog stays reachable through this object.
		mAlertDialog = dialog;
		
		dialog.show();
	}

}
