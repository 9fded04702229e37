/*
 * Adapter for a video detail list: the rows are described by `items`, and the video shown at the
 * top of the page is described by `videoObj`. `getItemViewType` reports each row's enum ordinal,
 * and `onCreateViewHolder` turns that ordinal back into a type to pick the layout and holder
 * class. `onBindViewHolder` fills each holder by its class, then lets the holder render itself.
 * `clickCallback` is handed to the info, share and related-video holders.
 */
package net.lanlavia.app.newhome.details.discover

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import net.lanlavia.app.R
import net.lanlavia.app.data.model.EventData
import net.lanlavia.app.newhome.details.DetailPageClickCallback
import net.lanlavia.app.newhome.details.discover.HomeVideoDetailListItem.HomeVideoDetailListItemType
import net.lanlavia.app.newhome.details.viewholders.DetailSectionTitleViewHolder
import net.lanlavia.app.newhome.details.viewholders.ExpandableTextViewHolder
import net.lanlavia.app.newhome.details.viewholders.LoadMoreProgressViewHolder2
import net.lanlavia.app.newhome.details.viewholders.RelatedVideoViewHolder
import net.lanlavia.app.newhome.details.viewholders.SectionSeparatorViewHolder
import net.lanlavia.app.newhome.details.viewholders.VideoDetailBaseViewHolder
import net.lanlavia.app.newhome.details.viewholders.VideoInfoViewHolder
import net.lanlavia.app.newhome.details.viewholders.VideoShareInfoViewHolder

/**
 * The adapter only reads `items`, never changes it, so the row count and every row's type come
 * straight from it.
 */
class HomeVideoDetailAdapter(val items: List<HomeVideoDetailListItem>, val context: Context, val videoObj: EventData, val clickCallback: DetailPageClickCallback) : RecyclerView.Adapter<VideoDetailBaseViewHolder>() {
    companion object {
        private var LOG_TAG = HomeVideoDetailAdapter::class.java.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoDetailBaseViewHolder {
        // `viewType` here is the ordinal that `getItemViewType` produced, so this turns it back
        // into the same enum constant.
        val itemType = HomeVideoDetailListItemType.fromOrdinal(viewType)

        when (itemType) {
            HomeVideoDetailListItemType.VIDEO_INFO -> {
                val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.view_holder_detail_video_info, parent, false)

                return VideoInfoViewHolder(itemView, clickCallback)
            }
            HomeVideoDetailListItemType.SHARE_INFO -> {
                val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.view_holder_detail_video_share, parent, false)

                return VideoShareInfoViewHolder(itemView, clickCallback)
            }
            HomeVideoDetailListItemType.DESCRIPTION -> {
                val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.view_holder_expandable_text, parent, false)

                return ExpandableTextViewHolder(itemView)
            }

            HomeVideoDetailListItemType.LOADING -> {
                val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.view_holder_loadmore_progress, parent, false)

                return LoadMoreProgressViewHolder2(itemView)
            }

            HomeVideoDetailListItemType.SEPARATOR -> {
                val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.view_holder_section_separator, parent, false)

                return SectionSeparatorViewHolder(itemView)
            }

            HomeVideoDetailListItemType.RELATED_SECTION_TITLE -> {
                val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.view_holder_detail_section_title, parent, false)

                // The title text and icon are fixed here; they do not come from the row's item.
                return DetailSectionTitleViewHolder(itemView, "Related", R.drawable.ic_related)
            }

            HomeVideoDetailListItemType.RELATED_VIDEO -> {
                val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.viewholder_video_list_item, parent, false)

                return RelatedVideoViewHolder(itemView, clickCallback)
            }

        }
    }

    /**
     * Holders are filled by their class, not by position. Info, share and description rows all
     * read the same `videoObj`, so they show the same data wherever they sit.
     */
    override fun onBindViewHolder(holder: VideoDetailBaseViewHolder, position: Int) {
        if (holder is VideoInfoViewHolder) {
            holder.setVideoData(videoObj)
        }

        if (holder is VideoShareInfoViewHolder) {
            holder.setShareCode(videoObj.shareCode)
        }

        if (holder is ExpandableTextViewHolder) {
            holder.setDescription(videoObj.description)
        }

        if (holder is RelatedVideoViewHolder) {
            // The cast requires every `RELATED_VIDEO` row to be a `RelatedVideoItem`; any other
            // item class there throws `ClassCastException`.
            val item = items[position] as RelatedVideoItem
            holder.videoObj = item.relatedVideoObj
        }

        // This runs last so the fields set above, such as `videoObj`, are in place before the
        // holder renders. Loading and separator holders get only this call.
        holder.onBindViewHolder()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a row whose type has ordinal 3 reports 3, and `onCreateViewHolder` maps 3
        // back to that same constant.
        return items[position].type.ordinal
    }
}
