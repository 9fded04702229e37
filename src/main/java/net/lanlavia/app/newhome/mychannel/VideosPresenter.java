package net.lanlavia.app.newhome.mychannel;

/**
 * Presenter of one tab of my channel (my videos, my live streams): fetches the signed-in user's
 * events for its list.
 */
public interface VideosPresenter {

    void fetchItems();

    /**
     * VideosFragment calls this from onDestroyView.
     */
    void destroy();
}
