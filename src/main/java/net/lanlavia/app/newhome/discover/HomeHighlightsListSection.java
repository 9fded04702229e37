/*
 * Home list entry of the given view type carrying the highlighted content items; the presenter
 * builds it with type HIGHLIGHTS from the highlights response.
 */
package net.lanlavia.app.newhome.discover;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import net.lanlavia.app.data.model.ContentItemHolder;

public final class HomeHighlightsListSection extends HomepageListItem {
    private List<? extends ContentItemHolder> contentItemHolderList;

    public final List<ContentItemHolder> getContentItemHolderList() {
        // The unchecked cast only changes the declared element type of the stored list.
        return (List<ContentItemHolder>) this.contentItemHolderList;
    }

    public HomeHighlightsListSection(HomepageListItem.ListItemViewType type, List<? extends ContentItemHolder> contentItemHolderList) {
        super(type);
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(contentItemHolderList, "contentItemHolderList");
        this.contentItemHolderList = contentItemHolderList;
    }
}
