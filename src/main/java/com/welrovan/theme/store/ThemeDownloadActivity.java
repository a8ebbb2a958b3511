/*
 * Shows one theme's detail screen and takes it from preview to download to applying it. onCreate
 * reads the ThemeInfo from the launching intent, sizes a pager of three preview images, restores
 * the favorite count and may offer a rewarded ad for locked prime themes. onThemeButtonClick sends
 * position 0 to startDownload, which runs DownloadTask and then an extraction task, and sends
 * position 2 to the apply path. The apply path broadcasts the choice and then runs
 * WallpaperApplyTask, which ends in onThemeApplied. downloadButton's state (0 idle, 1 running, 2
 * done) is shared between the click handler and the task and keeps a second download from
 * starting.
 */
package com.welrovan.theme.store;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.da.config.AdManager;
import com.da.config.AdItem;
import com.da.config.AdRewardListener;
import com.welrovan.theme.ThemeSettings;
import com.welrovan.theme.store.adapter.PreviewPagerAdapter;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.data.ThemeInfo;
import com.welrovan.theme.store.util.AppInitializer;
import com.welrovan.theme.store.util.AppInstallChecker;
import com.welrovan.theme.store.util.LoadingDialog;
import com.welrovan.theme.store.util.ThemeExtractTask;
import com.welrovan.theme.store.util.ThemeFileUtils;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import com.squareup.picasso.Picasso;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ThemeDownloadActivity extends AppCompatActivity implements
        View.OnClickListener, DownLoadButton.DownloadProgressListener {
    /**
     * Up to three preview image URLs loaded by Picasso into the pager; slots with no URL stay
     * null.
     */
    private String[] previewPaths;
    ImageView favoriteIcon;
    TextView countView;
    private TextView titleView;
    private TextView nameView;
    private DownLoadButton downloadButton;
    private LinearLayout backButton;
    private LinearLayout actionLayout;
    LinearLayout contentLayout;
    /**
     * Whether this theme is marked favorite in ThemeSettings; it picks the heart icon and is
     * copied into themeData.isFavorite.
     */
    boolean isApplied;
    private int contentHeight;

    /**
     * Read from the "back_to_store" extra; when true, leaving this screen by back key or back
     * button first starts the store tab host.
     */
    private boolean backToStore = false;
    ThemeInfo themeData;
    Handler handler = new Handler();
    Context context;
    private LoadingDialog progressDialog;

    private BroadcastReceiver unlockReceiver;
    public     boolean   isPrime = false;
    /**
     * Holds the favorite count shown in countView, not a pager position.
     */
    int currentIndex = 0;

    /**
     * Button callback from DownLoadButton. Position 0 downloads, with a prime gate; position 2
     * applies the theme; any other position does nothing. Both paths first need a network,
     * otherwise a toast is shown and nothing else runs.
     */
    public void onThemeButtonClick(View v,int position) {
        if (!AppInstallChecker.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, R.string.xx_network_disable, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (position){
            case 0:
                // A prime theme for a non-prime user is unlocked in this order: a reward already
                // shown, then a rewarded ad offered through a countdown dialog, then the prime
                // purchase screen as the fallback.
                if (!KKStoreTabHostActivity.isPrimeUser(getApplicationContext()) && themeData.isPrime) {
                    if (rewardShown) {
                        startDownload();
                        return;
                    }
                    Application application = getApplication();
                    if(application instanceof PrimeRateApplication){
                        // The reward ad is offered only when the application is a
                        // PrimeRateApplication and the ad manager has a "reward_interstitial" item
                        // ready; otherwise control falls through to the prime screen.
                        final AdItem adItem = AdManager.getInstance(this).getAd(this, "reward_interstitial", true);
                        if (adItem != null) {
                            final CountdownDialog dialog = new CountdownDialog(ThemeDownloadActivity.this);
                            dialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((PrimeRateApplication) application).showRewardAd(
                                            ThemeDownloadActivity.this, adItem, new AdRewardListener() {

                                                // The download starts only on the reward callback,
                                                // so closing the ad early leaves the theme locked.
                                                @Override
                                                public void onAdReward(AdItem adItem) {
                                                    startDownload();
                                                }

                                                @Override
                                                public void onAdShow(AdItem adItem) {
                                                    // The countdown dialog is closed as soon as the ad
                                                    // appears, so the dialog doesn't stay behind the ad.
                                                    if(dialog.isShowing())
                                                        dialog.dismiss();
                                                }
                                            });
                                }
                            });
                            dialog.show();
                            return;
                        }
                    }

                    // The intent is limited to this app's own package; if no activity handles it,
                    // the exception is logged and the click ends with nothing downloaded.
                    Intent intent = new Intent("com.welrovan.PrimeActivity");
                    intent.setPackage(ThemeDownloadActivity.this.getPackageName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        // Without the prime screen the theme stays locked.
                        e.printStackTrace();
                    }
                    return;
                }
                startDownload();
                break;
            case 2:
                // Apply path: the theme is saved in settings and announced by a local broadcast
                // and a normal broadcast, both limited to this package. The wallpaper step then
                // closes the spinner through onThemeApplied.
                ThemeSettings.setThemePackageName(this, themeData.packageName);
                ThemeSettings.setThemeName(this, themeData.name);
                Intent intent = new Intent("action_download_and_apply_theme");
                intent.putExtra("extra_theme_package_name", themeData.packageName);
                intent.setPackage(getPackageName());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                progressDialog = new LoadingDialog(context,
                        R.style.xx_progress_dialog_ios, R.layout.xx_progress_ios_dialog);

                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The spinner can be cancelled; if it is, onThemeApplied finds it not showing and
                // skips the success toast.
                progressDialog.setCancelable(true);
                Window window = progressDialog.getWindow();
                if (window != null) {
                    window.getAttributes().gravity = Gravity.CENTER;
                }
                progressDialog.show();

                Intent applyThemeIntent = new Intent(getPackageName() + ".ACTION_APPLY_THEME");
                applyThemeIntent.putExtra("EXTRA_THEME_FILE_NAME", themeData.name);
                applyThemeIntent.putExtra("EXTRA_THEME_PKG", themeData.packageName);
                applyThemeIntent.putExtra("EXTRA_THEME_NAME", themeData.name);
                applyThemeIntent.setPackage(getPackageName());
                sendBroadcast(applyThemeIntent);

                MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_click_apply");

                // The wallpaper is looked for first under ThemeFileUtils.themePath/<trimmed
                // name>/wallpaper.jpg and then under <external
                // storage>/.ThemePlay/<name>/wallpaper.jpg. If neither exists, or the lookup
                // throws, the theme counts as applied with no wallpaper change.
                String wallpaperName = themeData.name.trim();
                String wallpaperPath = new StringBuilder().append(ThemeFileUtils.themePath).append(wallpaperName).append("/wallpaper.jpg").toString();
                if (ThemeFileUtils.isFileExist(wallpaperPath)) {
                    String[] strArr = {wallpaperPath};
                    new WallpaperApplyTask(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArr);

                } else {
                    try {
                        wallpaperPath = new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/.ThemePlay/")
                                .append(wallpaperName).append("/wallpaper.jpg").toString();
                        if (ThemeFileUtils.isFileExist(wallpaperPath)) {
                            String[] strArr = {wallpaperPath};
                            new WallpaperApplyTask(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArr);
                        } else {
                            onThemeApplied();
                        }
                    } catch (Exception e) {
                        onThemeApplied();
                    }
                }
                break;
        }
    }

    /**
     * Ends the apply path. The dialog is dismissed inside a try so that a failed dismiss is
     * ignored, and the toast shows only if the spinner was still up.
     */
    private void onThemeApplied() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a download only when the button is idle (state 0). onPreExecute at once moves it to
     * state 1, so taps made during a download are ignored.
     */
    private void startDownload() {
        if (!AppInstallChecker.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, R.string.xx_network_disable, Toast.LENGTH_SHORT).show();
            return;
        }
        if (downloadButton.getState() == 0) {
            DownloadTask downloadTask = new DownloadTask(
                    themeData.downloadUrl, themeData.savePath, this);
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_click_download");
        }
    }

    @Override
    public void onBackPressed() {
        if(backToStore) {
            KKStoreTabHostActivity.start(context, null, 0, false);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The back button does the same store return as onBackPressed and then finishes this
        // screen.
        if (v.getId() == R.id.theme_detail_back) {
            if(backToStore) {
                KKStoreTabHostActivity.start(context, null, 0, false);
            }
            finish();
        }
    }
    ArrayList<Bitmap> previewBitmaps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // AppInitializer runs before super.onCreate, so its setup is in place before the base
        // activity and the layout are created.
        AppInitializer.initialize(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_theme_download_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // With no network only a toast is shown; the screen is still built so cached previews and
        // the apply button can work.
        if (!AppInstallChecker.isNetworkAvailable(getApplicationContext())) {
            handler.removeCallbacksAndMessages(null);
            Toast.makeText(this, R.string.xx_network_disable, Toast.LENGTH_SHORT).show();
        }
        context = ThemeDownloadActivity.this;
        LinearLayout topBarContainer = findViewById(R.id.xx_top_bar_container);
        ImageView topBarIcon = findViewById(R.id.xx_top_bar_icon);
        titleView = findViewById(R.id.theme_detail_top_title);
        LinearLayout themeInfoContainer = findViewById(R.id.xx_theme_info_container);
        nameView = findViewById(R.id.text_name);
        favoriteIcon = findViewById(R.id.xx_favorite_icon);
        countView = findViewById(R.id.text_page);
        downloadButton = findViewById(R.id.xx_theme_download_button);
        this.backButton = findViewById(R.id.theme_detail_back);
        actionLayout = findViewById(R.id.xx_action_layout);
        contentLayout = findViewById(R.id.content_layout);
        Intent intent = getIntent();
        backToStore = intent.getBooleanExtra("back_to_store", false);
        // themeData is read at once, so the launching intent must carry a serializable
        // "theme_data" extra or creation fails.
        themeData = (ThemeInfo) intent.getSerializableExtra("theme_data");
        titleView.setText(themeData.name);
        nameView.setText(themeData.name);
        downloadButton.setDownloaded(themeData.downloaded);
        previewPaths = new String[3];
        // With three or more URLs the second one is dropped. For example, [a, b, c, d] becomes [a,
        // c, d], and previewPaths gets a, c, d. With fewer than three, the later slots stay null.
        ArrayList<String> previewUrls = new ArrayList<>(themeData.previewUrls);
        if (previewUrls.size() >= 3) {
            previewUrls.remove(1);
        }
        for (int i = 0; i < 3 && i < previewUrls.size(); i++) {
            previewPaths[i] = previewUrls.get(i);
        }
        currentIndex = ThemeSettings.getFavoriteCount(this, themeData.name, themeData.favoriteCount);
        isApplied = ThemeSettings.isFavorite(this, themeData.name);
        // a stored count that drifted away from the server count is reset to it
        if (currentIndex - themeData.favoriteCount > 1
                || currentIndex - themeData.favoriteCount < 0) {
            currentIndex = themeData.favoriteCount;
            ThemeSettings.setFavoriteCount(this, themeData.name, currentIndex);
        }
        countView.setText(new StringBuilder().append("").append(currentIndex).toString());
        themeData.isFavorite = isApplied;
        favoriteIcon.setImageResource(isApplied ? R.drawable.xx_heart_selected : R.drawable.xx_heart_normal);
        actionLayout.setOnClickListener(new FavoriteToggleListener(this));
        // Height left for content is the screen height minus the status bar, the navigation bar,
        // 74dp and 43dp of fixed bars.
        contentHeight = ScreenConfig.screenHeight
                - AppInstallChecker.getStatusBarHeight(getResources())
                - AppInstallChecker.getNavigationBarHeight(this)
                - AppInstallChecker.dip2px(this, 74.0f)
                - AppInstallChecker.dip2px(this, 32.0f + 11.0f);

        unlockReceiver = new UnlockReceiver(this);
        ViewPager previewPager = findViewById(R.id.xx_preview_pager);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        float aspectRatio =(float) screenHeight / screenWidth;
        int statusBarHeight = AppInstallChecker.getStatusBarHeight(getResources());
        int navigationBarHeight = AppInstallChecker.getNavigationBarHeight(this);
        int bottomBarHeight = AppInstallChecker.dip2px(this, 43.0f);
        // Preview height is the full display height minus the navigation bar, the 43dp bottom bar,
        // 74dp and 41dp. Width then follows the 720:1280 ratio plus 14dp; for example, a 1280px
        // height gives 14dp + 720px.
        int previewHeight = screenHeight
                - navigationBarHeight
                - bottomBarHeight
                - AppInstallChecker.dip2px(this, 74.0f)
                - AppInstallChecker.dip2px(this, 41.0f);

        // preview pages keep a 720x1280 aspect ratio
        int previewWidth = AppInstallChecker.dip2px(this, 14.0f)
                + (int) ((previewHeight * 720.0F) / 1280.0F );

        // The 41dp taken off above is added back after the width is set, so the pager is taller
        // than the image area it was scaled from.
        previewHeight = AppInstallChecker.dip2px(this, 41.0f) + previewHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
        // Equal left and right margins center the pager horizontally; it is also pinned to the
        // bottom of its RelativeLayout parent.
        int margin = (screenWidth - previewWidth) / 2;
        params.setMargins(margin, 0, margin, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        previewPager.setLayoutParams(params);
        // Three placeholder bitmaps fill the adapter at once, so the pager has three pages before
        // any network image arrives.
        previewBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.xx_def_wallpaper));
        previewBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.xx_def_wallpaper));
        previewBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.xx_def_wallpaper));
        PreviewPagerAdapter previewAdapter = new PreviewPagerAdapter(this, previewBitmaps);
        previewPager.setAdapter(previewAdapter);
        // Taller screens get narrower gaps between pages: 1920x1080 gives a ratio of about 1.78
        // and a 13dp gap, while 2340x1080 gives about 2.17 and a 10dp gap.
        if (aspectRatio <= 1.8f) {
            previewPager.setPageMargin((int) (13 * getResources().getDisplayMetrics().density));
        } else {
            previewPager.setPageMargin( (int) (10 * getResources().getDisplayMetrics().density));
        }
        previewPager.setCurrentItem(0);
        for (int i = 0; i < previewPaths.length; i++) {
            // Each Picasso target is given its page index and the adapter built over the
            // placeholder list.
            Picasso.with(context).load(previewPaths[i])
                    .into(new ThemeDownloadBitmapCallback(ThemeDownloadActivity.this, i, previewAdapter));
        }

        try {
            // The unlock receiver listens on the local broadcast manager for
            // "<package>.PRIME_THEME_UNLOCK_ACTION" and is unregistered in onDestroy; a failed
            // registration is ignored.
            LocalBroadcastManager.getInstance(this).registerReceiver(unlockReceiver, new IntentFilter(getPackageName() + ".PRIME_THEME_UNLOCK_ACTION"));
        } catch (Exception e) {
        }
        backButton.setOnClickListener(this);
        downloadButton.setListener(this);

        // Same prime check as the download button, offered once on entry; the dialog's confirm
        // handling is done by RewardAdClickListener.
        if (!KKStoreTabHostActivity.isPrimeUser(getApplicationContext()) && themeData.isPrime) {
            Application application = getApplication();
            if(application instanceof PrimeRateApplication){
                AdItem adItem = AdManager.getInstance(this).getAd(this, "reward_interstitial", true);
                if(adItem != null){
                    CountdownDialog dialog = new CountdownDialog(ThemeDownloadActivity.this);
                    dialog.setConfirmListener(new RewardAdClickListener(ThemeDownloadActivity.this, application, adItem, dialog) );
                    dialog.show();
                }
            }
        }

        MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_click_theme_to_detail");
        MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_store_click_theme_item");
    }

    /**
     * Once true, the download button skips the ad and prime gate.
     */
    boolean rewardShown = false;

    /**
     * Downloads the theme archive into the save directory, reports progress to downloadButton and,
     * on success, starts ThemeExtractTask. The result is the number of bytes copied, 0 when a
     * complete copy already exists, or -1 on error.
     */
    class  DownloadTask extends AsyncTask<Void, Integer, Long> {
        private int downloadedBytes = 0;
        private URL url;
        private File f;
        private int totalBytes;
        private ProgressFileOutputStream outputStream;
        private Context context;

        /**
         * The target file is named after the last path segment of the URL; for example,
         * ".../files/Neon.zip" saves to <fileSaveDir>/Neon.zip. A malformed URL is only logged,
         * which leaves url and f null.
         */
        DownloadTask(String urlStr, String fileSaveDir, Context context) {
            this.context = context;
            File fMainFolder = new File(ThemeFileUtils.themePath);
            if (!fMainFolder.exists()) {
                File fileFolder = new File(fileSaveDir);
                fileFolder.mkdir();
            }
            try {
                this.url = new URL(urlStr);
                String name = new File(url.getFile()).getName();
                this.f = new File(fileSaveDir, name);
                name = url.getFile();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }

        protected void onPreExecute() {
            if(downloadButton != null)
                downloadButton.setState(1);
        }

        protected Long doInBackground(Void... params) {
            long j = 0;
            try {
                URLConnection urlConnection = this.url.openConnection();
                if (urlConnection != null && this.f != null) {
                    // getContentLength returns -1 when the server sends no length, so the size
                    // checks below have to allow for that value.
                    this.totalBytes = urlConnection.getContentLength();
                    // an existing file of the full length is not downloaded again
                    if (this.f.exists()) {
                        long existingBytes;
                        if (this.f == null || !this.f.exists()) {
                            existingBytes = 0;
                        } else {
                            FileInputStream inputStream = new FileInputStream(this.f);
                            // The stored length is taken from available() on a fresh
                            // FileInputStream and is compared with the server's Content-Length. A
                            // match returns 0, which onPostExecute treats as success, so the
                            // existing file is still extracted.
                            existingBytes = (long) inputStream.available();
                            inputStream.close();
                        }
                        if (existingBytes == (long) this.totalBytes) {
                            this.f.getName();
                            return 0L;
                        }
                    }
                    this.outputStream = new ProgressFileOutputStream(this.f);
                    // This first update carries two values (0 and size in KB). onProgressUpdate
                    // only acts on one-value updates, so this one does not move the bar.
                    this.publishProgress(new Integer[]{0, this.totalBytes / 1024});
                    j = (long) this.copyStream(urlConnection.getInputStream(), this.outputStream);
                    // A length mismatch is only logged; the partial file is kept and the result is
                    // still non-negative, so extraction still runs.
                    if (j != (long) this.totalBytes && this.totalBytes != -1) {
                        Log.e("DownLoaderTaskUtil", "Download incomplete bytesCopied=" + j + ", length" + this.totalBytes);
                    }
                    this.outputStream.close();
                }
            } catch (Exception e4) {
                e4.printStackTrace();
                j = -1;
            }
            return j;
        }

        /**
         * Turns the running byte count from ProgressFileOutputStream into a percentage; for
         * example, 512000 of 1024000 bytes gives setProgress(50). The non-zero check avoids a
         * divide by zero.
         */
        protected void onProgressUpdate(Integer... progress) {
            if (downloadButton != null) {
                if (progress.length == 1 && this.totalBytes != 0) {
                    downloadButton.setProgress(progress[0] * 100 / this.totalBytes);
                }
            }
        }

        protected void onPostExecute(Long result) {
            // A negative result puts the button back to idle so the user can retry; any other
            // result marks it done.
            if (result < 0) {
                downloadButton.setState(0);
                return;
            }
            downloadButton.setState(2);
            if (!isCancelled()) {
                File file = this.f;
                String extractDir = null;
                // The extraction folder is the file name up to its first dot under themePath, so
                // "Neon.zip" extracts into themePath + "Neon/".
                String[] nameParts = file.getName().split("\\.");
                if (nameParts[0] != null) {
                    StringBuilder builder = new StringBuilder().append(ThemeFileUtils.themePath);
                    extractDir = nameParts[0];
                    builder.append(extractDir).append("/");
                    extractDir = builder.toString();
                }
                ThemeExtractTask task = new ThemeExtractTask(file.getPath(), extractDir, context);
                task.execute(new Void[0]);
            }
        }

        /**
         * Copies in 8192-byte chunks until end of stream and returns the total, or -1 if a read or
         * write throws. Both buffered streams are closed in finally whichever way the loop ends.
         */
        private int copyStream(InputStream input, OutputStream output) {
            byte[] buffer = new byte[8192];
            BufferedInputStream bufferedInput = new BufferedInputStream(input, 8192);
            BufferedOutputStream bufferedOutput = new BufferedOutputStream(output, 8192);
            int total = 0;

            try {
                while (true) {
                    int read = bufferedInput.read(buffer, 0, buffer.length);
                    if (read == -1) {
                        bufferedOutput.flush();
                        return total;
                    }
                    bufferedOutput.write(buffer, 0, read);
                    total += read;
                }
            } catch (Exception e) {
                e.printStackTrace();
                total = -1;
            } finally {
                try {
                    bufferedOutput.close();
                    bufferedInput.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return total;
        }

        /**
         * Adds each write's byte count to downloadedBytes and publishes the running total. Behind
         * the 8192-byte BufferedOutputStream this gives about one progress update per flushed
         * chunk.
         */
        private final class ProgressFileOutputStream extends FileOutputStream {
            public ProgressFileOutputStream(File file) throws FileNotFoundException {
                super(file);
            }

            public void write(byte[] buffer, int offset, int count) throws IOException {
                super.write(buffer, offset, count);
                downloadedBytes += count;
                DownloadTask.this.publishProgress(new Integer[]{downloadedBytes});
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the same local broadcast manager used in onCreate; a failure is
        // ignored.
        if (unlockReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(unlockReceiver);
            } catch (Exception e) {
            }
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // Asks the runtime to collect garbage, which may free the preview bitmaps this screen
        // decoded.
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Sets the theme's wallpaper off the main thread. It holds the activity only weakly, so a
     * running task does not keep a closed screen in memory, and it returns to onThemeApplied when
     * done.
     */
    private static class WallpaperApplyTask extends AsyncTask<String, Void, Void> {
        private WeakReference<ThemeDownloadActivity> activityRef;

        /**
         * The second argument is not used.
         */
        WallpaperApplyTask(ThemeDownloadActivity activity, FavoriteToggleListener unused) {
            this.activityRef = new WeakReference<>(activity);
        }

        protected Void doInBackground(String... params) {
            ThemeDownloadActivity activity = (ThemeDownloadActivity) activityRef.get();
            // Nothing is done if the activity is gone or finishing.
            if (activity == null || activity.isFinishing()) return null;
            String path = params[0];
            // A file that cannot be decoded leaves the wallpaper unchanged, but onPostExecute
            // still reports the theme as applied.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                // The bitmap is cropped to the suggested wallpaper size for this display, set as
                // the wallpaper, and then the size is saved both for this file path and as the
                // general suggestion.
                PointF wallpaperSuggest = WallpaperUtils.getWallpaperSuggest(activity.getResources(),
                        (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
                Bitmap croppedBitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, wallpaperSuggest, null);
                WallpaperUtils.realSetWallpaper(activity, croppedBitmap, wallpaperSuggest);
                WallpaperUtils.saveSpecialSuggestWallpaperDimension(activity, path, wallpaperSuggest);
                WallpaperUtils.saveSuggestWallpaperDimension(activity);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            ThemeDownloadActivity activity = (ThemeDownloadActivity) activityRef.get();
            // The completion toast and dialog dismissal run only while the activity is still
            // alive, because they touch its window.
            if (activity != null && !activity.isFinishing()) {
                activity.onThemeApplied();
                super.onPostExecute(result);
            }
        }
    }
}
