/*
 * Wraps a single row kind for the my-channel detail list. The nested enum's order is the contract
 * between a kind and its integer view type. fromInt turns an ordinal back into its constant and
 * rejects any value outside the enum's range.
 */
package net.lanlavia.app.newhome.details.mychannel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyChannelVideoDetailListItem {
    private final ListItemViewType type;

    public enum ListItemViewType {
        VIDEO_INFO,
        SHARE_INFO,
        DESCRIPTION,
        SEPARATOR,
        PRIVACY_SETTING,
        EDIT_VIDEO_INFO;

        public static final Companion Companion = new Companion(null);
        /**
         * values() returns a fresh array on each call, so one copy is cached here for fromInt.
         */
        private static final ListItemViewType[] cachedValues = values();

        public static final class Companion {
            private Companion() {
            }

            // Called with a null marker to create the single companion instance
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Example: 5 returns EDIT_VIDEO_INFO, while -1 or 6 falls through to the exception,
             * whose message holds the bad value and the enum name.
             */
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
        // The row kind must be non-null; a null argument throws before the field is set.
        Intrinsics.checkParameterIsNotNull(listItemViewType, "type");
        this.type = listItemViewType;
    }

    public final ListItemViewType getType() {
        return this.type;
    }
}
