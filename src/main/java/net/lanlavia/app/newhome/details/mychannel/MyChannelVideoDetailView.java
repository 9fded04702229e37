package net.lanlavia.app.newhome.details.mychannel;

import java.util.List;

import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.newhome.details.VideoPlaybackView;

/**
 * The detail page of one of my videos as its presenter drives it.
 */
public interface MyChannelVideoDetailView extends VideoPlaybackView {

    /**
     * The items hold only row types, and each row reads its content from video.
     */
    void showDetails(List<MyChannelVideoDetailListItem> items, EventData video);
}
