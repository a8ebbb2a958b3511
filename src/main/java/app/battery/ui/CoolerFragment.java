/*
 * Runs the cooling screen: a pulsing level image, a list of apps found on worker threads, and a
 * switch to a clean result screen. onCreateView reads "cool_mode"; modes 0 and 1 index installed
 * apps and start RunningProcessLoader, whose refreshList posts message 2 or starts TopAppsLoader,
 * and other modes start TopAppsLoader at once, which posts message 1 after a delay. MessageHandler
 * handles both messages on the thread that built it in onCreateView. The button kills the listed
 * apps and stamps "battery_cool_time", which later gates the list. showFragment defers its switch
 * to onResume while fragment state is saved.
 */
package app.battery.ui;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.battery.battery.BatteryActivity;
import com.battery.util.AppUtils;
import com.battery.util.DividerDecoration;
import com.battery.util.ModeStore;
import com.welrovan.os14.launcher.R;

import Utils.PrefsUtils;
import app.adapter.AnimatedListAdapter;
import app.battery.model.AppInfo2;
import app.battery.model.LevelDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoolerFragment extends Fragment implements View.OnClickListener, AnimatedListAdapter.AnimationFinishListener {
    private static final String COOLER = "Cooler";
    private static final String COOL_MODE = "cool_mode";
    private static final int DEFAULT_BATTERY_TEMPERATURE = 20;
    AppCompatActivity activity;
    private AnimatedListAdapter appAdapter;
    /**
     * Filled by TopAppsLoader on a worker thread and read by MessageHandler for message 1; it is
     * also the list onClick kills.
     */
    List<AppInfo2> appEntries = new ArrayList();
    private Map<String, ApplicationInfo> appInfoMap;
    private RecyclerView appList;
    private FrameLayout animFrame;
    private FrameLayout overlayFrame;
    private ImageView levelImage;
    private LinearLayout resultLayout;
    private TextView temperatureText;
    private ImageView coolButton;
    private View rotorView;
    private ObjectAnimator rotateAnimator;
    private ArrayList<String> pendingPackages = new ArrayList();
    private List<AppInfo2> cachedEntries = new ArrayList();
    /**
     * Copied from the "cool_mode" preference in onCreateView; refreshList treats any nonzero value
     * as a reason to skip TopAppsLoader.
     */
    private int coolMode = 0;
    private int loadCount;
    /**
     * Created in onCreateView, so its no-argument Handler constructor binds it to that thread's
     * Looper and the worker threads' messages are handled there.
     */
    MessageHandler handler;
    BatteryHomeFragment.TitleCallback listener;
    /**
     * A fragment switch held back by showFragment while state was saved; onResume runs it once and
     * then clears it.
     */
    Runnable pendingShow;
    private ArrayList<ActivityManager.RunningAppProcessInfo> runningProcesses;
    /**
     * levelValue goes from 0 to 10000 and back in steps of 100 and is fed to the ClipDrawable;
     * cycleCount counts the peaks reached.
     */
    private int levelValue = 0;
    private boolean levelRising;
    private int cycleCount = 0;
    private ClipDrawable levelDrawable;
    /**
     * Steps the level once per post and reposts itself on levelImage. Trace: from 0 it rises to
     * 10000 (cycleCount 1), falls to 0, rises to 10000 again (cycleCount 2), sets 9900 and posts
     * once more; that run sees cycleCount 2 and stops.
     */
    Runnable levelTicker = new Runnable() {
        @Override
        public void run() {
            if (cycleCount == 2) {
                return;
            }
            // Direction flips at each end before the step is taken, so the value never goes below
            // 0 or above 10000.
            if (levelValue <= 0) {
                levelRising = true;
            }
            if (levelValue >= 10000) {
                cycleCount++;
                levelRising = false;
            }
            if (levelRising) {
                levelValue += 100;
            } else {
                levelValue -= 100;
            }
            levelDrawable.setLevel(levelValue);
            levelImage.post(levelTicker);
        }
    };

    /**
     * Fetches running processes off the main thread, replacing the previous list, then calls
     * refreshList on that same worker thread.
     */
    class RunningProcessLoader implements Runnable {
        RunningProcessLoader() {
        }

        @Override
        public void run() {
            if (runningProcesses != null) {
                runningProcesses.clear();
            }
            runningProcesses = (ArrayList<ActivityManager.RunningAppProcessInfo>) ModeStore.getRunningProcesses(activity);
            refreshList();
        }
    }

    /**
     * Decides the next step after process loading: with a nonzero mode or cached entries it posts
     * message 2, otherwise it starts TopAppsLoader, which later posts message 1. Example: a first
     * run with mode 0 and no cached entries goes to TopAppsLoader.
     */
    private void refreshList() {
        pendingPackages.clear();
        loadCount++;
        if (coolMode != 0 || cachedEntries.size() > 0) {
            Message finishCollectingMessage = handler.obtainMessage();
            finishCollectingMessage.what = 2;
            handler.sendMessage(finishCollectingMessage);
            return;
        }
        //добавляем поток
        new Thread(new TopAppsLoader(this)).start();
    }

    /**
     * Inflates and wires the views, starts the level ticker after 500 ms and chooses how apps are
     * collected from the stored mode. The adapter starts with AppUtils.getCoolEntries until the
     * handler swaps in a collected list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        this.activity = appCompatActivity;
        // The title callback is kept only when the host activity implements it; showFragment
        // checks it for null before use.
        if ((appCompatActivity instanceof BatteryHomeFragment.TitleCallback)) {
            this.listener = (BatteryHomeFragment.TitleCallback) appCompatActivity;
        }
        View view = inflater.inflate(R.layout.fragment_cooler, container, false);
        this.overlayFrame = (FrameLayout) view.findViewById(R.id.cooler_overlay);
        this.levelImage = (ImageView) view.findViewById(R.id.cooler_level);
        this.levelDrawable = new LevelDrawable(ContextCompat.getDrawable(this.activity, R.drawable.cooler_level_image), 80, 2);
        this.levelImage.setImageDrawable(this.levelDrawable);
        this.levelImage.postDelayed(this.levelTicker, 500);
        this.resultLayout = (LinearLayout) view.findViewById(R.id.cooler_result);
        this.temperatureText = (TextView) view.findViewById(R.id.cooler_temperature);
        this.appList = (RecyclerView) view.findViewById(R.id.cooler_app_list);
        this.appList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.appList.addItemDecoration(new DividerDecoration(452984831));
        this.appList.setNestedScrollingEnabled(true);
        this.appAdapter = new AnimatedListAdapter(this.activity, AppUtils.getCoolEntries(this.activity));
        this.appAdapter.setListener(this);
        this.appList.setAdapter(this.appAdapter);
        this.coolButton = (ImageView) view.findViewById(R.id.cooler_button);
        this.coolButton.setOnClickListener(this);
        this.animFrame = (FrameLayout) view.findViewById(R.id.cooler_anim_frame);
        this.rotorView = view.findViewById(R.id.cooler_rotor);
        this.coolMode = PrefsUtils.getPrefInt(this.activity, "cool_mode", 0);
        // The handler must exist before either loader thread below starts, because both post to
        // it.
        this.handler = new MessageHandler();
        int i = this.coolMode;
        // Modes 0 and 1 go through installed apps and running processes; any other value goes
        // straight to TopAppsLoader.
        if (i == 0 || i == 1) {
            loadInstalledApps();
        } else {
            //запускаем новый поток для загрузки топ приложсний
            new Thread(new TopAppsLoader(this)).start();
        }
        return view;
    }

    /**
     * Spins the rotor one turn over 2000 ms; AnimationEndListener opens the result screen when the
     * spin ends. animFrame is made transparent and shown before AppUtils.revealView receives the
     * animator.
     */
    public void animateIn() {
        //анимация вращения ротора
        this.rotateAnimator = ObjectAnimator.ofFloat(this.rotorView, ViewAnimator.ROTATION, new float[]{0.0f, 360.0f});
        this.rotateAnimator.setDuration(2000);
        this.rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.rotateAnimator.addListener(new AnimationEndListener(this));
        this.animFrame.setAlpha(0.0f);
        this.animFrame.setVisibility(0);
        AppUtils.revealView(this.animFrame, this.resultLayout, this.rotateAnimator);
    }

    /**
     * Maps every installed app's package to its ApplicationInfo, drops this app's own package from
     * the map and the list, then loads running processes on a new thread.
     */
    private void loadInstalledApps() {
        //читаем данные о приложениях, которые были установлены
        List<ApplicationInfo> allApps = this.activity.getPackageManager().getInstalledApplications(8192);
        this.appInfoMap = new HashMap();
        List<String> allPackages = new ArrayList();
        for (ApplicationInfo appInfo : allApps) {
            this.appInfoMap.put(appInfo.packageName, appInfo);
            allPackages.add(appInfo.packageName);
        }
        allPackages.remove(this.activity.getPackageName());
        this.appInfoMap.remove(this.activity.getPackageName());
        //добавляем поток с заданием
        new Thread(new RunningProcessLoader()).start();
    }

    /**
     * Starts the list animation, kills the apps in appEntries and stores "battery_cool_time", the
     * stamp MessageHandler checks with isIntervalPassed before showing a list again.
     */
    @Override
    public void onClick(View view) {
        //запускаем анимацию списка, охлаждаем приложения и запоминаем время
        this.appAdapter.startAnimations();
        AppUtils.killApps(this.activity, this.appEntries);
        AppUtils.saveTime(this.activity, "battery_cool_time");

    }

    /**
     * Does nothing when the fragment is not added. While fragment state is saved it stores a
     * FragmentShowTask in pendingShow for onResume; otherwise it pops the top back-stack entry,
     * replaces fragment_container with the new fragment as a new back-stack entry, and sets the
     * done title.
     */
    static void showFragment(CoolerFragment coolerFragment, Fragment fragment) {
        if (coolerFragment.isAdded()) {
            if (coolerFragment.getActivity().getSupportFragmentManager().isStateSaved()) {
                coolerFragment.pendingShow = new FragmentShowTask(coolerFragment, fragment);
                return;
            }
            coolerFragment.getActivity().getSupportFragmentManager().popBackStack();
            FragmentTransaction ft = coolerFragment.getActivity().getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(com.welrovan.os14.launcher.R.anim.slide_in_right, com.welrovan.os14.launcher.R.anim.slide_left_completely);
            ft.replace(R.id.fragment_container, fragment, "card_fragment");
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            // The title goes both to the static BatteryActivity field and, when present, to the
            // title callback.
            BatteryActivity.currentTitle = coolerFragment.activity.getResources().getString(R.string.cool_done_title);
            if (coolerFragment.listener != null) {
                coolerFragment.listener.onTitleChanged(coolerFragment.activity.getResources().getString(R.string.cool_done_title));
            }
        }
    }

    /**
     * Shows the battery temperature, labelled high above 50 degrees, then runs any fragment switch
     * deferred while state was saved.
     */
    @Override
    public void onResume() {
        // обновляем данные в охлаждении и показываем фрагмент
        int temperature = AppUtils.getTemperature();
        // A reading of 0 falls back to the stored "battery_temperature", default 20, always
        // labelled normal; for example 0 with nothing stored shows 20℃ with the normal label, and
        // 51 shows the high label.
        if (temperature != 0) {
            if (temperature > 50) {
                this.temperatureText.setText(String.valueOf(temperature) + "℃ " + getResources().getString(R.string.temperature_high));
            } else {
                this.temperatureText.setText(String.valueOf(temperature) + "℃ " + getResources().getString(R.string.temperature_normal));
            }
        } else {
            this.temperatureText.setText(String.valueOf(PrefsUtils.getPrefInt(this.activity, "battery_temperature", DEFAULT_BATTERY_TEMPERATURE)) + "℃ " + getResources().getString(R.string.temperature_normal));
        }
        if (this.pendingShow != null) {
            this.pendingShow.run();
            this.pendingShow = null;
        }
        super.onResume();
    }

    /**
     * Handles loader results on the thread that built it: message 2 comes from refreshList,
     * message 1 from TopAppsLoader. Each message reads the stored mode afresh, so a change written
     * by an earlier message is seen.
     */
    class MessageHandler extends Handler {
        MessageHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            int currentCoolMode = PrefsUtils.getPrefInt(activity, CoolerFragment.COOL_MODE, 0);
            switch (msg.what) {
                case 2:
                    // получили результаты
                    if (currentCoolMode == 0) {
                        // Mode 0 becomes 1 here, so on the next onCreateView refreshList posts
                        // message 2 without running TopAppsLoader.
                        PrefsUtils.setPrefInt(activity, CoolerFragment.COOL_MODE, 1);
                    }
                    // The result screen opens when there are no cached entries or isIntervalPassed
                    // is false for "battery_cool_time"; only otherwise is a list shown.
                    if (cachedEntries.size() <= 0 || !AppUtils.isIntervalPassed(activity, "battery_cool_time", 1)) {
                        Fragment cleanResultFragment = new CleanResultFragment();
                        Bundle arguments = new Bundle();
                        arguments.putString("cooler", CoolerFragment.COOLER);
                        cleanResultFragment.setArguments(arguments);
                        CoolerFragment.showFragment(CoolerFragment.this, cleanResultFragment);
                        super.handleMessage(msg);
                        return;
                    } else {
                        //сортируем список по убыванию score
                        Collections.sort(cachedEntries, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                AppInfo2 first = (AppInfo2) o1;
                                float score1 = ((AppInfo2) o2).score;
                                float score2 = first.score;
                                // Sorts by score, highest first: the second score is compared
                                // against the first, so scores 0.2 and 0.9 yield 1 and the 0.9
                                // entry moves ahead.
                                return score1 > score2 ? 1 : score1 == score2 ? 0 : -1;
                            }
                        });
                        resultLayout.setAlpha(0.0f);
                        resultLayout.setVisibility(0);
                        AppUtils.revealView(resultLayout, overlayFrame, null);
                        appAdapter.setItems(cachedEntries);
                        appAdapter.notifyDataSetChanged();
                        super.handleMessage(msg);
                        return;
                    }
                    // после показа результата обработка сообщения завершается
                case 1:
                    // сбор окончен
                    if (currentCoolMode == 0) {
                        // Mode 0 becomes 2 here, so the next onCreateView skips the installed-apps
                        // branch and starts TopAppsLoader directly.
                        PrefsUtils.setPrefInt(activity, CoolerFragment.COOL_MODE, 2);
                    }
                    // Same gate as for message 2, but on appEntries, the packages TopAppsLoader
                    // collected.
                    if (appEntries.size() <= 0 || !AppUtils.isIntervalPassed(activity, "battery_cool_time", 1)) {
                        //показываем фрагмент результатов
                        Fragment cleanResultFragment = new CleanResultFragment();
                        Bundle arguments = new Bundle();
                        arguments.putString("cooler", CoolerFragment.COOLER);
                        cleanResultFragment.setArguments(arguments);
                        CoolerFragment.showFragment(CoolerFragment.this, cleanResultFragment);
                    } else {
                        resultLayout.setAlpha(0.0f);
                        resultLayout.setVisibility(0);
                        AppUtils.revealView(resultLayout, overlayFrame, null);
                        System.out.println(appEntries.size());
                        appAdapter.setItems(appEntries);
                        appAdapter.notifyDataSetChanged();
                    }
                    super.handleMessage(msg);
                    return;
                default:
                    super.handleMessage(msg);
                    return;
            }
        }
    }
}
