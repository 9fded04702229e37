/*
 * Home list entry of the given view type holding the popular events; the presenter creates it with
 * type POPULAR, right after a POPULAR_SECTION_TITLE item.
 */
package net.lanlavia.app.newhome.discover;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import net.lanlavia.app.data.model.EventData;

public final class PopularVideosListSection extends HomepageListItem {
    private List<? extends EventData> videosList;

    public final List<EventData> getVideosList() {
        // Returns the stored list under an unchecked cast to a plain EventData list.
        return (List<EventData>) this.videosList;
    }

    public PopularVideosListSection(HomepageListItem.ListItemViewType type, List<? extends EventData> videosList) {
        super(type);
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(videosList, "videosList");
        this.videosList = videosList;
    }
}
