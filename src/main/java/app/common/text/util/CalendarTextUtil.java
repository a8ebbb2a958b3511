package app.common.text.util;

import android.content.Context;
import android.content.IntentFilter;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Small string-building, inflating, text-colour, intent-filter and time helpers.
 */
public class CalendarTextUtil {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** Appends the number and the suffix to the builder and returns its text. */
    public static String format(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** The key of a per-widget setting: the widget id followed by the name. */
    public static String buildKey(int appWidgetId, String name) {
        return appWidgetId + name;
    }

    public static IntentFilter createIntentFilter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    public static View inflate(View from, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(from.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static void applyTextColor(Context context, int colorResId, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorResId));
    }

    public static void setSummary(int value, String unit, Preference preference) {
        preference.setSummary(value + unit);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** The offset that centres length*scale inside size: (size - length * scale) / parts. */
    public static float calcOffset(float size, float scale, float length, float parts) {
        return (size - length * scale) / parts;
    }

    /** The offset that centres length inside size, plus padding. */
    public static int centeredOffset(int size, int length, int parts, int padding) {
        return (size - length) / parts + padding;
    }

    /** The cell count of a month grid: header cells plus rows of columns. */
    public static int cellCount(int rows, int extraRows, int columns, int headerCells) {
        return (rows + extraRows) * columns + headerCells;
    }

    /** Hours between the given hour of day (as text) and now, less the zone offset. */
    public static int hoursSince(String publishedHour, int hour, int offset) {
        return hour - Integer.parseInt(publishedHour) - offset;
    }
}
