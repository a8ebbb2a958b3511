/*
 * Listener adding no behaviour of its own, used as the loader's default.
 */
package com.welrovan.theme.store.progress;

final class NoopProgressListener implements ProgressDownloader.ProgressListener {
}
