package net.lanlavia.app.newhome.mychannel;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.newhome.VideoDataObject;

/**
 * The live streams tab of my channel: the signed-in user's live events; a tap opens the event's
 * detail.
 */
public class MyChannelTabFragment extends VideosFragment {

    @Override
    protected VideosPresenter createPresenter(DataAccessor dataAccessor) {
        // Only the presenter and adapter differ from VideosFragment; the lifecycle, refresh and
        // error handling come from it.
        return new LiveStreamsPresenterImpl(this, dataAccessor);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<VideoDataObject> items) {
        // Taps go to the same showDetail as the videos tab, so both open the detail page by event
        // id.
        return new LiveStreamsListAdapter(items, this::showDetail);
    }
}
