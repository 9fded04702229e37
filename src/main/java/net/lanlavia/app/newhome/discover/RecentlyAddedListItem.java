package net.lanlavia.app.newhome.discover;

import b.Metadata;
import b.f.b.Intrinsics;

import net.lanlavia.app.newhome.VideoDataObject;

@Metadata(
        mv = {1, 1, 13},
        d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\n\u00a8\u0006\u000b"},
        d2 = {"Lnet/lanlavia/app/newhome/discover/RecentlyAddedListItem;", "Lnet/lanlavia/app/newhome/discover/HomepageListItem;", "type", "Lnet/lanlavia/app/newhome/discover/HomepageListItem$ListItemViewType;", "videoObj", "Lnet/lanlavia/app/newhome/VideoDataObject;", "(Lnet/lanlavia/app/newhome/discover/HomepageListItem$ListItemViewType;Lnet/lanlavia/app/newhome/VideoDataObject;)V", "getVideoObj", "()Lnet/lanlavia/app/newhome/VideoDataObject;", "setVideoObj", "(Lnet/lanlavia/app/newhome/VideoDataObject;)V", "sample-module_daydreamRelease"}
)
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
