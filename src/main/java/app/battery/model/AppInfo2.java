package app.battery.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * An app shown in the battery screens: its label, icon, package and cooling score.
 */
public class AppInfo2 {
    public String label;
    public Drawable icon;
    public String packageName;
    public float score;

    public Bitmap getIcon() {
        return LevelDrawable.toBitmap(icon);
    }
}
