package com.welrovan.theme.store.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class CacheControlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Response.Builder builder = response.newBuilder();
        builder.removeHeader("Pragma");
        // Replaces the response's caching headers so every response can be cached for 7 * 24 * 60
        // * 60 = 604800 seconds, one week.
        builder.header("Cache-Control", "max-age=" + 7 * 24 * 60 * 60);
        return builder.build();
    }
}
