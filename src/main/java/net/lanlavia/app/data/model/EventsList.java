package net.lanlavia.app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds one page of events, with the total count and the URLs of the neighbouring pages.
 */
public class EventsList {
    @Expose
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("previous")
    private String previousPageUrl;

    @Expose
    @SerializedName("next")
    private String nextPageUrl;

    @Expose
    @SerializedName("items")
    private List<EventData> items = null;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNextPgUrl() {
        return nextPageUrl;
    }

    public void setNextPgUrl(String next_page_url) {
        this.nextPageUrl = next_page_url;
    }

    public String getPreviousPgUrl() {
        return previousPageUrl;
    }

    public void setPreviousPgUrl(String previous_page_url) {
        this.previousPageUrl = previous_page_url;
    }

    public List<EventData> getItems() {
        return items;
    }

    public void setItems(List<EventData> items) {
        this.items = items;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventsList that = (EventsList) o;

        if (count != that.count) return false;

        // A null items list equals only another null items list; otherwise list sizes are
        // compared. Page URLs are compared only when this side's value is
        // non-null, so a null URL here matches any URL there.
        if (items == null ? that.items != null
                : that.items != null && items.size() != that.items.size()) return false;
        if (previousPageUrl != null && !previousPageUrl.equals(that.previousPageUrl))
            return false;
        return nextPageUrl == null || nextPageUrl.equals(that.nextPageUrl);
    }

    @Override
    public int hashCode() {
        int result = count;
        result = 31 * result + (nextPageUrl != null ? nextPageUrl.hashCode() : 0);
        result = 31 * result + (previousPageUrl != null ? previousPageUrl.hashCode() : 0);
        // A null items list, which is the default when the JSON has no "items" array, hashes as
        // zero. Only the item count feeds the hash, which matches equals comparing
        // list sizes only.
        result = 31 * result + (items != null ? items.size() : 0);
        return result;
    }

}
