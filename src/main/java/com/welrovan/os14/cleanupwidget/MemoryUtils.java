/*
 * Static helpers that read and act on device memory. One ends other apps' background processes.
 * One logs this app's own dirty memory and the free system memory to analytics on a worker thread.
 * The rest report free and total RAM as byte counts or formatted strings. Free memory comes from
 * ActivityManager and total memory from the first line of /proc/meminfo, and the widget service
 * and the clear receiver subtract one from the other to get used memory and the progress ratio.
 */
package com.welrovan.os14.cleanupwidget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import common.stats.core.util.AnalyticsUtil;

public class MemoryUtils {

    /**
     * Kills in two passes: first each running app process by its packages, then, on API 23 and
     * later, the packages that own running services. Processes of this app and non-updated system
     * apps are spared in both passes, the named launcher package in the first and Play services in
     * the second. Any Throwable stops whatever remains of both passes.
     */
    public static void killBackgroundApps(Context context) {
        ActivityManager activityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> rapis;
        try{
            rapis = common.system.core.util.ProcessUtils.getRunningAppProcesses(context);
            if(rapis == null){
                return;
            }
            for (ActivityManager.RunningAppProcessInfo info : rapis) {
                if(info == null)
                    continue;
                // The match is by prefix, so any process whose name begins with this package name,
                // including this app's own sub-processes, is skipped.
                if(info.processName.startsWith(context.getPackageName())) {
                    continue;
                }
                String[] pkgs = info.pkgList;
                if(pkgs == null){
                    continue;
                }
                // With no packages to check, the process is killed by its process name and the
                // system-app test below is bypassed.
                if(pkgs.length == 0){
                    activityManager.killBackgroundProcesses(info.processName);
                    continue;
                }
                for (String pkg : pkgs) {
                    if(pkg == null)
                        continue;
                    // Non-updated system apps are left alone
                    boolean ret = true;
                    // If the package cannot be looked up, ret stays true and it is still killed;
                    // the service pass below defaults the other way.
                    try {
                        ApplicationInfo appInfo = packageManager.getApplicationInfo(pkg, 0);
                        if((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 &&
                                (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            ret = false;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if("com.welrovan.os14.launcher".equals(pkg)){
                        ret = false;
                    }
                    if (ret) {
                        activityManager.killBackgroundProcesses(pkg);
                    }
                }
            }
            // Runs only above API 22 and looks at no more than 64 services. Here ret starts false
            // and turns true only for a non-system or updated system package, so a package that
            // cannot be looked up is left alone.
            if(22 < android.os.Build.VERSION.SDK_INT) {
                List<ActivityManager.RunningServiceInfo> rhis = activityManager.getRunningServices(64);
                if (rhis != null) {
                    for (ActivityManager.RunningServiceInfo rhi : rhis) {
                        if (rhi.service == null)
                            continue;

                        String pkg = rhi.service.getPackageName();

                        if(pkg.startsWith(context.getPackageName())) {
                            continue;
                        }
                        boolean ret = false;
                        try {
                            ApplicationInfo appInfo = packageManager.getApplicationInfo(rhi.service.getPackageName(), 0);
                            if((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 ||
                                    (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                ret = true;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if("com.google.android.gms".equals(pkg)){
                            ret = false;
                        }
                        if (ret) {
                            activityManager.killBackgroundProcesses(pkg);
                        }
                    }
                }
            }
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Returns at once; the lookup and both analytics events ("MemKKUsed", then "MemSysFree")
     * happen on a new thread.
     */
    public static void saveMemoryUsage(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                String szMessage = "";
                List<ActivityManager.RunningAppProcessInfo> rapis = common.system.core.util.ProcessUtils.getRunningAppProcesses(context);
                if(rapis != null) {
                    // From here the message stays null unless a process whose name equals this
                    // package exactly is found, so a missing match logs null while a null process
                    // list logs the empty string.
                    szMessage = null;
                    String sznon = context.getPackageName();
                    for (ActivityManager.RunningAppProcessInfo ra : rapis) {
                        if (TextUtils.equals(ra.processName, sznon)) {
                            int[] myMempid = new int[]{ra.pid};
                            Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(myMempid);
                            DecimalFormat df = new DecimalFormat("####");
                            // Debug.MemoryInfo fields are in kB, so shifting by 10 gives MB:
                            // 51,200 kB gives "50MB", and anything under 1,024 kB is reported as
                            // "1MB".
                            long usedsize = memoryInfo[0].dalvikPrivateDirty + memoryInfo[0].nativePrivateDirty + memoryInfo[0].otherPrivateDirty + memoryInfo[0].otherSharedDirty;
                            if( usedsize < 1024){
                                szMessage = "1MB";
                            }else{
                                szMessage = df.format(((int)(usedsize >> 10))) +"MB";
                            }

                            break;
                        }
                    }
                }
                AnalyticsUtil.logEvent(context, "MemKKUsed", szMessage);
                long nTotalfree = MemoryUtils.getAvailableMemory(context);
                szMessage = AnalyticsUtil.formatMemorySize(nTotalfree);
                AnalyticsUtil.logEvent(context, "MemSysFree",szMessage);
            }
        }).start();
    }


    public static String getFormattedAvailMemory(Context context ) {
        return Utils.PrefsUtils.formatFileSize(getAvailableMemory(context));
    }

    /** The free memory out of the total, as in "1.2GB/3.8GB". */
    public static String getMemoryDetail(Context context) {
        return getFormattedAvailMemory(context) + "/" + Utils.PrefsUtils.formatFileSize(getTotalMemory());
    }

    /**
     * Bytes the system reports as available, read into a fresh ActivityManager.MemoryInfo on each
     * call.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        return mi.availMem;
    }


    /**
     * Takes the second token of the first line, the MemTotal line, as kB and converts it to bytes:
     * "MemTotal: 3887000 kB" gives 3,887,000 × 1,024 = 3,980,288,000. Multiplying by 1024L keeps
     * the result a long. An IOException leaves the result at 0.
     */
    public static long getTotalMemory() {
        long total = 0 ;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8 * 1024);

            String firstLine = bufferedReader.readLine();
            String[] split = firstLine.split("\\s+");
            for (String str: split){
            }
            //Total amount of physical RAM, in kB
            total = Integer.valueOf(split[1]).intValue() * 1024L;

            bufferedReader.close();
        } catch (IOException e) {
        }
        return total;
    }
}
