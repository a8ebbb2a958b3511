/*
 * Stand-in for NativeLibraryLinker (nativelib.loader.core), which no registry serves: loads a
 * native library, unpacking it from the app's APK when the system loader cannot find it.
 */
package nativelib.loader.core;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Loads native libraries. */
public class NativeLibraryLinker {

    public static void loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return;
        } catch (UnsatisfiedLinkError e) {
            // not where the system looks: unpack it from the APK below
        }
        String fileName = System.mapLibraryName(name);
        File dir = context.getDir("lib", Context.MODE_PRIVATE);
        File target = new File(dir, fileName);
        if (!target.exists()) {
            unpack(context.getApplicationInfo().sourceDir, fileName, target);
        }
        System.load(target.getAbsolutePath());
    }

    private static void unpack(String apk, String fileName, File target) {
        try (ZipFile zip = new ZipFile(apk)) {
            for (String abi : Build.SUPPORTED_ABIS) {
                ZipEntry entry = zip.getEntry("lib/" + abi + "/" + fileName);
                if (entry == null) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                return;
            }
        } catch (IOException e) {
            throw new UnsatisfiedLinkError("cannot unpack " + fileName + ": " + e);
        }
        throw new UnsatisfiedLinkError(fileName + " is not in " + apk);
    }
}
