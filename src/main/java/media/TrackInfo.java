package media;

import android.graphics.Bitmap;

/**
 * The playing track as the music card shows it: cover, title and artist.
 */
public class TrackInfo {
    private Bitmap cover;
    private String title;
    private String artist;

    public Bitmap getCover() {
        return cover;
    }

    public void setCover(Bitmap cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
