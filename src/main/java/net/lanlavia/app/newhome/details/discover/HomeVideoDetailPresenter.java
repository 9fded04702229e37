/*
 * Adds detail loading by content id, title lookup and teardown to the base detail presenter.
 */
package net.lanlavia.app.newhome.details.discover;

import net.lanlavia.app.newhome.details.BaseDetailPresenter;

public interface HomeVideoDetailPresenter extends BaseDetailPresenter {
    void destroy();

    void getDetails(int contentId);

    String getItemTitle();
}
