/*
 * Lists the tabs of the my-channel page, each tied to a string resource used as its title, and
 * maps a pager position to a tab by ordinal.
 */
package net.lanlavia.app.newhome.mychannel;

import android.content.Context;

import net.lanlavia.app.R;

/**
 * The enum class of tab types in my channel page
 *
 */
public enum MyChannelTabType {
    VIDEOS(R.string.videos), LIVESTREAMS(R.string.livestreams);

    private final int mTitleRes;

    MyChannelTabType(int mTitleRes) {
        this.mTitleRes = mTitleRes;
    }

    public String getTitleString(Context context) {
        return context.getString(mTitleRes);
    }

    /**
     * Cached once because values() returns a new array on every call.
     */
    private static final MyChannelTabType[] values = values();

    public static final class Companion {
        private Companion() {
        }

        public final MyChannelTabType fromInt(int index) {
            // Negative indexes and indexes at or past the constant count throw. With two
            // constants, 1 gives LIVESTREAMS and 2 throws.
            if (index >= 0 && values.length > index) {
                return values[index];
            } else {
                throw new IllegalArgumentException("Illegal index value " + index + " for enum " + MyChannelTabType.class);
            }
        }
    }

    public static final MyChannelTabType.Companion Companion = new Companion();

    /** The tab at a pager position, as Companion.fromInt finds it. */
    public static MyChannelTabType getFromPosition(int position) {
        return Companion.fromInt(position);
    }
}
