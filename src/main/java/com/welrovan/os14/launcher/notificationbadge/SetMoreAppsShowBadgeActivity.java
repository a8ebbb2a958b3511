/*
 * Lists installed apps so the user can pick more apps for notification badges, leaving out the
 * packages passed in by the caller. startMoreAppsActivity turns a list of AppInfo into package
 * names and sends them as extra_app_list; onCreate drops those packages from the launcher's app
 * list, reads the saved selection and sorts the rest before handing it to the adapter. The sort
 * places selected packages first, then orders by title through a Collator and finally by component
 * name.
 */
package com.welrovan.os14.launcher.notificationbadge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.BaseAppCompatActivity;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.theme.ThemeUtil;
import com.welrovan.os14.launcher.util.BackupUtil;
import com.welrovan.os14.launcher.util.WordLocaleUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SetMoreAppsShowBadgeActivity extends BaseAppCompatActivity {
	private Context mContext;
	private RecyclerView mMoreAppsList;
	private BadgeAppListAdapter mAdapter;

	private ArrayList<AppInfo> mApps;
	private LauncherModel mModel;


	/**
	 * Package names to hide, read from extra_app_list; stays null when the extra is absent.
	 */
	private ArrayList<String>mExcludedApps;


	/**
	 * Packages from the saved show-badge setting, used only by the comparator below.
	 */
	ArrayList<String> mSelectedPkgs = new ArrayList<String>();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_more_apps);
		Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled( true);
		getSupportActionBar().setDisplayShowTitleEnabled( false);
		// The presence check reads the extra as a CharSequence list, while the value is then read
		// as a String list under the same key.
		if (getIntent().getCharSequenceArrayListExtra("extra_app_list") != null) {
			mExcludedApps = getIntent().getStringArrayListExtra("extra_app_list");
		}
		mContext = getApplicationContext();

		mModel = LauncherAppState.getInstance().getModel();
		mApps = (ArrayList<AppInfo>) mModel.mBgAllAppsList.data.clone();



		ArrayList<AppInfo> apps;
		// Filtering, loading the saved selection and sorting all happen only in the else branch;
		// with no exclusions the launcher list is shown in its own order.
		if (mExcludedApps == null || mExcludedApps.isEmpty()) {
			apps = mApps;
		} else {
			apps = new ArrayList<AppInfo>();
			for (AppInfo info : mApps) {
				if (!mExcludedApps.contains(info.componentName.getPackageName())) {
					apps.add(info);
				}
			}
			String showApps = SettingData.getShowBadgeApps(mContext);
			if (!TextUtils.isEmpty(showApps)) {
				// The setting is a semicolon-separated package list, e.g. "a.b;c.d" yields two
				// entries; an empty value leaves nothing preselected.
				String[] pkgs = showApps.split(";");
				for (int i = 0; i < pkgs.length; i++) {
					mSelectedPkgs.add(pkgs[i]);
				}

			}
			// selected apps first, then by title, then by component name
			Collections.sort(apps, new Comparator() {

				private final Collator collator = Collator.getInstance();

				@Override public int compare(Object arg0, Object arg1) {
					Object obj0 = arg0;
					Object obj1 = arg1;
					AppInfo object0 = (AppInfo) obj0;
					AppInfo object1 = (AppInfo) obj1;

					boolean object0Selected = false;
					boolean object1Selected = false;

					if (mSelectedPkgs != null && !mSelectedPkgs.isEmpty()) {

						if (mSelectedPkgs.indexOf(object0.componentName.getPackageName()) > -1) {
							object0Selected = true;
						}
						if (mSelectedPkgs.indexOf(object1.componentName.getPackageName()) > -1) {
							object1Selected = true;
						}
					}
					// Selection outranks title: a selected app sorts before any unselected one,
					// e.g. selected "Zeta" precedes unselected "Alpha".
					if (object0Selected && !object1Selected) {
						return -1;
					}
					if (object1Selected && !object0Selected) {
						return 1;
					}

					String str0 = "";
					String str1 = "";

					if (object0.title != null) {
						str0 = object0.title.toString().trim();
					}
					if (object1.title != null) {
						str1 = object1.title.toString().trim();
					}

					// Titles whose first character is not an ASCII letter are replaced by
					// WordLocaleUtils.getFirstLetter before comparing; empty or missing titles
					// compare as the empty string.
					if (str0.length() == 0) {
					} else if (!str0.substring(0, 1).matches("[a-zA-Z]+")) {
						str0 = WordLocaleUtils.getIntance().getFirstLetter(str0);
					}

					if (str1.length() == 0) {
					} else if (!str1.substring(0, 1).matches("[a-zA-Z]+")) {
						str1 = WordLocaleUtils.getIntance().getFirstLetter(str1);
					}
					// Equal collation results fall back to ComponentName ordering, so apps with
					// the same title still get a fixed order.
					int result = collator.compare(str0, str1);
					if (result == 0) {
						return object0.componentName.compareTo(object1.componentName);
					} else {
						return result;
					}
				}
			});
		}

		mAdapter = new BadgeAppListAdapter(mContext, true, apps);

		mMoreAppsList = (RecyclerView) findViewById(R.id.list_more_allapps);
		mMoreAppsList.setLayoutManager(new LinearLayoutManager(mContext));
		mMoreAppsList.setAdapter(mAdapter);

		// Sends the register broadcast while the first-enable flag is still set.
		if( SettingData.isFirstEnableListenerService(mContext)){
			sendBroadcast(new Intent("com.welrovan.os14.launcher.action_register_notification_listener"));
		}


		BackupUtil.setWindowStatusBarColor(getWindow(), ThemeUtil.getColorPrimary(this), 0 );
	}

	public static void startMoreAppsActivity(Context context, List<AppInfo> cNames) {
		Intent intent = new Intent(context, SetMoreAppsShowBadgeActivity.class);
		// Despite its name this list holds package names; apps without a component are skipped,
		// and a null or empty input sends an empty list, which onCreate treats as no exclusions.
		ArrayList<String> componentNames = new ArrayList<String>();
		if (cNames != null && !cNames.isEmpty()) {
			for (AppInfo info : cNames) {
				if (info.componentName != null) {
					componentNames.add(info.componentName.getPackageName());
				}
			}
		}

		// FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, which otherwise cannot
		// start an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putStringArrayListExtra("extra_app_list", componentNames);
		context.startActivity(intent);
	}


	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The toolbar's up arrow behaves like the back key.
		if (itemId == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
