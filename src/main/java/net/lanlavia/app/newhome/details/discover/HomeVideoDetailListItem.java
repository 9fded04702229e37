package net.lanlavia.app.newhome.details.discover;

/**
 * One row of a video's detail page; the header rows take their data from the video itself.
 */
public class HomeVideoDetailListItem {

    /**
     * The order matters, since fromOrdinal maps back by position.
     */
    public enum HomeVideoDetailListItemType {
        VIDEO_INFO,
        SHARE_INFO,
        DESCRIPTION,
        LOADING,
        SEPARATOR,
        RELATED_SECTION_TITLE,
        RELATED_VIDEO;

        public static HomeVideoDetailListItemType fromOrdinal(int ordinal) {
            // An ordinal out of range throws ArrayIndexOutOfBoundsException.
            return values()[ordinal];
        }
    }

    private final HomeVideoDetailListItemType type;

    public HomeVideoDetailListItem(HomeVideoDetailListItemType type) {
        this.type = type;
    }

    public HomeVideoDetailListItemType getType() {
        return type;
    }
}
