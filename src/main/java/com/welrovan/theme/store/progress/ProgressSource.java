/*
 * Wraps a response body source and, after each read, works out the share of contentLength read so
 * far. When the URL has a bound progress bar, it posts a ProgressUpdater with that percentage and
 * the stored percentage to the loader's handler; the read count is returned unchanged.
 */
package com.welrovan.theme.store.progress;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * Wrapper around an input stream that calls progress update callbacks as it is read.
 */

class ProgressSource extends ForwardingSource {
    final ProgressDownloader.ProgressResponseBody target;
    long bytesRead = 0;

    ProgressSource(ProgressDownloader.ProgressResponseBody target, Source delegate) {
        super(delegate);
        this.target = target;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        byteCount = super.read(sink, byteCount);
        // End of stream returns -1, which must not lower the running total.
        bytesRead += byteCount != -1 ? byteCount : 0;
        if (target.listener != null) {
            ProgressDownloader.ProgressListener listener = target.listener;
            // For example, 30,000 of 120,000 bytes read gives 25.
            final int percent = (int) (bytesRead * 100 / target.responseBody.contentLength());
            final String key = target.key;
            NoopProgressListener progressListener = (NoopProgressListener) listener;
            Thread.currentThread().getName();
            // Percentages outside 0 to 100 post no update.
            if (percent <= 100 && percent >= 0) {
                // 获取bar
                final MyProgressBar bar = ProgressImageLoader.progressBars.get(key);
                if (bar != null) {
                    // Snapshot of the stored percentage at read time, which the updater compares
                    // with the new one.
                    final int progress = ProgressImageLoader.progressMap.get(key);
                    ProgressImageLoader.handler.post(new ProgressUpdater(progressListener, percent, key, bar, progress));
                }
            }
        }
        return byteCount;
    }
}
