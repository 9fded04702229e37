package net.lanlavia.app.newhome.details.mychannel;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 13}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001:\u0001\u0007B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\b", d2 = {"Lnet/lanlavia/app/newhome/details/mychannel/MyChannelVideoDetailListItem;", "", "type", "Lnet/lanlavia/app/newhome/details/mychannel/MyChannelVideoDetailListItem$ListItemViewType;", "(Lnet/lanlavia/app/newhome/details/mychannel/MyChannelVideoDetailListItem$ListItemViewType;)V", "getType", "()Lnet/lanlavia/app/newhome/details/mychannel/MyChannelVideoDetailListItem$ListItemViewType;", "ListItemViewType", "lanlavia-cloud_daydreamRelease"})
public final class MyChannelVideoDetailListItem {
    private final ListItemViewType type;

    @Metadata(mv = {1, 1, 13}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\t\b\u0086\u0001\u0018\0 \t2\b\u0012\u0004\u0012\u00020\u00000\u0001:\u0001\tB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004j\u0002\b\u0005j\u0002\b\u0006j\u0002\b\u0007j\u0002\b\b\u00a8\u0006\n", d2 = {"Lnet/lanlavia/app/newhome/details/mychannel/MyChannelVideoDetailListItem$ListItemViewType;", "", "(Ljava/lang/String;I)V", "VIDEO_INFO", "SHARE_INFO", "DESCRIPTION", "SEPARATOR", "PRIVACY_SETTING", "EDIT_VIDEO_INFO", "Companion", "lanlavia-cloud_daydreamRelease"})
    public enum ListItemViewType {
        VIDEO_INFO,
        SHARE_INFO,
        DESCRIPTION,
        SEPARATOR,
        PRIVACY_SETTING,
        EDIT_VIDEO_INFO;

        public static final Companion Companion = new Companion(null);
        private static final ListItemViewType[] cachedValues = values();

        @Metadata(mv = {1, 1, 13}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0007\u001a\u00020\u00052\u0006\u0010\b\u001a\u00020\tR\u0016\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0006\u00a8\u0006\n", d2 = {"Lnet/lanlavia/app/newhome/details/mychannel/MyChannelVideoDetailListItem$ListItemViewType$Companion;", "", "()V", "values", "", "Lnet/lanlavia/app/newhome/details/mychannel/MyChannelVideoDetailListItem$ListItemViewType;", "[Lnet/lanlavia/app/newhome/details/mychannel/MyChannelVideoDetailListItem$ListItemViewType;", "fromInt", "index", "", "lanlavia-cloud_daydreamRelease"})
        public static final class Companion {
            private Companion() {
            }

            // Called with a null marker to create the single companion instance
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final ListItemViewType fromInt(int i) {
                if (i >= 0) {
                    if (i < cachedValues.length) {
                        return cachedValues[i];
                    }
                }
                throw new IllegalArgumentException("Illegal index value " + i + " for enum " + ListItemViewType.class.getSimpleName());
            }
        }
    }

    public MyChannelVideoDetailListItem(ListItemViewType listItemViewType) {
        Intrinsics.checkParameterIsNotNull(listItemViewType, "type");
        this.type = listItemViewType;
    }

    public final ListItemViewType getType() {
        return this.type;
    }
}
