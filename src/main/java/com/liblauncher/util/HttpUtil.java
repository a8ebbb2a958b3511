package com.liblauncher.util;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Blocking HTTP POST of form fields. The preference "search_server_url" replaces the scheme,
 * host and port of every address; unset, they go to this machine (http://127.0.0.1:8002).
 */
public class HttpUtil {
    public static final String PREF_SERVER = "search_server_url";
    private static final Pattern ORIGIN = Pattern.compile("^[a-z]+://[^/]+");
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8002";
    private static volatile String server = DEFAULT_SERVER;

    /** Reads the server setting from the default preferences. */
    public static void useServerSetting(Context context) {
        server = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_SERVER, DEFAULT_SERVER);
    }

    public static String resolve(String url) {
        String base = server;
        if (base == null || base.isEmpty()) {
            return url;
        }
        return ORIGIN.matcher(url).replaceFirst(base);
    }

    /** Posts params as a form and returns the answer's body; throws on a failed connection or status. */
    public static String request(String url, Bundle params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        try {
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
