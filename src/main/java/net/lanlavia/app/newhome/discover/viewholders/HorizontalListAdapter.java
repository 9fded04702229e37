/*
 * Feeds one horizontal section's video cards to a nested RecyclerView. Every position becomes the
 * same card holder, built from the highlight item layout with the discover list's click callback.
 * So taps inside a section reach the same ClickCallback as the cards in the main list.
 */
package net.lanlavia.app.newhome.discover.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import net.lanlavia.app.R;
import net.lanlavia.app.newhome.VideoDataObject;
import net.lanlavia.app.newhome.discover.HomepageAdapter;

/**
 * The video cards of one horizontal section.
 */
public class HorizontalListAdapter extends RecyclerView.Adapter<HighlightItemViewHolder> {

    /**
     * Held by reference, so the list passed in is what is shown and counted.
     */
    private final List<VideoDataObject> items;
    private final HomepageAdapter.ClickCallback clickCallback;
    private final Context context;

    public HorizontalListAdapter(List<VideoDataObject> items, HomepageAdapter.ClickCallback clickCallback, Context context) {
        this.items = items;
        this.clickCallback = clickCallback;
        this.context = context;
    }

    @Override
    public HighlightItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the context given at construction, not the parent's. The layout is
        // attached by RecyclerView, so the inflate call passes false.
        return new HighlightItemViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_holder_highlight_item, parent, false), clickCallback);
    }

    @Override
    public void onBindViewHolder(HighlightItemViewHolder holder, int position) {
        // The card binds itself from the VideoDataObject at this position.
        holder.bindDataToView(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
