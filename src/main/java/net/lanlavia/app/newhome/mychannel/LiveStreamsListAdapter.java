/*
 * Turns a list of video objects into live stream rows. Each row is a LiveStreamItemViewHolder
 * inflated from the live stream layout, and each gets the callback that reports a tapped event.
 * The list is read by reference for both binding and counting.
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
 * The rows of the live streams tab of my channel.
 */
public class LiveStreamsListAdapter extends RecyclerView.Adapter<LiveStreamItemViewHolder> {

    /** Told which live event's row was tapped. */
    public interface ClickCallback {
        /**
         * Receives the tapped row's EventData. My channel uses it to open the detail page.
         */
        void onEventClick(EventData eventData);
    }

    /**
     * Not copied. The caller's list decides both the count and the content of the rows.
     */
    private final List<VideoDataObject> items;
    private final ClickCallback clickCallback;

    public LiveStreamsListAdapter(List<VideoDataObject> items, ClickCallback clickCallback) {
        this.items = items;
        this.clickCallback = clickCallback;
    }

    @Override
    public LiveStreamItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the parent's context and passes false, because RecyclerView attaches
        // the row itself.
        return new LiveStreamItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_mychannel_live_stream, parent, false), clickCallback);
    }

    @Override
    public void onBindViewHolder(LiveStreamItemViewHolder holder, int position) {
        // Binding is left entirely to the holder's bindDataToView.
        holder.bindDataToView(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
