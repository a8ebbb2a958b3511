/*
 * Runs on the handler's thread to move a bar to a new percentage, comparing it with the percentage
 * stored when the update was posted. If the bar has been rebound to another URL it does nothing; a
 * new percentage below the stored one is a replay, where 100 shows 99 and 101 hides the bar.
 * Otherwise it records the percentage in progressMap and shows it, hiding the bar at 100.
 */
package com.welrovan.theme.store.progress;

import android.view.View;

import com.welrovan.theme.R;

/**
 * Applies a download percentage to the bound progress bar on the main thread.
 */
class ProgressUpdater implements Runnable {
    final int percent;
    final String key;
    final MyProgressBar bar;
    /**
     * Stored percentage when the update was posted; 101 means the bitmap was already delivered.
     */
    final int progress;
    ProgressUpdater(NoopProgressListener logger, int percent, String data,MyProgressBar bar,int progress){
        this.percent = percent;
        this.key = data;
        this.bar = bar;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (!key.equals(bar.getTag(R.id.progresstag))) {
            // 不是相同的下载路径不要做任何事情，页面上的进度条就不会累加或者减少
            return;
        }
        if (progress > percent) {
            // 是后退
            if (progress == 100) {
                if (bar.getVisibility() == View.GONE) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(99);
            } else if (progress == 101){// 是否完成由图片下载流程结束表示 因为进度的更新和setImageBitmap的调用由不同task执行
                bar.setVisibility(View.GONE);
            }
            return;
        }
        if (bar.getVisibility() == View.GONE) {
            bar.setVisibility(View.VISIBLE);
        }
        ProgressImageLoader.progressMap.put(key,percent);
        if (percent == 100) {// 视为完成
            ProgressImageLoader.progressMap.put(key,100);
            // The bar is left at 99 and hidden; only the bitmap callback finally marks the key as
            // 101.
            bar.setProgress(99);
            bar.setVisibility(View.GONE);
        } else {
            Thread.currentThread().getName();
            bar.setProgress(percent);
        }
    }
}
