package com.welrovan.theme.store.progress;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * Picasso's downloader over OkHttp whose response bodies report how much of each image has been
 * read (through ProgressSource, keyed by the image's address).
 */
public class ProgressDownloader implements Downloader {
    /** Receives the download progress of the images. */
    public interface ProgressListener {
    }

    private final OkHttpClient client;
    private final ProgressListener listener;

    public ProgressDownloader(OkHttpClient client, ProgressListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder request = new Request.Builder().url(uri.toString());
        if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
            request.cacheControl(CacheControl.FORCE_CACHE);
        } else if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
            request.cacheControl(CacheControl.FORCE_NETWORK);
        }
        okhttp3.Response response = client.newCall(request.build()).execute();
        if (response.code() >= 300) {
            response.body().close();
            throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
        }
        ResponseBody body = new ProgressResponseBody(uri.toString(), response.body(), listener);
        return new Response(body.byteStream(), response.cacheResponse() != null, body.contentLength());
    }

    @Override
    public void shutdown() {
        if (client.cache() != null) {
            try {
                client.cache().close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A response body read through a ProgressSource. */
    static class ProgressResponseBody extends ResponseBody {
        final String key;
        final ResponseBody responseBody;
        final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(String key, ResponseBody responseBody, ProgressListener listener) {
            this.key = key;
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ProgressSource(this, responseBody.source()));
            }
            return source;
        }
    }
}
