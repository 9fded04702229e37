package net.lanlavia.app.newhome.details;

/**
 * Taps on a detail page's rows.
 */
public interface DetailPageClickCallback {

    /** A related video, by its id. */
    void onItemClicked(String id);

    /** The play button of the video info row. */
    void onPlayClicked();
}
