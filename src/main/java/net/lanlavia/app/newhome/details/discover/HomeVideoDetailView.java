package net.lanlavia.app.newhome.details.discover;

import java.util.List;

import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.newhome.details.VideoPlaybackView;

/**
 * A video's detail page as its presenter drives it.
 */
public interface HomeVideoDetailView extends VideoPlaybackView {

    void setDetailPageTitle(String title);

    /**
     * The rows come with the video they describe, since the header rows read from it.
     */
    void showDetails(List<HomeVideoDetailListItem> items, EventData video);
}
