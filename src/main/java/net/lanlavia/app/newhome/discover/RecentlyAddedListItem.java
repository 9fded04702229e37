/*
 * One recently added row in the home list, holding a single video's data; the presenter creates
 * one with type RECENTLY_ADDED_ITEM for each event that has a content type and name.
 */
package net.lanlavia.app.newhome.discover;

import kotlin.jvm.internal.Intrinsics;

import net.lanlavia.app.newhome.VideoDataObject;

public final class RecentlyAddedListItem extends HomepageListItem {
    private VideoDataObject videoObj;

    public final VideoDataObject getVideoObj() {
        return this.videoObj;
    }

    public RecentlyAddedListItem(HomepageListItem.ListItemViewType type, VideoDataObject videoObj) {
        super(type);
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(videoObj, "videoObj");
        this.videoObj = videoObj;
    }
}
