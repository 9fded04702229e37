package net.lanlavia.app.newhome.discover;

import b.Metadata;
import b.f.b.Intrinsics;

import java.util.List;

import net.lanlavia.app.data.model.ContentItemHolder;

@Metadata(
        mv = {1, 1, 13},
        d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u001b\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005\u00a2\u0006\u0002\u0010\u0007R \u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000b\u00a8\u0006\f"},
        d2 = {"Lnet/lanlavia/app/newhome/discover/HomeHighlightsListSection;", "Lnet/lanlavia/app/newhome/discover/HomepageListItem;", "type", "Lnet/lanlavia/app/newhome/discover/HomepageListItem$ListItemViewType;", "contentItemHolderList", "", "Lnet/lanlavia/app/data/model/ContentItemHolder;", "(Lnet/lanlavia/app/newhome/discover/HomepageListItem$ListItemViewType;Ljava/util/List;)V", "getContentItemHolderList", "()Ljava/util/List;", "setContentItemHolderList", "(Ljava/util/List;)V", "sample-module_daydreamRelease"}
)
public final class HomeHighlightsListSection extends HomepageListItem {
    private List<? extends ContentItemHolder> contentItemHolderList;

    public final List<ContentItemHolder> getContentItemHolderList() {
        return (List<ContentItemHolder>) this.contentItemHolderList;
    }

    public HomeHighlightsListSection(HomepageListItem.ListItemViewType type, List<? extends ContentItemHolder> contentItemHolderList) {
        super(type);
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(contentItemHolderList, "contentItemHolderList");
        this.contentItemHolderList = contentItemHolderList;
    }
}
