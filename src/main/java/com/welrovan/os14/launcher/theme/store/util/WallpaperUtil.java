/*
 * Reads the stored wallpaper config file and opens wallpaper image streams from a content
 * provider, app assets, a plain file or an HTTP URL. Path and CONFIG_PATH are computed once, when
 * the class loads, from FileUtil.getThemePath(). Failures are printed and turned into an empty
 * string or a null stream rather than thrown. The one exception is a null Uri, which throws.
 */
package com.welrovan.os14.launcher.theme.store.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Pair;

import com.welrovan.os14.launcher.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class WallpaperUtil {

    /**
     * Returns the config text with its line breaks dropped, since lines are appended with no
     * separator: the lines {"a": and 1} give {"a":1}. A missing file, an unopenable file or a read
     * error all give an empty string, because jsonStr is assigned only after the whole file has
     * been read.
     */
    public static String getOnLineWallpaperConfig(Context context)
    {

        InputStream is = null;
        try {
            is = new FileInputStream(CONFIG_PATH);

        }catch (Exception e){

        }

        String jsonStr="";

        if(is==null)
        {
            return jsonStr;
        }
        try {
            BufferedReader br=new BufferedReader(new InputStreamReader(is,"UTF-8"));
            StringBuffer sb=new StringBuffer();
            String line=null;
            while((line=br.readLine())!=null)
            {
                sb.append(line);
            }
            jsonStr=sb.toString();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Only the underlying stream is closed, and a failure while closing is ignored.
            try {
                is.close();
            }
            catch (IOException e) {
            }
        }

        return jsonStr;
    }

    /**
     * Returns the opened stream and, for http only, the connection it came from. The caller closes
     * the stream and disconnects the connection when it is non-null. Any failure gives a null
     * stream, as does any scheme other than content, file or http (https included).
     */
    public static Pair<InputStream, HttpURLConnection>
    readWallpaper(Context context, Uri uri) {
        if (uri != null) {
            InputStream in = null;
            HttpURLConnection conn = null;
            String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                try {
                    in = context.getContentResolver().openInputStream(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                List<String> segs = uri.getPathSegments();
                if (segs != null && segs.size() > 1
                        && "android_asset".equals(segs.get(0))) {
                    AssetManager am = context.getAssets();

                    StringBuilder sb = new StringBuilder();
                    for (int i = 1; i < segs.size(); i++) {
                        if (i > 1) {
                            sb.append("/");
                        }
                        sb.append(segs.get(i));
                    }

                    try {
                        in = am.open(sb.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        in = new FileInputStream(new File(uri.getPath()));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("http".equals(scheme)) {
                try {
                    URL url = new URL(uri.toString());
                    conn = (HttpURLConnection) url.openConnection();

                    conn.setDoInput(true);
                    // Only the connect phase is limited to 6 seconds; no read timeout is set.
                    conn.setConnectTimeout(6000); // 6s
                    conn.connect();

                    in = conn.getInputStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return new Pair<>(in, conn);
        } else {
            // A null Uri is the only input that throws instead of returning a null stream.
            throw new IllegalArgumentException("Uri cannot be empty");
        }
    }


    public static  String Path = FileUtil.getThemePath() +  "wallpaper/";

    public static String CONFIG_PATH = Path + "/wallpaper_cfg";


}
