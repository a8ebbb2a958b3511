/*
 * Memory cleanup panel. The constructor picks a layout by background style, tints the labels and
 * progress bar, and wires click listeners. RefreshMemoryTask reads total and available memory off
 * the UI thread, then shows used and free sizes with the bar at used/total. KillBackgroundTask,
 * started by startClean, lists running app processes and asks the system to kill background
 * processes of non-system packages outside this app, then recomputes the same figures. Its
 * onPreExecute starts a 15 ms animation that drains the bar, waits for the result, fills the bar
 * to the new value and toasts the megabytes gained.
 */
package com.welrovan.sidebar.view;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.sidebar.BaseContainer;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.AndroidAppProcess;
import com.welrovan.sidebar.utils.LayoutUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CleanupToolView extends BaseContainer {
	Context context;
	boolean isCleaning = false;
	/**
	 * Fraction of total memory in use from the last reading, from 0 to 1; the bar shows it times
	 * 100.
	 */
	float progress = 0;
	/**
	 * Set to -1 while a clean runs, which holds the animation after the drain. onPostExecute sets
	 * the new fraction, which starts the fill.
	 */
	float targetProgress;
	/**
	 * Total minus available memory from the last reading. The >> 20 in the animation treats it as
	 * bytes.
	 */
	long remainMemory = 0;
	public int displayStyle;

	private View contentView;
	private TextView freedText;
	private TextView remainingText;
	private ProgressBar progressBar;
	/**
	 * Only RefreshMemoryTask instances are kept here, so cancelLoading and cancelTask never stop a
	 * KillBackgroundTask.
	 */
	private RefreshMemoryTask cleanTask;

	public CleanupToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Any failure while inflating or casting is printed and swallowed. Views may then stay
		// null, which is why the tasks null-check freedText, remainingText and progressBar.
		try {
			displayStyle = SiderBarConfigActivity.getBackgroundStyle(context);
			// Used for every style except 1, 3 and 4.
			int layoutId = R.layout.widget_cleanup_tool;
			if (displayStyle == 1) {
				layoutId = R.layout.widget_cleanup_tool_modern;
			} else if (displayStyle == 3) {
				layoutId = R.layout.widget_cleanup_tool_flipclock;
			} else if (displayStyle == 4) {
				layoutId = R.layout.layout_memory_scroller;
			}
			inflater.inflate(layoutId, this);
			contentView = findViewById(R.id.cleanup_widget_content);
			freedText = (TextView) findViewById(R.id.clean_size);
			remainingText = (TextView) findViewById(R.id.remaining_size);
			int memoryTextColor = LayoutUtils.getTextColor(context, 3);
			int defaultTextColor = freedText.getCurrentTextColor();
			if (memoryTextColor != Color.WHITE) {
				// A non-white style color is blended with the layout's own label color before it
				// is applied to both labels.
				memoryTextColor = LayoutUtils.blendColors(memoryTextColor, defaultTextColor);
				freedText.setTextColor(memoryTextColor);
				remainingText.setTextColor(memoryTextColor);
			}
			LinearLayout clearLinearLayout = (LinearLayout) findViewById(R.id.clearmemory_linearlayout_id);
			progressBar = (ProgressBar) findViewById(R.id.cleanup_progress);
			// Expects a LayerDrawable with a GradientDrawable at index 0 and a ClipDrawable at
			// index 1; any other shape throws ClassCastException into the catch.
			LayerDrawable layers = (LayerDrawable) progressBar.getProgressDrawable();
			GradientDrawable backgroundDrawable = (GradientDrawable) layers.getDrawable(0);
			ClipDrawable progressDrawable = (ClipDrawable) layers.getDrawable(1);
			if (memoryTextColor != Color.WHITE) {
				// text color with a low alpha for the progress bar
				int progressAlpha = 0x30;
				// Masks out each channel and drops the original alpha. For 0xFF336699: red 0x33,
				// green 0x66, blue 0x99, giving progressColor 0x30336699.
				int red = (memoryTextColor & 0xff0000) >> 16;
				int green = (memoryTextColor & 0x00ff00) >> 8;
				int blue = (memoryTextColor & 0x0000ff);
				int progressColor = progressAlpha << 24 | (red << 16) | (green << 8) | blue;
				backgroundDrawable.setStroke(1, progressColor);
				progressDrawable.setColorFilter(progressColor,PorterDuff.Mode.SRC_ATOP);
			}
			progressBar.setProgress(0);
			contentView.setOnClickListener(new ContentClickListener(this));

			progressBar.setOnClickListener(new ExpandClickListener(this));

		} catch (Exception ex) {
			ex.printStackTrace();

		}

	}

	public void startClean() {
		MobclickAgent.onEvent(context, "new_click_sidebar_cleaner");
		// Runs on the thread pool, so it can overlap a RefreshMemoryTask already in flight.
		new KillBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void cancelLoading() {
		if (cleanTask != null) {
			cleanTask.cancel(true);
			cleanTask = null;
		}
	}

	public View getContentView() {
		return contentView;
	}

	public void loadMemoryInfo() {
		// Replaces any held task reference without cancelling the previous task.
		cleanTask = new RefreshMemoryTask();
		cleanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void cancelTask() {
		if (cleanTask != null) {
			cleanTask.cancel(true);
			cleanTask = null;
		}
	}

	public void reloadMemoryInfo() {
		cleanTask = new RefreshMemoryTask();
		cleanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void refresh() {
		reloadMemoryInfo();
	}

	@Override
	public void resume() {
		reloadMemoryInfo();
	}

	@Override
	public void pause() {
		cancelTask();
	}

	public void setRemainingTextColor(int c) {
		remainingText.setTextColor(c);
	}

	public void setProgressDrawable(Drawable d) {
		progressBar.setProgressDrawable(d);
		progressBar.invalidate();
	}

	public void setFreedTextColor(int c) {
		freedText.setTextColor(c);
	}

	/**
	 * Built in onPreExecute. onPostExecute posts it again so that a drain that has already stopped
	 * goes on to the fill.
	 */
	Runnable progressRunner;

	public void refreshMemoryInfo() {
		// A new task is created only when none is held.
		if (cleanTask == null) {
			cleanTask = new RefreshMemoryTask();
		}
		cleanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	class KillBackgroundTask extends AsyncTask<Integer, Void, Integer> {
		int animationTicks;
		int animationStep;
		String remainingSize = "";
		String freedSize = "";
		long totalMemory = 0;
		long freedMemory = 0;

		protected Integer doInBackground(Integer... params) {
			Context context = CleanupToolView.this.context;
			ActivityManager aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			PackageManager pm = context.getPackageManager();
			List<RunningAppProcessInfo> infos = null;
			// From API 22 the process list is built from numeric directory names under /proc.
			// Non-numeric names and entries that AndroidAppProcess rejects with IOException or
			// NotAppProcessException are skipped.
			if (Build.VERSION.SDK_INT >= 22) {
				// the process list is read from /proc on newer releases
				List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
				File[] files = new File("/proc").listFiles();
				for (File file : files) {
					if (file.isDirectory()) {
						int pid;
						try {
							pid = Integer.parseInt(file.getName());
						} catch (NumberFormatException ex) {
							continue;
						}

						try {
							AndroidAppProcess abc = new AndroidAppProcess(pid);
							processes.add(abc);
						} catch (IOException ex) {

						} catch (AndroidAppProcess.NotAppProcessException ex) {
						}
					}
				}
				List<RunningAppProcessInfo> backup = new ArrayList<ActivityManager.RunningAppProcessInfo>();
				for (AndroidAppProcess ap : processes) {
					// The package list holds only the process name, so the kill loop below uses
					// that name as a package name.
					RunningAppProcessInfo processInfo = new RunningAppProcessInfo(ap.name, ap.pid, new String[] { ap.name });
					processInfo.uid = ap.uid;
					backup.add(processInfo);

				}
				infos = backup;
			} else {
				ActivityManager activityManger = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				infos = activityManger.getRunningAppProcesses();
			}
			// A null list skips all killing; the memory figures are still computed further down.
			if (infos == null) {
				MobclickAgent.reportError(context, "getRunningAppProcesses = null");
			}else {
				Iterator<RunningAppProcessInfo> iterator = (Iterator)(infos.iterator());
	            // The loop ends only through the return, once the iterator is exhausted. At that
	            // point, on API 23 and up, it first goes through running services, then computes
	            // the figures.
	            do {
	                if (!iterator.hasNext()) {
	                	if (Build.VERSION.SDK_INT >= 23) {
	                		// Returns at most 64 services.
	                		List<ActivityManager.RunningServiceInfo> list = aManager.getRunningServices(64);
	        	            if (list != null) {
	        	                Iterator i = list.iterator();
	        	                while (i.hasNext()) {
	        	                    ActivityManager.RunningServiceInfo is = (ActivityManager.RunningServiceInfo) i.next();
	        	                    if(is.service == null){
	        	                    	continue;
	        	                    }
	        	                    String pkgName = is.service.getPackageName();
	        	                    // startsWith also spares processes and services whose names
	        	                    // extend this package name, such as "com.app:remote" for
	        	                    // "com.app".
	        	                    if (pkgName.startsWith(context.getPackageName())){
	        	                    	// never kill our own services
	        	                    } else {
	        	                    	boolean isSystemApp = false;
	        	                		try {
	        	                			ApplicationInfo applicationInfo = pm.getApplicationInfo(is.service.getPackageName(), 0);
	        	                			// A package counts as system only if FLAG_SYSTEM is
	        	                			// set and FLAG_UPDATED_SYSTEM_APP is clear, so updated
	        	                			// system apps are treated as ordinary ones here.
	        	                			if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)  { 
	        	                				isSystemApp = true;
	        	                			} else {
	        	                				isSystemApp = false;
	        	                			}
	        	                		} catch (NameNotFoundException ex) {
	        	                			ex.printStackTrace();
	        	                			// In this services path an unknown package is treated
	        	                			// as system and left alone; the process path below
	        	                			// treats an unknown package as non-system.
	        	                			isSystemApp = true;
	        	                		}
	        	                    	if(!isSystemApp) {
	        	                		  aManager.killBackgroundProcesses(pkgName);
	        	                    	} 
	        	                    }
	        	                }
	        	            }
	                	}
	                    // Measured after the kills, so these figures reflect memory use after the
	                    // clean.
	                    totalMemory = Utils.PrefsUtils.getTotalMemory();
	                    freedMemory = totalMemory - Utils.PrefsUtils.getAvailableMemory(CleanupToolView.this.context);
	                	freedSize = Utils.PrefsUtils.formatFileSize(freedMemory);
	                	remainingSize = Utils.PrefsUtils.formatFileSize(Utils.PrefsUtils.getAvailableMemory(CleanupToolView.this.context));
	                    return 0;
	                }
	                RunningAppProcessInfo procInfo = iterator.next();
	                if (procInfo == null || procInfo.processName == null) {
	                    continue;
	                }
	                if (!procInfo.processName.startsWith(context.getPackageName())) {
	                    if (procInfo.pkgList == null) {
	                        continue;
	                    }
	                    // With an empty package list, the process name itself is passed as the
	                    // package to kill.
	                    if (procInfo.pkgList.length == 0) {
	                        aManager.killBackgroundProcesses(procInfo.processName);
	                        continue;
	                    }
	
	                    String pkgs[] = procInfo.pkgList;
	                    int length = pkgs.length;
	                    int idx = 0;
	                    // Each non-null package in the process is checked and killed separately.
	                    while (idx < length) {
	                    	String packageName = pkgs[idx];
	                        if (packageName == null) {
	                        	++idx;
	                            continue;
	                        } else {
	                        	boolean isSystemApp = false;
	                    		try {
	                    			ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
	                    			if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)  { 
	                    				isSystemApp = true;
	                    			} else {
	                    				isSystemApp = false;
	                    			}
	                    		} catch (NameNotFoundException ex) {
	                    			ex.printStackTrace();
	                    			isSystemApp = false;
	                    		}
	                        	if(!isSystemApp) {
	                                aManager.killBackgroundProcesses(procInfo.pkgList[idx]);
	                            }
	                        	
	                        }
	                        
	                        ++idx;
	                    }
	                }
	
	            } while (true);
			}
			// Reached only when the process list was null.
			totalMemory = Utils.PrefsUtils.getTotalMemory();
			freedMemory = totalMemory - Utils.PrefsUtils.getAvailableMemory(CleanupToolView.this.context);
			freedSize = Utils.PrefsUtils.formatFileSize(freedMemory);
			remainingSize = Utils.PrefsUtils.formatFileSize(Utils.PrefsUtils.getAvailableMemory(CleanupToolView.this.context));
			return 0;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (freedText != null) {
				if (displayStyle == 4) {				
					freedText.setText(CleanupToolView.this.context.getString(R.string.has_free_memory, freedSize));
				} else {
					freedText.setText(CleanupToolView.this.context.getString(R.string.has_free_app_text, freedSize));
				}	
			}
			if (remainingText != null) {
				if (displayStyle == 4) {
					remainingText.setText(CleanupToolView.this.context.getString(R.string.has_remain_memory, remainingSize));
				} else {
					remainingText.setText(CleanupToolView.this.context.getString(R.string.has_remain_text, remainingSize));
				}	
			}
			final SharedPreferences pref = CleanupToolView.this.context.getSharedPreferences("cleanup_widget_pref", 0);
			// Used over total; for example 3 GB in use of 4 GB gives 0.75, so the bar fills to 75.
			float curProgress = (float) freedMemory / (float) totalMemory;
			// commit writes synchronously on the UI thread; the next clean reads these values back
			// when the in-memory fields are still 0.
			pref.edit().putFloat("progress", curProgress).commit();
			progress = curProgress;
			// Leaving -1 starts the fill phase of the runner.
			targetProgress = progress;

			// Restarts the runner in case the drain had already reached 0 and returned while
			// waiting.
			if (progressBar != null && progressRunner != null) {
				progressBar.postDelayed(progressRunner, 15);
			}
			pref.edit().putLong("RemainMemorySize", freedMemory).commit();
			remainMemory = freedMemory;
			isCleaning = false;
		}

		@Override
		protected void onPreExecute() {
			final SharedPreferences pref = CleanupToolView.this.context.getSharedPreferences("cleanup_widget_pref", 0);
			// A zero means no reading yet in this instance, so the last stored value is used.
			if (progress == 0) {
				progress = pref.getFloat("progress", 0);
			}
			if (remainMemory == 0) {
				remainMemory = pref.getLong("RemainMemorySize", 0);
			}
			// The memory in use before the clean, captured for the toast's difference.
			final long previousMemory = remainMemory;
			isCleaning = true;
			targetProgress = -1;
			// The drain takes this many 15 ms steps; 0.62 gives 62 steps, about 0.93 s.
			animationTicks = Math.round(progress * 100);
			animationStep = 0;

			if (progressBar != null) {
				// count the bar down, then up to the new value once the cleanup is done
				progressRunner = new Runnable() {
					@Override
					public void run() {
						if (animationTicks > 0) {
							animationTicks -= 1;
							progressBar.setProgress(animationTicks);
							progressBar.postDelayed(this, 15);
						} else if (targetProgress == -1) {
							return;
						} else {
							if (animationStep >= Math.round(targetProgress * 100)) {
								// Shifting by 20 converts bytes to whole megabytes. A previous
								// 3000 MB in use and a current 2700 MB gives 300 in the toast;
								// zero or less shows the plain system_optimized message.
								float memoryLeft = freedMemory >> 20;
								int deltaMemory = (int) ((previousMemory >> 20) - memoryLeft);
								if (deltaMemory <= 0) {
									Toast toast = Toast.makeText(CleanupToolView.this.context, R.string.system_optimized, Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} else {
									Toast toast = Toast.makeText(CleanupToolView.this.context, CleanupToolView.this.context.getString(R.string.system_optimized_with_size,
											deltaMemory), Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
								// Also clears any other pending post of this same runnable on the
								// bar.
								progressBar.removeCallbacks(this);
								return;
							}
							// The fill climbs one percent per 15 ms tick from 0 up to the rounded
							// target.
							animationStep += 1;
							progressBar.setProgress(animationStep);
							progressBar.postDelayed(this, 15);
						}

					}
				};
				progressBar.postDelayed(progressRunner, 15);
			}
			super.onPreExecute();

		}
	}

	/**
	 * Reads the same memory figures as KillBackgroundTask but kills nothing and writes no
	 * preferences.
	 */
	class RefreshMemoryTask extends AsyncTask<Integer, Void, Integer> {
		private String remainingSize;
		private String freedSize;
		private long totalMemory;
		private long freedMemory;

		protected Integer doInBackground(Integer... params) {
			totalMemory = Utils.PrefsUtils.getTotalMemory();
			freedMemory = totalMemory - Utils.PrefsUtils.getAvailableMemory(CleanupToolView.this.context);
			freedSize = Utils.PrefsUtils.formatFileSize(freedMemory);
			remainingSize = Utils.PrefsUtils.formatFileSize(Utils.PrefsUtils.getAvailableMemory(CleanupToolView.this.context));
			return null;
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (freedText != null) {
				if (displayStyle == 4) {
					freedText.setText(CleanupToolView.this.context.getString(R.string.has_free_memory, freedSize));
				} else {
					freedText.setText(CleanupToolView.this.context.getString(R.string.has_free_app_text, freedSize));
				}
			}
			if (remainingText != null) {
				if (displayStyle == 4) {
					remainingText.setText(CleanupToolView.this.context.getString(R.string.has_remain_memory, remainingSize));
				} else {
					remainingText.setText(CleanupToolView.this.context.getString(R.string.has_remain_text, remainingSize));
				}
			}
			// progress and remainMemory are updated only when the bar exists, and the bar jumps to
			// the new value without animation.
			if (progressBar != null) {
				float curProgress = (float) freedMemory / (float) totalMemory;
				progress = curProgress;
				remainMemory = freedMemory;
				progressBar.setProgress(Math.round(curProgress * 100));
			}

		}

	}

}
