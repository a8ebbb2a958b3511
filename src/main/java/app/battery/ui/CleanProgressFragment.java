/*
 * Cleaning progress screen: a ticker advances a circular progress from 0 to 100, one point every
 * 40 ms, while an AppLoader thread collects the app icons. When the loader reports, CleanHandler
 * decides whether a clean is due, shows the icons and starts a thread that kills those apps and
 * stores the new package count; once that thread sets scanDone, the ticker has the handler drop
 * the icons five at a time. At 100 the screen pops its own back-stack entry and replaces itself
 * with CleanResultFragment, passing the cleaned count. cleanApps, cleanedCount and scanDone are
 * shared between these threads.
 */
package app.battery.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageListAdapter;
import app.battery.model.AppInfo2;
import com.battery.battery.BatteryActivity;
import com.battery.util.AppUtils;
import com.welrovan.os14.launcher.R;
import com.battery.util.ModeStore;
import com.battery.view.CirCleProgressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.lanbetec.imageselector.toast.ToastUtils;

public class CleanProgressFragment extends Fragment {

    private CirCleProgressView progressView;

    private RecyclerView appList;

    private ImageListAdapter appAdapter;

    /**
     * Package-visible because AppLoader reads activity, cleanApps and handler directly.
     */
    AppCompatActivity activity;

    private BatteryHomeFragment.TitleCallback titleCallback;

    /**
     * Filled by AppLoader, shown by CleanHandler and then emptied by it five at a time.
     */
    List<AppInfo2> cleanApps = new ArrayList<>();

    CleanHandler handler;

    private int progress = 0;

    /**
     * Cleared at 100 and in onStop; the ticker stops at its next run.
     */
    private boolean running = false;

    /**
     * Gap between the icons shown and the packages still listed after killing, passed to the
     * result screen under "Clean"; it stays 0 if the kill thread has not finished or no clean ran.
     */
    private int cleanedCount = 0;

    /**
     * stepIndex is the number of rows removed plus one; stepSize and stepBase are fixed on the
     * first tick after scanDone, and a stepSize of 0 means they are not computed yet.
     */
    private int stepIndex = 1;

    private int stepSize = 0;

    private int stepBase = 0;

    /**
     * volatile because the kill thread writes it and the ticker on the UI thread reads it.
     */
    private volatile boolean scanDone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        if (activity instanceof BatteryHomeFragment.TitleCallback) {
            titleCallback = (BatteryHomeFragment.TitleCallback) activity;
        }
        View view = inflater.inflate(R.layout.fragment_clean_progress, container, false);

        progressView = (CirCleProgressView) view.findViewById(R.id.progress_view);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
        appList = (RecyclerView) view.findViewById(R.id.app_list);
        appList.setLayoutManager(layoutManager);
        appAdapter = new ImageListAdapter(activity);
        appList.setAdapter(appAdapter);
        appList.setItemAnimator(new DefaultItemAnimator());

        progress = 0;
        running = true;

        progressView.reset();


        // Each tick reposts itself with the same 40 ms delay, so 100 ticks take about four
        // seconds.
        progressView.postDelayed(progressTicker, 40);

        // Created here on the UI thread so its messages are handled there, and before the loader
        // starts because AppLoader sends through it.
        handler = new CleanHandler();

        new Thread(new AppLoader(this)).start();

        return view;
    }

    class CleanHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // clean_app_size is the package count stored after the last clean; if the list has
                // the same size, the screen counts as already optimized and only a toast is shown.
                int clean = Utils.PrefsUtils.getPrefInt(activity, "clean_app_size", 0);
                if (cleanApps.size() != clean) {
                    boolean isClean = isClean();
                    if (isClean) {
                        // Stored before the kill thread starts, so another run within the same
                        // minute gets the toast instead.
                        saveTimestamp("clean_time");
                        appAdapter.setImages(cleanApps);
                        appAdapter.notifyDataSetChanged();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the UI thread; killApps gets the same list the adapter
                                // shows.
                                AppUtils.killApps(activity, cleanApps);
                                List<String> strings;
                                if (android.os.Build.VERSION.SDK_INT >= 24) {
                                    strings = AppUtils.getUsagePackages(activity);
                                } else {
                                    strings = AppUtils.getRunningPackages(activity);
                                }
                                if (strings != null && strings.size() > 0) {
                                    // For example 12 icons shown and 9 packages still listed gives
                                    // 3.
                                    cleanedCount = Math.abs(cleanApps.size() - strings.size());
                                    Utils.PrefsUtils.setPrefInt(activity, "clean_app_size", strings.size());
                                }
                                // Set after the package list is fetched again. The icon removal
                                // in progressTicker starts as soon as this flag is true.
                                scanDone = true;
                            }
                        }).start();
                    } else {
                        ToastUtils.makeToast(activity, activity.getString(R.string.optimized), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtils.makeToast(activity, activity.getString(R.string.optimized), Toast.LENGTH_SHORT).show();
                }

            } else if (msg.what == 2) {
                // Removes up to five icons from the head, notifying each removal so the item
                // animator runs, then rebinds the rest.
                if (cleanApps.size() >= 5) {
                    for (int i = 0; i < 5; i++) {
                        cleanApps.remove(0);
                        appAdapter.notifyItemRemoved(0);
                    }
                } else {
                    int _num = cleanApps.size();
                    for (int i = 0; i < _num; i++) {
                        cleanApps.remove(0);
                        appAdapter.notifyItemRemoved(0);
                    }
                }
                appAdapter.notifyItemRangeChanged(0, cleanApps.size());
            }
            super.handleMessage(msg);
        }
    }

    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Returning here also ends the repost chain.
            if (progress < 0 || progress > 100 || !running) {
                return;
            }
            progress += 1;

            progressView.setProgress(progress);

            // Reposted before the handoff below, so at 100 one tick is still queued; it exits
            // because running is false by then.
            progressView.postDelayed(progressTicker, 40);

            // Removes the icons in rows of five, spread over the progress up to 90
            if (cleanApps.size() > 0 && scanDone) {
                // Rows are cleanApps.size() / 5 rounded up, spread from the current progress to
                // 90: 12 icons first seen with scanDone at progress 30 give 3 rows and stepSize
                // 20, so removals fire at 50, 70 and 90.
                if (stepSize == 0) {
                    int size = cleanApps.size() / 5;
                    if (cleanApps.size() % 5 != 0) {
                        size++;
                    }
                    stepBase = progress;
                    stepSize = (90 - progress) / size;
                }
                // Only an exact match fires, once for each stepIndex.
                if (progress == (stepIndex * stepSize + stepBase)) {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                    stepIndex++;
                }
            }

            if (progress == 100) {
                progress = 0;
                running = false;

                Fragment fragment = new CleanResultFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("Clean", cleanedCount);
                fragment.setArguments(bundle);
                // Dropping the entry that opened this screen means the result screen takes its
                // place on the back stack.
                activity.getSupportFragmentManager().popBackStack();
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_left_completely);
                transaction.replace(R.id.fragment_container, fragment, "card_fragment");
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();

                // The title is set without a push, so the title saved when this screen opened
                // stays on top of the stack.
                BatteryActivity.currentTitle = activity.getResources().getString(R.string.finished);
                if (titleCallback != null) {
                    titleCallback.onTitleChanged(activity.getResources().getString(R.string.finished));
                }
            }
        }
    };

    @Override
    public void onStop() {
        running = false;
        progress = 0;
        // Clearing running ends the ticker at its next run; progress and the view start again from
        // zero.
        progressView.reset();
        super.onStop();
    }

    public void saveTimestamp(String name) {
        // Saved with commit, so the value is written before returning; isClean parses this same
        // format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String time = sdf.format(date);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(name, time).commit();
    }

    // True unless the last clean happened within the current minute
    private boolean isClean() {
        // Compares in order: any differing date part gives true, then a differing hour, then a
        // differing minute, and seconds are ignored. On the same day, a last clean at 14:05:10 and
        // now 14:05:50 gives false, 14:06:01 gives true. A missing key uses a fixed early
        // timestamp, and any parse error returns false.
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String time = sdf.format(date);
        String lastImageCleanTime = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("clean_time", "2017-01-01 00:00:00");
        try {
            String[] currentTimes = time.split(" ");
            String[] lastTimes = lastImageCleanTime.split(" ");
            String currentDay = currentTimes[0];
            if (currentDay != null) {
                String[] currentDays = currentDay.split("-");
                String[] lastDays = lastTimes[0].split("-");
                for (int i = 0; i < currentDays.length; i++) {
                    if (Integer.parseInt(currentDays[i]) != Integer.parseInt(lastDays[i])) {
                        return true;
                    }
                }
                String[] currentHours = currentTimes[1].split(":");
                String[] lastHours = lastTimes[1].split(":");
                if (Integer.parseInt(currentHours[0]) != Integer.parseInt(lastHours[0])) {
                    result = true;
                } else {
                    if (Math.abs(Integer.parseInt(currentHours[1]) - Integer.parseInt(lastHours[1])) >= 1) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }
}
