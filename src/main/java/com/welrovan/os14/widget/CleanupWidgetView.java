/*
 * Shows used memory and a memory breakdown on a home-screen widget, and frees memory when its
 * clean button is tapped. A tap runs CleanupTask: onPreExecute reads the last stored progress and
 * starts a runnable that steps the progress bar down to zero. doInBackground kills background apps
 * and measures memory off the UI thread. onPostExecute fills the texts and sets a target, and the
 * runnable then climbs to that target and toasts the megabytes freed. onAttachedToWindow and each
 * cleanup store the used size and fraction in "cleanup_widget_pref", which the next cleanup
 * compares against, while the loading flag keeps the click listener from starting a second task.
 */
package com.welrovan.os14.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.os14.cleanupwidget.MemoryUtils;
import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.data.UserFonts;
import common.stats.core.util.AnalyticsUtil;
import common.prefs.store.PrefsStore;

public class CleanupWidgetView extends LauncherKKWidgetHostView {

    /**
     * True from onPreExecute until the end of onPostExecute; while it is set, the click listener
     * starts no task.
     */
    boolean loading;
    private Context context;
    private TextView memoryText;
    private TextView detailText;
    private ProgressBar progressBar;

    class CleanupTask extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Fraction and used bytes stored by the previous attach or cleanup, read in onPreExecute
         * to animate from and to compute the amount freed.
         */
        float savedProgress;
        long savedRemain;
        /**
         * startStep counts the bar down from the stored percentage and currentStep counts it back
         * up. targetProgress stays -1 until the background work is done, which parks the runnable.
         */
        int startStep;
        int currentStep;
        float targetProgress;
        Runnable progressRunnable;
        String detailText = "";
        String memoryText = "";
        long totalMemory = 0;
        long remainMemory = 0;

        @Override
        protected Integer doInBackground(Integer... params) {
            // Runs on a worker thread and kills background apps first, so the measurement below
            // reflects the freed memory; results go into task fields that onPostExecute reads on
            // the UI thread.
            MemoryUtils.killBackgroundApps(context);
            totalMemory = MemoryUtils.getTotalMemory();
            remainMemory = totalMemory - MemoryUtils.getAvailableMemory(context);
            memoryText = Utils.PrefsUtils.formatFileSize(remainMemory);
            detailText = MemoryUtils.getMemoryDetail(context);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The constructor swallows inflation errors, so each view may be null here.
            if (CleanupWidgetView.this.memoryText != null) {
                CleanupWidgetView.this.memoryText.setText(context.getString(R.string.cleanup_widget_used, memoryText));
            }
            if (CleanupWidgetView.this.detailText != null) {
                CleanupWidgetView.this.detailText.setText(context.getString(R.string.cleanup_widget_detail, detailText));
            }

            SharedPreferences prefs = CleanupWidgetView.this.context.getSharedPreferences("cleanup_widget_pref",
                    Context.MODE_PRIVATE);
            // Used fraction, e.g. 3 GiB used of 4 GiB gives 0.75, which the runnable turns into 75
            // bar steps.
            targetProgress = (float) remainMemory / (float) totalMemory;

            // Reposts the runnable that stopped at the -1 check, which now has a target to climb
            // to.
            if (CleanupWidgetView.this.progressBar != null && progressRunnable != null) {
                CleanupWidgetView.this.progressBar.postDelayed(progressRunnable, 15);
            }

            // Saved so the next cleanup animates down from this value and measures freed memory
            // against it.
            PrefsStore editor = PrefsStore.getInstance(context);
            editor.putLong("cleanup_widget_pref", "RemainMemorySize", remainMemory);
            editor.putFloat("cleanup_widget_pref", "progress", targetProgress);
            editor.commit("cleanup_widget_pref");
            loading = false;
        }

        @Override
        protected void onPreExecute() {
            SharedPreferences prefs = context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
            savedProgress = prefs.getFloat("progress", 0f);
            savedRemain = prefs.getLong("RemainMemorySize", 0);

            loading = true;
            // Converts the stored fraction to a bar step, e.g. 0.62 becomes 62, so the countdown
            // takes 62 ticks of 15 ms.
            startStep = Math.round(savedProgress * 100);
            currentStep = 0;
            targetProgress = -1;

            if (CleanupWidgetView.this.progressBar != null) {
                // runs the bar down to zero, then up to the new value once the cleanup is done
                progressRunnable = new Runnable() {

                    @Override
                    public void run() {

                        if (startStep > 0) {
                            startStep--;
                            progressBar.setProgress(startStep);
                            progressBar.postDelayed(progressRunnable, 15);
                            return;
                        }

                        // The background work hasn't finished, so the runnable returns without
                        // reposting; onPostExecute posts it again.
                        if (targetProgress == -1) {
                            return;
                        }

                        int targetStep = Math.round(targetProgress * 100);
                        if (currentStep < targetStep) {
                            currentStep++;
                            progressBar.setProgress(currentStep);
                            progressBar.postDelayed(this, 15);
                        } else {
                            // Shifting right by 20 turns bytes into MiB, e.g. 2,147,483,648 saved
                            // and 1,887,436,800 now gives 2048 - 1800 = 248.
                            int freeed = (int) ((savedRemain >> 20) - (float) (remainMemory >> 20));
                            Toast toast;
                            // Zero, or a rise in used memory, shows the nothing-freed message
                            // instead of a count.
                            if (freeed <= 0) {
                                toast = Toast.makeText(getOuterView().context, R.string.cleanup_widget_nothing_freed, Toast.LENGTH_SHORT);
                            } else {
                                toast = Toast.makeText(getOuterView().context,
                                        CleanupWidgetView.this.context.getString(R.string.cleanup_widget_freed, freeed),
                                        Toast.LENGTH_SHORT);
                            }
                            toast.show();

                            CleanupWidgetView.this.progressBar.removeCallbacks(this);

                        }
                    }
                };
                // The first tick waits 300 ms before the countdown begins.
                CleanupWidgetView.this.progressBar.postDelayed(progressRunnable, 300);
            }
            super.onPreExecute();
        }

        private CleanupWidgetView getOuterView() {
            return CleanupWidgetView.this;
        }

    }

    public CleanupWidgetView(Context context) {
        super(context, null);
        this.context = context;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any failure while inflating or binding is ignored, which leaves unset views null, so
        // later code checks them before use.
        try {
            mInflater.inflate(R.layout.cleanup_widget_view, this);
            View cleanBtn = findViewById(R.id.cleanBtn);
            memoryText = (TextView) findViewById(R.id.memoryText);
            detailText = (TextView) findViewById(R.id.detailText);

            Typeface typeface = UserFonts.getTypefaceFromPref(this.context);
            if (typeface != null) {
                int typefaceStyle = UserFonts.getTypefaceStyleFromPref(this.context);
                memoryText.setTypeface(typeface, typefaceStyle);
                detailText.setTypeface(typeface, typefaceStyle);
            }

            this.progressBar = (ProgressBar) findViewById(R.id.ClearProgressBar);

            cleanBtn.setOnClickListener(new CleanupWidgetClickListener(this));
        } catch (Exception ee) {

        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Recomputes used memory the same way as doInBackground but without killing apps, so the
        // widget shows current figures whenever it is attached.
        long totalMemory = MemoryUtils.getTotalMemory();
        long remainMemory = totalMemory - MemoryUtils.getAvailableMemory(context);
        String memoryText = Utils.PrefsUtils.formatFileSize(remainMemory);
        String detailText = MemoryUtils.getMemoryDetail(context);

        if (this.memoryText != null) {
            this.memoryText.setText(context.getString(R.string.cleanup_widget_used, memoryText));
        }

        if (this.detailText != null) {
            this.detailText.setText(context.getString(R.string.cleanup_widget_detail, detailText));
        }

        if (progressBar != null) {
            // Stored only when the bar exists; this baseline is what the next cleanup counts down
            // from and compares against.
            float progress = (float) remainMemory / totalMemory;
            progressBar.setProgress(Math.round(100 * progress));

            PrefsStore instance = PrefsStore.getInstance(context);
            instance.putLong("cleanup_widget_pref", "RemainMemorySize", remainMemory);
            instance.putFloat("cleanup_widget_pref", "progress", progress);
            instance.commit("cleanup_widget_pref");
        }

        super.onAttachedToWindow();
    }
}
