/*
 * Turns a list of video objects into rows of the videos tab. Each row is a VideoItemViewHolder
 * inflated from the video layout, and each gets the callback that reports a tapped video. The list
 * is read by reference, so its size is the row count.
 */
package net.lanlavia.app.newhome.mychannel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import net.lanlavia.app.R;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.newhome.VideoDataObject;

/**
 * The rows of the videos tab of my channel.
 */
public class VideosListAdapter extends RecyclerView.Adapter<VideoItemViewHolder> {

    /** Told which video's row was tapped. */
    public interface ClickCallback {
        /**
         * Receives the tapped row's EventData. VideosFragment uses it to open the detail page.
         */
        void onItemClick(EventData eventData);
    }

    /**
     * The caller's list, not a copy. Binding and counting read it as it currently stands.
     */
    private final List<VideoDataObject> items;
    private final ClickCallback clickCallback;

    public VideosListAdapter(List<VideoDataObject> items, ClickCallback clickCallback) {
        this.items = items;
        this.clickCallback = clickCallback;
    }

    @Override
    public VideoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the parent's context and passes false, because RecyclerView attaches
        // the row itself.
        return new VideoItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_mychannel_video, parent, false), clickCallback);
    }

    @Override
    public void onBindViewHolder(VideoItemViewHolder holder, int position) {
        // The holder fills itself from the VideoDataObject at this position.
        holder.bindDataToView(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
