package rennebex;

/**
 * Interface for defining various types of overlays in the screen
 */

public interface Overlay
{
    /**
     * Here hide always detaches the view, while close detaches it only when shown.
     */
    void setCallback(Callback listener);
    void hide();
    void close();
    void show();

}
