package net.lanlavia.app.newhome.details.mychannel;

import kotlin.Metadata;

import net.lanlavia.app.newhome.details.BaseDetailPresenter;

@Metadata(mv = {1, 1, 13}, d1 = "\u0000\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u000e\n\u0000\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0010\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J\b\u0010\u0007\u001a\u00020\bH&¨\u0006\t", d2 = {"Lnet/lanlavia/app/newhome/details/mychannel/MyChannelVideoDetailPresenter;", "Lnet/lanlavia/app/newhome/details/VideoPlaybackPresenter;", "destroy", "", "getDetails", "contentId", "", "getItemTitle", "", "lanlavia-cloud_daydreamRelease"})
public interface MyChannelVideoDetailPresenter
extends BaseDetailPresenter {
    public String getItemTitle();

    public void getDetails(int contentId);

    public void destroy();
}
