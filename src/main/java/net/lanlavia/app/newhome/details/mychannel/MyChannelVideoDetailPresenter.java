/*
 * Adds to the base detail presenter a title getter, a detail fetch by integer id, and teardown.
 */
package net.lanlavia.app.newhome.details.mychannel;

import net.lanlavia.app.newhome.details.BaseDetailPresenter;

public interface MyChannelVideoDetailPresenter
extends BaseDetailPresenter {
    public String getItemTitle();

    public void getDetails(int contentId);

    public void destroy();
}
