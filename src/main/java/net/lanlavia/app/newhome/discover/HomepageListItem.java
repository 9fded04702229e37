package net.lanlavia.app.newhome.discover;

/**
 * One row of the discover list; subclasses carry the row's data.
 */
public class HomepageListItem {

    /**
     * The ordinal doubles as the adapter's view type, so the order here sets the numbers.
     */
    public enum ListItemViewType {
        HIGHLIGHTS,
        POPULAR_SECTION_TITLE,
        POPULAR,
        RECENTLY_ADDED_SECTION_TITLE,
        RECENTLY_ADDED_ITEM
    }

    private final ListItemViewType type;

    public HomepageListItem(ListItemViewType type) {
        this.type = type;
    }

    public ListItemViewType getType() {
        return type;
    }
}
