package app.battery.model;

import java.io.Serializable;

/**
 * A power mode of the mode list: id, icon, title, summary and the settings it applies.
 */
public class ModeEntry implements Serializable {
    private final int id;
    private final int iconRes;
    private String title;
    private final String summary;
    private ModeSettings settings;

    public ModeEntry(int id, int iconRes, String title, String summary) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.summary = summary;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public ModeSettings getSettings() {
        return settings;
    }

    public void setSettings(ModeSettings settings) {
        this.settings = settings;
    }
}
