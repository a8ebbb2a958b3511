package com.welrovan.sidebar.utils;

import android.os.Process;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * An app process read from /proc/&lt;pid&gt;: its name (cmdline), pid and uid.
 */
public class AndroidAppProcess {
    public final String name;
    public final int pid;
    public final int uid;

    /** Thrown for processes that are not apps' (system uids or non-package names). */
    public static class NotAppProcessException extends Exception {
        public NotAppProcessException(String message) {
            super(message);
        }
    }

    public AndroidAppProcess(int pid) throws IOException, NotAppProcessException {
        this.pid = pid;
        this.name = read(new File("/proc/" + pid + "/cmdline")).split("\0")[0].trim();
        int uid = -1;
        for (String line : read(new File("/proc/" + pid + "/status")).split("\n")) {
            if (line.startsWith("Uid:")) {
                uid = Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                break;
            }
        }
        this.uid = uid;
        if (uid < Process.FIRST_APPLICATION_UID || uid > Process.LAST_APPLICATION_UID || !name.contains(".")) {
            throw new NotAppProcessException("not an app process: " + pid);
        }
    }

    static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
