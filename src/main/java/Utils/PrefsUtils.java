package Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;

import com.lanbetec.imageselector.toast.ToastUtils;
import com.da.config.crypto.ConfigCipher;
import com.example.feedback_client.MainActivity;
import com.example.search.model.Category;
import com.example.search.model.HotWordInfo;
import com.example.search.model.NewsInfo;
import com.example.search.model.OneWordInfo;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.util.FileUtil;
import com.welrovan.os14.switchwidget.SwitchWidget;
import com.welrovan.os14.switchwidget.toggles.AirplaneModeSwitch;
import com.welrovan.os14.switchwidget.toggles.AutoRotateSwitch;
import com.welrovan.os14.switchwidget.toggles.BluetoothSwitch;
import com.welrovan.os14.switchwidget.toggles.BrightnessSwitch;
import com.welrovan.os14.switchwidget.toggles.DataSwitch;
import com.welrovan.os14.switchwidget.toggles.FlashlightSwitch;
import com.welrovan.os14.switchwidget.toggles.LocationSwitch;
import com.welrovan.os14.switchwidget.toggles.ScreenTimeoutSwitch;
import com.welrovan.os14.switchwidget.toggles.SoundSwitch;
import com.welrovan.os14.switchwidget.toggles.SyncSwitch;
import com.welrovan.os14.switchwidget.toggles.WifiSwitch;
import com.welrovan.os14.widget.freestyle.util.CircleAdapter;
import com.welrovan.os14.widget.freestyle.util.GridAdapter;
import com.welrovan.os14.widget.freestyle.util.ShapeView;
import com.welrovan.sidebar.SidebarNewsInfo;
import com.umeng.analytics.MobclickAgent;

import app.common.text.util.CalendarTextUtil;
import common.base.util.helper.CommonHelper;
import common.feedback.model.NewsItem;
import common.prefs.store.PrefsStore;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefsUtils {

    public static int statusBarColor;

    /**
     * Parses the stored form written by messagesToJson. A bad array or missing key stops parsing
     * and keeps the items read so far. A non-numeric "source" throws NumberFormatException to the
     * caller.
     */
    public static List<NewsItem> parseMessages(String str) {
        ArrayList<NewsItem> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                NewsItem newsItem = new NewsItem();
                newsItem.content = jSONObject.getString("content");
                // getString also accepts the number that messagesToJson writes for source.
                newsItem.source = Integer.valueOf(jSONObject.getString("source"));
                newsItem.time = jSONObject.getString("time");
                newsItem.read = jSONObject.getBoolean("read");
                arrayList.add(newsItem);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Server form: "time" is epoch milliseconds as a string, and every item starts unread. A
     * non-numeric time or source throws NumberFormatException, which is not caught here.
     */
    public static List<NewsItem> parseServerMessages(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ArrayList<NewsItem> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                NewsItem newsItem = new NewsItem();
                newsItem.content = jSONObject.getString("content");
                newsItem.source = Integer.valueOf(jSONObject.getString("source"));
                String string = jSONObject.getString("time");
                long timeMillis = Long.parseLong(string);
                newsItem.timeMillis = timeMillis;
                // Formatted in the device's default time zone.
                newsItem.time = format.format(new Date(timeMillis));
                String description = string + ": timeStr " + timeMillis + ": timeLong " + new Date(timeMillis) + ": Date";
                newsItem.read = false;
                arrayList.add(newsItem);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Writes only content, time, source and read. timeMillis is not kept, so it is lost after a
     * round trip through parseMessages. An item that fails to serialize is skipped.
     */
    public static JSONArray messagesToJson(List<NewsItem> list) {
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("content", list.get(i).content);
                jSONObject.put("time", list.get(i).time);
                jSONObject.put("source", list.get(i).source);
                jSONObject.put("read", list.get(i).read);
                jSONArray.put(jSONObject);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return jSONArray;
    }

    /**
     * Returns at most the first 10 items for country str2. Codes outside the six below become
     * "us". A null str2 or any failure returns the items read so far.
     */
    public static List<SidebarNewsInfo> parseSidebarNews(String str, String str2) {
        ArrayList<SidebarNewsInfo> arrayList = new ArrayList<>();
        try {
            JSONObject jSONObject = new JSONObject(str);
            String[] countries = {"in", "us", "de", "au", "gb", "it"};
            int i = 0;
            // unsupported countries fall back to "us"
            while (true) {
                if (i >= 6) {
                    str2 = "us";
                    break;
                }
                if (str2.equals(countries[i])) {
                    break;
                }
                i++;
            }
            JSONArray jSONArray = jSONObject.getJSONArray(str2);
            for (int i2 = 0; i2 < jSONArray.length() && i2 < 10; i2++) {
                JSONObject item = (JSONObject) jSONArray.get(i2);
                SidebarNewsInfo newsInfo = new SidebarNewsInfo();
                newsInfo.setTitle(item.getString("title"));
                String string = item.getString("source");
                if (string != null) {
                    newsInfo.setSource(string.toUpperCase());
                }
                newsInfo.setUrl(item.getString("url"));
                newsInfo.setThumbImage(item.getString("thumb_image"));
                item.getString("ori_image");
                newsInfo.setTime(item.getString("time"));
                arrayList.add(newsInfo);
            }
            return arrayList;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return arrayList;
    }

    public static void startAppSafely(Context context, ComponentName componentName, String str) {
        try {
            context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e2) {
            ToastUtils.makeToast(context, "没有安装", 0).show();
            e2.printStackTrace();
        }
        try {
            Intent intent = new Intent();
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, required when context is not an Activity.
            intent.setFlags(268435456);
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (Exception e3) {
            e3.printStackTrace();
            ToastUtils.makeToast(context, "启动异常", 0).show();
        }
    }

    /**
     * Returns at most 10 items. The country goes through normalizeCountry, whose list differs from
     * parseSidebarNews. Any failure keeps the items read so far.
     */
    public static List<NewsInfo> parseNews(String str, String str2) {
        ArrayList<NewsInfo> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONObject(str).getJSONArray(normalizeCountry(str2));
            for (int i = 0; i < jSONArray.length() && i < 10; i++) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                NewsInfo newsInfo = new NewsInfo();
                newsInfo.setTitle(jSONObject.getString("title"));
                String string = jSONObject.getString("source");
                if (string != null) {
                    newsInfo.setSource(string.toUpperCase());
                }
                newsInfo.setUrl(jSONObject.getString("url"));
                newsInfo.setThumbImage(jSONObject.getString("thumb_image"));
                jSONObject.getString("ori_image");
                newsInfo.setTime(jSONObject.getString("time"));
                arrayList.add(newsInfo);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return arrayList;
    }

    /**
     * page is 1-based with 10 items each: page 2 reads indices 10 to 19. Only JSONException is
     * caught, so a null country or a non-object item throws to the caller. Page 0 or below fails
     * on its first read and gives an empty list.
     */
    public static List<NewsInfo> parseNewsPage(String str, String str2, int page) {
        ArrayList<NewsInfo> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONObject(str).getJSONArray(normalizeCountry(str2));
            for (int i = (page - 1) * 10; i < page * 10 && i < jSONArray.length(); i++) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                NewsInfo newsInfo = new NewsInfo();
                newsInfo.setTitle(jSONObject.getString("title"));
                String string = jSONObject.getString("source");
                if (string != null) {
                    newsInfo.setSource(string.toUpperCase());
                }
                newsInfo.setUrl(jSONObject.getString("url"));
                newsInfo.setThumbImage(jSONObject.getString("thumb_image"));
                jSONObject.getString("ori_image");
                newsInfo.setTime(jSONObject.getString("time"));
                arrayList.add(newsInfo);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Never returns null. On bad input, the fields before the failing key are set and the rest
     * stay unset.
     */
    public static OneWordInfo parseOneWord(String str) {
        OneWordInfo oneWordInfo = new OneWordInfo();
        try {
            JSONObject jSONObject = new JSONObject(str);
            oneWordInfo.setDate(jSONObject.getString("date"));
            oneWordInfo.setImage(jSONObject.getString("image"));
            oneWordInfo.setSentence(jSONObject.getString("sentence"));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return oneWordInfo;
    }

    /**
     * Any failure keeps the items read so far.
     */
    public static List<HotWordInfo> parseHotWords(String str) {
        ArrayList<HotWordInfo> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONObject(str).getJSONArray("hotword");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                HotWordInfo hotWordInfo = new HotWordInfo();
                hotWordInfo.setTitle(jSONObject.getString("title"));
                hotWordInfo.setTitleLink(jSONObject.getString("title_link"));
                hotWordInfo.setNewsDate(jSONObject.getString("news_date"));
                arrayList.add(hotWordInfo);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Only "in", "us" and "id" pass; anything else becomes "us". A null str throws.
     */
    public static String normalizeCountry(String str) {
        for (String str2 : new String[]{"in", "us", "id"}) {
            if (str.equals(str2)) {
                return str;
            }
        }
        return "us";
    }

    public static void checkArgument(boolean z, String message) {
        if (!z) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T checkNotNull(T t, String message) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException(message);
    }

    /**
     * Returns 0 when granted, and -1 when the permission itself is denied or the uid has no
     * package. Returns -2 when the permission is held but its app op is not allowed.
     */
    public static int checkPermissionOp(Context context, String str, int pid, int uid, String packageName) {
        String opName;
        int i;
        if (context.checkPermission(str, pid, uid) == -1) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            opName = AppOpsManager.permissionToOp(str);
        } else {
            opName = null;
        }
        // Permissions with no app op, and every permission below API 23, are decided by the plain
        // check alone.
        if (opName == null) {
            return 0;
        }
        // Without a package name, the first package of the uid is used.
        String nameForUid = packageName;
        if (nameForUid == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            nameForUid = packagesForUid[0];
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // noteProxyOpNoThrow also records the access. Any mode other than allowed (0) counts
            // as denied.
            i = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(opName, nameForUid);
        } else {
            i = 1;
        }
        if (i != 0) {
            return -2;
        }
        return 0;
    }

    /**
     * Keeps i within [i2, i3]; if i2 > i3 the result is i2. Example: clamp(5, 0, 3) is 3.
     */
    public static int clamp(int i, int i2, int i3) {
        return Math.max(i2, Math.min(i, i3));
    }

    /**
     * Any pending GL error is logged and then thrown.
     */
    public static void checkGlError(String str) {
        int glGetError = GLES20.glGetError();
        if (glGetError != 0) {
            Log.e("GlUtils", str + ": glError " + glGetError);
            throw new RuntimeException(str + ": glError " + glGetError);
        }
    }

    /**
     * Returns 0 on a compile failure. 0 is never a valid shader name, so callers must check for
     * it.
     */
    public static int compileShader(String str, int shaderType) {
        int[] status = new int[1];
        int glCreateShader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(glCreateShader, str);
        GLES20.glCompileShader(glCreateShader);
        GLES20.glGetShaderiv(glCreateShader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glGetShaderInfoLog(glCreateShader);
            return 0;
        }
        return glCreateShader;
    }

    /**
     * Forwards a fling to the parent. From API 21 every ViewParent has onNestedFling; before that
     * only NestedScrollingParent does.
     */
    public static boolean dispatchNestedFling(ViewParent viewParent, View view, float f, float f2, boolean z) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                return viewParent.onNestedFling(view, f, f2, z);
            } catch (AbstractMethodError e) {
                Log.e("ViewParentCompat", "ViewParent " + viewParent + " does not implement interface method onNestedFling", e);
                return false;
            }
        } else if (viewParent instanceof NestedScrollingParent) {
            return ((NestedScrollingParent) viewParent).onNestedFling(view, f, f2, z);
        } else {
            return false;
        }
    }

    /**
     * Same dispatch as dispatchNestedFling, for the pre-fling step.
     */
    public static boolean dispatchNestedPreFling(ViewParent viewParent, View view, float f, float f2) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                return viewParent.onNestedPreFling(view, f, f2);
            } catch (AbstractMethodError e) {
                Log.e("ViewParentCompat", "ViewParent " + viewParent + " does not implement interface method onNestedPreFling", e);
                return false;
            }
        } else if (viewParent instanceof NestedScrollingParent) {
            return ((NestedScrollingParent) viewParent).onNestedPreFling(view, f, f2);
        } else {
            return false;
        }
    }

    /**
     * i3 is the scroll type. Only NestedScrollingParent2 parents get non-touch (nonzero) types;
     * other parents see touch scrolls only.
     */
    public static void dispatchNestedPreScroll(ViewParent viewParent, View view, int i, int i2, int[] iArr, int i3) {
        if (viewParent instanceof NestedScrollingParent2) {
            ((NestedScrollingParent2) viewParent).onNestedPreScroll(view, i, i2, iArr, i3);
        } else if (i3 == 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    viewParent.onNestedPreScroll(view, i, i2, iArr);
                } catch (AbstractMethodError e) {
                    Log.e("ViewParentCompat", "ViewParent " + viewParent + " does not implement interface method onNestedPreScroll", e);
                }
            } else if (viewParent instanceof NestedScrollingParent) {
                ((NestedScrollingParent) viewParent).onNestedPreScroll(view, i, i2, iArr);
            }
        }
    }

    /**
     * i3 and i4 are the unconsumed distances, i5 the scroll type, and iArr the consumed output.
     */
    public static void dispatchNestedScroll(ViewParent viewParent, View view, int i, int i2, int i3, int i4, int i5, int[] iArr) {
        if (viewParent instanceof NestedScrollingParent3) {
            ((NestedScrollingParent3) viewParent).onNestedScroll(view, i, i2, i3, i4, i5, iArr);
            return;
        }
        // Parents older than NestedScrollingParent3 can't report consumption, so the whole
        // unconsumed distance is recorded as consumed. iArr needs at least two entries on this
        // path.
        iArr[0] += i3;
        iArr[1] += i4;
        if (viewParent instanceof NestedScrollingParent2) {
            ((NestedScrollingParent2) viewParent).onNestedScroll(view, i, i2, i3, i4, i5);
        } else if (i5 == 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    viewParent.onNestedScroll(view, i, i2, i3, i4);
                } catch (AbstractMethodError e) {
                    Log.e("ViewParentCompat", "ViewParent " + viewParent + " does not implement interface method onNestedScroll", e);
                }
            } else if (viewParent instanceof NestedScrollingParent) {
                ((NestedScrollingParent) viewParent).onNestedScroll(view, i, i2, i3, i4);
            }
        }
    }

    /**
     * Example: (1, 10, 3, 2) gives 10 - (3 - 1) * 2 = 6.
     */
    public static float extrapolateForward(float f, float f2, float f3, float f4) {
        return f2 - (f3 - f) * f4;
    }

    public static float extrapolateForwardAlt(float f, float f2, float f3, float f4) {
        return f2 - (f3 - f) * f4;
    }

    /**
     * Appends the bundle's entries as a query string. Keys go in unencoded and String values are
     * percent-encoded. A null or non-String value leaves just "key=". Parameter order follows the
     * bundle's key set.
     */
    public static URL buildUrlWithParams(String str, Bundle bundle) throws MalformedURLException {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(str);
        Iterator<String> it = bundle.keySet().iterator();
        // An empty bundle adds no "?".
        if (it.hasNext()) {
            stringBuffer.append("?");
        }
        while (it.hasNext()) {
            String next = it.next();
            stringBuffer.append(next);
            stringBuffer.append("=");
            String string = bundle.getString(next);
            if (string != null) {
                String str2 = null;
                try {
                    str2 = URLEncoder.encode(string, "UTF-8");
                } catch (UnsupportedEncodingException unused) {
                }
                // switch to RFC 3986 style: "*" -> "%2A", "+" -> "%20", "%7E" -> "~"
                StringBuffer stringBuffer2 = new StringBuffer(str2.length());
                for (int i = 0; i < str2.length(); i++) {
                    char charAt = str2.charAt(i);
                    if (charAt == '*') {
                        stringBuffer2.append("%2A");
                    } else if (charAt == '+') {
                        stringBuffer2.append("%20");
                    } else {
                        if (charAt == '%') {
                            int i2 = i + 1;
                            if (i2 < str2.length() && str2.charAt(i2) == '7') {
                                int i3 = i + 2;
                                // URLEncoder always emits two hex digits after "%", so i + 2 is in
                                // range here.
                                if (str2.charAt(i3) == 'E') {
                                    stringBuffer2.append('~');
                                    // Jump past the whole escape; the loop's i++ then moves to the
                                    // next character. Example: "a b*~" is encoded as "a+b*%7E" and
                                    // becomes "a%20b%2A~".
                                    i = i3;
                                    continue;
                                }
                            }
                        }
                        stringBuffer2.append(charAt);
                    }
                }
                stringBuffer.append(stringBuffer2.toString());
            }
            if (it.hasNext()) {
                stringBuffer.append("&");
            }
        }
        return new URL(stringBuffer.toString());
    }

    /**
     * Creates the directory and an empty file if absent; an existing file is left untouched.
     */
    public static void ensureFileExists(String str, String str2) {
        try {
            File file = new File(str);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(str + "/" + str2);
            if (!file2.exists()) {
                file2.createNewFile();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Overwrites the file as UTF-8; failures are only printed.
     */
    public static void writeTextFile(String content, String dir, String fileName) {
        try {
            File file = new File(dir, fileName);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write(content);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e2) {
            e2.printStackTrace();
            String message = "" + e2;
        }
    }

    public static boolean hasExternalStoragePermission(Context context) {
        // Below API 23, permissions are granted at install.
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Arguments are passed on in the order f3, f, f4, f2; keep that mapping if either signature
     * changes.
     */
    public static float interpolateValue(float f, float f2, float f3, float f4) {
        return CommonHelper.interpolate(f3, f, f4, f2);
    }

    public static float interpolateValueAlt(float f, float f2, float f3, float f4) {
        return CommonHelper.interpolate(f3, f, f4, f2);
    }

    /**
     * Also false while the view isn't attached to a window.
     */
    public static boolean isHardwareAccelerated(View view) {
        if (view == null) {
            return false;
        }
        return view.isHardwareAccelerated();
    }

    public static boolean isNotificationListenerServiceEnabled(Context context) {
        // The setting lists enabled listener components separated by colons. The match is on the
        // class name alone, not the package.
        String string = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (string != null && !string.isEmpty()) {
            try {
                return string.contains(ShowBadgeListenerService.class.getName());
            } catch (Error e2) {
                return false;
            }
        }
        return false;
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3, 2.4 gives 2.
     */
    public static final int roundToInt(float v) {
        return (int) (v < 0.0f ? (double) v - 0.5d : (double) v + 0.5d);
    }

    /**
     * Arguments are passed on in the order f3, f2, f4, f.
     */
    public static float lerp(float f, float f2, float f3, float f4) {
        return CommonHelper.interpolateInverse(f3, f2, f4, f);
    }

    public static float lerpAlt(float f, float f2, float f3, float f4) {
        return CommonHelper.interpolateInverse(f3, f2, f4, f);
    }

    public static long getPrefLong(Context context, String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }

    /**
     * f4 must not be 0, or the result is infinite or NaN. Example: (2, 6, 10, 2) gives 10 - 4 / 2
     * = 8.
     */
    public static float mapInverse(float f, float f2, float f3, float f4) {
        return f3 - (f2 - f) / f4;
    }

    public static float mapInverseAlt(float f, float f2, float f3, float f4) {
        return f3 - (f2 - f) / f4;
    }

    /**
     * statusBarColor is stored only after the activity starts. If the package lookup fails,
     * nothing is launched.
     */
    public static void openFeedback(Context context, String productName, int statusbarcolor) {
        try {
            String str = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String str2 = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            Intent intent = new Intent("feedback.intent.openactivity");
            intent.setClass(context, MainActivity.class);
            intent.addFlags(268435456);
            intent.putExtra("product_name", productName);
            intent.putExtra("product_version", str);
            intent.putExtra("product_version_code", str2);
            intent.putExtra("status_bar_color", statusbarcolor);
            context.startActivity(intent);
            statusBarColor = statusbarcolor;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
    }

    public static int requireNonNegative(int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        return i;
    }

    /**
     * The message is String.valueOf(obj), so a null obj gives "null".
     */
    public static <T> T requireNonNull(T t, Object obj) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException(String.valueOf(obj));
    }

    /**
     * Ids are kept as decimal strings, and the stored set is copied before it is changed.
     */
    public static void saveMutliUser(Context context, long j) {
        Set<String> ids = PrefsStore.getInstance(context).getStringSet("mutli_user_pref", "id_set");
        HashSet<String> hashSet = new HashSet<>(ids);
        hashSet.add("" + j);
        PrefsStore.getInstance(context).putArray("mutli_user_pref", "id_set", hashSet);
    }

    public static void saveSelectedModeId(SharedPreferences.Editor editor, int i) {
        // commit writes synchronously, so the value is saved when this returns.
        editor.putInt("selected_mode_id", i).commit();
    }

    public static void setPrefInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static void setPrefLong(Context context, String key, Long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    /**
     * Colors the status bar with i. i2 is extra top margin for the content, used only below API
     * 21.
     */
    public static void setStatusBarColor(Window window, int i, int i2) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. setStatusBarColor
                    // takes effect only with it set and translucent status cleared.
                    window.addFlags(Integer.MIN_VALUE);
                    window.setStatusBarColor(i);
                } catch (Exception e2) {
                } catch (NoSuchMethodError unused) {
                }
            }
        } else if (Build.VERSION.SDK_INT < 21) {
            ViewGroup viewGroup = (ViewGroup) window.findViewById(android.R.id.content);
            // 67108864 is FLAG_TRANSLUCENT_STATUS, so content draws under the status bar and the
            // view added below supplies the color.
            window.addFlags(67108864);
            Context context = window.getContext();
            // Falls back to 0 when the platform dimen is missing.
            int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight;
            if (identifier > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(identifier);
            } else {
                statusBarHeight = 0;
            }
            View childAt = viewGroup.getChildAt(0);
            if (childAt != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childAt.getLayoutParams();
                // Push the content down only once: a child already a bar's height down, or the bar
                // view itself, is left alone.
                if (layoutParams != null && layoutParams.topMargin < statusBarHeight && layoutParams.height != statusBarHeight) {
                    childAt.setFitsSystemWindows(false);
                    layoutParams.topMargin = statusBarHeight + i2;
                    childAt.setLayoutParams(layoutParams);
                }
            }
            View childAt2 = viewGroup.getChildAt(0);
            // A first child exactly a bar's height tall is taken as the bar from an earlier call
            // and only recolored, so repeat calls don't stack bars.
            if (childAt2 == null || childAt2.getLayoutParams() == null || childAt2.getLayoutParams().height != statusBarHeight) {
                View view = new View(window.getContext());
                ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(-1, statusBarHeight);
                view.setBackgroundColor(i);
                // Index 0 puts the bar before the content child.
                viewGroup.addView(view, 0, layoutParams2);
                return;
            }
            childAt2.setBackgroundColor(i);
        }
    }

    public static SharedPreferences getBatteryPrefs(Context context) {
        return context.getSharedPreferences("battery_pref", 0);
    }

    /**
     * Frame 1 is the method that called getCallerLocation, so wrapping this call in another helper
     * shifts the reported location.
     */
    public static String getCallerLocation() {
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        return CalendarTextUtil.newBuilder(".(").append(stackTraceElement.getFileName()).append(":")
                .append(stackTraceElement.getLineNumber()).append(")").toString();
    }

    /**
     * Falls back to the name in back quotes. If neither exists, getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    public static int getColumnIndexSafe(Cursor cursor, String str) {
        int columnIndex = cursor.getColumnIndex(str);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        return cursor.getColumnIndexOrThrow("`" + str + "`");
    }

    /**
     * Returns null when componentName declares no parent. A parent that has no parent itself gets
     * a main launcher intent as task root; otherwise a plain component intent is returned.
     */
    public static Intent getParentIntent(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        String parentActivityName = getParentActivityName(context, componentName);
        if (parentActivityName == null) {
            return null;
        }
        ComponentName componentName2 = new ComponentName(componentName.getPackageName(), parentActivityName);
        if (getParentActivityName(context, componentName2) == null) {
            return Intent.makeMainActivity(componentName2);
        }
        return new Intent().setComponent(componentName2);
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    /**
     * Loads temp.png sized to the bundled drawable, trying the .Wallpapers folder before
     * Wallpapers. Returns null if neither decodes.
     */
    public static BitmapDrawable getSaveCustomDrawable(Resources resources) {
        Drawable drawable = resources.getDrawable(2131232297);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = getBitmap1(getWallpaperFile() + "/temp.png", intrinsicWidth, intrinsicHeight);
        if (bitmap == null) {
            bitmap = getBitmap1(getOldWallpaperFile() + "/temp.png", intrinsicWidth, intrinsicHeight);
        }
        if (bitmap != null) {
            return new BitmapDrawable(bitmap);
        }
        return null;
    }

    /**
     * mkdir creates only the last level, so the base path must already exist.
     */
    public static File getWallpaperFile() {
        File file = new File(FileUtil.getBasePath() + "/.Wallpapers/");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static File getOldWallpaperFile() {
        File file = new File(FileUtil.getBasePath() + "/Wallpapers/");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * f2 is the pull position along the edge, from 0 to 1, and is honored only from API 21.
     */
    public static void triggerEdgeEffectPull(EdgeEffect edgeEffect, float f, float f2) {
        if (Build.VERSION.SDK_INT >= 21) {
            edgeEffect.onPull(f, f2);
        } else {
            edgeEffect.onPull(f);
        }
    }

    /**
     * availMem is in bytes.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        return outInfo.availMem;
    }

    /**
     * Scales both axes by f with filtering: 0.5 turns 200 x 100 into 100 x 50.
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap, float f) {
        Matrix matrix = new Matrix();
        matrix.postScale(f, f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes str subsampled toward i x i2. Returns null if the file can't be decoded or memory
     * runs out.
     */
    public static Bitmap getBitmap1(String str, int i, int i2) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        // Both ratios are rounded to nearest and the larger one wins. Example: a 4000 x 3000 image
        // for 1080 x 1920 gives 4 and 2, so the sample size is 4.
        int i3 = (int) ((((double) options.outWidth) / ((double) i)) + 0.5d);
        int i4 = (int) ((((double) options.outHeight) / ((double) i2)) + 0.5d);
        if (i4 <= i3) {
            i4 = i3;
        }
        // Never below 1. This also covers a failed first pass, whose negative sizes give a ratio
        // of 0.
        if (i4 <= 1) {
            i4 = 1;
        }
        options.inJustDecodeBounds = false;
        try {
            options.inSampleSize = i4;
            return BitmapFactory.decodeFile(str, options);
        } catch (OutOfMemoryError unused) {
            return null;
        } catch (Exception unused2) {
            return null;
        }
    }

    public static boolean checkMutliUser(Context context, long j) {
        return PrefsStore.getInstance(context).getStringSet("mutli_user_pref", "id_set").contains("" + j);
    }

    /**
     * Same sampling as getBitmap1.
     */
    public static Bitmap getBitmap(String str, int i, int i2) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        int i3 = (int) ((((double) options.outWidth) / ((double) i)) + 0.5d);
        int i4 = (int) ((((double) options.outHeight) / ((double) i2)) + 0.5d);
        if (i4 <= i3) {
            i4 = i3;
        }
        if (i4 <= 1) {
            i4 = 1;
        }
        options.inJustDecodeBounds = false;
        try {
            options.inSampleSize = i4;
            return BitmapFactory.decodeFile(str, options);
        } catch (OutOfMemoryError unused) {
            return null;
        } catch (Exception unused2) {
            return null;
        }
    }

    /**
     * Line breaks are dropped while joining the lines. Returns null when the file is missing or
     * unreadable.
     */
    public static String readTextFile(String str, String str2) {
        String str3 = null;
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(str, str2)));
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    stringBuffer.append(readLine);
                } else {
                    str3 = stringBuffer.toString();
                    bufferedReader.close();
                    return str3;
                }
            }
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            return str3;
        } catch (IOException e3) {
            e3.printStackTrace();
            return str3;
        }
    }

    /**
     * Blurs the part of bitmap that lies behind view and sets the result as the view's background.
     * It always returns true.
     */
    public static boolean blurBackground(Bitmap bitmap, View view) {
        // Work at 1/16 scale: a 1080 x 1920 bitmap becomes 67 x 120. This makes the radius 4 blur
        // cheap, and once stretched back it spans about 64 source pixels.
        Bitmap createBitmap = Bitmap.createBitmap((int) (((float) bitmap.getWidth()) / 16.0f), (int) (((float) bitmap.getHeight()) / 16.0f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Shift by the view's position so the area under the view's top-left corner lands at the
        // origin. The offset is divided by 16 because this translate comes before the scale.
        canvas.translate((-((float) view.getLeft())) / 16.0f, (-((float) view.getTop())) / 16.0f);
        canvas.scale(0.0625f, 0.0625f);
        Paint paint = new Paint();
        // Flag 2 is FILTER_BITMAP_FLAG, which smooths the downscale.
        paint.setFlags(2);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        // The small bitmap is blurred in place, then stretched to the view's size by the drawable.
        view.setBackground(new BitmapDrawable(fastBlur(createBitmap, (int) 4.0f, true)));
        return true;
    }

    // Stack blur: a horizontal pass into per-channel buffers, then a vertical pass back into the pixels.
    public static Bitmap fastBlur(Bitmap bitmap, int radius, boolean reuseBitmap) {
        Bitmap bitmap2;
        // With reuseBitmap true the input is blurred in place and must be mutable. Otherwise a
        // mutable copy is blurred and the input is left as it was.
        if (reuseBitmap) {
            bitmap2 = bitmap;
        } else {
            bitmap2 = bitmap.copy(bitmap.getConfig(), true);
        }
        // A radius below 1 yields null rather than an unblurred bitmap.
        if (radius < 1) {
            return null;
        }
        int width = bitmap2.getWidth();
        int height = bitmap2.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap2.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // div is the kernel width: radius 4 gives 9 taps.
        int div = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        // vmin caches the clamped index of the pixel entering the window. It is filled on the
        // first row for columns and on the first column for rows, so it needs max(width, height)
        // entries.
        int[] vmin = new int[Math.max(width, height)];
        // halfDiv is radius + 1, so divSum is the total of the triangular weights: radius 4 gives
        // 1+2+3+4+5+4+3+2+1 = 25.
        int halfDiv = (div + 1) >> 1;
        int divSum = halfDiv * halfDiv;
        // The largest weighted sum of one channel is 255 * divSum, which stays below the table
        // size. Radius 4 gives 6375 against 6400 entries, so divTable[sum] replaces a division per
        // pixel.
        int tableSize = divSum * 256;
        int[] divTable = new int[tableSize];
        for (int i = 0; i < tableSize; i++) {
            divTable[i] = i / divSum;
        }
        // Ring buffer of div RGB entries holding the pixels currently inside the window.
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{div, 3});
        int radiusPlusOne = radius + 1;
        int index = 0;
        int rowOffset = 0;
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            for (int i = -radius; i <= radius; i++) {
                // Positions left of the row repeat the first pixel and positions past its end
                // repeat the last one, so the edges are not darkened.
                int pixel = pixels[Math.min(widthMax, Math.max(i, 0)) + index];
                int[] entry = stack[i + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                // The centre pixel weighs radius + 1, and each step outwards weighs one less.
                int weight = radiusPlusOne - Math.abs(i);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // The centre and left half count as outgoing, the right half as incoming. Each
                // step moves one pixel between the two sums.
                if (i > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            // stackPointer marks the centre entry of the ring.
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[index] = divTable[redSum];
                greens[index] = divTable[greenSum];
                blues[index] = divTable[blueSum];
                // Sliding by one removes the whole outgoing half once. The incoming half is added
                // back after the new right pixel has joined it.
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                // This slot holds the pixel leaving on the left and is reused for the pixel
                // entering on the right.
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[rowOffset + vmin[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer % div];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                index++;
            }
            rowOffset += width;
        }
        // The vertical pass reads the horizontal results from reds, greens and blues, not from
        // pixels.
        for (int x = 0; x < width; x++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // offset starts radius rows above the top, and Math.max clamps those rows to row 0.
            int offset = -radius * width;
            for (int i = -radius; i <= radius; i++) {
                int source = Math.max(0, offset) + x;
                int[] entry = stack[i + radius];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int weight = radiusPlusOne - Math.abs(i);
                redSum += reds[source] * weight;
                greenSum += greens[source] * weight;
                blueSum += blues[source] * weight;
                if (i > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // offset stops advancing at the last row, so rows past the bottom repeat it.
                if (i < heightMax) {
                    offset += width;
                }
            }
            int stackPointer = radius;
            int target = x;
            for (int y = 0; y < height; y++) {
                // keep the original alpha, replace the color channels
                pixels[target] = (pixels[target] & ~0xffffff) | (divTable[redSum] << 16) | (divTable[greenSum] << 8) | divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                if (x == 0) {
                    // Here vmin holds a row start (row times width), overwriting the column
                    // indexes left by the horizontal pass.
                    vmin[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int source = vmin[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                target += width;
            }
        }
        bitmap2.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap2;
    }

    public static Bitmap getBitmap(String str) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(str);
        } catch (OutOfMemoryError unused) {
        } catch (Exception unused2) {
        }
        return bitmap;
    }

    /**
     * The first line of /proc/meminfo reads like "MemTotal: 3882640 kB"; the kB figure times 1024
     * gives 3975823360 bytes. Returns 0 if the file can't be read.
     */
    public static long getTotalMemory() {
        long j = 0;
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String[] split = bufferedReader.readLine().split("\\s+");
            for (String part : split) {
            }
            j = Integer.valueOf(split[1]).intValue() * 1024L;
            bufferedReader.close();
        } catch (IOException unused) {
        }
        return j;
    }

    /**
     * The result has the base bitmap's size and config. bitmap1 is drawn on top at the origin and
     * clipped to that size.
     */
    public static Bitmap mergeBitmap(Bitmap bitmap, Bitmap bitmap1) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.drawBitmap(bitmap1, 0.0f, 0.0f, null);
        return createBitmap;
    }

    /**
     * Cuts a circle from a square of the bitmap: the centered square of a wide image, or the top
     * square of a tall one. Example: 300 x 200 gives radius 100, source columns 50 to 250 and a
     * 200 x 200 result.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float radius;
        float right;
        float bottom;
        float left;
        if (width <= height) {
            radius = width / 2;
            right = width;
            bottom = right;
            left = 0.0f;
        } else {
            radius = height / 2;
            left = (width - height) / 2;
            bottom = height;
            right = width - left;
            width = height;
        }
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect src = new Rect((int) left, (int) 0.0f, (int) right, (int) bottom);
        Rect dst = new Rect((int) 0.0f, (int) 0.0f, (int) bottom, (int) bottom);
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        // A rounded rect whose corner radius is half its side is a circle. Only its alpha matters
        // to the SRC_IN draw below.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps bitmap pixels only where the circle was drawn; everything else stays
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * Formats as bytes below 1024, then KB, MB or GB. KB and MB truncate by shifting first: 1536
     * gives "1.0KB" and 5500000 gives "5MB". Exactly 1073741824 stays in MB as "1024MB";
     * 1610612736 gives "1.5GB". The decimal separator follows the default locale.
     */
    public static String formatFileSize(long size) {
        if (size < 1024L) {
            return size + "byte";
        }
        if (size < 1048576L) {
            return new DecimalFormat("####.0").format((float) (size >> 10)) + "KB";
        }
        if (size > 1073741824L) {
            DecimalFormat format = new DecimalFormat("####.0");
            double d = size;
            return format.format(d / 1024.0 / 1024.0 / 1024.0) + "GB";
        }
        return new DecimalFormat("####").format((float) (size >> 20)) + "MB";
    }

    /**
     * Creates the id once as 20 random digits and afterwards returns the stored text. A read
     * failure returns null.
     */
    public static String getOrCreateUid(Context context) {
        String dir = getFeedbackDir(context);
        String str;
        if (!new File(getFeedbackDir(context), ".uid.txt").exists()) {
            ensureFileExists(dir, ".uid.txt");
            str = generateRandomDigits(20);
            if (!TextUtils.isEmpty(str)) {
                writeTextFile(str, dir, ".uid.txt");
            }
        } else {
            str = readTextFile(dir, ".uid.txt");
        }
        return str;
    }

    /**
     * Each character is a digit 0 to 9, leading zeros included, so keep the result as text.
     */
    public static String generateRandomDigits(int length) {
        ArrayList<String> list = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer("");
        for (int i = 0; i < length; i++) {
            stringBuffer.append((int) (Math.random() * 10.0));
        }
        String str = stringBuffer.toString();
        if (list.contains(str)) {
            generateRandomDigits(length);
            return "";
        }
        list.add(str);
        return str;
    }

    public static String getFeedbackDir(Context context) {
        return context.getExternalFilesDir(null).getPath() + "/FeedBack";
    }

    public static String getFeedbackFilePath(Context context, String str) {
        return getFeedbackDir(context) + "/" + str;
    }

    /**
     * str must contain a path separator, and missing parent directories are created. Output is
     * always PNG, where the quality value is ignored. Close errors are dropped, but a write
     * failure is rethrown.
     */
    public static void saveBitmapToFile(Bitmap bitmap, String str) throws IOException {
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File file = new File(str);
            File file2 = new File(str.substring(0, str.lastIndexOf(File.separator)));
            if (!file2.exists()) {
                file2.mkdirs();
            }
            file.createNewFile();
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException unused) {
                }
            }
        } catch (Throwable th) {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException unused2) {
                }
            }
            throw th;
        }
    }

    /**
     * str is the Base64 X.509 RSA public key, str2 the signed text and str3 the Base64 signature.
     * Empty input, an undecodable signature or a mismatch give false. A bad key spec throws
     * IOException.
     */
    public static boolean verifySignature(String str, String str2, String str3) throws IOException {
        PublicKey publicKey;
        if (TextUtils.isEmpty(str2) || TextUtils.isEmpty(str) || TextUtils.isEmpty(str3)) {
            return false;
        }
        try {
            byte[] decode = Base64.decode(str, 0);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decode));
        } catch (NoSuchAlgorithmException e2) {
            throw new RuntimeException(e2);
        } catch (InvalidKeySpecException e3) {
            throw new IOException("Invalid key specification: " + e3);
        }
        byte[] decode2;
        try {
            decode2 = Base64.decode(str3, 0);
        } catch (IllegalArgumentException unused) {
            return false;
        }
        try {
            Signature instance = Signature.getInstance("SHA1withRSA");
            instance.initVerify(publicKey);
            // The signed bytes are str2 in the platform default charset, so the signer must have
            // used the same encoding.
            instance.update(str2.getBytes());
            if (instance.verify(decode2)) {
                return true;
            }
            return false;
        } catch (NoSuchAlgorithmException e4) {
            throw new RuntimeException(e4);
        } catch (InvalidKeyException | SignatureException unused2) {
            return false;
        }
    }

    public static String getProtectionEndTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_protection_end_time", "6:00");
    }

    public static int getEyeProtectionColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_eye_protection_color", 64);
    }

    public static boolean isEyeProtectionEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_eye_protection", false);
    }

    public static boolean isProtectionTimingEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_protection_timing", false);
    }

    public static String getProtectionStartTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_protection_start_time", "20:00");
    }

    public static String getRelativeDateString(Context context, long j) {
        // Fields 1, 6, 3 and 2 are YEAR, DAY_OF_YEAR, WEEK_OF_YEAR and MONTH. Each test also
        // requires the same year, and the narrowest test wins.
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(j);
        // same day, then same week, then same month
        if (instance.get(1) == instance2.get(1) && instance.get(6) == instance2.get(6)) {
            return context.getResources().getString(2131822278);
        }
        // WEEK_OF_YEAR follows the default locale's first day of the week.
        if (instance.get(1) == instance2.get(1) && instance.get(3) == instance2.get(3)) {
            return context.getResources().getString(2131822359);
        }
        if (instance.get(1) == instance2.get(1) && instance.get(2) == instance2.get(2)) {
            return context.getResources().getString(2131821387);
        }
        return new SimpleDateFormat("yyyy/MM").format(new Date(j));
    }

    public static Uri getLabelsUri(String str) {
        return Uri.parse("content://com.google.android.gm/" + str + "/labels");
    }

    /**
     * -1 gives "UNDEFINED"; any other id must exist, or the lookup throws.
     */
    public static String getLayoutName(MotionLayout motionLayout, int i) {
        if (i == -1) {
            return "UNDEFINED";
        }
        return motionLayout.getContext().getResources().getResourceEntryName(i);
    }

    /**
     * The order is stored per i as a comma-separated list of names; with nothing stored, the
     * default order below is used. Names must match those in createSwitch, which returns null for
     * any other name.
     */
    public static List<String> getSwitchOrder(Context context, int i) {
        SharedPreferences store = context.getSharedPreferences("switch_order", Context.MODE_MULTI_PROCESS);
        ArrayList<String> arrayList = new ArrayList<>();
        String string = store.getString("" + i, "");
        if (string == null || string.equals("")) {
            arrayList.add("Wifi");
            arrayList.add("Data");
            arrayList.add("Sound");
            arrayList.add("Brightness");
            arrayList.add("AirPlane");
            arrayList.add("Bluetooth");
            arrayList.add("Tiltlock");
            arrayList.add("FlashLight");
            arrayList.add("GPS");
            arrayList.add("ScreenTimeout");
            arrayList.add("Autosync");
        } else {
            for (String str : string.split(",")) {
                arrayList.add(str);
            }
        }
        return arrayList;
    }

    /**
     * True if any network reports CONNECTED.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks the app's own process, uid and package.
     */
    public static int checkPackagePermission(Context context, String str) {
        return checkPermissionOp(context, str, android.os.Process.myPid(), android.os.Process.myUid(), context.getPackageName());
    }

    /**
     * Appends SimpleName{hexIdentity with no closing brace, so the caller must close it; null
     * appends only "null". Anonymous classes have an empty simple name, so the part of the full
     * name after the last dot is used, such as Outer$1.
     */
    public static void appendObjectIdentity(Object obj, StringBuilder out) {
        String str;
        if (obj == null) {
            str = "null";
        } else {
            String simpleClassName = obj.getClass().getSimpleName();
            if (simpleClassName.length() <= 0) {
                simpleClassName = obj.getClass().getName();
                int lastIndexOf = simpleClassName.lastIndexOf('.');
                if (lastIndexOf > 0) {
                    simpleClassName = simpleClassName.substring(lastIndexOf + 1);
                }
            }
            out.append(simpleClassName);
            out.append('{');
            str = Integer.toHexString(System.identityHashCode(obj));
        }
        out.append(str);
    }

    /**
     * The result comes back to the activity's onRequestPermissionsResult with request code i.
     */
    public static void requestExternalStoragePermission(Activity activity, int i) {
        if (!hasExternalStoragePermission(activity) && Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, i);
        }
    }

    public static void removeMultiUser(Context context, long j) {
        Set<String> ids = PrefsStore.getInstance(context).getStringSet("mutli_user_pref", "id_set");
        HashSet<String> hashSet = new HashSet<>(ids);
        hashSet.remove("" + j);
        PrefsStore.getInstance(context).putArray("mutli_user_pref", "id_set", hashSet);
    }

    /**
     * Two bundles match when PAGE and PAGE_SIZE agree, with a missing value counting as -1. null
     * matches any bundle without paging values.
     */
    public static boolean isSamePagingBundle(Bundle bundle, Bundle bundle2) {
        Bundle bundle3 = bundle;
        Bundle bundle4 = bundle2;
        if (bundle3 == bundle4) {
            return true;
        }
        if (bundle3 == null) {
            return bundle4.getInt("android.media.browse.extra.PAGE", -1) == -1 && bundle2.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1;
        }
        if (bundle4 == null) {
            return bundle.getInt("android.media.browse.extra.PAGE", -1) == -1 && bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1;
        }
        if (bundle.getInt("android.media.browse.extra.PAGE", -1) == bundle2.getInt("android.media.browse.extra.PAGE", -1) && bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) == bundle2.getInt("android.media.browse.extra.PAGE_SIZE", -1)) {
            return true;
        }
        return false;
    }

    // The first 24 bytes hold the inverted, reversed Base64 key; the rest is the inverted cipher text.
    public static String decryptPayload(byte[] bArr) {
        // bArr must hold at least 24 bytes, or this throws before the try. Only key or cipher
        // failures return null.
        byte[] bArr2 = new byte[24];
        for (int i = 0; i < 24; i++) {
            bArr2[i] = (byte) (bArr[i] ^ -1);
        }
        byte[] bArr3 = new byte[(bArr.length - 24)];
        for (int i2 = 0; i2 < bArr3.length && i2 + 24 < bArr.length; i2++) {
            bArr3[i2] = (byte) (bArr[i2 + 24] ^ -1);
        }
        // Both strings are built with the platform default charset.
        String str = new String(bArr3);
        String str2 = new String(bArr2);
        String stringBuffer = new StringBuffer(str2).reverse().toString();
        String key = new String(Base64.decode(stringBuffer, 0));
        try {
            return new ConfigCipher(key).decrypt(str);
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * 10240 and 10241 are GL_TEXTURE_MAG_FILTER and GL_TEXTURE_MIN_FILTER, set to i2 and i3. 10242
     * and 10243 wrap S and T with 33071, GL_CLAMP_TO_EDGE. A texture must be bound to target i
     * first.
     */
    public static void setTextureParams(int i, int i2, int i3) {
        GLES20.glTexParameterf(i, 10240, i2);
        GLES20.glTexParameterf(i, 10241, i3);
        GLES20.glTexParameteri(i, 10242, 33071);
        GLES20.glTexParameteri(i, 10243, 33071);
    }

    /**
     * Reads one entry per name in sites. Each value is an object parsed by hand, so an icon or url
     * containing a comma or brace is cut apart. A missing name throws and ends the loop, keeping
     * the sites already read.
     */
    public static List<Category> parseSiteIcons(String str) {
        String[] sites = {"facebook", "google", "twitter", "yeahoo", "youtube", "amazon", "booking", "cnn", "buzzfeed", "airbnb"};
        ArrayList<Category> arrayList = new ArrayList<>();
        try {
            JSONObject jSONObject = new JSONObject(str);
            for (int i = 0; i < 10; i++) {
                String string = jSONObject.getString(sites[i]);
                if (string != null) {
                    Category category = new Category();
                    category.setName(sites[i]);
                    // Example: {"icon":"a\/i.png","url":"a\/b"} splits into "icon":"a\/i.png" and
                    // "url":"a\/b".
                    String[] split = string.replace("{", "").replace("}", "").split(",");
                    for (int i2 = 0; i2 < split.length; i2++) {
                        if (split[i2].replace("\"", "").split(":")[0].equals("icon")) {
                            // Skip the 8 characters of "icon": plus the opening quote, drop the
                            // closing quote, then undo the escaped slashes.
                            category.setIcon(split[i2].substring(8, split[i2].length() - 1).replace("\\/", "/"));
                        } else {
                            // Any key other than icon is taken as url; the 7 skipped characters
                            // are "url": plus the opening quote.
                            category.setUrl(split[i2].substring(7, split[i2].length() - 1).replace("\\/", "/"));
                        }
                    }
                    arrayList.add(category);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return arrayList;
    }

    /**
     * str2 goes under the "type" attribute. Any Exception or Error from the analytics call is
     * dropped.
     */
    public static void logUmengEvent(Context context, String str, String str2) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", str2);
        try {
            MobclickAgent.onEvent(context, str, hashMap);
        } catch (Exception unused) {
        } catch (Error unused2) {
        }
    }

    /**
     * 0 gives the circle adapter, 1 the grid adapter, and anything else null.
     */
    public static ShapeView.Adapter createShapeView(Context context, int i) {
        if (i == 0) {
            return new CircleAdapter(context);
        }
        if (i != 1) {
            return null;
        }
        return new GridAdapter(context);
    }

    public static SwitchWidget createSwitch(Activity activity, String str) {
        if (str.equals("AirPlane")) {
            return new AirplaneModeSwitch(activity);
        }
        if (str.equals("Data")) {
            return new DataSwitch(activity);
        }
        if (str.equals("Autosync")) {
            return new SyncSwitch(activity);
        }
        if (str.equals("Bluetooth")) {
            return new BluetoothSwitch(activity);
        }
        if (str.equals("Brightness")) {
            return new BrightnessSwitch(activity);
        }
        if (str.equals("FlashLight")) {
            return new FlashlightSwitch(activity);
        }
        if (str.equals("GPS")) {
            return new LocationSwitch(activity);
        }
        if (str.equals("ScreenTimeout")) {
            return new ScreenTimeoutSwitch(activity);
        }
        if (str.equals("Sound")) {
            return new SoundSwitch(activity);
        }
        if (str.equals("Tiltlock")) {
            return new AutoRotateSwitch(activity);
        }
        if (str.equals("Wifi")) {
            return new WifiSwitch(activity);
        }
        return null;
    }

    public static void setEyeProtectionEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_eye_protection", enabled).commit();
    }

    public static Float getEyeProtectionBrightness(Context context) {
        return Float.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_eye_protection_brightness", 0.0f));
    }

    public static String getStringPref(Context context, String key, String ignored) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Tries the platform's own resolution first. An unknown calling activity throws
     * IllegalArgumentException; an unknown parent is logged and gives null.
     */
    public static Intent getParentActivityIntent(Activity activity) {
        Intent intent = activity.getParentActivityIntent();
        if (intent != null) {
            return intent;
        }
        try {
            String parentActivityName = getParentActivityName(activity, activity.getComponentName());
            if (parentActivityName == null) {
                return null;
            }
            ComponentName cn = new ComponentName(activity, parentActivityName);
            try {
                if (getParentActivityName(activity, cn) == null) {
                    return Intent.makeMainActivity(cn);
                }
                return new Intent().setComponent(cn);
            } catch (PackageManager.NameNotFoundException e2) {
                Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentActivityName + "' in manifest");
                return null;
            }
        } catch (PackageManager.NameNotFoundException e3) {
            throw new IllegalArgumentException(e3);
        }
    }

    /**
     * -1 gives "UNKNOWN"; an id with no resource gives "?" combined with the id by
     * CommonHelper.concat.
     */
    public static String getResourceName(Context context, int i) {
        String idName;
        try {
            if (i != -1) {
                idName = context.getResources().getResourceEntryName(i);
            } else {
                idName = "UNKNOWN";
            }
            return idName;
        } catch (Exception e2) {
            return CalendarTextUtil.concat("?", i);
        }
    }

    /**
     * A view without a resolvable id gives "UNKNOWN".
     */
    public static String getViewResourceName(View view) {
        try {
            return view.getContext().getResources().getResourceEntryName(view.getId());
        } catch (Exception e2) {
            return "UNKNOWN";
        }
    }

    /**
     * Returns the parent from the parentActivityName attribute, else from the support meta-data,
     * else null. A value starting with "." is completed with the context's package.
     */
    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        int i;
        PackageManager packageManager = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= 29) {
            i = 269222528;
        } else if (Build.VERSION.SDK_INT >= 24) {
            i = 787072;
        } else {
            i = 640;
        }
        // The lookup must include meta-data, or the fallback below never finds anything.
        ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, i);
        if (activityInfo.parentActivityName != null) {
            return activityInfo.parentActivityName;
        }
        if (activityInfo.metaData == null) {
            return null;
        }
        String string = activityInfo.metaData.getString("android.support.PARENT_ACTIVITY");
        if (string == null) {
            return null;
        }
        if (string.charAt(0) == '.') {
            return context.getPackageName() + string;
        }
        return string;
    }
}
