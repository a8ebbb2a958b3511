package com.welrovan.theme.store.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded theme zip into its theme folder, then tells the store
 * (com.welrovan.themeaction_installed_theme) that the downloaded themes changed.
 */
public class ThemeExtractTask extends AsyncTask<Void, Void, Boolean> {
    final String zipPath;
    final String targetDir;
    final Context context;

    public ThemeExtractTask(String zipPath, String targetDir, Context context) {
        this.zipPath = zipPath;
        this.targetDir = targetDir;
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return extract(this.zipPath, this.targetDir);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done) {
            Intent intent = new Intent("com.welrovan.themeaction_installed_theme");
            intent.setPackage(this.context.getPackageName());
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        }
    }

    /** Unpacks every entry into the folder; false on a read or write failure. */
    public static boolean extract(String zipPath, String targetDir) {
        File dir = new File(targetDir);
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                String base = dir.getCanonicalPath();
                String path = out.getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); FileOutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
