package net.lanlavia.app.newhome.discover;

/**
 * Fetches the discover sections: highlights, popular and recently added videos.
 */
public interface HomeDiscoverPresenter {

    void fetchItems();

    void destroy();
}
