/*
 * A detail-list entry that carries its item type plus one related video object, which is exposed
 * through a getter.
 */
package net.lanlavia.app.newhome.details.discover;

import kotlin.jvm.internal.Intrinsics;

import net.lanlavia.app.newhome.VideoDataObject;

public final class RelatedVideoItem extends HomeVideoDetailListItem {
    private VideoDataObject relatedVideoObj;

    public RelatedVideoItem(HomeVideoDetailListItem.HomeVideoDetailListItemType type, VideoDataObject relatedVideoObj) {
        super(type);
        Intrinsics.checkParameterIsNotNull(type, "type");
        // Both arguments must be non-null; super(type) has already received type before this check
        // runs.
        Intrinsics.checkParameterIsNotNull(relatedVideoObj, "relatedVideoObj");
        this.relatedVideoObj = relatedVideoObj;
    }

    public final VideoDataObject getRelatedVideoObj() {
        return this.relatedVideoObj;
    }
}
