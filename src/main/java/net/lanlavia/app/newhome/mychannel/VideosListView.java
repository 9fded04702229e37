package net.lanlavia.app.newhome.mychannel;

import java.util.List;

import net.lanlavia.app.newhome.VideoDataObject;

/**
 * The list of one tab of my channel, as its presenter drives it.
 */
public interface VideosListView {

    void showProgress();

    void hideProgress();

    /**
     * Ends a swipe refresh, while the progress bar is shown and hidden separately.
     */
    void stopRefreshing();

    void showError();

    void showDataFetchError();

    void showItems(List<VideoDataObject> items);
}
