package app.battery.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One tile of the battery home screen: an icon and a title.
 */
public class TileItem {
    private Drawable icon;
    private String title;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Bitmap getIcon() {
        return LevelDrawable.toBitmap(icon);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
