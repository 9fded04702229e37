package net.lanlavia.app.newhome.discover;

import java.util.List;

/**
 * The discover screen as its presenter drives it.
 */
public interface HomepageView {

    void showLoading();

    void hideLoading();

    /** Ends a swipe refresh. */
    void finishLoading();

    /** The server answered with an HTTP error. */
    void showError();

    /** The request failed without an answer. */
    void showDataFetchError();

    void showItems(List<HomepageListItem> items);
}
