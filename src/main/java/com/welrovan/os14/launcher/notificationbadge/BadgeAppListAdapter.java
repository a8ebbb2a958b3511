/*
 * Fills a list of app rows where the user picks which packages show notification badges, and saves
 * the picks. The constructor loads the saved set from SettingData as a ";"-separated string into
 * mSelectedPkgs. Each checkbox change edits that list and writes the whole list back. In the main
 * list (isMoreApps false), one extra row is added after the apps. Tapping it opens the more-apps
 * screen if notification access is granted. Otherwise it shows a dialog that sends the user to the
 * system listener settings and then starts a guide: either NotificationAccessGuideAnimActivity or
 * the shared CustomToast overlay.
 */
package com.welrovan.os14.launcher.notificationbadge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;

import Utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class BadgeAppListAdapter extends RecyclerView.Adapter {
    Context mContext;
    /**
     * Picks between two layouts. When true, every row is an app with a checkbox. When false, the
     * rows from the list are followed by one extra "more apps" row.
     */
    private boolean isMoreApps;
    List<AppInfo> mApps;
    /**
     * Packages the user has selected, kept in the order they were picked. It is written back to
     * SettingData in this order after each change.
     */
    private ArrayList<String> mSelectedPkgs = new ArrayList<>();
    /**
     * Guide overlay used after the settings dialog when mGuideAnimManager is false. It stays null
     * until setCustomToast is called, and the guide is then skipped.
     */
    CustomToast mCustomToast;
    /**
     * Chooses which guide follows the settings dialog: true starts the guide activity, false uses
     * mCustomToast.
     */
    boolean mGuideAnimManager;

    /**
     * The context is later cast to Activity in the dialog handlers, so it must be an Activity
     * whenever the "more" row or an unselected app can be tapped without notification access.
     */
    public BadgeAppListAdapter(Context context, boolean isMoreApps, List<AppInfo> apps) {
        mContext = context;
        this.isMoreApps = isMoreApps;
        mApps = apps;
        String pkgs = SettingData.getShowBadgeApps(context);
        if (!TextUtils.isEmpty(pkgs)) {
            // String.split drops trailing empty strings, so a saved value like "a;b;" gives
            // exactly ["a","b"].
            String[] mPkgs = pkgs.split(";");
            for (int i = 0; i < mPkgs.length; i++) {
                mSelectedPkgs.add(mPkgs[i]);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Safe only because onCreateViewHolder always returns a BadgeAppViewHolder.
        final BadgeAppViewHolder viewHolder = (BadgeAppViewHolder) holder;
        if (isMoreApps) {
            final AppInfo info = mApps.get(position);
            // The checkbox is made non-clickable in the holder, so a tap on the whole row toggles
            // it through performClick. That toggle fires the listener set further down.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.mCheckBox.performClick();
                }
            });
            viewHolder.mCheckBox.setVisibility(View.VISIBLE);
            viewHolder.mToMoreIcon.setVisibility(View.GONE);
            // If the bitmap is null or recycled, the holder keeps whatever icon it last showed.
            if (info.iconBitmap != null && !info.iconBitmap.isRecycled()) {
                viewHolder.mAppIcon.setImageBitmap(info.iconBitmap);
            }
            viewHolder.mAppName.setText(info.title);
            // The old listener is removed before setChecked. Otherwise, on a recycled holder,
            // setting the checked state would fire the listener of the app that held this row
            // before and save a wrong selection.
            viewHolder.mCheckBox.setOnCheckedChangeListener(null);
            if (info.componentName != null) {
                viewHolder.mCheckBox.setChecked(isSelected(info.componentName.getPackageName()));
            }
            viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The default phone and message component strings are read on each change. A
                    // package matching one of them also turns that dock feature on or off.
                    String phoneCom = SettingData.getNotificationDockDefaultPhoneCom(mContext);
                    String smsCom = SettingData.getNotificationDockDefaultMessageCom(mContext);
                    SettingData.getNotificationAppsPkg(mContext, "pref_more_unread_gmail_count_string");

                    if (info.componentName != null) {
                        String pkg = info.componentName.getPackageName();
                        if (isChecked) {
                            if (!mSelectedPkgs.contains(pkg)) {
                                mSelectedPkgs.add(pkg);
                            }
                            // This is a substring test on the stored component string. The phone
                            // check comes first, so a package matching both only changes the
                            // missed-call flag.
                            if (phoneCom.contains(pkg)) {
                                SettingData.setNotificationEnableMissedCall(mContext, true);
                            } else if (smsCom.contains(pkg)) {
                                SettingData.setNotificationEnableUnreadSMS(mContext, true);
                            }
                        } else {
                            if (mSelectedPkgs.contains(pkg)) {
                                mSelectedPkgs.remove(pkg);
                            }
                            if(phoneCom.contains(pkg)){
                                SettingData.setNotificationEnableMissedCall(mContext,false);
                            }else if( smsCom.contains(pkg)){
                                SettingData.setNotificationEnableUnreadSMS(mContext,false);
                            }
                        }
                        // When the last app is unchecked the list is empty and an empty string is
                        // written, which loads as no selection the next time the adapter is built.
                        if (!mSelectedPkgs.isEmpty() || !isChecked) {
                            // Writes each package followed by ";". For example, ["a","b"] is saved
                            // as "a;b;", which the constructor splits back into the same two
                            // entries.
                            StringBuffer sbf = new StringBuffer();
                            for (String pkgName : mSelectedPkgs) {
                                sbf.append(pkgName + ";");
                            }
                            String selectedApps = sbf.toString();
                            try {
                                SettingData.setShowBadgeApps(mContext, selectedApps);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        } else {
            // In the main list this position is one past the last app, so it is the extra trailing
            // row. For example, with 5 apps, position 5 is the "more apps" row.
            if (position == mApps.size()) {
//开启通知栏权限跳转
                if (!Utilities.ATLEAST_JB_MR2) {
                    // When Utilities.ATLEAST_JB_MR2 is false, the trailing row is hidden but still
                    // counted by getItemCount.
                    viewHolder.itemView.setVisibility(View.GONE);
                }
                viewHolder.mAppIcon.setImageResource(R.drawable.ic_badge_more_apps);
                viewHolder.mAppName.setText(R.string.badge_more_apps);
                viewHolder.mCheckBox.setVisibility(View.GONE);
                viewHolder.mToMoreIcon.setVisibility(View.VISIBLE);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PrefsUtils.isNotificationListenerServiceEnabled(mContext)) {
                            // Opens the more-apps screen with the same app list only when the
                            // notification listener service is already enabled.
                            SetMoreAppsShowBadgeActivity.startMoreAppsActivity(mContext, mApps);
                        } else {
                            new AlertDialog.Builder(mContext)
                                    .setMessage(mContext.getResources().getString(R.string.badge_notification_access_message))
                                    .setPositiveButton(mContext.getResources().getString(R.string.dialog_ok),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // The cast requires the adapter to have been built
                                                    // with an Activity. Exceptions from starting the
                                                    // settings screen are only printed, so the guide
                                                    // below still runs.
                                                    Activity activity = ((Activity) mContext);
                                                    try {
                                                        // Opens the system notification listener settings
                                                        // and asks for a result with request code 1234.
                                                        activity.startActivityForResult(new Intent
                                                                ("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1234);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // The guide activity is posted to the Handler, so it
                                                    // starts on a later pass of the main loop, after the
                                                    // settings activity has been launched.
                                                    if (mGuideAnimManager) {
                                                        new Handler().post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Intent intent = new Intent(mContext, NotificationAccessGuideAnimActivity.class);
                                                                ((Activity) mContext).startActivity(intent);
                                                            }
                                                        });
                                                    } else {
                                                        if (mCustomToast != null) {
                                                            mCustomToast.startAddGuideView();
                                                        }
                                                    }
                                                }
                                            })
                                    .setNegativeButton(mContext.getResources().getString(R.string.cancel), null).show();
                        }
                    }
                });
            } else {
                // Any other position in the main list is a normal app row, bound like the
                // more-apps rows. The difference is that a tap first checks notification access.
                final AppInfo info = mApps.get(position);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads componentName without a null check, unlike the bind and checkbox
                        // code, so tapping a row whose componentName is null throws.
                        String pkg = ((AppInfo) info).componentName.getPackageName();
                        // This package does not use the checkbox. It goes to
                        // LauncherSetting.startGmailUnreadActivity, and isSelected reads its
                        // checked state from a separate setting.
                        if ("com.google.android.gm".equals(pkg)) {
                            LauncherSetting.startGmailUnreadActivity(mContext);
                        } else {
                            // Without notification access the checkbox is left unchanged and the
                            // access dialog is shown instead.
                            if (PrefsUtils.isNotificationListenerServiceEnabled(mContext)) {
                                viewHolder.mCheckBox.performClick();
                            } else {
                                new AlertDialog.Builder(mContext)
                                        .setMessage(mContext.getResources().getString(R.string.badge_notification_access_message))
                                        .setPositiveButton(mContext.getResources().getString(R.string.dialog_ok),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        Activity activity = ((Activity) mContext);
                                                        try {
                                                            activity.startActivityForResult(new Intent
                                                                    ("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1234);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        if (mGuideAnimManager) {
                                                            new Handler().post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Intent intent = new Intent(mContext, NotificationAccessGuideAnimActivity.class);
                                                                    ((Activity) mContext).startActivity(intent);
                                                                }
                                                            });
                                                        } else {
                                                            if (mCustomToast != null) {
                                                                mCustomToast.startAddGuideView();
                                                            }
                                                        }
                                                    }
                                                })
                                        .setNegativeButton(mContext.getResources().getString(R.string.cancel), null).show();
                            }
                        }
                    }
                });
                viewHolder.mCheckBox.setVisibility(View.VISIBLE);
                viewHolder.mToMoreIcon.setVisibility(View.GONE);
                if (info.iconBitmap != null && !info.iconBitmap.isRecycled()) {
                    viewHolder.mAppIcon.setImageBitmap(info.iconBitmap);
                }
                viewHolder.mAppName.setText(info.title);
                // The same listener reset as in the more-apps branch. It keeps the checked state
                // set during bind from triggering a save.
                viewHolder.mCheckBox.setOnCheckedChangeListener(null);
                if (info.componentName != null) {
                    viewHolder.mCheckBox.setChecked(isSelected(info.componentName.getPackageName()));
                }
                viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        String phoneCom = SettingData.getNotificationDockDefaultPhoneCom(mContext);
                        String smsCom = SettingData.getNotificationDockDefaultMessageCom(mContext);
                        SettingData.getNotificationAppsPkg(mContext, "pref_more_unread_gmail_count_string");

                        if (info.componentName != null) {
                            String pkg = info.componentName.getPackageName();
                            if (isChecked) {
                                if (!mSelectedPkgs.contains(pkg)) {
                                    mSelectedPkgs.add(pkg);
                                }
                                if (phoneCom.contains(pkg)) {
                                    SettingData.setNotificationEnableMissedCall(mContext, true);
                                } else if (smsCom.contains(pkg)) {
                                    SettingData.setNotificationEnableUnreadSMS(mContext, true);
                                }
                            } else {
                                if (mSelectedPkgs.contains(pkg)) {
                                    mSelectedPkgs.remove(pkg);
                                }
                                if(phoneCom.contains(pkg)){
                                    SettingData.setNotificationEnableMissedCall(mContext,false);
                                }else if( smsCom.contains(pkg)){
                                    SettingData.setNotificationEnableUnreadSMS(mContext,false);
                                }
                            }
                            // When isChecked is true, pkg has just been added, so the list is
                            // non-empty. This means the selection is rewritten on every change of
                            // a row that has a component.
                            if(!mSelectedPkgs.isEmpty() || !isChecked){
                                StringBuffer sbf = new StringBuffer();
                                for(String pkgName: mSelectedPkgs){
                                    sbf.append(pkgName+";");
                                }
                                String selectedApps = sbf.toString();
                                try {
                                    SettingData.setShowBadgeApps(mContext,selectedApps);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflates without attaching to the parent, because RecyclerView attaches the item view
        // itself.
        View view = layoutInflater.inflate(R.layout.item_badge_app, parent, false);
        return new BadgeAppViewHolder(view);
    }

    /**
     * Caches the row's views. It is an inner class, so it reads the adapter's mContext to apply
     * night-mode colours once, when the holder is created.
     */
    public class BadgeAppViewHolder extends RecyclerView.ViewHolder {
        ImageView mAppIcon;
        TextView mAppName;
        ImageView mToMoreIcon;
        CheckBox mCheckBox;
        View mLine;

        public BadgeAppViewHolder(View itemView) {
            super(itemView);
            mAppIcon = (ImageView) itemView.findViewById(R.id.app_icon);
            mAppName = (TextView) itemView.findViewById(R.id.app_label);
            mToMoreIcon = (ImageView) itemView.findViewById(R.id.to_more_icon);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            // With the checkbox not clickable, touches reach the row's click listener, which
            // decides whether to toggle the box or show the access dialog.
            mCheckBox.setClickable(false);
            mLine = itemView.findViewById(R.id.line3);
            // Night colours are applied only when night mode is on at creation time. A holder made
            // in day mode keeps the layout's default colours.
            if (SettingData.getNightModeEnable(mContext)) {
                mAppName.setTextColor(ContextCompat.getColor(mContext, R.color.badge_app_name_night));
                mLine.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.badge_line_night)));
            }
        }
    }

    /**
     * Gives the checked state for a package during bind.
     */
    private boolean isSelected(String pkg) {
        if ("com.google.android.gm".equals(pkg)) {
            // This package's state comes from the unread-Gmail setting, not from mSelectedPkgs.
            return SettingData.getNotificationEnableUnreadGmail(mContext);
        }
        // An empty or null list means no package is selected.
        return mSelectedPkgs != null && !mSelectedPkgs.isEmpty() && mSelectedPkgs.contains(pkg);
    }

    @Override
    public int getItemCount() {
        // The main list adds one trailing "more apps" row. For example, 5 apps give 6 items there
        // and 5 in the more-apps list.
        return isMoreApps ? mApps.size() : mApps.size() + 1;
    }

    /**
     * Must be called before the access dialog is confirmed for the overlay guide to appear.
     */
    public void setCustomToast(CustomToast customToast) {
        mCustomToast = customToast;

    }

    /**
     * The Boolean is unboxed into the field, so passing null throws.
     */
    public void setGuideAnimManager(Boolean ans) {
        mGuideAnimManager = ans;
    }
}
