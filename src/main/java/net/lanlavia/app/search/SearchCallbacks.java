package net.lanlavia.app.search;

/**
 * Search activity callbacks interface
 */
public interface SearchCallbacks {

    void onSearchStarted();


    void onSearchStopped();

}
