/*
 * Adapts the discover rows to RecyclerView. Each row's view type is the ordinal of its
 * ListItemViewType, and onCreateViewHolder maps that ordinal back to a holder. The two horizontal
 * sections get a nested list. A recently added row reuses the card holder. Both section titles
 * share one title holder. onBindViewHolder casts each row to the subclass its type implies, so
 * every row must be built with the matching HomepageListItem subclass.
 */
package net.lanlavia.app.newhome.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.R;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.newhome.VideoDataObject;
import net.lanlavia.app.newhome.details.viewholders.DetailSectionTitleViewHolder;
import net.lanlavia.app.newhome.discover.viewholders.HighlightItemViewHolder;
import net.lanlavia.app.newhome.discover.viewholders.HighlightsSectionViewHolder;
import net.lanlavia.app.newhome.discover.viewholders.HomepageItemBaseViewHolder;
import net.lanlavia.app.newhome.discover.viewholders.HorizontalListAdapter;

/**
 * The discover list: the highlights and popular videos as horizontal lists, section titles, and
 * one card for each recently added video.
 */
public class HomepageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A tap on a video card, with the video's id and type. */
    public interface ClickCallback {
        void videoItemClicked(String id, String type);
    }

    /**
     * Held by reference. getItemCount and binding read it live.
     */
    private final List<HomepageListItem> items;
    private final ClickCallback clickCallback;
    private final Context context;

    public HomepageAdapter(List<HomepageListItem> items, ClickCallback clickCallback, Context context) {
        this.items = items;
        this.clickCallback = clickCallback;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the enum ordinal, for example 4 for RECENTLY_ADDED_ITEM. onCreateViewHolder indexes
        // values() with it, so both stay consistent whatever the declaration order.
        return items.get(position).getType().ordinal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The default branch catches both POPULAR_SECTION_TITLE and RECENTLY_ADDED_SECTION_TITLE.
        switch (HomepageListItem.ListItemViewType.values()[viewType]) {
            case HIGHLIGHTS:
                // Highlights and popular share the horizontal list layout. Only the highlights
                // holder receives the click callback in its constructor.
                return new HighlightsSectionViewHolder(
                        inflater.inflate(R.layout.view_holder_horizontal_list, parent, false), clickCallback);
            case POPULAR:
                return new PopularSectionViewHolder(
                        inflater.inflate(R.layout.view_holder_horizontal_list, parent, false));
            case RECENTLY_ADDED_ITEM:
                // Each recently added video is a single full card, inflated from the same layout
                // as the cards inside the horizontal lists.
                return new HighlightItemViewHolder(
                        inflater.inflate(R.layout.view_holder_highlight_item, parent, false), clickCallback);
            default:
                // The title text is fixed when the holder is created: the popular title for
                // POPULAR_SECTION_TITLE, and the recently added title otherwise.
                return new DetailSectionTitleViewHolder(
                        inflater.inflate(R.layout.view_holder_home_section_title, parent, false),
                        context.getString(viewType == HomepageListItem.ListItemViewType.POPULAR_SECTION_TITLE.ordinal()
                                ? R.string.home_popular_title : R.string.home_recently_added_title), -1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomepageListItem item = items.get(position);
        // The casts assume each type is paired with its subclass: HIGHLIGHTS with
        // HomeHighlightsListSection, POPULAR with PopularVideosListSection, RECENTLY_ADDED_ITEM
        // with RecentlyAddedListItem. A mismatch throws ClassCastException.
        if (holder instanceof HighlightsSectionViewHolder) {
            ((HighlightsSectionViewHolder) holder).setContentHolderList(
                    ((HomeHighlightsListSection) item).getContentItemHolderList());
        } else if (holder instanceof PopularSectionViewHolder) {
            ((PopularSectionViewHolder) holder).videos = ((PopularVideosListSection) item).getVideosList();
        } else if (holder instanceof HighlightItemViewHolder) {
            ((HighlightItemViewHolder) holder).bindDataToView(((RecentlyAddedListItem) item).getVideoObj());
            // The card binds inside bindDataToView, so it skips the shared bind below.
            return;
        } else {
            ((DetailSectionTitleViewHolder) holder).onBindViewHolder();
            // Titles bind themselves here and also skip the shared bind.
            return;
        }
        ((HomepageItemBaseViewHolder) holder).onBindViewHolder();
    }

    /** The popular videos as a horizontal list of cards. */
    final class PopularSectionViewHolder extends HomepageItemBaseViewHolder {
        /**
         * Set by the adapter right before onBindViewHolder. Binding iterates it, so it must not be
         * null.
         */
        List<EventData> videos;

        PopularSectionViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Rebuilt on each bind: converts each event to a card, then gives the nested list a new
         * layout manager and adapter.
         */
        @Override
        public void onBindViewHolder() {
            List<VideoDataObject> cards = new ArrayList<>();
            for (EventData event : videos) {
                // The id is converted to a string for the card. With no channel, the name becomes
                // "" and the image URL null.
                VideoDataObject card = new VideoDataObject(String.valueOf(event.getId()), event.getType(),
                        event.getName(), event.getThumbnail(),
                        event.getChannel() != null ? event.getChannel().getName() : "",
                        event.getChannel() != null ? event.getChannel().getImageUrl() : null,
                        event.getCreatedAt());
                // Duration and stereo mode are set only when the event carries a stream object;
                // otherwise the card keeps its defaults.
                if (event.getStreamObj() != null) {
                    card.setDuration(event.getStreamObj().getDuration());
                    card.setStereoMode(event.getStreamObj().getStereoMode());
                }
                cards.add(card);
            }
            RecyclerView list = itemView.findViewById(R.id.horizontal_list);
            list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(
                    itemView.getContext(), RecyclerView.HORIZONTAL, false));
            list.setAdapter(new HorizontalListAdapter(cards, clickCallback, itemView.getContext()));
        }
    }
}
